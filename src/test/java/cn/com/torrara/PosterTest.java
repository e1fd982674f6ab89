/*
 * Builds a section's poster from intent extras and the stored user name, waits for the QR code and
 * the avatar to load, and then checks saving to the poster folder of external storage. The first
 * download click only asks for storage permission and saves nothing. Once the permissions are
 * granted and the result is passed back, the poster must be saved at once, and a second click adds
 * another file. The saved file must be a PNG with the pixel size of the poster body layout.
 */
package cn.com.torrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import cn.com.torrara.activity.PosterActivity;

import static org.robolectric.Shadows.shadowOf;

/** The poster of a section, and saving it. */
@RunWith(RobolectricTestRunner.class)
public class PosterTest {
    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void avatarNameAndQrFromTheBackend_downloadSavesAPng() throws Exception {
        Context c = InstrumentationRegistry.getInstrumentation().getTargetContext();
        // clear() removes any earlier user data, so userInfo holds only id 10001 and this name,
        // which must be the last text on the poster.
        c.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().clear().putInt("userId", 10001).putString("name", "小星").commit();
        Intent intent = new Intent(c, PosterActivity.class).putExtra("secId", "101").putExtra("imageUrl", "http://images.example/thumb/101_4.png")
                .putExtra("courseName", "星河少年").putExtra("sectionName", "星河少年 第1集 出发");
        PosterActivity poster = Ui.start(PosterActivity.class, intent);
        assertEquals("[星河少年, 星河少年 第1集 出发, 小星]", Ui.texts(poster.findViewById(R.id.ll_body)).toString());
        ImageView qr = poster.findViewById(R.id.iv_qr_code), avatar = poster.findViewById(R.id.iv_user_img);
        // The QR view counts as loaded only when it holds the rounded drawable made by the image
        // loader's rounded displayer.
        Ui.waitUntil("the QR code", () -> qr.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
        // The QR address carries an empty inviteCode, and the disk cache must hold the image under
        // exactly that key.
        assertNotNull(ImageLoader.getInstance().getDiskCache().get("http://v.video-app.example/film/qrcode?courseId=101&inviteCode="));
        Ui.waitUntil("the avatar", () -> avatar.getDrawable() instanceof BitmapDrawable);

        File dir = new File(Environment.getExternalStorageDirectory(), "poster");
        // External storage is set to mounted first, so only the missing permission keeps the first
        // click from saving.
        Ui.run(() -> ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED));
        Ui.click(poster.findViewById(R.id.btn_download));   // no storage permission yet: asked for, nothing saved
        // The write permission is the second entry of the request the activity made.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, Ui.onMain(() -> shadowOf(poster).getLastRequestedPermission().requestedPermissions[1]));
        assertNull(Ui.onMain(ShadowToast::getTextOfLatestToast));
        // The folder may not exist yet; if it does, it must be empty.
        assertTrue(!dir.exists() || dir.list().length == 0);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        String[] asked = Ui.onMain(() -> shadowOf(poster).getLastRequestedPermission().requestedPermissions);
        // Request code 1 and three zeros, where 0 is PERMISSION_GRANTED, pass back the user's
        // consent; the shadow application grants the same permissions just before.
        Ui.run(() -> poster.onRequestPermissionsResult(1, asked, new int[]{0, 0, 0}));   // the user allows: saved at once
        assertEquals("保存成功", Ui.onMain(ShadowToast::getTextOfLatestToast));
        assertEquals(1, dir.list().length);
        Ui.click(poster.findViewById(R.id.btn_download));
        assertEquals("保存成功", Ui.onMain(ShadowToast::getTextOfLatestToast));
        // Each click writes a new file, so two files are expected; saved[0] is the one examined
        // further.
        File[] saved = dir.listFiles();
        assertEquals(2, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        byte[] png = Files.readAllBytes(saved[0].toPath());
        // The first four bytes are decoded as ISO-8859-1 so that each byte maps to one char and
        // can be compared with the start of the PNG signature.
        assertEquals("\u0089PNG", new String(png, 0, 4, "ISO-8859-1"));
        java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(saved[0]);
        // The width and height must equal the body layout's size in pixels, so the layout is drawn
        // one to one.
        assertEquals((int) Ui.onMain(() -> poster.findViewById(R.id.ll_body).getWidth()), image.getWidth());
        assertEquals((int) Ui.onMain(() -> poster.findViewById(R.id.ll_body).getHeight()), image.getHeight());
    }
}
