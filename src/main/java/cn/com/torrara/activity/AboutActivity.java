/*
 * Shows the About screen and turns the two bracketed agreement titles inside its agreement text
 * into tappable links, each opening its own agreement page. onCreate sets the action bar title,
 * inflates the layout, finds the text view and then builds the spans, so initAgreementPrivacy
 * needs agreement to be set first. Tapping the action bar's up arrow closes the screen.
 */
package cn.com.torrara.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import cn.com.torrara.R;
import cn.com.torrara.util.Utils;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity {
    private Utils utils = new Utils();
    private TextView agreement;

    public void initAgreementClick() {
        agreement.setOnClickListener(new View.OnClickListener() {//设置监听器
            @Override
            public void onClick(View view) {
                Intent i = new Intent(AboutActivity.this, ServiceAgreementActivity.class);
                startActivity(i);
            }
        });
    }

    public void initAgreementPrivacy() {
        //SpannableTextView复写ClickableSpan即可实现点击链接跳转
        //使用样式：    setSpan(new ServiceAgreementSpan(), agreementStart, agreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //第一个参数是对应的自定义类实例, 第二个和第三个参数指点击区域开始和结束的位置,   第四个参数不用改变
        //在下文中，这里的agreementStart是包括书名号在内的位置，因此点击范围中应包括书名号
        String string = agreement.getText().toString();
        // Offsets come from the text the view currently holds; if a title is absent, indexOf
        // returns -1 and setSpan rejects the negative range with an exception. The end index is
        // exclusive, so each span covers the title and both brackets.
        int agreementStart = string.indexOf("《人人动画服务协议》");
        int agreementEnd = agreementStart + "《人人动画服务协议》".length();
        int privacyStart = string.indexOf("《隐私协议》");
        int privacyEnd = privacyStart + "《隐私协议》".length();
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(string);
        stringBuilder.setSpan(new ServiceAgreementSpan(), agreementStart, agreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new PrivacySpan(), privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreement.setText(stringBuilder);
        // Without LinkMovementMethod the text view does not pass taps on to ClickableSpan.onClick.
        agreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置标题栏
        ActionBar actionBar = getSupportActionBar();
        utils.setActionBar(actionBar, this, "关于");
        setContentView(R.layout.activity_about);
        agreement = findViewById(R.id.aboutAgreement);

        //隐私协议和人人动画服务协议的点击功能
        initAgreementPrivacy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishing here makes the up arrow act like back, returning to whatever screen started
        // this one.
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * Opens the service agreement page; the private constructor lets only code inside this
     * activity create it.
     */
    public class ServiceAgreementSpan extends ClickableSpan {
        private ServiceAgreementSpan() {
        }

        @Override
        public void onClick(View view) {
            Intent i = new Intent(AboutActivity.this, ServiceAgreementActivity.class);
            startActivity(i);
        }

        @Override
        public void updateDrawState(TextPaint ds) {

            ds.setUnderlineText(false);//true为有下划线，false为没有下滑线。

        }
    }

    /**
     * Works like ServiceAgreementSpan but opens the privacy page, again with no underline.
     */
    public class PrivacySpan extends ClickableSpan {
        private PrivacySpan() {
        }

        @Override
        public void onClick(View view) {
            Intent i = new Intent(AboutActivity.this, PrivacyActivity.class);
            startActivity(i);
        }

        @Override
        public void updateDrawState(TextPaint ds) {

            ds.setUnderlineText(false);//true为有下划线，false为没有下滑线。

        }
    }

}
