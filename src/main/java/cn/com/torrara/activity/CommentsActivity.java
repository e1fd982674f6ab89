/*
 * Shows the comments for one object, whose id comes from the launching intent, in a grid that
 * pages in more data as it scrolls, and lets a logged-in user post a new comment. getData posts
 * the current page parameters and appends each returned page to list_all, the list the grid
 * adapter is built on. The scroll callback advances pageIndex until it passes the page count
 * worked out from the first response. addData posts the edit box text, and on success adds a
 * locally built comment to the same list. The touch handling hides the keyboard when a press lands
 * outside the focused text box.
 */
package cn.com.torrara.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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

import androidx.appcompat.app.ActionBar;

import cn.com.torrara.R;
import cn.com.torrara.adapter.CommentItemAdapter;
import cn.com.torrara.util.AutoLoadListener;
import cn.com.torrara.util.Utils;
import cn.com.torrara.vo.Comments;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class CommentsActivity extends BaseActivity {

    private GridView gridView;

    private Utils utils = new Utils();

    /**
     * list_all is the single growing list behind the grid: fetched pages and published comments
     * are both appended to it. list_new holds only the most recently parsed page.
     */
    private ArrayList<Comments> list_all;
    private ArrayList<Comments> list_new;

    /**
     * Id of the commented object, from extra "objId" (0 if absent); it is sent as commentObjectId
     * and passed back when navigating up.
     */
    private int objId;

    private EditText editText;
    private LinearLayout ll_publish;
    private Button bt_publish;

    /**
     * 页面处理参数
     */
    private int total = 0;
    /**
     * pageIndex is the 1-based page requested next; pages is derived from the server total only
     * once, the first time a response arrives.
     */
    private int pageSize = 8;
    private int pageIndex = 1;
    private int pages = 0;

    /**
     * 0 until the end-of-data toast has been shown; once set to 1 the scroll callback neither
     * toasts nor fetches again.
     */
    private int showTip = 0;

    private CommentItemAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        ActionBar actionBar = getSupportActionBar();
        utils.setActionBar(actionBar, this, getString(R.string.comments));
        //获取详情页传值
        Intent intent = getIntent();
        objId = intent.getIntExtra("objId", 0);

        // A userId of 0 means no stored login, and initView then hides the publishing bar; "发布人"
        // is the author name used when none is stored.
        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        userId = sp.getInt("userId", 0);
        userName = sp.getString("name", "发布人");

        //初始化控件
        initView();
        // initView must run first because editVal uses bt_publish and editText, which it looks up.
        editVal();

        // The list must exist before getData starts, because its response callback appends to it.
        list_all = new ArrayList<>();
        getData();
        initGrid();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation opens the detail screen with the id as a string extra "secId" and closes
        // this screen, instead of relying on default up handling.
        Intent intent = new Intent(this, FilmDetailActivity.class);
        intent.putExtra("secId", objId + "");
        startActivity(intent);
        finish();
        return false;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        gridView = findViewById(R.id.comment_gv);
        editText = findViewById(R.id.comments_et_info);
        bt_publish = findViewById(R.id.comments_bt_publish);

        ll_publish = findViewById(R.id.comments_ll);
        if(userId==0){
            ll_publish.setVisibility(View.GONE);
        }

        bt_publish.setBackground(getDrawable(R.drawable.bt_shape2));
    }

    /**
     * 编辑文字
     */
    private void editVal() {
        bt_publish.setTextColor(getColor(R.color.color_177));
        bt_publish.setText(R.string.publish);
        //设置最大输入字符
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        bt_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    utils.MyToast(CommentsActivity.this, getResources().getText(R.string.publish_empty), Toast.LENGTH_SHORT);
                } else {
                    // Disabling the button blocks a second submit while the request is in flight;
                    // addData re-enables it in onError and at the end of onResponse.
                    v.setEnabled(false);
                    addData();
                }
            }
        });

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //失去焦点
                if (!hasFocus) {
                    TextUtils.isEmpty(((EditText) v).getText().toString().trim());
                }
            }
        });
    }

    /**
     * 处理截断注意事项
     *
     * @param ev 事件
     * @return Boolean
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On every press, if an EditText holds focus and the press is outside it, the keyboard is
        // hidden; the press is still dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 判断文本框事件
     *
     * @param v     view
     * @param event 事件
     * @return 是否隐藏
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Only a focused EditText counts. Its box is built from its window location and size, with
        // strict bounds: for left 20 and width 300, x must lie strictly between 20 and 320 to
        // count as inside.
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
                // Making the field unfocusable drops its focus. Restoring touch-mode focusability
                // lets the next tap on it take focus again.
                v.setFocusable(false);
                v.setFocusableInTouchMode(true);
                return true;
            }
        }
        return false;
    }


    /**
     * 初始化GRID
     */
    private void initGrid() {
        // The adapter wraps list_all itself, so notifyDataSetChanged in getData shows newly
        // appended pages without a new adapter.
        adapter = new CommentItemAdapter(list_all, this);
        //适配器
        gridView.setAdapter(adapter);

        //下拉
        AutoLoadListener autoLoadListener = new AutoLoadListener(callBack);
        //设置接口
        gridView.setOnScrollListener(autoLoadListener);
    }

    /**
     * 下拉加载回调
     */
    public AutoLoadListener.AutoLoadCallBack callBack = new AutoLoadListener.AutoLoadCallBack() {
        @Override
        public void execute() {
            // Example: total 17 gives pages 3. Calls made with pageIndex 1, 2 and 3 increment it
            // and fetch. Once pageIndex is above 3 the toast shows once, and showTip then stops
            // all further fetches.
            if (pageIndex > pages && showTip == 0) {
                showTip = 1;
                utils.MyToast(CommentsActivity.this, "已经加载全部数据", Toast.LENGTH_SHORT);
            } else {
                if (showTip == 0) {
                    pageIndex++;
                    //查询数据
                    getData();
                }
            }
        }
    };

    /**
     * 设置适配器
     */
    private void setAdapter(ArrayList<Comments> list) {
        // Builds a fresh adapter over the given list; addData uses it after a successful post.
        adapter = new CommentItemAdapter(list, this);
        gridView.setAdapter(adapter);
    }


    /**
     * 根据影片ID查询评论内容
     */
    private void getData() {
        // Builds a form POST with the object id and page parameters on a new thread, and handles
        // the reply in the StringCallback.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient okHttpClient = new OkHttpClient();
                String url = "http://v.animation-site.example/appcomments/getPageList";
                // The same fixed object type and parent 0 are sent by addData, so both query and
                // insert target top-level comments of this type.
                int commentObjectType = 12;
                int commentParent = 0;

                OkHttpUtils
                        .post()
                        .url(url)
                        .addParams("commentObjectType", commentObjectType + "")
                        .addParams("commentObjectId", objId + "")
                        .addParams("commentParent", commentParent + "")
                        .addParams("pageSize", pageSize + "")
                        .addParams("pageIndex", pageIndex + "")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                utils.log("e===" + e);
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                if (!response.isEmpty()) {
                                    JSONObject jsonObject = JSON.parseObject(response);
                                    // Example: total 17 and pageSize 8 give ceil(2.125) = 3 pages.
                                    // Later responses update total but leave pages as first
                                    // computed.
                                    total = Integer.parseInt(jsonObject.get("total").toString());
                                    if (pages == 0) {
                                        pages = (int) Math.ceil((double) total / pageSize);
                                    }
                                    JSONArray list = jsonObject.getJSONArray("list");
                                    list_new = (ArrayList<Comments>) JSON.parseArray(list.toJSONString(),
                                            Comments.class);
                                    // Appends the page to the shared list and tells the adapter
                                    // its data changed.
                                    list_all.addAll(list_new);
                                    adapter.notifyDataSetChanged();

                                } else {
                                    // An empty body only prints a stack trace; the list and paging
                                    // state stay unchanged.
                                    try {
                                        throw new IOException("Unexpected code " + response);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
            }
        });
        thread.start();
    }


    /**
     * Loaded from preferences in onCreate and sent as the comment author when publishing.
     */
    private int userId;
    private String userName;

    /**
     * Posts the edit box text as a new top-level comment by userId. On code "1" it appends a
     * locally built Comments with the author id, name and content, rebuilds the adapter and clears
     * the input. Any other code shows the server's "message".
     */
    private void addData() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient okHttpClient = new OkHttpClient();
                String url = "http://v.animation-site.example/appcomments/update";
                int commentObjectType = 12;
                int commentParent = 0;

                OkHttpUtils
                        .post()
                        .url(url)
                        .addParams("commentObjectType", commentObjectType + "")
                        .addParams("commentObjectId", objId + "")
                        .addParams("commentParent", commentParent + "")
                        .addParams("commentAuthor", userId + "")
                        .addParams("commentContent", editText.getText().toString() + "")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                utils.log("e===" + e);
                                utils.MyToast(CommentsActivity.this, "网络请求失败", Toast.LENGTH_SHORT);
                                bt_publish.setEnabled(true);
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                if (!response.isEmpty()) {
                                    JSONObject jsonObject = JSON.parseObject(response);
                                    if (jsonObject.get("code").toString().equals("1")) {
                                        Comments comments = new Comments();
                                        comments.setCommentAuthor(userId);
                                        comments.setCommentAuthorName(userName);
                                        // The content is read from the edit box again at response
                                        // time, not from the text that was sent.
                                        comments.setCommentContent(editText.getText().toString());
                                        list_all.add(comments);
                                        setAdapter(list_all);
                                        editText.setText("");
                                    } else {
                                        utils.MyToast(CommentsActivity.this, jsonObject.get("message").toString(), Toast.LENGTH_SHORT);
                                    }
                                } else {
                                    try {
                                        throw new IOException("Unexpected code " + response);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Reached after every non-error response, including rejected ones,
                                // so the button always comes back.
                                bt_publish.setEnabled(true);
                            }
                        });
            }
        });
        thread.start();
    }


}
