// Stand-in for the CC video SDK (com.bokecc): the key/value storage the app provides to the SDK.
package com.bokecc.sdk.mobile.util;

public interface DWSdkStorage {

    String get(String key);

    void put(String key, String value);
}
