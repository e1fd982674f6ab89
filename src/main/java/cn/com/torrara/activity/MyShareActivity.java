/*
 * Shows the user's agent level, total earnings, wallet balance and the list of share revenue
 * records. onCreate reads the user id and calls getRevenueNum, which fetches the rank summary into
 * userAgentRank on a worker thread and sends message 1 to the main-thread handler. When that
 * worker finishes, it calls getData, which fetches the revenue list and sends message 2. The
 * handler fills the header texts on message 1 and rebuilds the grid on both messages, so initGrid
 * reads both list and userAgentRank. getData is started only at the end of getRevenueNum's worker,
 * after userAgentRank has been assigned in either branch.
 */
package cn.com.torrara.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import cn.com.torrara.R;
import cn.com.torrara.adapter.ShareRevenueItemAdapter;
import cn.com.torrara.domain.ShareRevenue;
import cn.com.torrara.domain.UserAgentRank;
import cn.com.torrara.util.AutoLoadListener;
import cn.com.torrara.util.JsonUtils;
import cn.com.torrara.util.OKHttpUtils;
import cn.com.torrara.util.Utils;
import cn.com.torrara.vo.RestResponseVo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;

public class MyShareActivity extends AppCompatActivity {
    public Utils utils = new Utils();
    private GridView body;
    private LinearLayout head;
    /**
     * Header texts filled by setRevenueDetail, plus the record count and amount shown by initGrid.
     */
    private TextView wallet_money,make_money,level,share_count,share_price;
    private Button info;
    private ShareRevenueItemAdapter adapter;
    /**
     * Replaced as a whole by getData and by getRevenueNum rather than appended to; initGrid wraps
     * whatever instance it holds at that moment.
     */
    private List<ShareRevenue> list = new ArrayList<>();
    /**
     * Assigned on the worker thread in getRevenueNum before any handler message is sent;
     * setRevenueDetail and initGrid read its amounts.
     */
    private UserAgentRank userAgentRank;
    private Integer userId;
    private int total=0;
    private int pageSize=8;
    private int pageIndex=1;
    private int pages=0;
    private int showTip=0;
    private ImageView empty;
    /**
     * Bound to the main looper so every view update it makes runs on the UI thread. what 1 fills
     * the header and then the grid, what 2 rebuilds only the grid, and any other value returns
     * without touching the views.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            HashMap<String,Object> map = (HashMap<String, Object>) msg.obj;
            switch (msg.what){
                case 1:
                    setRevenueDetail();
                    break;
                case 2:
                    break;
                default:
                    return true;
            }
            // Reached for both 1 and 2, so the adapter is rebuilt from the current list each time.
            initGrid();
            return true;
        }
    });

    public AutoLoadListener.AutoLoadCallBack callBack = new AutoLoadListener.AutoLoadCallBack() {
        @Override
        public void execute() {
            if(pageIndex>pages&&showTip==0){
                showTip=1;
                utils.MyToast(MyShareActivity.this,"已经加载全部数据",Toast.LENGTH_SHORT);
                return;
            }else if(showTip==0){
                pageIndex++;
                getData();
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_share);
        ActionBar actionBar = getSupportActionBar();
        utils.setActionBar(actionBar,this,getString(R.string.item_my_agent));

        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        // Falls back to 0 when no user id has been stored; the value is sent as is in both
        // requests.
        userId = sp.getInt("userId",0);

        initView();
        // Only the summary request is started here; the list request follows from inside it.
        getRevenueNum();
    }
    /**
     * Posts only userId and blocks on the result, which is why it runs on its own thread. On code
     * 1 the response is converted to ShareRevenue objects and message 2 is sent; any other code
     * only prints a stack trace and sends nothing, so the grid keeps its previous adapter.
     */
    private void getData() {//查询分享收益列表
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient okHttpClient = new OkHttpClient();
                RestResponseVo responseVo = OKHttpUtils.doPost("http://v.video-app.example/shareRevenue/getShareRevenueList",
                        new FormBody.Builder()
                                .add("userId",userId+"")
                                .build());
                Message msg;
                if (responseVo.getCode()==1) {
                    String json = JsonUtils.toJson(responseVo.getResponse());
                    // Replaces the list rather than appending to it, so each call shows exactly
                    // what the server returned.
                    list = JsonUtils.toList(json,ShareRevenue.class);
                    msg=new Message();
                    msg.what=2;
                    handler.sendMessage(msg);
                } else {
                    try {
                        throw new IOException("Unexpected code " + null);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
    /**
     * Sends the user id as a path segment with an empty form body and blocks for the reply on a
     * worker thread.
     */
    private void getRevenueNum() {//查询代理等级、累计收益与钱包余额
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient okHttpClient = new OkHttpClient();
                RestResponseVo responseVo = OKHttpUtils.doPost("http://v.video-app.example/useragentrank/selectUserAgentRankByUserId/"+userId,
                        new FormBody.Builder().build());
                Message msg;
                if (responseVo.getCode()==1) {
                    String json = JsonUtils.toJson(responseVo.getResponse());
                    JSONObject jsonObject = JSON.parseObject(json);
                    utils.log(json);
                    userAgentRank = new UserAgentRank();
                    //根据对象属性载入数据
                    if(jsonObject.getString("commissionRate")!=null){
                        // Built from the JSON text, so the decimal digits are kept as sent:
                        // "12.50" is shown as "12.50".
                        userAgentRank.setCommissionRate(new BigDecimal(jsonObject.getString("commissionRate")));
                    }else{
                        userAgentRank.setCommissionRate(new BigDecimal(0));
                    }
                    if(jsonObject.getString("totalAmount")!=null){
                        userAgentRank.setTotalAmount(new BigDecimal(jsonObject.getString("totalAmount")));
                    }else{
                        userAgentRank.setTotalAmount(new BigDecimal(0));
                    }
                    if(jsonObject.getString("shareRevenue")!=null){
                        userAgentRank.setShareRevenue(new BigDecimal(jsonObject.getString("shareRevenue")));
                    }else{
                        userAgentRank.setShareRevenue(new BigDecimal(0));
                    }
                    userAgentRank.setRankName(jsonObject.getString("rankName"));

                    msg=new Message();
                    msg.what=1;
                    handler.sendMessage(msg);

                } else {
                    // On any code other than 1 the summary is filled with zero amounts and rank
                    // "LV1", the grid is swapped for the empty image, and message 1 is still sent
                    // so the header shows these defaults.
                    try {
                        //http请求异常处理
                            userAgentRank = new UserAgentRank();
                            //根据对象属性载入数据
                            userAgentRank.setCommissionRate(new BigDecimal(0));
                            userAgentRank.setTotalAmount(new BigDecimal(0));
                            userAgentRank.setShareRevenue(new BigDecimal(0));
                            userAgentRank.setRankName("LV1");
                        //数据展示异常处理
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    body.setVisibility(View.GONE);
                                    empty.setVisibility(View.VISIBLE);
                                }
                            });
                            msg=new Message();
                            msg.what=1;
                            handler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs after both branches, so the list request always follows the summary; list
                // is emptied first, so a failed list request leaves it empty.
                list = new ArrayList<>();
                getData();
            }
        }).start();
    }

    private void initGrid() {

        // A new adapter is created on each rebuild, so it always wraps the current list instance.
        adapter = new ShareRevenueItemAdapter(list, MyShareActivity.this);
        body.setAdapter(adapter);
        // The count comes from the list size; for example, 5 records show as "共5次".
        share_count.setText("共"+list.size()+"次");
        // Shows the same shareRevenue amount that setRevenueDetail puts in the wallet field.
        share_price.setText(userAgentRank.getShareRevenue().toString());
    }
    private void initView() {
        head = findViewById(R.id.head);
        wallet_money = findViewById(R.id.wallet_money);
        make_money = findViewById(R.id.make_money);
        level = findViewById(R.id.level);
        info = findViewById(R.id.info);
        body = findViewById(R.id.body);
        share_count=findViewById(R.id.share_count);
        share_price=findViewById(R.id.share_price);
        empty = findViewById(R.id.empty);


        head.setBackground(getDrawable(R.drawable.shape_share_head));
        info.setBackground(getDrawable(R.drawable.btn_check_item));

        // The info button opens ShareLevelsActivity on top of this screen.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(MyShareActivity.this,ShareLevelsActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Fills the header from userAgentRank; for example, a totalAmount of 120.5 and a rank of "LV2"
     * show "已累计赚取 ¥ 120.5" and "当前级别：LV2".
     */
    private void setRevenueDetail() {
        make_money.setText(new StringBuilder("已累计赚取 ¥ ")
                .append(userAgentRank.getTotalAmount().toString())
                .toString()
        );
        wallet_money.setText(userAgentRank.getShareRevenue().toString());
        level.setText(new StringBuilder("当前级别：")
                .append(userAgentRank.getRankName())
                .toString()
        );
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closes this screen before the default up handling runs.
        this.finish();
        return super.onSupportNavigateUp();
    }
}
