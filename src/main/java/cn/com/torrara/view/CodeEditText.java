/*
 * Draws a fixed-length code input as a row of boxed cells over an EditText whose own text and
 * cursor stay hidden. Each draw pass paints every cell background and highlights the next empty
 * cell with a blinking cursor. It then paints each typed character centred in its cell.
 * Measurement enlarges the view so all cells and gaps fit. Text changes are reported to the input
 * listener. Once the length limit is reached, the field drops focus, hides the keyboard and
 * notifies the finish listener. The cell sizes, the drawables and the limit are fields read by all
 * of these steps.
 */
package cn.com.torrara.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import cn.com.torrara.R;

public class CodeEditText extends AppCompatEditText{
    private Drawable mStrokeDrawable;// 描边背景
    private Drawable mCursorDrawable;// 光标
    private int mStrokeWidth;// 描边的宽
    private int mStrokeHeight;// 描边的高
    private int mStrokePadding;// 描边之间间隔
    private int mCursorWidth;// 光标宽度
    private int mCursorHeight;// 光标高度
    private int mTextColor;// 文本颜色
    private int mMaxLength;// 最大长度
    private OnTextFinishListener mOnTextFinishListener;
    private OnTextInputListener mOnTextInputListener;
    /**
     * Blink phase of the drawn cursor. drawCursorBackground flips it, and it only changes while
     * draws are happening.
     */
    private boolean mCursorStateFocused = true;
    /**
     * Start time of the current blink phase, set at construction and reset on each flip.
     */
    private long mLastCursorFocusedTimeMillis = System.currentTimeMillis();
    public CodeEditText(Context context) {
        this(context,null);
    }
    public CodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 配置EditText属性
        setCursorVisible(false);
        // Long-click is off and onTextContextMenuItem ignores every menu action, so text cannot be
        // selected or pasted through the menu. The native cursor is hidden because
        // drawCursorBackground paints its own.
        setLongClickable(false);
        setBackgroundColor(Color.TRANSPARENT);

        // 初始化描边参数
        mStrokeWidth = dpToPx(context, 46);
        // Cells are 46 by 80 dp with 6 dp gaps. At density 2.0 that is 92 by 160 px with 12 px
        // gaps, the numbers used in the examples below.
        mStrokeHeight = dpToPx(context, 80);
        mStrokePadding = dpToPx(context, 6f);
        mCursorWidth = dpToPx(context, 2f);
        mCursorHeight = dpToPx(context, 30f);


        // 初始化描边背景
        mStrokeDrawable = context.getResources().getDrawable(R.drawable.code_box);
        // The draw methods choose the look of both drawables by setting either state_enabled or
        // state_focused on them before each draw.
        mCursorDrawable = context.getResources().getDrawable(R.drawable.code_cursor);

        // 设置EditText属性
        mMaxLength = 6;
        // Default limit of six characters. setMaxLength also installs a LengthFilter, so typing
        // stops at the limit.
        setMaxLength(mMaxLength);

        //设置点击可以获取焦点
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * 禁用上下文菜单操作
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        // Returning false ignores every cut, copy, paste and select-all request.
        return false;
    }

    /**
     * EditText绘制过程
     * 读取默认文本颜色->清空文本颜色->super.onDraw绘制原生EditText->
     * 绘制描边背景->绘制光标->绘制文本
     */
    @Override
    public void onDraw(Canvas canvas) {
        // 1.读取默认文本颜色
        mTextColor = getCurrentTextColor();
        // 2.清空文字颜色
        setTextColor(Color.TRANSPARENT);
        // 3.super.onDraw绘制原生EditText并清空文本
        super.onDraw(canvas);
        // setTextSize(30) is in scaled sp units. After super.onDraw has drawn the transparent
        // text, the colour is set to the resource colour. The next pass reads it into mTextColor
        // before hiding it again, and drawText paints the characters with that saved colour.
        setTextSize(30);
        setTextColor(getResources().getColor(R.color.code_edit_text));
        // 4.绘制描边背景
        drawStrokeBackground(canvas);
        // 5.绘制光标
        drawCursorBackground(canvas);
        // 6.绘制文本
        drawText(canvas);
    }



    /**
     * 绘制描边背景
     */
    private void drawStrokeBackground(Canvas canvas) {
        Rect bounds = new Rect();
        if (mStrokeDrawable != null) {
            // Every cell is first drawn in the enabled state. Cell i starts at x = i * (width +
            // padding), so with the default sizes at density 2 the cells start at 0, 104, 208 px
            // and so on.
            bounds.left = 0;
            bounds.top = 0;
            bounds.right = mStrokeWidth;

            bounds.bottom = mStrokeHeight;
            // Each loop iteration saves and translates. restoreToCount(saveCount) afterwards
            // undoes all of these translations at once and returns to the origin.
            int saveCount = canvas.getSaveCount();
            canvas.save();// 保存canvas
            // 1.绘制非焦点的state
            for (int i = 0; i < mMaxLength; i++) {
                // 设置描边边界,宽高
                mStrokeDrawable.setBounds(bounds);
                // 去掉焦点
                mStrokeDrawable.setState(new int[]{android.R.attr.state_enabled});
                // 绘制
                mStrokeDrawable.draw(canvas);
                // 移动画布,为绘制下一个描边做准备
                canvas.save();
                canvas.translate(bounds.right + mStrokePadding, 0);
            }
            // 恢复画布
            canvas.restoreToCount(saveCount);
            canvas.translate(0, 0);

            // 2.绘制焦点state
            int currentLength = Math.max(0, getEditableText().length());
            // 只有当输入的长度小于最大值时候,才需要绘制焦点state
            if (currentLength < mMaxLength) {
                // The highlight is drawn in absolute coordinates over the next empty cell. With 2
                // characters typed, left = 2*92 + 2*12 = 208 px. Nothing is highlighted once the
                // field is full.
                bounds.left = currentLength * mStrokeWidth + currentLength * mStrokePadding;
                bounds.right = bounds.left + mStrokeWidth;
                mStrokeDrawable.setState(new int[]{android.R.attr.state_focused});
                mStrokeDrawable.setBounds(bounds);
                mStrokeDrawable.draw(canvas);
            }
        }
    }

    /**
     * 绘制光标
     */
    private void drawCursorBackground(Canvas canvas) {
        Rect bounds = new Rect();
        if (mCursorDrawable != null) {
            // Centres the cursor inside a cell. With 92 by 160 px cells and a 4 by 60 px cursor,
            // left = 44 and top = 50.
            bounds.left = (mStrokeWidth - mCursorWidth) / 2;
            bounds.top = (mStrokeHeight - mCursorHeight) / 2;
            bounds.right = bounds.left + mCursorWidth;
            bounds.bottom = bounds.top + mCursorHeight;
            int saveCount = canvas.getSaveCount();
            canvas.save();// 保存canvas
            // 1.绘制非焦点的state
            for (int i = 0; i < mMaxLength; i++) {
                // 设置描边边界,宽高
                mCursorDrawable.setBounds(bounds);
                // 去掉焦点
                mCursorDrawable.setState(new int[]{android.R.attr.state_enabled});
                // 绘制
                mCursorDrawable.draw(canvas);
                // 移动画布,为绘制下一个描边做准备
                canvas.save();
                // The loop draws an enabled-state cursor in every cell before the live cursor is
                // placed, and steps one cell plus one gap each time.
                canvas.translate(mStrokeWidth + mStrokePadding, 0);
            }
            // 恢复画布
            canvas.restoreToCount(saveCount);
            canvas.translate(0, 0);

            // 2.绘制光标
            int currentLength = Math.max(0, getEditableText().length());
            if (currentLength < mMaxLength) {
                // The live cursor sits in the next empty cell. With 2 characters typed, left = 44
                // + 184 + 24 = 252 px.
                bounds.left = (mStrokeWidth - mCursorWidth) / 2 + (currentLength * mStrokeWidth)
                        + (currentLength * mStrokePadding);
                bounds.right = bounds.left + mCursorWidth;

                // 位绑定焦点state
                int currentState = android.R.attr.state_enabled;
                // The focused look is used only while the view is focusable in both modes and the
                // blink phase is on. Otherwise the enabled look is drawn.
                if (isFocusable() && isFocusableInTouchMode()) {
                    // 只有在mStateFocused=true状态下才置为焦点状态
                    if (mCursorStateFocused) {
                        currentState = android.R.attr.state_focused;
                    }
                }
                mCursorDrawable.setState(new int[]{currentState});
                mCursorDrawable.setBounds(bounds);
                mCursorDrawable.draw(canvas);

                // 更改mStateFocused状态
                if (System.currentTimeMillis() - mLastCursorFocusedTimeMillis >= 800) {
                    // The phase flips only when a draw finds at least 800 ms since the last flip.
                    // So each blink phase lasts at least 800 ms and can last longer if draws are
                    // sparse.
                    mCursorStateFocused = !mCursorStateFocused;
                    mLastCursorFocusedTimeMillis = System.currentTimeMillis();
                }
            }
        }
    }

    /**
     * 绘制文本
     */
    private void drawText(Canvas canvas) {
        Rect bounds = new Rect();
        int saveCount = canvas.getSaveCount();// 保存画布起始位置
        // 步骤1:移动画布
        canvas.translate(0, 0);
        // 核心代码
        // 步骤2:遍历每个字符
        int currentLength = getEditableText().length();
        for (int i = 0; i < currentLength; i++) {
            // 步骤3:找到需要绘制的字符
            String currentString = String.valueOf(getEditableText().charAt(i));
            // 步骤4:找到需要绘制的Paint对象
            Paint currentPaint = getPaint();
            // The shared TextPaint is recoloured with the colour saved at the start of onDraw. x
            // centres the glyph in cell i: for i = 1 it is 46 + 104 - bounds.centerX(). y centres
            // the glyph's bounds height within the canvas height.
            currentPaint.setColor(mTextColor);
            // 步骤5:获取文本区域
            currentPaint.getTextBounds(currentString, 0, 1, bounds);
            // 步骤6:绘制文字
            // 步骤6-1:找到文字绘制的x坐标===(mStrokeWidth/2)+i*(mStrokeWidth+mStrokePadding)-bounds.centerX()
            int currentDrawX = mStrokeWidth / 2 + i * (mStrokeWidth + mStrokePadding) - bounds.centerX();
            // 步骤6-2:使用canvas.drawText绘制字符
            canvas.drawText(currentString, currentDrawX, (canvas.getHeight() + bounds.height()) / 2, currentPaint);
        }
        // 步骤7:恢复画布
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int originWidth = getMeasuredWidth();
        int originHeight = getMeasuredHeight();
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        // The minimum height is one cell. The minimum width fits every cell and the gaps between
        // them: 6*92 + 5*12 = 612 px at density 2. Larger measured sizes are kept.
        int minHeight = mStrokeHeight;
        if (originHeight < minHeight) {
            originHeight = minHeight;
        }

        int minWidth = (mMaxLength - 1) *
                mStrokePadding + mStrokeWidth * mMaxLength;
        if (originWidth < minWidth) {
            originWidth = minWidth;
        }
        originWidth = MeasureSpec.makeMeasureSpec(originWidth, modeWidth);
        originHeight = MeasureSpec.makeMeasureSpec(originHeight, modeHeight);
        setMeasuredDimension(originWidth, originHeight);
    }

    @Override
    public void onTextChanged(CharSequence text, int start,
                                 int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        int currentEditTextLength = getEditableText().length();
        // Completion needs an exact match with the limit. The LengthFilter stops the text from
        // growing past it, and a negative limit never matches. Reaching the limit clears focus and
        // hides the keyboard before the finish listener runs.
        if (currentEditTextLength == mMaxLength) {
            clearFocus();// 清除焦点
            hideSoftInput();// 隐藏软键盘
            if (mOnTextFinishListener != null) {
                mOnTextFinishListener.onTextFinish(getEditableText().toString(), mMaxLength);
            }
        }
        // The input listener hears every change, deletions included, along with the current
        // length. On reaching the limit it then also gets onTextInputCompleted, after the finish
        // listener has run.
        if (mOnTextInputListener != null) {
            mOnTextInputListener.onTextInputChanged(text.toString(), currentEditTextLength);
            if (currentEditTextLength == mMaxLength) {
                mOnTextInputListener.onTextInputCompleted(text.toString());
            }
        }
    }

    /**
     * 隐藏输入法
     */
    public void hideSoftInput() {
        // Hides the keyboard through the view's window token. HIDE_NOT_ALWAYS leaves it open if it
        // was explicitly forced open.
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 按照屏幕密度,将dp转换成px
     * 公式 : * px = dp * (dpi / 160)
     */
    public static int dpToPx(Context context, float dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The int cast truncates toward zero. For example, 2 dp at density 1.33 gives 2.66, which
        // becomes 2 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dipValue, metrics);
    }

    /**
     * Receives the full text and the limit once the text length equals mMaxLength.
     */
    public interface OnTextFinishListener {
        void onTextFinish(CharSequence text, int length);
    }

    public interface OnTextInputListener {
        void onTextInputChanged(String text, int length);

        void onTextInputCompleted(String text);
    }

    /* -------------------------------------------setter-------------------------------------------- */
    public void setOnTextFinishListener(OnTextFinishListener onTextFinishListener) {
        mOnTextFinishListener = onTextFinishListener;
    }

    /**
     * Stores the limit read by drawing, measurement and the completion check. A non-negative value
     * replaces any existing input filters with a single LengthFilter. A negative value removes all
     * filters.
     */
    public void setMaxLength(int maxLength) {
        mMaxLength = maxLength;
        if (maxLength >= 0) {
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        } else {
            setFilters(new InputFilter[0]);
        }
    }

    public void setOnTextInputListener(OnTextInputListener onTextInputListener) {
        mOnTextInputListener = onTextInputListener;
    }

    /**
     * These setters only store the value and call neither requestLayout nor invalidate. The new
     * sizes are used at the next measure or draw.
     */
    public void setStrokeHeight(int strokeHeight) {
        mStrokeHeight = strokeHeight;
    }

    public void setStrokeWidth(int strokeWidth) {
        mStrokeWidth = strokeWidth;
    }

    public void setStrokePadding(int strokePadding) {
        mStrokePadding = strokePadding;
    }

    public void setCursorHeight(int cursorHeight) {
        mCursorHeight = cursorHeight;
    }

    public void setCursorWidth(int cursorWidth) {
        mCursorWidth = cursorWidth;
    }

    /**
     * A null drawable makes the matching draw method skip that whole layer.
     */
    public void setCursorDrawable(Drawable cursorDrawable) {
        mCursorDrawable = cursorDrawable;
    }

    public void setStrokeDrawable(Drawable strokeDrawable) {
        mStrokeDrawable = strokeDrawable;
    }
}
