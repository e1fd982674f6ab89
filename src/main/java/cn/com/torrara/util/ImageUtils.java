package cn.com.torrara.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import cn.com.torrara.domain.CropImageParams;

public class ImageUtils {
    private static final int CROP_REQUEST_CODE = 300;

    /**
     * Starts the system crop on src; the result is written to out and comes back to
     * activity.onActivityResult with request code 300.
     */
    public static void cropPic(Activity activity, File src, File out, CropImageParams params) {
        Uri outUri = toUri(activity, out);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(toUri(activity, src), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", params.getAspectX());
        intent.putExtra("aspectY", params.getAspectY());
        intent.putExtra("outputX", params.getOutputX());
        intent.putExtra("outputY", params.getOutputY());
        intent.putExtra("outputFormat", params.getOutputFormat().toString());
        intent.putExtra("scale", params.isScale());
        intent.putExtra("noFaceDetection", params.isNoFaceDetection());
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        // Grants the crop app write access to the output as well as read access to the source.
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, outUri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, CROP_REQUEST_CODE);
    }

    /**
     * A content Uri for files under the FileProvider's root, a file Uri for others (e.g. a gallery
     * path).
     */
    private static Uri toUri(Context context, File file) {
        try {
            return FileProvider.getUriForFile(context, "cn.com.torrara.fileprovider", file);
        } catch (IllegalArgumentException e) {
            return Uri.fromFile(file);
        }
    }

    /**
     * The EXIF rotation of the image at path in degrees; 0 when there is none or it can't be read.
     */
    public static int getBitmapDegree(String path) {
        try {
            return new ExifInterface(path).getRotationDegrees();
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Returns null when the Uri can't be read.
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The bitmap as JPEG bytes in Base64; "" for no bitmap.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }
}
