// Stand-in for the Umeng share SDK (com.umeng.socialize): keeps the share platforms' keys and
// file-provider authorities that the app registers.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

/**
 * Records each value in one static map under a fixed key; calling a setter again replaces the
 * earlier values.
 */
public class PlatformConfig {

    private static final Map<String, String> CONFIG = new HashMap<>();

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
        CONFIG.put("weixin.appId", appId);
        CONFIG.put("weixin.appSecret", appSecret);
    }

    public static void setWXFileProvider(String authority) {
        CONFIG.put("weixin.fileProvider", authority);
    }

    public static void setQQZone(String appId, String appKey) {
        CONFIG.put("qq.appId", appId);
        CONFIG.put("qq.appKey", appKey);
    }

    public static void setQQFileProvider(String authority) {
        CONFIG.put("qq.fileProvider", authority);
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        CONFIG.put("sina.appKey", appKey);
        CONFIG.put("sina.appSecret", appSecret);
        CONFIG.put("sina.redirectUrl", redirectUrl);
    }

    public static void setSinaFileProvider(String authority) {
        CONFIG.put("sina.fileProvider", authority);
    }
}
