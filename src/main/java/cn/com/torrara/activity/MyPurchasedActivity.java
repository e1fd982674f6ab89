/*
 * Lists the products the stored user has bought. onCreate hides the empty-state views and calls
 * myPurchaseList. That method posts the userId from a worker thread, maps each returned RROrder to
 * a MyFilmItem with a purchase-time label, builds the adapter and sends message 1; an empty list
 * sends message 2 instead. The main-thread handler then either attaches the adapter and an item
 * click that opens FilmDetailActivity, or shows the empty-state views.
 */
package cn.com.torrara.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import cn.com.torrara.R;
import cn.com.torrara.adapter.MyPurchasedItemAdapter;
import cn.com.torrara.domain.MyFilmItem;
import cn.com.torrara.domain.RROrder;
import cn.com.torrara.util.JsonUtils;
import cn.com.torrara.util.OKHttpUtils;
import cn.com.torrara.util.Utils;
import cn.com.torrara.vo.RestResponseVo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

public class MyPurchasedActivity extends BaseActivity {
    private Utils utils = new Utils();
    private ListView listView;

    /**
     * Filled by the worker thread on each load. The click listener indexes it by position, so it
     * must stay in the same order as the adapter's rows.
     */
    public ArrayList<MyFilmItem> listItem = new ArrayList<MyFilmItem>();
    private MyPurchasedItemAdapter myPurchasedItemAdapter = null;

    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // Case 2 falls through into the default break, so only the two empty-state views
            // change.
            switch (msg.what) {
                case 1:
                    findViewById(R.id.no_purchased_list).setVisibility(View.GONE);
                    findViewById(R.id.no_purchased_text).setVisibility(View.GONE);
                    listView = findViewById(R.id.my_purchased_list);
                    listView.setAdapter(myPurchasedItemAdapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(MyPurchasedActivity.this, FilmDetailActivity.class);
                            // The detail screen receives the order's product id, as a string,
                            // under "secId".
                            intent.putExtra("secId", listItem.get(position).getId().toString());
                            startActivity(intent);
                        }
                    });
                    break;
                case 2:
                    findViewById(R.id.no_purchased_list).setVisibility(View.VISIBLE);
                    findViewById(R.id.no_purchased_text).setVisibility(View.VISIBLE);
                default:
                    break;
            }
            return true;
        }
    });

    public void myPurchaseList() {
        SharedPreferences preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        final int userId = preferences.getInt("userId", 0);
        // A userId of 0 opens LoginActivity and sends no request.
        if (userId != 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    RestResponseVo responseVo = OKHttpUtils.doPost("http://v.toon-portal.example/rrOrder/getOrderList", new FormBody.Builder()
                            .add("userId", userId + "")
                            .build());
                    if (responseVo.getCode() == 1) {
                        // The response payload is serialised back to JSON and parsed as a list of
                        // RROrder.
                        List<RROrder> myPurchasedList = JsonUtils.toList(JsonUtils.toJson(responseVo.getResponse()), RROrder.class);
                        if (myPurchasedList.size() > 0) {
                            findViewById(R.id.no_purchased_list).setVisibility(View.GONE);
                            for (RROrder rrOrder : myPurchasedList
                            ) {
                                MyFilmItem myFilmItem = new MyFilmItem();
                                myFilmItem.setId(rrOrder.getProductId());
                                myFilmItem.setImageUrl(rrOrder.getImageUrl());
                                myFilmItem.setName(rrOrder.getProductName());
                                // The date line is a fixed prefix followed by the server's
                                // formatted payment time.
                                myFilmItem.setDate("购买时间：" + rrOrder.getPaymentTimeStr());
                                listItem.add(myFilmItem);
                            }
                            myPurchasedItemAdapter = new MyPurchasedItemAdapter(listItem, MyPurchasedActivity.this);
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = 2;
                            handler.sendMessage(message);
                        }

                    } else {
                        // prepare gives this worker thread its own looper so the toast helper can
                        // run on it; loop then keeps the thread processing messages.
                        Looper.prepare();
                        utils.MyToast(getApplicationContext(), responseVo.getMessage(), Toast.LENGTH_SHORT);
                        Looper.loop();
                    }
                }
            }).start();
        } else {
            Intent intent = new Intent(MyPurchasedActivity.this, LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        utils.setActionBar(actionBar, this, "我的购买");
        // The content view must be set before the empty-state views are looked up and hidden, and
        // before loading begins.
        setContentView(R.layout.activity_my_purchased);
        findViewById(R.id.no_purchased_list).setVisibility(View.GONE);
        findViewById(R.id.no_purchased_text).setVisibility(View.GONE);
        myPurchaseList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }
}
