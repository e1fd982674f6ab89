/*
 * Instance helpers for screens: a toast shown near the bottom, debug logging under one tag,
 * HTML-to-text stripping, and two ways to style an AppCompat action bar with the app's back arrow
 * and bar colors. The first action bar method builds a centered title view in code. The second
 * inflates a layout resource and fills in the title view it contains. None of the methods keeps
 * state between calls.
 */
package cn.com.torrara.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import java.util.regex.Pattern;

import cn.com.torrara.R;

public class Utils {
    private static final String LOG_TAG="test_console_log";
    public void MyToast(Context mContext, CharSequence text, int duration){
        Toast mToast = Toast.makeText(mContext, "", duration);
        mToast.setText(text);
        /** 底部居中显示，距底部200 */
        mToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 200);
        mToast.show();
    }
    public void log(String text){
        // Every message goes out at debug level under the single LOG_TAG, so all of them can be
        // filtered together.
        Log.d(LOG_TAG,text);
    }

    /**
     * Removes script and style blocks with their contents, then every other tag, then all
     * whitespace, including the spaces between words. The tags match in any
     * case, so <SCRIPT> too. For example, "<p>Hi <b>you</b></p>" becomes "Hiyou".
     */
    public String removeHtmlTag(String htmlStr) {
        String withoutScripts = Pattern.compile("<script[^>]*?>[\\s\\S]*?<\\/script>", Pattern.CASE_INSENSITIVE).matcher(htmlStr).replaceAll("");
        String withoutStyles = Pattern.compile("<style[^>]*?>[\\s\\S]*?<\\/style>", Pattern.CASE_INSENSITIVE).matcher(withoutScripts).replaceAll("");
        String text = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE).matcher(withoutStyles).replaceAll("");
        if (text != null) {
            // The leading \s* alternative already covers tabs and line breaks, so the later
            // alternatives never decide a match.
            text = Pattern.compile("\\s*|\t|\r|\n").matcher(text).replaceAll("");
        }
        return text.trim();
    }

    public void setActionBar(ActionBar actionBar, Context context, String title){
        // The native title is left blank because the title is shown by the custom view built
        // below.
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setHomeAsUpIndicator(R.mipmap.fanhuijiantou);
        actionBar.setBackgroundDrawable(new ColorDrawable(context.getColor(R.color.bar_background)));
        actionBar.setDisplayShowCustomEnabled(true);
        TextView textView = new TextView(context);
        textView.setText(title);
        textView.setTextSize(17);
        textView.setTextColor(context.getColor(R.color.bar_title));
        LinearLayout linearLayout = new LinearLayout(context);
        // The first setCustomView attaches the layout so that it receives ActionBar.LayoutParams,
        // which can then be read back and edited.
        actionBar.setCustomView(linearLayout, new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ActionBar.LayoutParams layoutParams = ((ActionBar.LayoutParams)linearLayout.getLayoutParams());
        // The & binds tighter than |, so this is (gravity & CENTER) | CENTER, which always equals
        // CENTER; for example, a gravity of 0 becomes CENTER.
        layoutParams.gravity = layoutParams.gravity & Gravity.CENTER | Gravity.CENTER;
        linearLayout.addView(textView);
        // Sets the view again with the edited params so that the centered gravity takes effect.
        actionBar.setCustomView(linearLayout, layoutParams);
    }
    public void setActionBarFromLayout(ActionBar actionBar, Context context, String title){
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setHomeAsUpIndicator(R.mipmap.fanhuijiantou);
        actionBar.setBackgroundDrawable(new ColorDrawable(context.getColor(R.color.bar_background)));
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayOptions(actionBar.DISPLAY_SHOW_CUSTOM);
        // Inflates action_bar; the lookups below expect views with the ids backImage, barTitle and
        // barSubmit inside it.
        actionBar.setCustomView(R.layout.action_bar);
        ImageView imageView = actionBar.getCustomView().findViewById(R.id.backImage);
        TextView textView = actionBar.getCustomView().findViewById(R.id.barTitle);
        textView.setText(title);
        textView = actionBar.getCustomView().findViewById(R.id.barSubmit);

    }
}
