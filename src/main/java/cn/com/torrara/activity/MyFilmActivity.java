/*
 * Shows the logged-in user's watch history as a list. onCreate hides the empty-state views and
 * calls getMyList, which reads the stored userId and posts it on a background thread. The worker
 * converts each returned WatchLogs into a MyFilmItem, builds the adapter, then sends message 1
 * (show the list) or 2 (show the empty state) to a main-looper handler. Tapping a row opens
 * FilmDetailActivity with that item's id as secId. With no stored userId, the login screen is
 * started instead.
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
import cn.com.torrara.adapter.MyFilmItemAdapter;
import cn.com.torrara.domain.MyFilmItem;
import cn.com.torrara.domain.WatchLogs;
import cn.com.torrara.util.JsonUtils;
import cn.com.torrara.util.OKHttpUtils;
import cn.com.torrara.util.Utils;
import cn.com.torrara.vo.RestResponseVo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class MyFilmActivity extends BaseActivity {

    private Context context;
    private ListView listView;
    private Utils utils = new Utils();

    private MyFilmItemAdapter myFilmItemAdapter = null;
    public ArrayList<MyFilmItem> listItem = new ArrayList<MyFilmItem>();

    /**
     * Case 1 hides the placeholders and attaches the adapter built by the worker, which sets
     * myFilmItemAdapter before sending the message. Case 2 shows the placeholders.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                    findViewById(R.id.no_film_list).setVisibility(View.GONE);
                    findViewById(R.id.no_film_text).setVisibility(View.GONE);
                    listView = findViewById(R.id.my_film_list);
                    listView.setAdapter(myFilmItemAdapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(MyFilmActivity.this, FilmDetailActivity.class);

                            // The row position indexes listItem directly, which lines up with the
                            // adapter because the adapter was built from this same list.
                            intent.putExtra("secId", listItem.get(position).getId().toString());

                            startActivity(intent);
                        }
                    });
                    break;
                case 2:
                    findViewById(R.id.no_film_list).setVisibility(View.VISIBLE);
                    findViewById(R.id.no_film_text).setVisibility(View.VISIBLE);
                    break;
            }
            return true;
        }
    });

    public void getMyList() {
        SharedPreferences userInfo = getSharedPreferences("userInfo", MODE_PRIVATE);
        // A missing key gives 0, which means no one is logged in, and the login screen is opened
        // instead.
        int userId = userInfo.getInt("userId", 0);
        if (userId != 0) {
            new Thread(new Runnable() {
                public void run() {
                    RequestBody requestBody = new FormBody.Builder()
                            .add("userId", userId + "")
                            .add("orderBy", "0")
                            .add("orderType", "true")
                            .build();
                    RestResponseVo responseVo = OKHttpUtils.doPost("http://v.videoapp.example/watchLog/getWatchLogs", requestBody);
                    // For any code other than 1, the server's message is shown and the list and
                    // placeholders are left as they are.
                    if (responseVo.getCode() == 1) {
                        String jsonString = JsonUtils.toJson(responseVo.getResponse());
                        List<WatchLogs> watchLogs = JsonUtils.toList(jsonString, WatchLogs.class);

                        // An empty result sends message 2, so the empty-state views appear.
                        if (watchLogs.size() > 0) {
                            for (WatchLogs watchLog : watchLogs) {
                                MyFilmItem myFilmItem = new MyFilmItem();
                                myFilmItem.setId(watchLog.getResourceId());
                                //使用阿里的fastjson
                                String sectionThumbnail = watchLog.getRasCourseSection().getSectionThumbnail();
                                // A thumbnail string that contains backImg2 anywhere is parsed as
                                // JSON and that field is used; for example, {"backImg2":"a.jpg"}
                                // gives a.jpg. Otherwise the section's background image is used.
                                if (sectionThumbnail.contains("backImg2")) {
                                    JSONObject json = JSON.parseObject(sectionThumbnail);
                                    String backImg2 = json.get("backImg2").toString();
                                    myFilmItem.setImageUrl(backImg2);
                                } else {
                                    myFilmItem.setImageUrl(watchLog.getRasCourseSection().getBackgroundImage());
                                }


                                myFilmItem.setName(watchLog.getRasCourseSection().getSectionName());
                                // The section introduction fills the item's date slot.
                                myFilmItem.setDate(watchLog.getRasCourseSection().getSectionIntroduction());

                                // Items are appended to listItem without clearing it first, so
                                // each call to getMyList adds to what is already there.
                                listItem.add(myFilmItem);
                            }
                            //生成适配器，并且装载数据
                            myFilmItemAdapter = new MyFilmItemAdapter(listItem, MyFilmActivity.this);
                            //发送消息通知ListView更新数据
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = 2;
                            handler.sendMessage(message);
                        }
                    } else {
                        runOnUiThread(() -> utils.MyToast(getApplicationContext(), responseVo.getMessage(), Toast.LENGTH_SHORT));
                    }
                }
            }).start();
        } else {
            Intent intent = new Intent(MyFilmActivity.this, LoginActivity.class);
            startActivity(intent);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_film);


        ActionBar actionBar = getSupportActionBar();
        utils.setActionBar(actionBar, MyFilmActivity.this, "我的影片");


        // The placeholders stay hidden until the reply decides between showing the list and
        // showing the empty state.
        findViewById(R.id.no_film_list).setVisibility(View.GONE);
        findViewById(R.id.no_film_text).setVisibility(View.GONE);

        // getMyList returns at once after starting its worker, or after starting LoginActivity
        // when no user is stored.
        getMyList();

    }

    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }


    /**
     * The home/up item closes the screen; every other item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);

        }
    }


}
