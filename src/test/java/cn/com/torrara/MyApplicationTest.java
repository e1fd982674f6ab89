/*
 * Checks the start-up work of MyApplication on the Application instance Robolectric created,
 * reading static library fields by reflection. The video SDK storage must be the app's
 * PrefsStorage, backed by the mystorage preferences file. The local DRM server must listen on its
 * recorded port, the image loader must be initialised, and the statistics SDK must hold the app
 * context and key.
 */
package cn.com.torrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.bokecc.sdk.mobile.util.DWSdkStorage;
import com.bokecc.sdk.mobile.util.DWStorageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;

/** Start-up, checked on the Application Robolectric built from the manifest, before any screen. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    /**
     * Reads a static field: get(null) works only for static fields, and setAccessible lifts the
     * private access check.
     */
    private static Object field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    @Test
    public void storageDrmServerImageLoaderAndStatisticsAreReady() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(MyApplication.class, app.getClass());
        assertSame(app, MyApplication.appContext);

        DWSdkStorage storage = (DWSdkStorage) field(DWStorageUtil.class, "storage");
        assertTrue(storage instanceof PrefsStorage);
        // An absent key reads as an empty string, and a put lands in the mystorage preferences
        // file.
        assertEquals("", storage.get("videoKey"));
        storage.put("videoKey", "k1");
        assertEquals("k1", app.getSharedPreferences("mystorage", Context.MODE_PRIVATE).getString("videoKey", null));

        assertTrue(MyApplication.port > 0);
        assertEquals(MyApplication.port, MyApplication.drmServer.getPort());
        try (Socket s = new Socket(InetAddress.getByName("127.0.0.1"), MyApplication.port)) {
            assertTrue(s.isConnected());
        }

        assertTrue(ImageLoader.getInstance().isInited());
        assertSame(app, field(UMConfigure.class, "context"));
        assertEquals("YOUR_UMENG_APP_KEY", field(UMConfigure.class, "appKey"));
    }
}
