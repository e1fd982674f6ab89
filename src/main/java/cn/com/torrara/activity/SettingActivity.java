/*
 * Shows the settings screen. onCreate sets up the action bar and layout, then reads the user name
 * saved under "userInfo", then calls initView to wire four rows. Three of the rows open other
 * screens. The exit row opens a confirmation dialog that cannot be cancelled, built by
 * startDialog. Confirming clears every "userInfo" entry, starts the login screen and finishes this
 * activity. The name must be read before initView runs, because the dialog shows the value read in
 * onCreate.
 */
package cn.com.torrara.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import cn.com.torrara.R;
import cn.com.torrara.util.Utils;

public class SettingActivity  extends BaseActivity {

    /**
     * Used here only to configure the action bar in onCreate.
     */
    private Utils utils = new Utils();
    /**
     * Read from "userInfo" in onCreate, defaulting to 0 when nothing is stored.
     */
    private int userId;
    /**
     * Shown in the logout dialog; it is an empty string when no name is stored.
     */
    private String userName;
    private LinearLayout ll_logoff;//注销登录
    private LinearLayout ll_feedback;//我的反馈
    private LinearLayout ll_about;//关于我们
    private LinearLayout ll_exit;//退出登录

    private ImageView iv_logoff;
    private ImageView iv_feedback;
    private ImageView iv_about;
    private ImageView iv_exit;

    /**
     * Must run after setContentView, because every lookup searches the activity layout. An id
     * missing from that layout leaves its field null, and the setImageResource calls below would
     * then throw.
     */
    private void initView() {
        ll_logoff = findViewById(R.id.ll_logoff);
        ll_feedback = findViewById(R.id.ll_feedback);
        ll_about = findViewById(R.id.ll_about);
        ll_exit = findViewById(R.id.ll_exit);

        iv_logoff = findViewById(R.id.iv_logoff);
        iv_feedback = findViewById(R.id.iv_feedback);
        iv_about = findViewById(R.id.iv_about);
        iv_exit = findViewById(R.id.iv_exit);

        iv_logoff.setImageResource(R.mipmap.logoff_icon);
        iv_feedback.setImageResource(R.mipmap.feedback_icon);
        iv_about.setImageResource(R.mipmap.about_icon);
        iv_exit.setImageResource(R.mipmap.signout_icon);

        // Each navigation row starts another activity without finishing this one, so Back returns
        // to settings.
        ll_logoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this, LogOffStepOneActivity.class);
                startActivity(intent);
            }
        });

        ll_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // my_feedback
                Intent intent = new Intent(SettingActivity.this, MyFeedbackActivity.class);
                startActivity(intent);
            }
        });

        ll_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // AboutActivity
                Intent intent = new Intent(SettingActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });

        //退出登录
        ll_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logout asks for confirmation first instead of clearing the stored data at once.
                startDialog();
            }
        });

    }

    /**
     * Builds the logout dialog from a bare AlertDialog and then replaces the window content with a
     * custom layout. The layout is set after show(), once the dialog has built its own default
     * content, so the custom layout replaces it.
     */
    private void startDialog(){
        AlertDialog dialog = new AlertDialog.Builder(this).create();

        final Window window = dialog.getWindow();
        // Back presses and outside taps do not close the dialog; only the two buttons in the
        // layout do.
        dialog.setCancelable(false);
        dialog.show();
        // Without a window, none of the sizing, layout or button wiring happens, and the shown
        // dialog has no way to close.
        if(window != null){
            window.getDecorView().setPadding(0, 0, 0, 0);

            Display d = this.getWindowManager().getDefaultDisplay();

            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值

            p.gravity = Gravity.CENTER;

            // Width is four fifths of the display width. For example, 1080 px gives 1080*4 = 4320,
            // then /5 = 864. Multiplying first keeps integer division from dropping the fraction
            // early.
            p.width = d.getWidth() * 4/5;

            p.height = WindowManager.LayoutParams.WRAP_CONTENT;

            dialog.getWindow().setAttributes(p);     //设置生效

            window.setContentView(R.layout.login_out_prompt_dialog);//设置弹出框加载的布局
            window.setGravity(Gravity.CENTER);//设置弹出框窗体显示的位置
            window.setBackgroundDrawableResource(R.color.home_dialog);//设置弹出框窗体的背景

            TextView logout_username = window.findViewById(R.id.logout_username);
            TextView tv_cancel = window.findViewById(R.id.logout_cancel);
            TextView tv_ok = window.findViewById(R.id.logout_ok);
            // Shows the name read in onCreate, so it reflects the preferences as they were when
            // this screen opened.
            logout_username.setText(userName);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });

            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm closes the dialog, then clears every key in "userInfo". commit()
                    // writes synchronously, so the login screen started next already sees the
                    // emptied preferences.
                    dialog.cancel();
                    SharedPreferences sharedPreferences= getSharedPreferences("userInfo",
                            Context.MODE_PRIVATE); //获取存储对象
                    SharedPreferences.Editor editor=sharedPreferences.edit();//自己获取editor实例
                    editor.clear();
                    editor.commit();

                    Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                    startActivity(intent);
                    // Finishing removes settings from the back stack, so Back from the login
                    // screen does not return here.
                    finish(); //关掉当前的activity

                }
            });
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        //初始化头部
        ActionBar actionBar = getSupportActionBar();
        utils.setActionBar(actionBar, SettingActivity.this, "设置");
        //设置视图
        setContentView(R.layout.activity_setting);
        //读取已保存的用户信息
        SharedPreferences sharedPreferences = getSharedPreferences
                ("userInfo", Context.MODE_PRIVATE);
        // The stored user id is read here but not used anywhere else in this class.
        userId = sharedPreferences.getInt("userId",0);
        userName = sharedPreferences.getString("name","");
        initView();

    }

    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow closes this screen before the default Up handling runs.
        finish();
        return super.onSupportNavigateUp();
    }
}
