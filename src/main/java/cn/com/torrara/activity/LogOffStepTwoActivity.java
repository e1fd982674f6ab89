/*
 * Shows the account-deletion terms, takes the user's consent, fetches a summary of what will be
 * lost and submits the deletion request. onCreate reads userId and phone from preferences,
 * redirects to login when userId is 0, and renders textStr as scrollable HTML. Tapping agree
 * enables the button. The first button tap fetches the summary on a worker thread, which passes it
 * to the main thread through handler message 1. setData then builds three summary lines and opens
 * tipsDialog; later taps reopen the dialog from the cached text. Confirming in the dialog posts
 * the deletion request, and on code 1 the stored preferences are cleared and the login screen
 * opens.
 */
package cn.com.torrara.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import cn.com.torrara.R;
import cn.com.torrara.util.JsonUtils;
import cn.com.torrara.util.OKHttpUtils;
import cn.com.torrara.util.Utils;
import cn.com.torrara.vo.LogOffDataVo;
import cn.com.torrara.vo.RestResponseVo;

import java.math.BigDecimal;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class LogOffStepTwoActivity extends BaseActivity {

    private RadioButton agree;
    private Button bt;
    /**
     * Written by the worker thread in getMsgData and read on the main thread in setData after the
     * handler message arrives.
     */
    private LogOffDataVo logOffDataVo;
    private TextView textView;
    private TextView textInfo;
    /**
     * Set only in setData. While it is false, the button fetches data first; once true, the cached
     * texts are shown again without a request.
     */
    private boolean dataLoaded;
    /**
     * Summary lines built in setData and copied into the dialog each time tipsDialog runs.
     */
    private String buyNumText, cardNumText, balanceText;
    private Utils utils = new Utils();
    private Integer userId;
    private String phone;
    /**
     * Reassigned from each newly built dialog window in tipsDialog.
     */
    private TextView msg1;
    private TextView msg2;
    private TextView msg3;

    /**
     * Only what=1 acts, calling setData on the main thread so the dialog is built there.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            Bundle data = msg.getData();
            switch (msg.what) {
                case 1:
                    setData();
                    break;
                default:
                    break;
            }
            return true;
        }
    });
    /**
     * Rendered through Html.fromHtml in initView; the paragraphs and br tags split the terms into
     * numbered clauses.
     */
    public String textStr = "<p>\n" +
            "<font size='10' color='#000000'>账号注销是不可恢复的操作，请仔细考虑，谨慎操作，操作前务必审慎阅读、充分理解一下内容。</font>&nbsp;\n" +
            "</p>\n" +
            "<p>\n" +
            "    1、.帐号成功注销后，你将无法登录、使用该帐号(即使你使用相同的手机号码或微信帐号注册并使用星河影视)，包括晨光-速影网平台以及博远平台。帐号的资产、权益、记录等一切内容(包括但不限于以下所列)，将视为你自愿放弃。&nbsp;<br></br>" +
            "    a. 该帐号将无法登录和使用，帐号的全部个人资料和历史信息将无法找回。&nbsp;<br></br>" +
            "    b. 该帐号下的所有使用记录，包括不限于购买记录、观看历史、收藏记录等都将被清空，无法继续使用且无法恢复。&nbsp;<br></br>" +
            "    c. 该帐号下的账户余额、优惠券、已购内的数据都将被清空，无法继续使用且无法恢复。&nbsp;<br></br>" +
            "    2、如果你需要继续使用该帐号，可在成功提交注销申请后的15天内通过星河影视App登录该帐号，得到将终止该帐号的注销流程。若你未在前述期限内登录该帐号的，该帐号将成功注销。&nbsp;<br></br>" +
            "    3、帐号成功注销后的15天内，该帐号注册使用的手机号或微信帐号，无法再次注册星河影视帐号，如需重新注册帐号的，须等待15天届满后，方可操作。&nbsp;<br></br>" +
            "    4、帐号注销期间，如果该帐号涉及争议纠纷，包括但不限于投诉、举报、诉讼、仲裁、国家机关调查等，星河影视有权自行终止该帐号的注销且无需你的同意。&nbsp;<br></br>" +
            "    5、注销帐号的行为并不代表该帐号注销前的帐号行为和相关责任得到任何豁免或减轻。</p>";

    /**
     * Posts an empty form to a URL that ends with the user id; for example, userId 42 gives a path
     * ending in /logOffData/42.
     */
    private void getMsgData() {

        Thread requestThread = new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                RequestBody requestBody = new FormBody.Builder()
                        .build();
                String url = "http://v.starriver.example/userInfo/logOffData/" + String.valueOf(userId);
                RestResponseVo restResponseVo = OKHttpUtils.doPost(url, requestBody);
                if (restResponseVo.getCode() == 1) {
                    // The generic response payload is serialized to JSON and parsed back into the
                    // typed LogOffDataVo.
                    String json = JsonUtils.toJson(restResponseVo.getResponse());
                    logOffDataVo = JsonUtils.toBean(json, LogOffDataVo.class);
                    // Show the summary dialog on the main thread
                    Message msg = new Message();
                    msg.what = 1;

                    handler.sendMessage(msg);
                } else {
                    runOnUiThread(() -> utils.MyToast(getApplicationContext(), restResponseVo.getMessage(), Toast.LENGTH_SHORT));
                }
            }
        });
        requestThread.start();

    }


    /**
     * bt starts disabled; only the agree click enables it.
     */
    private void initView() {
        textView = findViewById(R.id.text);
        agree = findViewById(R.id.agree);
        textInfo = findViewById(R.id.text_info);
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        textView.setText(Html.fromHtml(textStr));
        bt = findViewById(R.id.bt);
        bt.setEnabled(false);
        setListener();
    }

    /**
     * Turns the fetched data into the three summary lines and opens the dialog.
     */
    private void setData() {
        dataLoaded = true;
        BigDecimal packageNum = new BigDecimal(0);
        // A null packageNum falls back to 0, so the balance line reads 0 yuan instead of null.
        if (logOffDataVo.getPackageNum() != null) {
            packageNum = logOffDataVo.getPackageNum();
        }
        buyNumText = "购买了" + logOffDataVo.getBuyNum() + "集剧集；";
        cardNumText = "有" + logOffDataVo.getCardNum() + "个未赠出的礼包卡；";
        balanceText = "红包余额" + packageNum + "元；";

        tipsDialog();


    }

    private void setListener() {

        // Opens the detailed information screen on top of this one, which stays open underneath.
        textInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LogOffStepTwoActivity.this, LogOffStepTwoInfoActivity.class);
                startActivity(intent);
            }
        });

        // The click only ever checks the radio and enables bt; nothing here unchecks it or
        // disables bt again.
        agree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                agree.setButtonTintList(getResources().getColorStateList(R.color.primary));
                agree.setChecked(true);
                bt.setEnabled(true);
                bt.setBackgroundResource(R.drawable.login_btn_selector);
            }
        });

        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The data is fetched once; after that, taps reopen the dialog from the cached
                // text.
                if (dataLoaded) {
                    tipsDialog();
                } else {
                    getMsgData();
                }
            }
        });

    }

    /**
     * Sends the phone and user id as form fields to submit the deletion request.
     */
    private void setLogOff() {
        Thread requestThread = new Thread(new Runnable() {
            @Override
            public void run() {
                RequestBody requestBody = new FormBody.Builder()
                        .add("mobile", phone)
                        .add("userId", "" + String.valueOf(userId))
                        .build();
                RestResponseVo restResponseVo = OKHttpUtils.doPost("https://api.starriver.example/api/cancelAccountApply", requestBody);
                utils.log("---restResponseVo-------------------" + JsonUtils.toJson(restResponseVo));
                // On code 1, commit writes the cleared preferences synchronously before login
                // opens, so later screens read userId 0.
                if (restResponseVo.getCode() == 1) {
                    SharedPreferences pref = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.clear();
                    editor.commit();
                    Intent intent = new Intent(LogOffStepTwoActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    runOnUiThread(() -> utils.MyToast(getApplicationContext(), restResponseVo.getMessage(), Toast.LENGTH_SHORT));
                }

            }
        });
        requestThread.start();
    }

    /**
     * Builds a non-cancelable summary dialog; only its cancel and confirm views close it.
     */
    private void tipsDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        Window window = alertDialog.getWindow();
        alertDialog.setCancelable(false);
        // show() is called first, and the window's padding, size, content and listeners are all
        // set afterwards.
        alertDialog.show();

        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            Display d = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();
            p.gravity = Gravity.CENTER;
            // The width is four fifths of the display; for example, a 1080 px display gives 864
            // px.
            p.width = d.getWidth() * 4 / 5;
            p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            alertDialog.getWindow().setAttributes(p);

            window.setContentView(R.layout.logoff_tips_dialog);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawableResource(R.color.white);
            TextView cancel = window.findViewById(R.id.cancel);
            TextView confirm = window.findViewById(R.id.logoff_confirm);
            msg1 = window.findViewById(R.id.logoff_msg1);
            msg2 = window.findViewById(R.id.logoff_msg2);
            msg3 = window.findViewById(R.id.logoff_msg3);

            msg1.setText(buyNumText);
            msg2.setText(cardNumText);
            msg3.setText(balanceText);


            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.cancel();
                }
            });

            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the dialog before submitting, so confirm cannot be tapped again on
                    // the same dialog.
                    alertDialog.cancel();
                    setLogOff();
                }
            });
        }
    }

    /**
     * The preferences must be read before initView so that userId and phone are set for the later
     * requests.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        utils.setActionBar(actionBar, this, "注销申请");
        setContentView(R.layout.activity_logoff_step_two);
        SharedPreferences pref = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        userId = pref.getInt("userId", 0);
        phone = pref.getString("phone", "");
        if (userId == 0) {
            Intent intent = new Intent(LogOffStepTwoActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
        dataLoaded = false;
        initView();
    }

    /**
     * The up arrow closes this screen.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }
}
