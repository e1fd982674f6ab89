/*
 * Shows one parent comment with a paged grid of its replies and lets the current user reply to it
 * or to a reply, and like or unlike it. onCreate reads the parent id and the commented object's
 * type and id from the intent, and the user id from preferences. getDetail and getData then fetch
 * the header comment and the first page of replies on worker threads, and hand results back
 * through the main-looper handler. Scrolling calls back into callBack, which pages further and
 * appends to list_all, the list shared with the adapter. commentParent is shared mutable state:
 * reComments and the focus listener change it, and getData and addData send whatever value it
 * holds when they build their requests.
 */
package cn.com.torrara.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import cn.com.torrara.R;
import cn.com.torrara.adapter.CommentChildItemAdapter;
import cn.com.torrara.util.AutoLoadListener;
import cn.com.torrara.util.JsonUtils;
import cn.com.torrara.util.OKHttpUtils;
import cn.com.torrara.util.Utils;
import cn.com.torrara.vo.Comments;
import cn.com.torrara.vo.Displayer;
import cn.com.torrara.vo.RestResponseVo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class CommentsChildrenActivity extends AppCompatActivity{


    private Button bt_title_do_like;
    private Button bt_title_cancel_like;
    private TextView tv_title_user_name;
    private TextView tv_title_comment_info;
    private TextView tv_like_count;
    private Button bt_publish;
    private EditText editText;

    private ImageView iv_title_user_image;
    /**
     * Reply count from the latest page response, rewritten on every page and shown in the title.
     */
    private int total = 0;
    /**
     * Page size sent with every page request; pageIndex is 1-based and pages is filled in from the
     * first response.
     */
    private int pageSize = 8;
    private int pageIndex = 1;
    private int pages = 0;
    private Utils utils = new Utils();
    /**
     * Stays 0 until the "all data loaded" toast has been shown once; after it becomes 1 the scroll
     * callback does nothing.
     */
    private int showTip = 0;
    /**
     * Id of the comment a new reply targets; it starts as the intent's parent id and is also the
     * parent filter for reply pages.
     */
    private int commentParent = 0;
    private int commentObjectType = 0;
    private int commentObjectId = 0;
    private int userId = 0;
    private String userName;

    private ActionBar actionBar;
    private GridView gridView;
    private CommentChildItemAdapter adapter;
    /**
     * list_new holds only the latest page, while list_all accumulates every page and is the same
     * list given to the adapter, so addAll plus notifyDataSetChanged refreshes the grid.
     */
    private ArrayList<Comments> list_new;
    private ArrayList<Comments> list_all;
    /**
     * Header comment set by getDetail; it is null until that response arrives, which is why the
     * focus listener checks it.
     */
    private Comments comments;

    private DisplayImageOptions avatarOptions;
    /**
     * Runs on the main looper so view updates happen on the UI thread: what 1 fills the header
     * after getDetail, what 2 refreshes the reply-count title after a page loads, and other values
     * are ignored.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            switch (message.what) {
                case 1:
                    setTitleDetail();
                    break;
                case 2:
                    setReplyCountTitle();
            }
            return true;
        }
    });


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before editVal because editVal wires listeners on bt_publish and
        // editText; list_all and the adapter must exist before a page response appends and
        // notifies.
        setContentView(R.layout.activity_detail);
        //设置toolbar标题
        actionBar = getSupportActionBar();
        utils.setActionBar(actionBar, CommentsChildrenActivity.this, getString(R.string.comment_detail));
        Intent intent = this.getIntent();
        // Each extra defaults to 0 when absent; a missing commentParent means getDetail asks for
        // comment id 0.
        this.commentParent = intent.getIntExtra("commentParent", 0);
        this.commentObjectType = intent.getIntExtra("commentObjectType", 0);
        this.commentObjectId = intent.getIntExtra("commentObjectId", 0);
        SharedPreferences sharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
        this.userId = sharedPreferences.getInt("userId", 0);
        this.userName = sharedPreferences.getString("name", "发布人");
        initView();
        editVal();
        list_all = new ArrayList<Comments>();
        getDetail();
        getData();
        initGrid();
    }

    /**
     * Builds avatar options that show the default header image for an empty or failing URI and
     * cache in memory and on disk; it is rebuilt on every setTitleDetail call.
     */
    private void initOptions(){
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_header1)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_header1) //设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .displayer(new Displayer(0))// 视情况可以不设置
                .build();
    }

    private void initView()
    {
        iv_title_user_image=findViewById(R.id.iv_title_user_image);
        tv_title_user_name = findViewById(R.id.tv_title_user_name);
        tv_title_comment_info = findViewById(R.id.tv_title_comment_info);
        bt_title_do_like = findViewById(R.id.bt_title_do_like);
        bt_title_cancel_like = findViewById(R.id.bt_title_cancel_like);
        tv_like_count = findViewById(R.id.tv_like_count);
        bt_publish = findViewById(R.id.bt_publish);
        gridView = findViewById(R.id.gridView);
        editText = findViewById(R.id.edit_comment);
    }
    /**
     * For example, total 12 gives the title "12条回复".
     */
    private void setReplyCountTitle() {
        utils.setActionBar(actionBar, CommentsChildrenActivity.this, total + "条回复");
    }
    /**
     * Called on the main thread once comments is set: it fills the header views, picks which like
     * button is visible and wires both buttons.
     */
    private void setTitleDetail(){
        editText.setHint("回复"+comments.getCommentAuthorName());
        initOptions();
        // The current-time query makes each avatar URL different, so a copy cached under an
        // earlier URL is not reused.
        String url = "http://images.example/avatar/125/" + comments.getCommentAuthor().toString() +
                "/0.jpg?time=" + System.currentTimeMillis();
        ImageLoader.getInstance().displayImage(url, iv_title_user_image,avatarOptions);
        tv_title_user_name.setText(comments.getCommentAuthorName());
        tv_title_comment_info.setText(utils.removeHtmlTag(comments.getCommentContent()));
        tv_like_count.setText(comments.getLikeCount().toString());
        // A true like flag means the user has already liked this comment, so only the cancel
        // button is shown.
        if(comments.getLikeFlag()){
            bt_title_do_like.setVisibility(View.GONE);
            bt_title_cancel_like.setVisibility(View.VISIBLE);
        }else{
            bt_title_do_like.setVisibility(View.VISIBLE);
            bt_title_cancel_like.setVisibility(View.GONE);
        }
        // The view updates at once without waiting for the request result; for example, a count of
        // "4" becomes "5".
        bt_title_do_like.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                //点赞
                doLikeOrUnlike(comments.getId());
                bt_title_do_like.setVisibility(View.GONE);
                bt_title_cancel_like.setVisibility(View.VISIBLE);
                int likeCount = Integer.parseInt(tv_like_count.getText().toString())+1;
                tv_like_count.setText(likeCount+"");
            }
        });
        bt_title_cancel_like.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                //取消点赞
                doLikeOrUnlike(comments.getId());
                bt_title_do_like.setVisibility(View.VISIBLE);
                bt_title_cancel_like.setVisibility(View.GONE);
                // The shown count never goes below zero: "0" stays "0" after cancelling.
                int likeCount = Integer.parseInt(tv_like_count.getText().toString());
                if(likeCount>0){
                    likeCount = likeCount - 1;
                }
                tv_like_count.setText(likeCount+"");
            }
        });
    }

    /**
     * Sets the publish button label, caps input at 30 characters and wires the publish and focus
     * listeners.
     */
    private void editVal(){
        bt_publish.setText(R.string.comment_rep);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        //发布按钮按下事件
        bt_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input that is empty or whitespace-only gets a toast; otherwise addData sends the
                // text untrimmed.
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    //提示---toast
                    utils.MyToast(CommentsChildrenActivity.this, getResources().getText(R.string.comment_contentNll), Toast.LENGTH_SHORT);
                } else {
                    //发布评论
                    addData();
                }
            }
        });
        //输入框
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the box loses focus while empty, the reply target reverts to the header
                // comment after 500 ms; runOnUiThread is needed because the TimerTask runs on the
                // Timer's own thread, not the UI thread.
                if (!hasFocus) {
                    //失去焦点后恢复为回复当前评论
                    String content = ((EditText)v).getText().toString().trim();
                    if (TextUtils.isEmpty(content) && comments != null) {
                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(() -> {
                                    commentParent = comments.getId();
                                    editText.setHint("回复"+comments.getCommentAuthorName());
                                });
                            }
                        }, 500);
                    }
                }
            }
        });
    }
    /**
     * Posts the current filters and pageIndex; a non-empty response updates total, computes pages
     * once, appends the page to list_all and then asks the handler to refresh the title.
     */
    private  void getData(){
        new Thread(new Runnable() {
            OkHttpClient client = new OkHttpClient();
            @Override
            public void run() {
                OkHttpUtils
                        .post()
                        .url("http://service.example/appcomments/getPageList")
                        .addParams("commentObjectType", commentObjectType+"")
                        .addParams("commentObjectId",  commentObjectId+"")
                        .addParams("commentParent", commentParent+"")
                        .addParams("userId", userId+"")
                        .addParams("pageSize",pageSize+"")
                        .addParams("pageIndex", pageIndex+"")
                        .build()
                        .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int i) {
                                Log.e("e===",e+"");
                            }
                            @Override
                            public void onResponse(String response, int id) {
                                // An empty body only logs a stack trace; the list and the count
                                // stay unchanged.
                                if (!response.isEmpty()) {
                                    JSONObject jsonObject = JSON.parseObject(response);
                                    total = Integer.parseInt(jsonObject.get("total").toString());
                                    // pages is computed only from the first response, so later
                                    // changes to total do not change it.
                                    if(pages==0){
                                        double cntNum = total;
                                        double eachPage = pageSize;
                                        // For example, total 17 and pageSize 8 give ceil(17 / 8.0)
                                        // = 3 pages.
                                        pages = (int) Math.ceil(cntNum/eachPage);
                                    }
                                    JSON json = jsonObject.getJSONArray("list");
                                    list_new = (ArrayList<Comments>) JSON.parseArray(json.toJSONString(), Comments.class);
                                    list_all.addAll(list_new);
                                    adapter.notifyDataSetChanged();
                                    Message message = new Message();
                                    message.what = 2;
                                    handler.sendMessage(message);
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
     * Disables the publish button and swaps its background while the post is in flight; the error
     * path and the end of onResponse restore both.
     */
    private  void addData(){
        bt_publish.setEnabled(false);
        bt_publish.setBackground(getResources().getDrawable(R.drawable.btn_moments_publish));
        new Thread(new Runnable() {
            OkHttpClient client = new OkHttpClient();
            @Override
            public void run() {
                OkHttpUtils
                        .post()
                        .url("http://service.example/appcomments/update")
                        .addParams("commentObjectType", commentObjectType+"")
                        .addParams("commentObjectId",  commentObjectId+"")
                        .addParams("commentParent", commentParent+"")
                        .addParams("commentAuthor", userId+"")
                        .addParams("commentContent", editText.getText().toString()+"")
                        .build()
                        .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int i) {
                                Log.e("e===",e+"");
                                bt_publish.setEnabled(true);
                                bt_publish.setBackground(getResources().getDrawable(R.drawable.btn_moments));
                            }
                            @Override
                            public void onResponse(String response, int id) {
                                if (!response.isEmpty()) {
                                    JSONObject jsonObject = JSON.parseObject(response);
                                    // Code "1" means success: the activity restarts itself with
                                    // the current commentParent, so a reply to a child reply
                                    // reopens the screen with that child as the parent.
                                    if(jsonObject.get("code").toString().equals("1")){
                                        Intent intent = new Intent(CommentsChildrenActivity.this, CommentsChildrenActivity.class);
                                        intent.putExtra("commentParent", commentParent);
                                        intent.putExtra("commentObjectType", commentObjectType);
                                        intent.putExtra("commentObjectId", commentObjectId);
                                        startActivity(intent);
                                        finish();
                                    }else{
                                        // For any other code the server's message text is shown as
                                        // a toast.
                                        utils.MyToast(CommentsChildrenActivity.this, jsonObject.get("message").toString(), Toast.LENGTH_SHORT);
                                    }
                                } else {
                                    try {
                                        throw new IOException("Unexpected code " + response);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Runs after the success, failure and empty-body branches alike.
                                bt_publish.setEnabled(true);
                                bt_publish.setBackground(getResources().getDrawable(R.drawable.btn_moments));
                            }
                        });
            }
        }).start();
    }
    /**
     * Calls OKHttpUtils.doPost on a worker thread; only code 1 stores comments and triggers the
     * header fill, so any other result leaves the header empty and comments null.
     */
    private  void getDetail(){
        new Thread(new Runnable() {
            OkHttpClient client = new OkHttpClient();
            @Override
            public void run() {
                RequestBody formBody = new FormBody.Builder() //post
                        .add("userId", userId+"")
                        .add("commentId" ,commentParent+"")
                        .build();
                RestResponseVo result = OKHttpUtils.doPost("http://service.example/comments/getCommentDetail",formBody);
                if(result.getCode() == 1){
                    // Converting the response to JSON and back turns the response object into a
                    // Comments bean.
                    String commentJson = JsonUtils.toJson(result.getResponse());
                    comments = JsonUtils.toBean(commentJson,Comments.class);
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }
    private  void initGrid(){
        // 获取adapter
        adapter = new CommentChildItemAdapter(list_all, this, this);
        // 为gridview设置适配器
        gridView.setAdapter(adapter);
        // 为gridview注册监听
        AutoLoadListener autoLoadListener = new AutoLoadListener(callBack);
        // The listener holds callBack, whose execute loads the next page.
        gridView.setOnScrollListener(autoLoadListener);
    }

    // 执行分页获取数据的回调接口
    public AutoLoadListener.AutoLoadCallBack callBack = new AutoLoadListener.AutoLoadCallBack() {
        @Override
        public void execute() {
            if (pageIndex > pages&&showTip==0) {
                //已经加载全部数据
                showTip = 1;
                utils.MyToast(CommentsChildrenActivity.this, "已经加载全部数据", Toast.LENGTH_SHORT);
            }else{
                if(showTip==0){
                    pageIndex++;
                    getData();
                }
            }
        }
    };

    /**
     * Public so code holding this activity can start a reply to a particular comment: it focuses
     * the box, asks for the keyboard, and makes that comment the parent of the next post.
     */
    public void reComments(Integer parent,String replyToName){
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) CommentsChildrenActivity.this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, 0);
        }
        this.commentParent = parent;
        //回复的评论Id作为commentParent，即上级Id
        this.editText.setHint("回复" + replyToName);
    }

    /**
     * 点赞或取消点赞
     */
    public void  doLikeOrUnlike(Integer objId ){
        new Thread(new Runnable() {
            OkHttpClient client = new OkHttpClient();
            @Override
            public void run() {
                RequestBody formBody = new FormBody.Builder() //post
                        .add("objectType", "5")
                        .add("objectId" ,String.valueOf(objId))
                        .add("userId", userId+"")
                        .build();
                OKHttpUtils.doPost("http://service.example/like/dolike",formBody);
            }
        }).start();
    }
    /**
     * Closes the screen when the toolbar up arrow is pressed.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return false;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // On a touch down outside the focused EditText, the keyboard is hidden before normal
        // dispatch; other actions go to the window first and fall back to onTouchEvent when
        // nothing in the window handles them.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            //decorView ----DecorView 是 Activity 中的最顶层View，一般来说内部会包含一个竖直方向的LinearLayout，
            // 在这个 LinearLayout 里面有上下两个部分（具体情况和 Android 版本及主题有关），
            // 上面是个 ViewStub，延迟加载的 ActionBar ，下面的 FrameLayout 是真正显示我们代码中指定的布局内容的地方
            // （setcontentView 设置的布局的 parent 即是这个 FrameLaout）。
            View v = getCurrentFocus();      //得到获得焦点的View
            if (isShouldHideInput(v, motionEvent)) {

                InputMethodManager imm = (InputMethodManager) CommentsChildrenActivity.this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // 参数：Window 中获取的有焦点的 View 控件的 token，软键盘行为标志位
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(motionEvent);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(motionEvent)) {
            return true;
        }
        //没有任何组件处理Down事件，调用它自己的onTouchEvent函数
        return onTouchEvent(motionEvent);
    }
    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * bounds in window coordinates; the strict comparisons count a touch exactly on an edge as
     * outside. Example: a box at top 1500 with height 120 spans 1500 to 1620, so a touch at y 800
     * returns true.
     */
    public  boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof  EditText)) {
            int[] leftTop = { 0, 0 };
            // 获取editText在当前窗口内的绝对坐标
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                // 点击的是输入框以外的区域
                //  表示对View是否接受焦点的设置，只有在View为focusable/clickable的时候才能取得焦点
                v.setFocusable(false);
                // 当前是否可以获取焦点
                v.setFocusableInTouchMode(true);
                // 将当前View 初始化为可获取焦点的状态,不然以后就不能获取焦点了
                return true;
            }
        }
        // A null focus or a focused view that is not an EditText leaves the keyboard alone.
        return false;
    }

}
