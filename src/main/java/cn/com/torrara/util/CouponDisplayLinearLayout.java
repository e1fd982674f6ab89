package cn.com.torrara.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 券面（票据）LinearLayout
 **/
public class CouponDisplayLinearLayout extends LinearLayout {
    private Paint mPaint;
    public Utils utils = new Utils();

    public CouponDisplayLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The paint is set up only in this constructor, which the others call: an anti-aliased fill that
     * clears what it covers (in the view's own layer), so the notches show through.
     */
    public CouponDisplayLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setDither(true);
        mPaint.setColor(Color.TRANSPARENT);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public CouponDisplayLinearLayout(Context context) {
        this(context, null);
    }

    private int circleNum;
    private float gap = 0;
    private float radius = 75;
    private float remain;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draws a pair of circles centred on the left and right edges at mid-height (radius 75
        // px). Only the inner half of each falls inside the view, which forms the ticket notches.
        for (int i = 0; i < circleNum; i++) {
            //drawCircle(float cx, float cy, float radius, Paint paint)
            //cx和xy是圆心的坐标，radius是圆的半径，paint就是我们最初就设定好的画笔定哪
            canvas.drawCircle(0, getHeight() / 2, radius, mPaint);
            canvas.drawCircle(getWidth(), getHeight() / 2, radius, mPaint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // circleNum stays 0 until the view first gets a size, so nothing is drawn before that.
        // After that, exactly one pair is drawn.
        circleNum = 1;
    }


}
