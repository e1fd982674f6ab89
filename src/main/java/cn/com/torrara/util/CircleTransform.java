/*
 * A Picasso transformation that rounds a bitmap's corners. It fills a rounded rectangle the size
 * of the source, then draws the source with SRC_ATOP so only pixels over that shape are kept. The
 * result is a new ARGB_8888 bitmap, and the source is recycled.
 */
package cn.com.torrara.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.bokecc.common.utils.DensityUtil;
import com.squareup.picasso.Transformation;

public class CircleTransform implements Transformation {

    private Context mContext;
    //圆角的半径，依devicePixelRatio而定
    private int radiusDp;

    public CircleTransform(Context context, int radius) {
        this.mContext = context;
        this.radiusDp = radius;
    }

    @Override
    public Bitmap transform(Bitmap source) {

        int width = source.getWidth();
        int height = source.getHeight();
        // The radius is given in dp and converted to pixels here, so it looks the same on any
        // screen density.
        int radius = DensityUtil.dp2px(mContext, radiusDp);

        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        RectF rectF = new RectF(new Rect(0, 0, width, height));

        canvas.drawRoundRect(rectF, radius, radius, paint);

        Paint bitmapPaint = new Paint();
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(source, 0, 0, bitmapPaint);

        // Picasso expects the source to be recycled when a different bitmap is returned.
        source.recycle();

        return output;
    }

    @Override
    public String key() {
        // The cache key includes the radius, so images rounded with different radii are cached
        // separately.
        return "roundcorner" + radiusDp;
    }
}
