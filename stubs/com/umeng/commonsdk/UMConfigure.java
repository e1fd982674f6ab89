// Stand-in for the Umeng common SDK (com.umeng.commonsdk): keeps the statistics settings the app
// gives it; nothing is sent anywhere.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean logEnabled;
    private static boolean processEvent;
    private static Context context;
    private static String appKey;
    private static String channel;
    private static int deviceType;
    private static String pushSecret;

    private UMConfigure() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context ctx, String key, String channelName, int type, String secret) {
        context = ctx.getApplicationContext();
        appKey = key;
        channel = channelName;
        deviceType = type;
        pushSecret = secret;
    }

    public static void setProcessEvent(boolean enabled) {
        processEvent = enabled;
    }
}
