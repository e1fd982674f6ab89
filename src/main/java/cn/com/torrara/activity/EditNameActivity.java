/*
 * Lets the stored user change their display name. Submit first checks the userId saved in
 * "userInfo" preferences: 0 opens the login screen. Otherwise the name must be 1 to 6 characters,
 * and it is posted with the id from a worker thread. On result code 1 the new name is saved under
 * "name", the key CommentsActivity reads as the author name. A toast then appears and the screen
 * closes.
 */
package cn.com.torrara.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import cn.com.torrara.R;
import cn.com.torrara.util.OKHttpUtils;
import cn.com.torrara.util.Utils;

import okhttp3.FormBody;

import org.apache.commons.lang3.StringUtils;

public class EditNameActivity extends BaseActivity {

    private Utils utils = new Utils();
    private EditText newName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        // The action bar title is set up before the layout is inflated.
        utils.setActionBarFromLayout(actionBar, EditNameActivity.this, "编辑姓名");
        setContentView(R.layout.activity_edit_name);
        //点击返回键
        initBackImageClick();
        //点击提交按钮
        initBarSubmitClick();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * 点击返回键
     */
    public void initBackImageClick(){
        ImageView backImage = findViewById(R.id.backImage);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 点击提交按钮
     */
    public void initBarSubmitClick(){
        TextView barSubmit = findViewById(R.id.barSubmit);
        newName = findViewById(R.id.newName);

        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        // The user id is read once, when the listener is installed, and the click handler uses
        // that captured value.
        int userId = sp.getInt("userId", 0);

        barSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(userId!=0){
                    if(StringUtils.isEmpty(newName.getText().toString())){
                        utils.MyToast(getApplicationContext(),"姓名不能为空",Toast.LENGTH_SHORT);
                        return;
                    }
                    // Length is checked on the raw text, so "abcdefg" (7 characters) is rejected,
                    // while 6 characters pass.
                    if(newName.getText().toString().length()>6){
                        utils.MyToast(getApplicationContext(),"姓名不能大于6个字符",Toast.LENGTH_SHORT);
                        return;
                    }
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The name is read again on the worker thread when the request is
                            // built.
                            String newNameVal = newName.getText().toString();
                            String url = "http://api.animation-site.example/open/ompuser/appUpdate";
                            FormBody.Builder body = new FormBody.Builder();
                            body.add("id", userId + "");
                            body.add("name", newNameVal);
                            // Only result code 1 is acted on; any other code leaves the screen
                            // open with no message.
                            int code = OKHttpUtils.doPost(url, body.build()).getCode();
                            if (code == 1) {
                                // commit writes the preference synchronously, which is acceptable
                                // here because this runs on the worker thread.
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString("name",newNameVal);
                                editor.commit();
                                // A Looper is prepared on the worker thread so the Toast can be
                                // created there. loop then runs that thread's message queue to
                                // show it; finish is requested before the loop starts.
                                Looper.prepare();
                                utils.MyToast(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT);
                                finish();
                                Looper.loop();
                            }
                        }
                    });
                    thread.start();
                }else{
                    Intent intent = new Intent(EditNameActivity.this,LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

    }

}
