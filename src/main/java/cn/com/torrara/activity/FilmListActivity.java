/*
 * Shows one course's sections in a grid that the user can search, sort and scroll through page by
 * page, and opens a detail screen for a tapped item. onCreate reads courseId and upTip from the
 * intent, binds the views, loads the course title and description, then requests the first page.
 * The paging and filter state (list, pageIndex, pages, searchVal, orderType, order) is shared by
 * getData, the scroll callback, the search listener and the sort buttons. Each new search or sort
 * empties list and resets pageIndex to 1 before getData appends the next page and rebuilds the
 * grid adapter.
 */
package cn.com.torrara.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;

import cn.com.torrara.R;
import cn.com.torrara.adapter.FilmItemForListAdapter;
import cn.com.torrara.util.AutoLoadListener;
import cn.com.torrara.util.DrawableCenterTextView;
import cn.com.torrara.util.Utils;
import cn.com.torrara.vo.RasCourseSectionVo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class FilmListActivity extends BaseActivity {
    private Utils utils = new Utils();
    private SearchView searchView;
    private String searchVal = "";
    /**
     * pageSize stays at 8 and is sent with every request, pageIndex counts from 1, and pages is
     * recomputed from the server's total on each getData response.
     */
    private int total = 0, pageSize = 8, pageIndex = 1, pages = 0;
    /**
     * orderType is the sort key sent to the server ("all", "recomend" or "previewTimes"), and
     * order is the direction flag, sent as the text "true" or "false".
     */
    private String orderType = "all";
    private boolean order = false;

    private TextView title, desc, number;

    /**
     * courseId goes into both detail and page requests; upTip is only shown in the episode label.
     */
    public String courseId = "", upTip = "";
    public DrawableCenterTextView order_hot;
    public DrawableCenterTextView order_seq;
    public DrawableCenterTextView order_price;
    /**
     * Holds every loaded page in order, so a grid position indexes straight into it when an item
     * is tapped.
     */
    public ArrayList<RasCourseSectionVo> list;
    private GridView gridView;


    /**
     * Requests the course record by putting courseId in the URL path and also in a form field.
     * Title and description change only when the reply's code equals the integer 1.
     */
    private void getDetail() {

        new Thread(new Runnable() {
            @Override
            public void run() {

                OkHttpClient client = new OkHttpClient();

                String service = "http://api.videoportal.example/film/select/" + courseId;

                OkHttpUtils.post().url(service).addParams("courseId", "" + courseId).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        utils.log("e===" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!response.isEmpty()) {
                            JSONObject jobj = JSON.parseObject(response);
                            // get("code") returns the parsed value, so a code that arrives as the
                            // string "1" would not match here.
                            if (jobj.get("code").equals(1)) {

                                JSONObject info = jobj.getJSONObject("response");
                                title.setText(info.get("courseName").toString());
                                desc.setText(info.get("courseIntroduction").toString());
                            }
                        }else {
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
     * Fetches one page for the given section-name filter, using the current courseId, pageIndex,
     * pageSize, orderType and order, and appends the results to list.
     */
    private void getData(String name) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                OkHttpClient client = new OkHttpClient();

                String service = "http://api.videoportal.example/appfilm/getSectionPage";

                OkHttpUtils.post().url(service).addParams("sectionName", name)
                        .addParams("courseId",courseId)
                        .addParams("pageSize",pageSize+"")
                        .addParams("pageIndex",pageIndex+"")
                        .addParams("orderType",orderType+"")
                        .addParams("order",order+"")
                        .build().execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        utils.log("e===" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        if (!response.isEmpty()) {
                            JSONObject jobj = JSON.parseObject(response);

                            total = Integer.parseInt(jobj.get("total").toString());
                            // Derives the page count by rounding up; for example, a total of 20
                            // with a pageSize of 8 gives 2.5, which ceil turns into 3 pages.
                            pages = (int) Math.ceil((double) total / pageSize);

                            JSON listJson = jobj.getJSONArray("list");
                            List<RasCourseSectionVo> pageItems = new ArrayList<>();
                            pageItems = JSON.parseArray(listJson.toJSONString(), RasCourseSectionVo.class);

                            // Appends rather than replaces, so callers that want fresh results
                            // must empty list first, as the search and sort handlers do.
                            list.addAll(pageItems);

                            // A new adapter is built over the whole accumulated list each time, so
                            // the grid shows every page loaded so far.
                            gridView.setAdapter(new FilmItemForListAdapter(list, FilmListActivity.this));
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
        //点击事件处理
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(FilmListActivity.this, FilmDetailActivity.class);
                // The tapped position indexes list directly; the section id is passed as a string,
                // next to the video id.
                intent.putExtra("videoId", list.get(position).getVideoId());   //存入数据
                intent.putExtra("secId", list.get(position).getId().toString());   //存入数据
                startActivity(intent);
            }
        });
        // Scroll events reach callBack, which drives loading of the next page.
        AutoLoadListener autoLoadListener = new AutoLoadListener(callBack);
        gridView.setOnScrollListener(autoLoadListener);
    }

    public AutoLoadListener.AutoLoadCallBack callBack = new AutoLoadListener.AutoLoadCallBack() {

        @Override
        public void execute() {
            // pageIndex grows before the check. With pages 3, the first scroll after page 3 makes
            // pageIndex 4, which shows the all-loaded toast and sends no request; any later scroll
            // keeps raising it.
            pageIndex++;
            if (pageIndex > pages) {
                Toast.makeText(FilmListActivity.this, "已经加载全部数据", Toast.LENGTH_SHORT).show();
            } else {
                // Reuses the last submitted query, so later pages match the search that produced
                // page 1.
                getData(searchVal);
            }
        }

    };
    private void initSearch() {

        // 搜索回调事件
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A fresh list and page 1 make the new query's results replace the old ones, and
                // searchVal keeps the query for paging and sorting. Returning false leaves the
                // SearchView's default submit handling in place.
                list = new ArrayList<>();
                searchVal = query;
                pageIndex = 1;
                getData(searchVal);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    /**
     * The three sort buttons share orderType and order. Clicking the active button flips the
     * direction; switching buttons sets the direction to false for the sequence button and to true
     * for the hot and price buttons. The arrow shows drawableUp when order is true.
     */
    private void initOrder() {
        order_seq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Highlights the clicked button and greys the other two, so only one sort reads as
                // active.
                order_seq.setTextColor(getColor(R.color.color_000));
                order_hot.setTextColor(getColor(R.color.color_999));
                order_price.setTextColor(getColor(R.color.color_999));

                if(orderType=="all"){
                    order=!order;
                }else{
                    orderType="all";
                    order=false;
                }

                Drawable drawableUp = getResources().getDrawable(R.mipmap.btn_sort_sheng_h);
                Drawable drawableDown = getResources().getDrawable(R.mipmap.btn_sort_jiang_h);
                /// 这一步必须要做,否则不会显示.
                drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(), drawableUp.getMinimumHeight());
                drawableDown.setBounds(0, 0, drawableDown.getMinimumWidth(), drawableUp.getMinimumHeight());
                if(order){
                    order_seq.setCompoundDrawables(null, null, drawableUp, null);    // 设置右边的图片
                }else {
                    order_seq.setCompoundDrawables(null, null, drawableDown, null);
                }

                // Emptying the list and returning to page 1 makes the reordered results start over
                // instead of being added after the old order.
                list.clear();
                pageIndex=1;
                getData(searchVal);
            }
        });

        order_hot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                order_hot.setTextColor(getColor(R.color.color_000));
                order_seq.setTextColor(getColor(R.color.color_999));
                order_price.setTextColor(getColor(R.color.color_999));

                // "recomend" is the exact key this button sends to the server.
                if(orderType=="recomend"){
                    order=!order;
                }else{
                    orderType="recomend";
                    order=true;
                }

                Drawable drawableUp = getResources().getDrawable(R.mipmap.btn_sort_sheng_h);
                Drawable drawableDown = getResources().getDrawable(R.mipmap.btn_sort_jiang_h);
                /// 这一步必须要做,否则不会显示.
                drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(), drawableUp.getMinimumHeight());
                drawableDown.setBounds(0, 0, drawableDown.getMinimumWidth(), drawableUp.getMinimumHeight());
                if(order){
                    order_hot.setCompoundDrawables(null, null, drawableUp, null);    // 设置右边的图片
                }else {
                    order_hot.setCompoundDrawables(null, null, drawableDown, null);
                }

                list.clear();
                pageIndex=1;
                getData(searchVal);
            }
        });

        order_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                order_price.setTextColor(getColor(R.color.color_000));
                order_hot.setTextColor(getColor(R.color.color_999));
                order_seq.setTextColor(getColor(R.color.color_999));

                // The price button sends "previewTimes" as its sort key.
                if(orderType=="previewTimes"){
                    order=!order;
                }else{
                    orderType="previewTimes";
                    order=true;
                }

                Drawable drawableUp = getResources().getDrawable(R.mipmap.btn_sort_sheng_h);
                Drawable drawableDown = getResources().getDrawable(R.mipmap.btn_sort_jiang_h);
                /// 这一步必须要做,否则不会显示.
                drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(), drawableUp.getMinimumHeight());
                drawableDown.setBounds(0, 0, drawableDown.getMinimumWidth(), drawableUp.getMinimumHeight());
                if(order){
                    order_price.setCompoundDrawables(null, null, drawableUp, null);    // 设置右边的图片
                }else {
                    order_price.setCompoundDrawables(null, null, drawableDown, null);
                }

                list.clear();
                pageIndex=1;
                getData(searchVal);
            }
        });
    }

    /**
     * Binds the views by id. The episode label is filled right away from upTip, so upTip must be
     * read from the intent before this runs.
     */
    private void initView() {


        searchView = findViewById(R.id.film_list_search_sv);
        title = findViewById(R.id.film_list_tv_title);

        desc = findViewById(R.id.film_list_tv_desc);

        number = findViewById(R.id.film_list_tv_no);
        number.setText("更新至第 " + upTip + " 集");

        order_hot = findViewById(R.id.film_list_bt_order_hot);
        order_seq = findViewById(R.id.film_list_bt_order_id);
        order_price = findViewById(R.id.film_list_bt_order_price);

        gridView = findViewById(R.id.film_list_search_rv);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_film_list);

        ActionBar actionBar = getSupportActionBar();


        Intent intent = getIntent();
        String backBarTitle = intent.getStringExtra("backBarTitle");  //字符串

        // courseId must be set before getDetail and getData run, because both send it with their
        // requests.
        courseId = intent.getStringExtra("courseId");
        upTip = intent.getStringExtra("upTip");

        utils.setActionBar(actionBar, this, backBarTitle);

        // 初始化布局参数
        initView();

        getDetail();

        //初始化搜索参数
        initSearch();
        //初始化数据
        list = new ArrayList<>();
        // The first load uses an empty filter. list is created just before it, because getData's
        // response appends into it.
        getData("");

        //初始化列表渲染参数
        initGrid();

        //初始化排序参数
        initOrder();

    }

    /**
     * Closes this screen and starts MainActivity as a new activity, rather than only returning to
     * whatever was below it.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        Intent intent = new Intent(FilmListActivity.this, MainActivity.class);
        startActivity(intent);
        return super.onSupportNavigateUp();
    }
}
