/*
 * Shows the top-level comments of one object in a paged grid and lets the user post a new comment
 * or reply to an existing one. onCreate reads the object id from the intent and the user id from
 * the "userInfo" preferences, then getData fetches page 1 into list_all, the list that the grid
 * adapter wraps. Scrolling the grid runs callBack, which moves pageIndex forward and appends the
 * next page. commentParent is shared by every posting path: reComments sets it to the replied
 * comment, the focus listener puts it back to 0, and addData sends it. Tapping outside the focused
 * input drops its focus and hides the keyboard.
 */
package cn.com.torrara.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import cn.com.torrara.R;
import cn.com.torrara.adapter.CommentFatherItemAdapter;
import cn.com.torrara.util.AutoLoadListener;
import cn.com.torrara.util.OKHttpUtils;
import cn.com.torrara.util.Utils;
import cn.com.torrara.vo.Comments;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class CommentsFatherActivity extends AppCompatActivity {
    private Utils utils = new Utils();
    private GridView gridView;
    private EditText editText;
    private Button bt_publish;
    private ArrayList<Comments> list_new;
    /**
     * total is the server's comment count; pageIndex is 1-based, and pages is worked out from
     * total only once, on the first response.
     */
    private int total = 0;
    private int pageSize = 8;
    private int pageIndex = 1;
    private int pages = 0;
    /**
     * Stays 0 until the end-of-list toast has been shown; once set to 1, callBack neither toasts
     * nor loads again.
     */
    private int showTip = 0;
    private String userName;
    private int objId;
    private int userId;
    /**
     * 0 posts a top-level comment; any other value is the id of the comment being replied to, set
     * by reComments.
     */
    private int commentParent;

    private CommentFatherItemAdapter fatherAdapter;
    private ArrayList<Comments> list_all;

    private LinearLayout ll_publish;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what){
                default:

            }
            return true;
        }
    });

    @SuppressLint("UseCompatLoadingForColorStateLists")
    private void editVal() {
        bt_publish.setText(R.string.publish);
        // Caps input at 30 characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        commentParent = 0;
        // 发布评论
        bt_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text that is empty after trimming counts as empty, so whitespace-only comments
                // get the error toast and are never sent.
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    utils.MyToast(CommentsFatherActivity.this, getResources().getText(R.string.comment_input_err), Toast.LENGTH_SHORT);
                } else {
                    addData();
                }
            }
        });
        // When the input loses focus while empty, the reply target and the hint are reset 1000 ms
        // later; if the user has typed text, the reply target is kept.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    //失去焦点后，延时重置回复对象和提示文字
                    String comment = ((EditText) (view)).getText().toString().trim();
                    if (TextUtils.isEmpty(comment)) {
                        // The TimerTask runs on the Timer's own thread, so the field and view
                        // changes are posted back with runOnUiThread.
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(() -> {
                                    commentParent = 0;
                                    editText.setHint("写评论");
                                });
                            }
                        }, 1000);
                    }
                }
            }
        });
    }

    private void addData() {
        // The button stays disabled and shows the locked background until one of the callbacks
        // turns it back on, so one tap sends one request.
        bt_publish.setEnabled(false);
        bt_publish.setBackground(getResources().getDrawable(R.drawable.btn_background_lock));
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient okHttpClient = new OkHttpClient();
                // Posts the comment with object type "12", the current commentParent (0 or a reply
                // target) and the stored user id as author.
                OkHttpUtils
                        .post()
                        .url("http://api.example/appcomments/update")
                        .addParams("commentObjectType", "12")
                        .addParams("commentObjectId", objId+"")
                        .addParams("commentParent", commentParent+"")
                        .addParams("commentAuthor", userId + "")
                        .addParams("commentContent", editText.getText().toString() + "")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                utils.log("e===" + e);
                                bt_publish.setEnabled(true);
                                bt_publish.setBackground(getResources().getDrawable(R.drawable.btn_background));
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                if (!response.isEmpty()) {
                                    JSONObject json = JSON.parseObject(response);
                                    // A code of "1" means the comment was saved; the activity
                                    // starts a fresh copy of itself with the same objId, so the
                                    // list reloads from page 1, and then finishes this one.
                                    if (json.get("code").toString().equals("1")) {
                                        //编码为1，申请成功
                                        Intent intent = new Intent(CommentsFatherActivity.this, CommentsFatherActivity.class);
                                        intent.putExtra("objId", Integer.valueOf(objId));
                                        startActivity(intent);
                                        finish();

                                    } else {
                                        // Any other code shows the server's "message" text in a
                                        // toast.
                                        utils.MyToast(CommentsFatherActivity.this, json.get("message").toString(), Toast.LENGTH_SHORT);
                                    }
                                } else {
                                    // An empty body is only logged as a stack trace; nothing is
                                    // shown to the user.
                                    try {
                                        throw new IOException("Unexpected code " + response);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Runs after every non-error response, so the button is usable
                                // again even when the server rejected the comment.
                                bt_publish.setEnabled(true);
                                bt_publish.setBackground(getResources().getDrawable(R.drawable.btn_background));
                            }
                        });
            }
        }).start();
    }

    /**
     * Returns true only when v is an EditText and the touch falls outside its on-screen rectangle,
     * with edges excluded. Example: a field at left 20, top 1500, width 600, height 100 covers x
     * 20–620 and y 1500–1600, so a tap at (700, 1550) returns true. A null or non-EditText view
     * returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {  //判断点击editText控件为false
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                // Making a focused view unfocusable clears its focus, which fires the focus
                // listener set in editVal. Turning touch-mode focus back on lets a later tap focus
                // it again.
                v.setFocusable(false);
                v.setFocusableInTouchMode(true);
                return true;
            }
        }
            return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) { //重新定义了dispatchTouchEvent
        // Only ACTION_DOWN is checked, so the keyboard is hidden once per tap. The event is still
        // passed on, so the tapped widget receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {//判断触摸状态
            View view = getCurrentFocus();
            if (isShouldHideInput(view, ev)) {//判断点击的控件状态
                hideInputImm(view);//隐藏键盘
            }
            return super.dispatchTouchEvent( ev );
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * view is never null here, because isShouldHideInput returns true only for a non-null
     * EditText.
     */
    private void hideInputImm(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void getData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient okHttpClient = new OkHttpClient();
                // Asks for page pageIndex, pageSize items long, of comments whose parent is "0",
                // which means top-level comments only; the user id is also sent.
                OkHttpUtils
                        .post()
                        .url("http://api.example/appcomments/getPageList")
                        .addParams("commentObjectType", "12")
                        .addParams("commentObjectId", objId+"")
                        .addParams("commentParent", "0")
                        .addParams("userId", userId+"")
                        .addParams("pageSize", pageSize + "")
                        .addParams("pageIndex", pageIndex+"")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                utils.log("e===" + e);
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                if (!response.isEmpty()) {
                                    JSONObject json = JSON.parseObject(response);
                                    total = Integer.parseInt(json.get("total").toString());
                                    // Example: total 20 with pageSize 8 gives ceil(2.5) = 3 pages.
                                    // If total is 0, pages stays 0 and is worked out again on the
                                    // next response.
                                    if (pages == 0) {//第一页
                                        pages = (int)Math.ceil(((double)total)/pageSize);
                                    }
                                    JSONArray data = json.getJSONArray("list");
                                    list_new = (ArrayList<Comments>) JSON.parseArray(data.toJSONString(), Comments.class);
                                    // Appends rather than replaces, because each call brings one
                                    // more page into the same list the adapter shows.
                                    list_all.addAll(list_new);
                                    fatherAdapter.notifyDataSetChanged();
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

    private void initGrid() {
        // The adapter is built over list_all itself, so the addAll in getData shows up after
        // notifyDataSetChanged without a new adapter.
        fatherAdapter = new CommentFatherItemAdapter(list_all,this,CommentsFatherActivity.this);
        gridView.setAdapter(fatherAdapter);
        AutoLoadListener listener = new AutoLoadListener(callBack);
        gridView.setOnScrollListener(listener);
    }

    //自定义回调事件
    public AutoLoadListener.AutoLoadCallBack callBack = new AutoLoadListener.AutoLoadCallBack() {

        @Override
        public void execute() {
            // While pages is still 0, because no response has arrived yet or total was 0, any
            // trigger takes the first branch, sets showTip, and stops further loading. The
            // pageIndex test is made before the increment.
            if(pageIndex>pages){
                if(showTip==0){
                    showTip = 1;
                    utils.MyToast(CommentsFatherActivity.this,"已经加载全部数据",Toast.LENGTH_SHORT);
                }
            }else{
                if(showTip==0){
                    pageIndex ++;
                    getData();
                }
            }

        }

    };

    /**
     * 设置actionbar返回按钮功能
     * 跳转至影片详情页
     */
    @Override
    public boolean onSupportNavigateUp() {
        // Goes up to the film detail screen and passes objId as the string extra "secId".
        // Returning false comes after this activity has already been finished.
        Intent intent = new Intent(CommentsFatherActivity.this, FilmDetailActivity.class);
        intent.putExtra("secId",objId+"");
        startActivity(intent);
        finish();
        return false;
    }

    /**
     * 生成布局
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before editVal, which wires listeners onto the views it looks up.
        // list_all must exist before getData's response appends to it, and initGrid wraps that
        // same list.
        setContentView(R.layout.layout_activity_comment_father);
        ActionBar actionBar = getSupportActionBar();
        utils.setActionBar(actionBar,CommentsFatherActivity.this,getString(R.string.comments_title));
        Intent intent = getIntent();
        // A missing extra gives objId 0, and a missing stored user gives userId 0; both are sent
        // to the server as they are.
        objId = intent.getIntExtra("objId",0);
        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        userId = sp.getInt("userId", 0);
        userName = sp.getString("name","发布人");
        initView();
        editVal();
        //初始化并获取数据
        list_all = new ArrayList<>();
        getData();
        //初始化列表
        initGrid();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        gridView = findViewById(R.id.comment_father_grid);
        editText = findViewById(R.id.comment_field);
        bt_publish = findViewById(R.id.comment_publish);
        ll_publish = findViewById(R.id.ll_publish);

    }

    /**
     * 点赞/取消点赞
     * @param commentId
     */
    public void doLikeOrUnlike(Integer commentId){
        // Sends a like toggle for one comment, object type "5", on a background thread. The
        // response is not read here, so the list is not refreshed by this call.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient okHttpClient = new OkHttpClient();
                //构造RequestBody
                RequestBody requestBody = new FormBody.Builder()
                        .add("objectType", "5")
                        .add("objectId", commentId+"")
                        .add("userId", userId+"")
                        .build();
                OKHttpUtils.doPost("http://api.example/like/dolike", requestBody);
            }
        }).start();
    }

    public void reComments(Integer pid, String replyToName) {
        // Focusability is turned back on because isShouldHideInput may have switched it off on an
        // earlier outside tap.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        //获取焦点后强制弹出软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, 0);
        }
        // The next publish sends pid as commentParent, until the focus listener resets it after
        // the field loses focus while empty.
        commentParent = pid;
        editText.setHint("回复"+replyToName);
    }
}
