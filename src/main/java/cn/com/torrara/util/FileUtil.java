package cn.com.torrara.util;

import android.content.Context;

import java.io.File;

public class FileUtil {
    /**
     * A new file name in the app's external cache directory (the FileProvider's root), for the
     * cropped image. The file itself is written by the crop.
     */
    public static File createTempImageFile(Context context) {
        File dir = context.getExternalCacheDir();
        return new File(dir != null ? dir : context.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
    }
}
