/*
 * Glide bitmap transformation that redraws each source bitmap onto a same-sized ARGB_8888 bitmap
 * with its corners rounded by a fixed pixel radius. The radius is set once at construction.
 * equals, hashCode and the disk cache key are all derived from that radius alone, so Glide treats
 * two instances with the same radius as the same transformation.
 */
package cn.com.torrara.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class RoundTransform extends BitmapTransformation {
    private final float radius;

    public RoundTransform(Context context) {
        this(context,5);
    }

    public RoundTransform(Context context, int dp) {
        // Converts dp to pixels with the system display density; for example, density 3.0 with the
        // default 5 dp gives a 15 px radius.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;

    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap bmp, int outWidth, int outHeight) {
        // The result keeps the source's own size whatever output size is requested.
        return roundCrop(pool, bmp);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(("RoundTransform" + radius).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundTransform && ((RoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(radius);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        Bitmap result = null;

        // Takes a pooled bitmap of the same size when Glide has one, and otherwise allocates a new
        // one.
        result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);

        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The rect below matches the source bounds, so the shader paints each source pixel at its
        // own position and only the corners are cut away.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }
}
