/*
 * Lets the user pick a coupon for an order. It loads the user's coupons for collection vcId in one
 * request, splits them into available and unavailable lists, and uses two tabs to switch which
 * list the grid shows. getType records the current tab and is handed to each adapter along with
 * the selected coupon id. changeRadio stores the chosen coupon and its price and unlocks the
 * confirm button. The confirm button opens OrderActivity, passing back the order extras this
 * screen received plus the chosen coupon.
 */
package cn.com.torrara.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import cn.com.torrara.R;
import cn.com.torrara.adapter.GetCouponItemAdapter;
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

public class GetCouponActivity extends AppCompatActivity {
    private Utils utils = new Utils();
    private GridView gridView;
    private String url;
    private ArrayList<UserCoupon> userCouponCanUseList;
    private ArrayList<UserCoupon> userCouponCanUseList_new;
    private ArrayList<UserCoupon> userCouponUnUseList;
    private ArrayList<UserCoupon> userCouponUnUseList_new;

    /**
     * Sizes of the available and unavailable arrays in the last response, or 0 when an array is
     * absent.
     */
    private int total_can_use = 0;
    private int total_un_use = 0;

    private int pageSize = 100;
    private int pageIndex = 1;
    private int pages = 0;

    private String getType;
    private int userId;
    private String secId;
    private String productId;
    private String orderId;
    private String price;
    private String uLinkShareCode;
    private int vcId;
    /**
     * 0 means no coupon is selected; with that value the confirm button starts locked.
     */
    private Integer userCouponId;
    private String userCouponPrice;
    private TextView couponPrice;
    private Button couponOk;

    private TextView canUse;
    private TextView unUse;
    private GetCouponItemAdapter adapter;

    @Override
    public boolean onSupportNavigateUp() {
        // The activity is finished before the default up navigation runs.
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        utils.setActionBar(actionBar,GetCouponActivity.this,"选择代金券");
        setContentView(R.layout.layout_get_coupon);
        Intent intent = getIntent();
        secId = intent.getStringExtra("secId");
        productId = intent.getStringExtra("productId");
        vcId = intent.getIntExtra("vcId",0);
        uLinkShareCode = intent.getStringExtra("uLinkShareCode");
        // The coupon already chosen for the order, or 0 if none; the adapter receives it to show
        // the current choice.
        userCouponId = intent.getIntExtra("userCouponId",0);
        userCouponPrice = intent.getStringExtra("userCouponPrice");
        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        userId = sp.getInt("userId", 0);
        //初始化控件
        initView();
        // getType is set before the load, because the response handler reads it to work out pages.
        getType = "use";
        getMyList("reload","use");
        initGrid();
    }

    public void onDestroy() {
        super.onDestroy();
        finish();//结束整个流程
    }

    private void getMyList(String loadMode,String couponType) {
        // The user id goes in the path, and the collection id is sent as "collectionId".
        url = "http://api.example/coupon/orderCoupons/"+userId;
        // "reload" replaces both lists with new empty ones; any other mode appends the response to
        // the existing lists. Both lists must exist before any response or tab click touches them.
        if(loadMode.equals("reload")){
            userCouponCanUseList = new ArrayList<>();
            userCouponUnUseList = new ArrayList<>();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                //use:可用代金券，unUse：不可用代金券
                OkHttpUtils
                    .post()
                    .url(url)
                    .addParams("collectionId",vcId+"")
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
                                if (json.get("code").toString().equals("1")) {
                                    JSONObject data = json.getJSONObject("response");
                                    JSONArray data_use = data.getJSONArray("availableUserCoupons");
                                    // A missing array counts as zero coupons, and the matching
                                    // list is left as it was.
                                    total_can_use = data_use == null ? 0 : data_use.size();
                                    JSONArray data_unUse = data.getJSONArray("unavailableUserCoupons");
                                    total_un_use = data_unUse == null ? 0 : data_unUse.size();
                                    if(data_use != null){
                                        userCouponCanUseList_new = (ArrayList<UserCoupon>) JSON.parseArray(data_use.toJSONString(), UserCoupon.class);
                                        userCouponCanUseList.addAll(userCouponCanUseList_new);
                                    }
                                    if(data_unUse != null){
                                        userCouponUnUseList_new = (ArrayList<UserCoupon>) JSON.parseArray(data_unUse.toJSONString(), UserCoupon.class);
                                        userCouponUnUseList.addAll(userCouponUnUseList_new);
                                    }
                                    // After each successful load the grid shows the available
                                    // list, whatever tab getType names.
                                    setAdapter(userCouponCanUseList);
                                    if (pages == 0){
                                        // pages is set only while it is 0, from the current tab's
                                        // count. Example: 5 available coupons with pageSize 100
                                        // gives ceil(0.05) = 1.
                                        pages = (int)Math.ceil(getType.equals("use")?(((double)total_can_use)/pageSize):(((double)total_un_use)/pageSize));
                                    }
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

    private void initGrid() {
    }

    //自定义回调事件
    private int showTip = 0;
    public AutoLoadListener.AutoLoadCallBack callBack = new AutoLoadListener.AutoLoadCallBack() {

        @Override
        public void execute() {
            // Same paging rule as the comments screen: the pageIndex test comes before the
            // increment, and once showTip is 1 nothing more loads. The next page request uses the
            // current tab as the coupon type and appends.
            if(pageIndex>pages){
                if(showTip==0){
                    showTip = 1;
                    utils.MyToast(GetCouponActivity.this,"已经加载全部数据",Toast.LENGTH_SHORT);
                }
            }else{
                if(showTip==0){
                    pageIndex ++;
                    getMyList("load",getType);
                }
            }

        }

    };

    private void initView() {
        gridView = findViewById(R.id.article_get_list);
        canUse = findViewById(R.id.can_use);
        unUse = findViewById(R.id.un_use);
        // The active tab is drawn in the title color and the other in the muted state color; the
        // click handlers swap the two colors.
        canUse.setTextColor(getColor(R.color.title));
        unUse.setTextColor(getColor(R.color.article_state_use));
        //添加可用券的事件
        canUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getType = "use";
                canUse.setTextColor(getColor(R.color.title));
                unUse.setTextColor(getColor(R.color.article_state_use));
                setAdapter(userCouponCanUseList);
            }
        });
        //添加不可用券事件
        unUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getType = "unUse";
                unUse.setTextColor(getColor(R.color.title));
                canUse.setTextColor(getColor(R.color.article_state_use));
                setAdapter(userCouponUnUseList);
            }
        });
        couponPrice = findViewById(R.id.coupon_price);
        couponOk = findViewById(R.id.coupon_ok);
        // With no coupon selected on entry, the button stays locked until changeRadio unlocks it.
        if(userCouponId == 0){
            couponOk.setEnabled(false);
            couponOk.setBackground(getDrawable(R.drawable.btn_background_lock));
        }
        couponOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GetCouponActivity.this, OrderActivity.class);
                intent.putExtra("secId", secId);
                intent.putExtra("productId", productId);
                intent.putExtra("uLinkShareCode", uLinkShareCode);
                intent.putExtra("vcId", vcId);
                intent.putExtra("userCouponId",userCouponId);
                // The price is read back from the label with its "¥ " prefix removed, so "¥ 15" is
                // passed on as "15".
                intent.putExtra("userCouponPrice",couponPrice.getText().toString().replace("¥ ",""));
                startActivity(intent);
            }
        });
        //设置代金券金额
        if(userCouponPrice == null){
            couponPrice.setText("¥ 0");
        }else{
            couponPrice.setText("¥ "+userCouponPrice);
        }
    }

    private void setAdapter(ArrayList<UserCoupon> userCouponList) {
        // Both tab labels are updated from the current list sizes on every call, whichever list is
        // being shown.
        canUse.setText("可用代金券("+userCouponCanUseList.size()+")");
        unUse.setText("不可用代金券("+userCouponUnUseList.size()+")");
        // A new adapter is built on each call, with the current tab and selected coupon id, so
        // switching tabs redraws the grid from scratch.
        adapter = new GetCouponItemAdapter(userCouponList, GetCouponActivity.this, GetCouponActivity.this,getType,userCouponId);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Updates the price label that the confirm button later reads, stores the chosen id, and
     * unlocks the confirm button.
     */
    public void changeRadio(String price, Integer userCouponId) {
        couponPrice.setText("¥ "+price);
        this.userCouponId = userCouponId;
        couponOk.setEnabled(true);
        couponOk.setBackground(getDrawable(R.drawable.btn_background));
    }
}
