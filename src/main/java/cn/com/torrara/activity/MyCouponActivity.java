/*
 * Shows the user's vouchers in a grid. onCreate reads the user id, shows the no-data views and
 * creates the empty list. It then starts getMyList and binds the adapter to that same list in
 * initGrid, so appended coupons appear after notifyDataSetChanged. The request carries only the
 * user id in its path. The paging fields drive callBack, which asks for another load until the
 * page count is passed and then shows an "all loaded" toast once.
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
import cn.com.torrara.adapter.MyCouponItemAdapter;
import cn.com.torrara.util.AutoLoadListener;
import cn.com.torrara.util.Utils;
import cn.com.torrara.vo.UserCoupon;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * MyCouponActivity
 *  我的代金券
 */
public class MyCouponActivity extends AppCompatActivity{
    private GridView gridView;
    private Integer userId;
    private String userName;
    private Utils utils = new Utils();
    private MyCouponItemAdapter adapter;
    private ArrayList<UserCoupon> userCouponList;
    private ArrayList<UserCoupon> userCouponList_new;
    /**
     * Total count reported by the server on each response; a positive value hides the no-data
     * views.
     */
    private int total = 0;//总条数
    private int pageSize = 100;//每页显示
    private int pageIndex = 1; //当前页
    /**
     * Page count, computed once from the first response as ceil(total/pageSize): 250 coupons at
     * 100 per page give 3.
     */
    private int pages = 0; // 页数 除法
    /**
     * 0 until the "all loaded" toast has been shown; after that callBack does nothing more.
     */
    private int showTip = 0; // 是否已经显示过加载全部数据

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar mActionBar;
        mActionBar = getSupportActionBar();
        utils.setActionBar(mActionBar, this, "代金券");
        setContentView(R.layout.activity_mycoupon);
        SharedPreferences mySharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
        userId = mySharedPreferences.getInt("userId", 0);
        userName = mySharedPreferences.getString("name", "发布人");
        // The empty-state views stay visible until a response reports a total above zero.
        findViewById(R.id.ll_nodata).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_tip).setVisibility(View.VISIBLE);
        initView();
        // The list is created before getMyList so the response can append to it and the adapter
        // can share it.
        userCouponList = new ArrayList<>();
        getMyList();
        initGrid();
    }
    @Override
    public boolean onSupportNavigateUp() {
        // 当回退键按下时关闭当前界面
        finish();
        return super.onSupportNavigateUp();
    }

    private void initView() {
        gridView = findViewById(R.id.gv_courseList);
    }


    /**
     * Each call moves to the next page until pageIndex passes pages. With pages 3, calls move
     * pageIndex 1 to 2, 3 and 4, and the next call shows the toast. Before any response pages is
     * still 0, so the first call shows the toast at once.
     */
    public AutoLoadListener.AutoLoadCallBack callBack = new AutoLoadListener.AutoLoadCallBack() {
        @Override
        public void execute() {
            if(pageIndex>pages && showTip==0){
                showTip = 1;
                utils.MyToast(MyCouponActivity.this,"已经加载全部数据",Toast.LENGTH_SHORT);
            }else{
                if(showTip==0) {
                    pageIndex = pageIndex + 1;
                    getMyList();
                }
            }
        }
    };

    /**
     * Posts to the getMyCoupons endpoint on a new thread. On code "1", it reads total, sets pages
     * on the first reply and parses response.list into UserCoupon objects, appending them to the
     * shared list. Errors and empty bodies are only logged.
     */
    private void getMyList(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                String url = "http://v.animeapp.example/coupon/getMyCoupons/"+String.valueOf(userId);
                utils.log("----------------->"+url);
                OkHttpUtils.post().url(url)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                utils.log("e===" + e.toString());
                            }
                            @Override
                            public void onResponse(String response, int id) {
                                if (!response.isEmpty()) {
                                    JSONObject jsonObject = JSON.parseObject(response);
                                    if (jsonObject.get("code").toString().equals("1")) {
                                        JSONObject json_response = jsonObject.getJSONObject("response");
                                        JSONArray json_list = json_response.getJSONArray("list");
                                        total =Integer.parseInt(json_response.get("total").toString());
                                        utils.log("----------total------->"+total);
                                        // Pages are fixed by the first response, so later totals
                                        // do not change the paging limit.
                                        if(pages==0){
                                            pages = (int) Math.ceil(total/(pageSize*1.0));
                                        }
                                        if(total>0){
                                            findViewById(R.id.ll_nodata).setVisibility(View.GONE);
                                            findViewById(R.id.tv_tip).setVisibility(View.GONE);
                                        }
                                        userCouponList_new = (ArrayList<UserCoupon>) JSON.parseArray(json_list.toJSONString(),
                                                UserCoupon.class);
                                        userCouponList.addAll(userCouponList_new);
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

    /**
     * The adapter wraps userCouponList itself, so later addAll calls only need
     * notifyDataSetChanged.
     */
    private void initGrid() {
        adapter = new MyCouponItemAdapter(userCouponList, MyCouponActivity.this);
        gridView.setAdapter(adapter);
    }

}
