/*
 * Runs the phone-number login screen: the user asks for a captcha, ticks the agreement checkbox,
 * enters the code and logs in. onCreate sets up every click handler through the init methods, each
 * of which looks up its own views. Before that, onCreate jumps to MainActivity when a nonzero
 * userId is already stored in the "userInfo" preferences. Network calls run on plain background
 * threads through OKHttpUtils.doPost, and results return to the UI through runOnUiThread or the
 * main-looper handler, which unlocks the form after a failed login. A successful login writes id,
 * phone, name and gender to "userInfo" and replaces this screen with MainActivity.
 */
package cn.com.torrara.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import cn.com.torrara.R;
import cn.com.torrara.domain.UserInfo;
import cn.com.torrara.util.ActivityCollector;
import cn.com.torrara.util.JsonUtils;
import cn.com.torrara.util.OKHttpUtils;
import cn.com.torrara.util.Utils;
import cn.com.torrara.vo.RestResponseVo;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringUtils;

public class LoginActivity extends BaseActivity {

    private TextView getCaptcha;
    private TextView deleteButton;
    private EditText phone;
    private EditText captcha;
    private ImageView login;

    private TextView textViewAgreementPrivacy;

    private ProgressBar progressBar;
    private CheckBox ifReadAgreementPrivacy;

    private Utils utils = new Utils();
    /**
     * Set for 2000 ms after a Back press; a second press inside that window exits, see onKeyDown.
     */
    private boolean isExit;
    /**
     * Mirrors the agreement checkbox and gates the login button; it starts false, so login is
     * refused until the box is ticked.
     */
    private Boolean isChecked = false;

    /**
     * Runs on the main looper so worker threads can ask it to change views. Message 1 is sent only
     * after a failed login and undoes the locking done in the login click handler. The fields it
     * touches are assigned in initLoginClick, which always runs before a login can be sent. Other
     * message codes are ignored but still reported as handled.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                phone.setEnabled(true);
                captcha.setEnabled(true);
                login.setEnabled(true);

                phone.setFocusable(true);
                phone.setFocusableInTouchMode(true);
                captcha.setFocusable(true);
                captcha.setFocusableInTouchMode(true);


                progressBar.setVisibility(View.GONE);
            }
            return true;
        }
    });

    /**
     * Makes the two four-character phrases in the label's text separately clickable; the +4 end
     * offsets match those phrase lengths. Both phrases must be in the text, because indexOf
     * returns -1 otherwise and setSpan would throw for that negative range.
     */
    public void initAgreementPrivacy() {
        String str = textViewAgreementPrivacy.getText().toString();
        int indexUser = str.indexOf("用户协议");
        int indexPrivacy = str.indexOf("隐私协议");
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        builder.setSpan(new UserAgreementSpan(), indexUser, indexUser + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new PrivacySpan(), indexPrivacy, indexPrivacy + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textViewAgreementPrivacy.setText(builder);
        // Without LinkMovementMethod the TextView would not pass touches on to the ClickableSpans.
        textViewAgreementPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Each init method repeats the view lookups it needs, so the methods do not depend on the
     * order they are called in.
     */
    public void initDeleteButtonClick() {

        deleteButton = findViewById(R.id.deleteButton);
        phone = findViewById(R.id.phoneNum);

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone.setText("");
            }
        });
    }

    public void initGetCaptchaClick() {

        getCaptcha = findViewById(R.id.getCaptcha);
        phone = findViewById(R.id.phoneNum);

        getCaptcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                //进行联网获取验证码
                new Thread(new Runnable() {
                    // A blank phone field is sent as it is, since this path has no blank check;
                    // the user only sees whatever message the server returns.
                    public void run() {

                        String phoneNum = phone.getText().toString();

                        RequestBody requestBody = new FormBody.Builder()
                                .add("captchaCheck", "0")
                                .add("mobile", phoneNum)
                                .add("orgId", "93")
                                .build();
                        RestResponseVo responseVo = OKHttpUtils.doPost("https://api.videoapp.example/api/mobilecheckcode", requestBody);

                        String message = responseVo.getMessage();
                        // The server's message is shown whatever the result code. It is posted to
                        // the main thread because this code runs on the worker thread.
                        runOnUiThread(() -> utils.MyToast(getApplicationContext(), responseVo.getMessage(), Toast.LENGTH_SHORT));


                    }
                }).start();
                //设置时间计时器
                CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
                    // The timer runs for 60 s with 1 s ticks, and onTick shows whole seconds left:
                    // for example, 45300 ms left gives 45 followed by the resend text.
                    @Override
                    public void onTick(long millisUntilFinished) {
                        getCaptcha.setText(millisUntilFinished / 1000 + "秒后重发");
                    }

                    @Override
                    public void onFinish() {
                        // The button comes back only after the full minute, whether or not the
                        // request succeeded.
                        getCaptcha.setEnabled(true);
                        getCaptcha.setText("获取验证码");
                        cancel();
                    }
                };
                //启动计时器
                countDownTimer.start();
                //按钮不可用
                getCaptcha.setEnabled(false);

            }
        });
    }

    /**
     * Checks run in order: agreement ticked, phone not blank, captcha not blank. The first failure
     * shows a toast and stops. Once all pass, the form is locked and the spinner shown before the
     * request starts, so the button cannot be pressed twice; the handler unlocks the form on
     * failure.
     */
    public void initLoginClick() {


        login = findViewById(R.id.btn_login);
        phone = findViewById(R.id.phoneNum);
        captcha = findViewById(R.id.captcha);
        progressBar = findViewById(R.id.waitLogin);

        login.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                if (!isChecked) {
                    utils.MyToast(getApplicationContext(), "您尚未同意用户协议及隐私协议", Toast.LENGTH_SHORT);
                    return;
                }
                if(StringUtils.isBlank(phone.getText()))
                {
                    utils.MyToast(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_SHORT);
                    return;
                }
                if(StringUtils.isBlank(captcha.getText()))
                {
                    utils.MyToast(getApplicationContext(), "验证码不能为空", Toast.LENGTH_SHORT);
                    return;
                }
                phone.setFocusable(false);
                phone.setFocusableInTouchMode(false);
                captcha.setFocusable(false);
                captcha.setFocusableInTouchMode(false);
                progressBar.setVisibility(View.VISIBLE);

                phone.setEnabled(false);
                captcha.setEnabled(false);
                login.setEnabled(false);

                // Both values are read on the main thread before the worker starts, so the worker
                // never touches these views.
                final String phoneNum = phone.getText().toString();
                final String captchaValue = captcha.getText().toString();


                new Thread(new Runnable() {
                    public void run() {


                        RequestBody requestBody = new FormBody.Builder()
                                .add("captchaValue", captchaValue)
                                .add("mobile", phoneNum)
                                .build();

                        RestResponseVo responseVo = OKHttpUtils.doPost("https://api.videoapp.example/api/appLogin", requestBody);

                        // Only code 1 counts as success; any other code is treated as failure and
                        // its message is shown.
                        if (responseVo.getCode() == 1) {

                            // The payload is serialised back to JSON and then parsed again, which
                            // binds it to UserInfo.
                            String jsonString = JsonUtils.toJson(responseVo.getResponse());
                            //如果存在该用户，则写入到缓存
                            UserInfo userInfo = JsonUtils.toBean(jsonString, UserInfo.class);
                            //保存用户信息
                            SharedPreferences sharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putInt("userId", userInfo.getUserId());
                            editor.putString("phone", userInfo.getContactPhone());
                            editor.putString("name", userInfo.getUserName());

                            // A missing gender is stored as 1, so the gender key is always present
                            // after a login.
                            if ((userInfo.getGender()) != null) {
                                editor.putInt("gender", userInfo.getGender());
                            } else {
                                editor.putInt("gender", 1);
                            }
                            // commit blocks until the values are written. Here that happens on the
                            // worker thread rather than the UI thread, and the values are saved
                            // before MainActivity starts.
                            editor.commit();

                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(intent);
                            // finish removes the login screen, so Back from MainActivity does not
                            // return to it.
                            finish();
                        } else {
                            // The message makes the handler unlock the form; the server's message
                            // is posted separately as a toast.
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);


                            runOnUiThread(() -> utils.MyToast(getApplicationContext(), responseVo.getMessage(), Toast.LENGTH_SHORT));
                        }

                    }
                }).start();
            }
        });
    }

    /**
     * The listener's isChecked parameter shadows the field, hence the qualified
     * LoginActivity.this.isChecked. The state is read from the checkbox itself rather than from
     * that parameter.
     */
    public void initCheckBox() {
        ifReadAgreementPrivacy = findViewById(R.id.ifReadAgreementPrivacy);
        ifReadAgreementPrivacy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (ifReadAgreementPrivacy.isChecked()) {
                    //复选框选中
                    LoginActivity.this.isChecked = true;
                } else {
                    //复选框没选中
                    LoginActivity.this.isChecked = false;
                }
            }
        });
    }

    /**
     * The action bar is hidden before the layout is inflated. textViewAgreementPrivacy must be
     * found before initAgreementPrivacy runs.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
        setContentView(R.layout.activity_login);

        textViewAgreementPrivacy = findViewById(R.id.textViewAgreementPrivacy);

        //判断是否已经登录,判断是否存在用户，如果存在直接跳转页面
        SharedPreferences userInfo = getSharedPreferences("userInfo", MODE_PRIVATE);
        // A missing key gives 0, which is treated as logged out; any other stored id starts
        // MainActivity at once. This activity is not finished there, so the setup below still
        // runs.
        int userId = userInfo.getInt("userId", 0);
        if (userId != 0) {
            //跳转页面
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            startActivity(intent);
        }

        initGetCaptchaClick();
        initLoginClick();
        //用户协议及隐私协议链接
        initAgreementPrivacy();
        //初始化删除按钮
        initDeleteButtonClick();
        initCheckBox();

    }

    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * The first Back press shows a prompt and opens a 2000 ms window, and a second press inside it
     * calls ActivityCollector.finishAll(). For example, presses at 0 s and 1.5 s exit, while
     * presses at 0 s and 2.5 s just prompt again. Returning true consumes the key, so Back never
     * falls through to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isExit) {
                ActivityCollector.finishAll();
            } else {
                utils.MyToast(LoginActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT);
                isExit = true;
                // This Handler is created on the main thread, so the reset also runs there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isExit = false;
                    }
                }, 2000);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //ClickableSpan用于敏感字符
    public class UserAgreementSpan extends ClickableSpan {

        /**
         * The constructor is private, so only LoginActivity can create instances, which it does in
         * initAgreementPrivacy.
         */
        private UserAgreementSpan() {
        }

        @Override
        public void onClick(View widget) {
            // Tapping the user-agreement phrase opens PrivacyActivity.
            final Intent intent = new Intent(LoginActivity.this, PrivacyActivity.class);
            startActivity(intent);

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            //改变敏感文字的颜色
            ds.setColor(getResources().getColor(R.color.order_realprice_number));
            //去掉下划线
            ds.setUnderlineText(false);
        }
    }

    public class PrivacySpan extends ClickableSpan {

        private PrivacySpan() {
        }

        @Override
        public void onClick(View widget) {
            // Opens the same PrivacyActivity as the user-agreement span does.
            final Intent intent = new Intent(LoginActivity.this, PrivacyActivity.class);
            startActivity(intent);


        }

        @Override
        public void updateDrawState(TextPaint ds) {
            //改变敏感文字的颜色
            ds.setColor(getResources().getColor(R.color.order_realprice_number));
            //去掉下划线
            ds.setUnderlineText(false);
        }
    }
}
