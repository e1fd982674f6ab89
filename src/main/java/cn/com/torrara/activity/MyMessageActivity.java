/*
 * Shows the received messages of the stored user in a grid, loading them page by page from a
 * server. onCreate reads the user id from the "userInfo" preferences, creates the empty list,
 * starts the first page request and then binds the adapter and the scroll listener to the grid.
 * When the scroll listener asks for more, the callback moves pageIndex forward and requests that
 * page. Each successful response appends its rows to the shared list and refreshes the adapter, so
 * list and adapter stay the same objects for the life of the screen.
 */
package cn.com.torrara.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import cn.com.torrara.R;
import cn.com.torrara.adapter.MyMessageItemAdapter;
import cn.com.torrara.util.AutoLoadListener;
import cn.com.torrara.util.Utils;
import cn.com.torrara.vo.SmReceiveLog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class MyMessageActivity extends AppCompatActivity {
    private GridView gridView;
    private Utils utils;
    {
        utils=new Utils();
    }
    /**
     * Backing list of the adapter; every loaded page is appended to it and it is never replaced,
     * so the grid always shows all pages fetched so far.
     */
    private ArrayList<SmReceiveLog> list;
    /**
     * Holds only the rows parsed from the latest response before they are appended to list.
     */
    private ArrayList<SmReceiveLog> list_new;
    private MyMessageItemAdapter adapter;
    private int total=0;
    /**
     * Rows requested per page; also the divisor used to turn the server's total into a page count.
     */
    private int pageSize=100;
    /**
     * Page number sent as the "page" parameter, starting at 1 for the first request made from
     * onCreate.
     */
    private int pageIndex=1;
    /**
     * Page count, derived once from the first successful response and left unchanged afterwards.
     */
    private int pages=0;
    /**
     * 0 while loading may go on; set to 1 once the "all loaded" toast has been shown, after which
     * the callback does nothing.
     */
    private int showTip=0;
    private Integer userId;

    /**
     * Called by AutoLoadListener from the grid's scroll events; the check runs before the
     * increment, so pageIndex is compared with pages as it stood for the last request.
     */
    public AutoLoadListener.AutoLoadCallBack callBack = new AutoLoadListener.AutoLoadCallBack() {
        @Override
        public void execute() {
            if(pageIndex>pages&&showTip==0){
                showTip=1;
                utils.MyToast(MyMessageActivity.this,"已经加载全部数据",Toast.LENGTH_SHORT);
                return;
            }else if(showTip==0){
                pageIndex++;
                getMyList();
            }

        }
    };

    private void initGrid() {
        // The adapter wraps the same list instance that responses append to, which is why
        // notifyDataSetChanged alone is enough to show new pages.
        adapter=new MyMessageItemAdapter(list,MyMessageActivity.this);
        gridView.setAdapter(adapter);

        AutoLoadListener autoLoadListener = new AutoLoadListener(callBack);

        gridView.setOnScrollListener(autoLoadListener);
    }

    /**
     * Posts receiverId, pageSize and the current pageIndex as form parameters; the result is
     * handled in the StringCallback, which parses the JSON and extends the list.
     */
    private void getMyList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient okHttpClient = new OkHttpClient();
                OkHttpUtils.post()
                        .url("http://bi.video-app.example/rrbi/group/receiversList")
                        .addParams("receiverId",userId+"")
                        .addParams("pageSize",pageSize+"")
                        .addParams("page",pageIndex+"")

                        .build()
                        .execute(new StringCallback() {

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                utils.log("e===" + e);
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // An empty body takes the else branch, which only prints a stack
                                // trace and leaves the list unchanged.
                                if (!response.isEmpty()) {
                                    JSONObject jsonObject = JSON.parseObject(response);
                                    // Only a "code" of "1" counts as success; any other code is
                                    // ignored without a message.
                                    if (jsonObject.get("code").toString().equals("1")) {
                                        JSONObject resObj = JSON.parseObject(jsonObject.get("response").toString());
                                        total = Integer.parseInt(resObj.get("total").toString());
                                        // Computed on the first successful response only; later
                                        // responses update total but not pages.
                                        if (pages == 0) {
                                            // Converted to double so the division keeps its
                                            // fraction: a total of 250 with pageSize 100 gives
                                            // 2.5, which ceil turns into 3 pages, where integer
                                            // division would give 2.
                                            double dTotal = total;
                                            dTotal = dTotal / pageSize;
                                            pages = (int) Math.ceil(dTotal);
                                        }
                                        JSON jsonArray = resObj.getJSONArray("list");
                                        String jsonString = jsonArray.toJSONString();
                                        // Maps each element of the "list" array to a SmReceiveLog.
                                        list_new = (ArrayList) JSON.parseArray(jsonString, SmReceiveLog.class);
                                        list.addAll(list_new);
                                        adapter.notifyDataSetChanged();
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        utils.setActionBar(actionBar, this, "我的消息");
        setContentView(R.layout.activity_my_message);
        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        // Falls back to 0 when no user id has been stored.
        userId = sp.getInt("userId", 0);
        // The layout has buttons that this screen does not use, so they are hidden.
        findViewById(R.id.btn_share_income).setVisibility(View.GONE);
        findViewById(R.id.btn_switch_course).setVisibility(View.GONE);

        initView();

        // Must exist before initGrid builds the adapter on it and before any response calls addAll
        // on it.
        list=new ArrayList<>();

        getMyList();

        initGrid();

    }
    @Override
    public boolean onSupportNavigateUp() {
        // Closes this screen before the default up handling runs.
        this.finish();
        return super.onSupportNavigateUp();
    }

    private void initView() {
        gridView = findViewById(R.id.gridView);
    }
}
