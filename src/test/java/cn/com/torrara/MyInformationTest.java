/*
 * Drives the personal information screen through a gender change, the name row, and avatar
 * replacement from camera and album. Each avatar source passes through a crop request with code
 * 300 before the cropped JPEG is uploaded. Outside activities are played by hand: the test takes
 * the started intent from ShadowActivity, writes a file where that intent points and feeds the
 * result back through receiveResult. Media answers the album lookup with a file path. Uploads are
 * compared with the backend's stored avatar, and the shown avatar by its centre pixel colour. A
 * cancelled crop, a refused upload and a crop result on a fresh screen must each leave the waiting
 * view hidden.
 */
package cn.com.torrara;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Set;

import javax.imageio.ImageIO;

import cn.com.torrara.activity.EditNameActivity;
import cn.com.torrara.activity.MyInformationActivity;

/** My information: gender, name row, avatar from camera or album through the crop. */
@RunWith(RobolectricTestRunner.class)
public class MyInformationTest {
    @Rule public BackendRule backend = new BackendRule();

    /** The phone's media store: the file path of the picked picture. */
    public static class Media extends ContentProvider {
        /**
         * Path given by every query; set before the album pick so the picked Uri turns into this
         * file.
         */
        static String path;
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores Uri, projection and selection, and returns one row holding the DATA column.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            c.addRow(new Object[]{path});
            return c;
        }
        @Override public String getType(Uri u) { return "image/jpeg"; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Encodes a solid-colour JPEG of w by h pixels with ImageIO on the JVM.
     */
    private static byte[] jpeg(int w, int h, int rgb) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    /** Where a FileProvider Uri of the app (its external cache root) points. */
    private static void write(Uri uri, byte[] data) throws Exception {
        // The Uri must carry the app's FileProvider authority with external_cache as its first
        // segment. The file is named by the last segment under the external cache dir, so segments
        // external_cache and x.jpg map to x.jpg there.
        assertEquals("cn.com.torrara.fileprovider/external_cache", uri.getAuthority() + "/" + uri.getPathSegments().get(0));
        Files.write(new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), uri.getLastPathSegment()).toPath(), data);
    }

    private static void choose(MyInformationActivity info, int item) {
        // Taps the avatar row, then the given item in the chooser dialog that tap opened.
        Ui.click(info.findViewById(R.id.infoImageText));
        Ui.click(Ui.onMain(ShadowDialog::getLatestDialog).findViewById(item));
    }

    /** The crop screen: checks what it was asked, writes the cropped JPEG where it was told and answers OK. */
    private static void crop(MyInformationActivity info, Uri source, byte[] cropped) throws Exception {
        ShadowActivity.IntentForResult crop = Ui.onMain(() -> shadowOf(info).getNextStartedActivityForResult());
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(300, crop.requestCode);
        assertEquals(source, crop.intent.getData());
        assertEquals(320, crop.intent.getIntExtra("outputX", 0));
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The cropped bytes are in place before OK is reported, so the file exists when the result
        // arrives.
        write(out, cropped);
        Ui.run(() -> shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(out)));
    }

    /** The centre pixel of the picture the avatar shows (UIL's circle drawable paints it through a shader). */
    private static int shownAvatar(ImageView avatar) {
        if (!(avatar.getDrawable() instanceof CircleBitmapDisplayer.CircleDrawable)) return 0;   // still the loading picture
        // The circle drawable holds a BitmapShader, and its bitmap is reached through the private
        // fields bitmapShader and then mBitmap.
        Bitmap b = ReflectionHelpers.getField(ReflectionHelpers.getField(avatar.getDrawable(), "bitmapShader"), "mBitmap");
        // Drops alpha, leaving 0xRRGGBB for the colour checks.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2) & 0xFFFFFF;
    }

    @Test
    public void genderNameRowAndAvatarFromCameraAndAlbum() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = c.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Seeds user 10001 with a name and gender 1, which the screen shows as 男.
        prefs.edit().clear().putInt("userId", 10001).putString("name", "小星").putInt("gender", 1).commit();
        // Registers Media under the authority of the album Uri used below.
        Ui.run(() -> Robolectric.setupContentProvider(Media.class, "media"));
        MyInformationActivity info = Ui.start(MyInformationActivity.class);
        TextView sex = info.findViewById(R.id.infoSex);
        ImageView avatar = info.findViewById(R.id.avatarImage);
        assertEquals("小星", Ui.onMain(() -> ((TextView) info.findViewById(R.id.infoName)).getText().toString()));
        assertEquals("男", Ui.onMain(() -> sex.getText().toString()));

        Set<Thread> before = Ui.threads();
        // Choosing female must store 0 both in userInfo and on the backend, then toast 修改成功.
        Ui.click(info.findViewById(R.id.infoSexText));
        Ui.click(Ui.onMain(ShadowDialog::getLatestDialog).findViewById(R.id.gender_female));
        Ui.waitUntil("gender shown", () -> "女".equals(sex.getText().toString()));
        assertEquals(0, prefs.getInt("gender", 1));
        assertEquals(0, backend.get().user(10001).getIntValue("gender"));
        Ui.waitUntil("the toast", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, Ui.strayLoops(before));

        Ui.click(info.findViewById(R.id.infoNameText));
        assertEquals(EditNameActivity.class.getName(), Ui.next(info).getComponent().getClassName());
        // Drops the queued EditNameActivity start so the camera step reads only its own started
        // activities.
        Ui.run(() -> shadowOf(info).clearNextStartedActivities());

        // camera: permission refused first, then granted
        choose(info, R.id.open_from_camera);
        // Without the camera permission, the request shows up as the next start for result, with
        // code 200.
        assertEquals(200, Ui.onMain(() -> shadowOf(info).getNextStartedActivityForResult().requestCode).intValue());
        String[] camera = {Manifest.permission.CAMERA};
        // A denial shows the camera toast and starts nothing.
        Ui.run(() -> info.onRequestPermissionsResult(200, camera, new int[]{PackageManager.PERMISSION_DENIED}));
        assertEquals("相机权限禁用了。请务必开启相机权", Ui.onMain(ShadowToast::getTextOfLatestToast));
        assertNull(Ui.onMain(() -> shadowOf(info).getNextStartedActivityForResult()));
        // Both permissions are granted on the application before the GRANTED result is replayed,
        // so the screen goes on to open the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Ui.run(() -> info.onRequestPermissionsResult(200, camera, new int[]{PackageManager.PERMISSION_GRANTED}));
        ShadowActivity.IntentForResult shot = Ui.onMain(() -> shadowOf(info).getNextStartedActivityForResult());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        Uri photo = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a red 640 by 480 photo where the capture intent asked, then returns OK with no
        // data.
        write(photo, jpeg(640, 480, 0xFF0000));
        Ui.run(() -> shadowOf(info).receiveResult(shot.intent, Activity.RESULT_OK, null));
        byte[] red = jpeg(320, 320, 0xFF0000);
        // The crop must be fed the same Uri the photo was written to.
        crop(info, photo, red);
        Ui.waitUntil("the upload", () -> backend.get().avatar(10001) != null);
        // The backend must hold exactly the cropped bytes, so the crop file is uploaded unchanged.
        assertArrayEquals(red, backend.get().avatar(10001));
        // JPEG coding shifts colours slightly, so red is checked as a red channel above 0xC0 and
        // green below 0x40, not as an exact value.
        Ui.waitUntil("the new avatar shown", () -> info.findViewById(R.id.waitUploadImage).getVisibility() == View.GONE
                && (shownAvatar(avatar) >> 16) > 0xC0 && (shownAvatar(avatar) >> 8 & 0xFF) < 0x40);
        assertEquals(0, Ui.strayLoops(before));

        // album: the picked picture, cropped; then a crop left with back uploads nothing
        File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/picked.jpg");
        // Media returns this file's path for the album Uri, and the crop source is expected to be
        // the file Uri of that path.
        picked.getParentFile().mkdirs();
        Files.write(picked.toPath(), jpeg(400, 300, 0x0000FF));
        Media.path = picked.getPath();
        Intent picture = new Intent().setData(Uri.parse("content://media/external/images/media/7"));
        choose(info, R.id.open_album);
        ShadowActivity.IntentForResult pick = Ui.onMain(() -> shadowOf(info).getNextStartedActivityForResult());
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Ui.run(() -> shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, picture));
        byte[] blue = jpeg(320, 320, 0x0000FF);
        crop(info, Uri.fromFile(picked), blue);
        // Waits until the stored avatar equals the blue crop and the waiting view is gone.
        Ui.waitUntil("the album upload", () -> java.util.Arrays.equals(blue, backend.get().avatar(10001))
                && info.findViewById(R.id.waitUploadImage).getVisibility() == View.GONE);

        choose(info, R.id.open_album);
        ShadowActivity.IntentForResult again = Ui.onMain(() -> shadowOf(info).getNextStartedActivityForResult());
        Ui.run(() -> shadowOf(info).receiveResult(again.intent, Activity.RESULT_OK, picture));
        // The pick is followed by a new crop request. Answering it CANCELED must keep the wait
        // hidden and leave the blue avatar stored.
        ShadowActivity.IntentForResult cancelled = Ui.onMain(() -> shadowOf(info).getNextStartedActivityForResult());
        Ui.run(() -> shadowOf(info).receiveResult(cancelled.intent, Activity.RESULT_CANCELED, null));
        assertEquals(View.GONE, (int) Ui.onMain(() -> info.findViewById(R.id.waitUploadImage).getVisibility()));
        assertArrayEquals(blue, backend.get().avatar(10001));

        // a refused upload ends the wait
        choose(info, R.id.open_album);
        ShadowActivity.IntentForResult third = Ui.onMain(() -> shadowOf(info).getNextStartedActivityForResult());
        Ui.run(() -> shadowOf(info).receiveResult(third.intent, Activity.RESULT_OK, picture));
        // A userId the backend doesn't know makes the upload fail. The wait must still end, and
        // the blue avatar must stay.
        prefs.edit().putInt("userId", 99999).commit();
        crop(info, Uri.fromFile(picked), jpeg(320, 320, 0x00FF00));
        Ui.waitUntil("the wait ended", () -> info.findViewById(R.id.waitUploadImage).getVisibility() == View.GONE);
        assertArrayEquals(blue, backend.get().avatar(10001));

        // a crop result reaching a recreated screen, which has no crop file
        MyInformationActivity recreated = Ui.start(MyInformationActivity.class);
        // A fresh screen never started a crop, so a code 300 result finds no crop file and must
        // not show the wait.
        Ui.run(() -> recreated.onActivityResult(300, Activity.RESULT_OK, new Intent()));
        assertEquals(View.GONE, (int) Ui.onMain(() -> recreated.findViewById(R.id.waitUploadImage).getVisibility()));
    }
}
