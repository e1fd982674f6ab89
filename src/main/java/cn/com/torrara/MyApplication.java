/*
 * Sets up process-wide services when the app starts: share-platform settings, a local DRM
 * decryption server, the image loader and analytics. Its static fields hand the application
 * context, the server, its port and the account preferences to other code, so they only hold
 * usable values once onCreate has run.
 */
package cn.com.torrara;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.bokecc.sdk.mobile.drm.DRMServer;
import com.bokecc.sdk.mobile.util.DWStorageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

public class MyApplication extends Application {
    public static Context appContext;
    public static DRMServer drmServer;
    public static int port;
    public static SharedPreferences accountPreferences;

    {
        // The instance initializer runs before onCreate, so the share platforms are configured
        // before any other setup.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        //微信 appid appsecret
        PlatformConfig.setWXFileProvider("cn.com.torrara.fileprovider");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setQQFileProvider("cn.com.torrara.fileprovider");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com");
        PlatformConfig.setSinaFileProvider("cn.com.torrara.fileprovider");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        accountPreferences = getSharedPreferences("AccountSettings",
                MODE_PRIVATE);
        DWStorageUtil.setDWSdkStorage(new PrefsStorage(this));
        // A new server is built only while the static field is empty, so an existing instance is
        // reused.
        if (drmServer == null) {
            drmServer = new DRMServer();
            //设置请求重试次数
            drmServer.setRequestRetryCount(20);
        }
        // If starting fails, port keeps its earlier value (0 on a first start) and the user only
        // sees a long toast with the error.
        try {
            drmServer.start();
            port = drmServer.getPort();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "启动解密服务失败，请检查网络限制情况:" + e.getMessage(), Toast.LENGTH_LONG).show();
        }

        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(configuration);

        //友盟SDK用户信息统计环境
        UMConfigure.setLogEnabled(false);
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        UMConfigure.setProcessEvent(false);
    }

    @Override
    public void onTerminate() {
        if (drmServer != null) {
            drmServer.stop();
        }
        super.onTerminate();
    }

}
