package cn.com.torrara.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Draws the text and its right compound drawable together in the middle of the view.
 */
public class DrawableCenterTextView extends AppCompatTextView {
    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable right = getCompoundDrawables()[2];
        if (right != null) {
            float bodyWidth = getPaint().measureText(getText().toString())
                    + getCompoundDrawablePadding() + right.getBounds().width();
            int space = Math.max(0, (int) (getWidth() - bodyWidth));
            // The right padding brings the drawable next to the text; the shift centres both.
            setPadding(0, getPaddingTop(), space, getPaddingBottom());
            canvas.translate(space / 2f, 0);
        }
        super.onDraw(canvas);
    }
}
