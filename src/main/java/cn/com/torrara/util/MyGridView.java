/*
 * A GridView that grows tall enough to show every row instead of scrolling. It measures with a
 * very large AT_MOST height, so it can sit inside a scrolling parent.
 */
package cn.com.torrara.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
    public boolean isOnMeasure;
    public Utils utils = new Utils();
    public boolean hasScrollBar = true;

    public MyGridView(Context context, AttributeSet attrs) {//这里必须要有
        super(context, attrs);
    }

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        isOnMeasure = false;
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by 2 keeps the size within the 30 bits a MeasureSpec has for it.
        isOnMeasure = true;
        // 设置不滚动
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST));
    }

}
