// Stand-in for the CC video SDK (com.bokecc): holds the storage the app registers for the SDK.
package com.bokecc.sdk.mobile.util;

public class DWStorageUtil {

    private static DWSdkStorage storage;

    private DWStorageUtil() {
    }

    public static void setDWSdkStorage(DWSdkStorage sdkStorage) {
        storage = sdkStorage;
    }
}
