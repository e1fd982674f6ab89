/*
 * Verifies the logged-in user's phone with an SMS code before the second account-deletion step.
 * onCreate reads userId and phone from the "userInfo" preferences, sends the user to login when
 * userId is 0, and then wires the views and both click handlers. Tapping get-code posts the stored
 * phone on a worker thread and starts a 60-second countdown that keeps that button disabled. When
 * the code view reports complete input, next is enabled. Tapping next locks the input and posts
 * the code; code 1 opens the second step, and anything else sends message 1 to the main-thread
 * handler to unlock the input.
 */
package cn.com.torrara.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import cn.com.torrara.R;
import cn.com.torrara.util.JsonUtils;
import cn.com.torrara.util.OKHttpUtils;
import cn.com.torrara.util.Utils;
import cn.com.torrara.view.CodeEditText;
import cn.com.torrara.vo.RestResponseVo;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringUtils;

public class LogOffStepOneActivity extends BaseActivity {

    private Button next;
    private TextView getCaptcha;
    private CodeEditText captcha;
    private TextView message;
    /**
     * Read once in onCreate, with an empty string as the default; both click handlers reject a
     * blank value before any request is made.
     */
    private String phone;
    private ProgressBar progressBar;
    private Utils utils = new Utils();

    /**
     * Bound to the main looper so worker threads can change views through it. what=1 restores the
     * focus and enabled state that the next click removed and hides the progress bar; what=2 only
     * hides the bar; other values are ignored.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                    captcha.setEnabled(true);
                    next.setEnabled(true);
                    captcha.setFocusable(true);
                    captcha.setFocusableInTouchMode(true);
                    progressBar.setVisibility(View.GONE);
                    break;
                case 2:
                    progressBar.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    /**
     * Must run after setContentView and after phone is read, because the prompt embeds phone into
     * HTML that shows the number in red.
     */
    private void initView() {
        next = findViewById(R.id.next);
        getCaptcha = findViewById(R.id.getCaptcha);
        message = findViewById(R.id.message);
        captcha = findViewById(R.id.captcha);
        progressBar = findViewById(R.id.progress);
        // next stays disabled until the code view reports complete input in setListener.
        next.setEnabled(false);
        String msg = "点击获取验证码，我们将给手机号码  <font color='red' >" + phone + " </font>发送了一个 6 位数的验证码，输入验证码即可验证身份。";
        message.setText(Html.fromHtml(msg));
        setListener();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        utils.setActionBar(actionBar, this, "身份验证");
        setContentView(R.layout.activity_logoff_step_one);
        SharedPreferences pref = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        int userId = pref.getInt("userId", 0);
        this.phone = pref.getString("phone", "");
        // A userId of 0 is the default for a missing login, so the login screen opens and this one
        // finishes.
        if (userId == 0) {
            Intent intent = new Intent(LogOffStepOneActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
        initView();
        initGetCaptchaClick();
        initNextClick();
    }

    /**
     * The up arrow closes this screen.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * Sends a code request and throttles resends with a timer.
     */
    private void initGetCaptchaClick() {
        getCaptcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a non-blank phone of exactly 11 characters gets through. For example, a
                // 10-character value stops at the length check with a toast, and no timer starts.
                if (StringUtils.isBlank(phone)) {
                    utils.MyToast(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_SHORT);
                    return;
                }
                if (phone.length() != 11) {
                    utils.MyToast(getApplicationContext(), "手机号码长度错误", Toast.LENGTH_SHORT);
                    return;
                }

                // The network call runs off the main thread; its toast goes back through
                // runOnUiThread because toasts must be shown on the UI thread.
                Thread requestThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        RequestBody requestBody = new FormBody.Builder()
                                .add("captchaCheck", "0")
                                .add("mobile", phone)
                                .add("orgId", "93")
                                .build();
                        RestResponseVo restResponseVo = OKHttpUtils.doPost("https://api.starriver.example/api/mobilecheckcode", requestBody);
                        String str = restResponseVo.getMessage();
                        runOnUiThread(() -> utils.MyToast(getApplicationContext(), restResponseVo.getMessage(), Toast.LENGTH_SHORT));
                    }
                });
                requestThread.start();

                // Counts down 60000 ms in 1000 ms steps. For example, with 59000 ms left the label
                // reads 59 followed by the resend suffix; onFinish re-enables the button and
                // restores its label.
                new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        getCaptcha.setText(millisUntilFinished / 1000 + "秒后重发");
                    }

                    @Override
                    public void onFinish() {
                        getCaptcha.setEnabled(true);
                        getCaptcha.setText("获取验证码");
                        this.cancel();
                    }
                }.start();

                // The button is disabled as soon as the timer starts, so repeated taps cannot send
                // another request until onFinish runs.
                getCaptcha.setEnabled(false);

            }
        });
    }

    /**
     * Checks the inputs, then submits the phone and code for verification.
     */
    private void initNextClick() {
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isBlank(phone)) {
                    utils.MyToast(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_SHORT);
                    return;
                }
                if (phone.length() != 11) {
                    utils.MyToast(getApplicationContext(), "手机号码长度错误", Toast.LENGTH_SHORT);
                    return;
                }
                if (StringUtils.isBlank(captcha.getText())) {
                    utils.MyToast(getApplicationContext(), "验证码不能为空", Toast.LENGTH_SHORT);
                    return;
                }
                // The input and button are locked and the progress bar is shown before the
                // request. On failure, only handler message 1 undoes this.
                captcha.setFocusable(false);
                captcha.setFocusableInTouchMode(false);
                progressBar.setVisibility(View.VISIBLE);
                captcha.setEnabled(false);
                next.setEnabled(false);

                // Both values are copied on the main thread so the worker reads fixed strings
                // rather than the view.
                String phoneNum = phone;
                String captchaValue = captcha.getText().toString();
                Thread requestThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        RequestBody requestBody = new FormBody.Builder()
                                .add("captchaValue", captchaValue)
                                .add("mobile", phoneNum)
                                .add("source", "android")
                                .build();
                        RestResponseVo restResponseVo = OKHttpUtils.doPost("https://api.starriver.example/api/checkPhoneRegCaptcha", requestBody);
                        utils.log("---UserInfo-------------------" + JsonUtils.toJson(restResponseVo));
                        // Code 1 counts as verified and moves on to step two, closing this screen.
                        if (restResponseVo.getCode() == 1) {
                            Intent log_off_step_two = new Intent(LogOffStepOneActivity.this, LogOffStepTwoActivity.class);
                            startActivity(log_off_step_two);
                            finish();
                        } else {
                            // Re-enable the input on the main thread
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                            runOnUiThread(() -> utils.MyToast(getApplicationContext(), restResponseVo.getMessage(), Toast.LENGTH_SHORT));
                        }
                    }
                });
                requestThread.start();
            }
        });
    }

    /**
     * Ties the next button's state to how much of the code has been entered.
     */
    private void setListener() {
        captcha.setOnTextInputListener(new CodeEditText.OnTextInputListener() {
            @Override
            public void onTextInputChanged(String text, int length) {
                utils.log("onTextInputChanged====" + text + "==" + length);
                // Keeps the cursor at the end of the typed text.
                captcha.setSelection(length);
                // Below 6 characters, next is disabled and given the inactive background. For
                // example, deleting one digit from a complete code disables it again.
                if (length < 6) {
                    next.setEnabled(false);
                    next.setBackgroundResource(R.drawable.login_btn_later);
                }
            }

            @Override
            public void onTextInputCompleted(String text) {
                utils.log("onTextInputCompleted====" + text);
                // Completion enables next and gives it the active selector background.
                next.setEnabled(true);
                next.setBackgroundResource(R.drawable.login_btn_selector);
            }
        });
    }
}
