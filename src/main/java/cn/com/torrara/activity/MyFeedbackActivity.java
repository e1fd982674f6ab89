/*
 * Feedback form: a content field capped at 100 characters with a live counter, and a contact field
 * capped at 15. Submitting needs both fields non-blank after trimming; addData then locks the
 * button and posts the user id, name, both texts and channel "5". A code of "1" shows a success
 * toast and closes the screen. Any other code shows the server's message and re-enables the
 * button.
 */
package cn.com.torrara.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import cn.com.torrara.R;
import cn.com.torrara.util.Utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;

// 我的页面 意见反馈

public class MyFeedbackActivity extends BaseActivity{

    private EditText et_info;
    private EditText et_contact;
    private Button bt_submit;
    private Utils utils = new Utils();
    private TextView publish_text_num;
    private int userId;
    private String userName;
    /**
     * Base added to the text length for the counter; it stays 0 here, so the counter shows the
     * plain length.
     */
    private int num = 0;
    /**
     * Limit the text watcher enforces on the feedback content.
     */
    public int mMaxNum = 100;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar mActionBar;
        mActionBar = getSupportActionBar();
        utils.setActionBar(mActionBar, this, "意见反馈");
        setContentView(R.layout.activity_myfeedback);
        SharedPreferences mySharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
        userId = mySharedPreferences.getInt("userId", 0);
        userName = mySharedPreferences.getString("name", "发布人");
        initView();
        editVal();
    }

    /**
     * Disables the button and sets the locked background before the request starts, so repeated
     * taps cannot send twice. The form fields are read when the request is built on the worker
     * thread.
     */
    private void addData(){
        utils.log("==========submit");
        bt_submit.setEnabled(false);
        bt_submit.setBackground(getResources().getDrawable(R.drawable.bt_submit_lock));
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                String url = "http://v.animeapp.example/shareMoney/feedback/addFeedback2";
                OkHttpUtils
                        .post()
                        .url(url)
                        .addParams("userId", userId+"")
                        .addParams("userName", userName+"")
                        .addParams("feedbackContent", et_info.getText().toString()+"")
                        .addParams("contactWay", et_contact.getText().toString()+"")
                        .addParams("feedbackChannel", "5")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                utils.log("e===" + e.toString());
                                // After a network error only the enabled state is restored, so the
                                // user can try again.
                                bt_submit.setEnabled(true);
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // A code of "1" shows a toast and finishes the activity. Another
                                // code shows the server's "message" text and allows another try.
                                // An empty body only prints a stack trace and leaves the button
                                // disabled.
                                if (!response.isEmpty()) {
                                    JSONObject json = JSON.parseObject(response);
                                    if (json.get("code").toString().equals("1")) {
                                        utils.MyToast(getApplicationContext(),"提交成功",Toast.LENGTH_SHORT);
                                        finish();
                                    } else {
                                        utils.MyToast(getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT);
                                        bt_submit.setEnabled(true);
                                    }
                                } else {
                                    try {
                                        throw new IOException("Unexpected code " + response);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
            }
        }).start();
    }

    /**
     * Sets the length filters, the submit check and the content watcher; it must run after
     * initView has bound the fields.
     */
    private void editVal(){
        et_info.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        et_contact.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Content is checked before contact, so only the first missing field's tip is
                // shown.
                if (TextUtils.isEmpty(et_info.getText().toString().trim())) {
                    utils.MyToast(MyFeedbackActivity.this, getResources().getText(R.string.feedbackinfotip), Toast.LENGTH_SHORT);
                } else if (TextUtils.isEmpty(et_contact.getText().toString().trim())) {
                    utils.MyToast(MyFeedbackActivity.this, getResources().getText(R.string.feedbackcontacttip), Toast.LENGTH_SHORT);
                } else {
                    addData();
                }
            }
        });

        et_info.addTextChangedListener(new TextWatcher() {
            private CharSequence inputText;
            private int selectionStart;
            private int selectionEnd;


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                inputText = s;
            }

            // Updates the counter as num plus the current length over 100. If the text seen in
            // onTextChanged is longer than mMaxNum, it deletes from one before the cursor to the
            // selection end. It then writes the text back, restores the cursor to the old
            // selection end and shows a limit toast.
            @Override
            public void afterTextChanged(Editable s) {
                int number = num + s.length();
                publish_text_num.setText(number + "/100");
                selectionStart = et_info.getSelectionStart();
                selectionEnd = et_info.getSelectionEnd();
                if (inputText.length() > mMaxNum) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    et_info.setText(s);
                    et_info.setSelection(tempSelection);
                    utils.MyToast(MyFeedbackActivity.this, "最多输入100字", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Binds the views that editVal and addData use; it must run first.
     */
    private void initView() {
        et_info = findViewById(R.id.et_info);
        et_contact = findViewById(R.id.et_contact);
        bt_submit = findViewById(R.id.bt_submit);
        publish_text_num = findViewById(R.id.publish_text_num);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // 当回退键按下时关闭当前界面
        finish();
        return super.onSupportNavigateUp();
    }
}
