/*
 * Runs the launch screen: on first launch it shows a consent dialog that cannot be dismissed
 * without a choice; otherwise it goes to login after one second or on a tap of the start image.
 * The choice rests on a boolean in the isFirstLoading preferences, which defaults to true and is
 * set false only when the user agrees. Agreeing continues into the same tap-or-timer path;
 * refusing keeps the flag true and closes the page, so the dialog returns on the next launch.
 */
package cn.com.torrara.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import cn.com.torrara.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 启动页面判断用户是否为第一次登录应用
 */
public class AppStartActivity extends BaseActivity {
    private ImageView imageView;
    private Timer timer;

    /**
     * The tap handler set by initView cancels the timer created here, so both call sites run
     * initView and then this method back to back.
     */
    private void autoToHome() { //1秒之后跳转至下个页面

            Intent loginIntent = new Intent(this, LoginActivity.class);//登陆页面

        timer = new Timer();
        // The TimerTask runs on the Timer's own thread after 1000 ms, unless a tap on the image
        // cancelled it first. It opens login and finishes this page.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                AppStartActivity.this.startActivity(loginIntent);
                AppStartActivity.this.finish();
            }

        }, 1000);//一秒后启动task
    }

    private void initView() {
        imageView = findViewById(R.id.iv_start);
        // Tapping the image cancels the timer and opens login at once.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling drops the pending task so login is not opened a second time.
                timer.cancel();
                startActivity(new Intent(AppStartActivity.this, LoginActivity.class));
                finish();
            }
        });
    }

    /**
     * This picks between the consent dialog and the timed jump to login.
     */
    private void startDialogOrAutoToHome() {
        SharedPreferences sp = getSharedPreferences("isFirstLoading", MODE_PRIVATE);
        // A missing key counts as a first launch, so a fresh install sees the dialog.
        boolean isFirst = sp.getBoolean("isFirstLoading", true);
        if (isFirst) {
            startDialog();
        } else {
            initView();
            autoToHome();
        }
    }

    private void startDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        // Content is swapped into the dialog's window after show(), replacing the default
        // AlertDialog layout with dialog_initmate.
        dialog.show();
        // Back presses and outside taps no longer dismiss the dialog, so the user must pick one of
        // its two buttons.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_initmate);
            window.setGravity(Gravity.CENTER);
            TextView tv_content = window.findViewById(R.id.tv_content);
            TextView tv_cancel = window.findViewById(R.id.tv_cancel);
            TextView tv_agree = window.findViewById(R.id.tv_agree);
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            stringBuilder.append("    感谢您对本公司的支持!本公司非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《用户协议》和《隐私协议》内的所有条款，尤其是:\n" +
                    " 1.我们对您的个人信息的收集/保存/使用/对外提供/保护等规则条款，以及您的用户权利等条款;\n" +
                    " 2.约定我们的限制责任、免责条款;\n" +
                    "如您对以上协议有任何疑问，可通过客服与我们联系。您点击“同意并继续”的行为即表示您已阅读完毕并同意以上协议的全部内容。如您同意以上协议内容，请点击“同意”，开始使用我们的产品和服务!");
            // Offsets count characters from the start of the text, including the four leading
            // spaces: the opening bracket of the user agreement title sits at 66 and the exclusive
            // end 72 closes it, so the span covers all six characters; 73 to 79 covers the privacy
            // title after the joining character at 72. Editing the text shifts these positions.
            stringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    startActivity(new Intent(AppStartActivity.this,PrivacyActivity.class));

                }
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // The color is set after super so it replaces the default link color on the
                    // paint.
                    ds.setColor( getResources().getColor(R.color.order_readme_link));
                    ds.setUnderlineText(false);
                }
            }, 66, 72, 0);
            stringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    startActivity(new Intent(AppStartActivity.this,PrivacyActivity.class));
                }
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor( getResources().getColor(R.color.order_readme_link));
                    ds.setUnderlineText(false);
                }
            }, 73, 79, 0);
            // LinkMovementMethod lets the spans receive taps.
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            tv_content.setText(stringBuilder, TextView.BufferType.SPANNABLE);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences sp = getSharedPreferences("isFirstLoading",MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    // Writing true keeps the dialog for the next launch; commit finishes writing
                    // before finish closes the page.
                    editor.putBoolean("isFirstLoading", true);
                    editor.commit();
                    dialog.cancel();
                    finish();
                }
            });
            tv_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences sp = getSharedPreferences("isFirstLoading",MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    // Storing false makes later launches skip the dialog; the flow then joins the
                    // returning-user path.
                    editor.putBoolean("isFirstLoading", false);
                    editor.commit();
                    dialog.cancel();
                    initView();
                    autoToHome();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_start);
        startDialogOrAutoToHome();
    }
}
