/*
 * Searches course sections on a remote endpoint and shows them in a grid, adding one page at a
 * time as the user scrolls. getData posts the search text with the current pageIndex, pageSize,
 * orderType and order, and its callback appends the parsed items to list_all and notifies the
 * adapter built over that same list. The three sort buttons and the search view each reset
 * showTip, clear list_all, set pageIndex to 1 and fetch again. The scroll callback raises
 * pageIndex to fetch the next page. onCreate creates list_all before getData and initGrid use it.
 */
package cn.com.torrara.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;

import cn.com.torrara.R;
import cn.com.torrara.adapter.FilmItemForListAdapter;
import cn.com.torrara.util.AutoLoadListener;
import cn.com.torrara.util.DrawableCenterTextView;
import cn.com.torrara.util.Utils;
import cn.com.torrara.vo.RasCourseSectionVo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class FilmSearchActivity extends BaseActivity {

    //基本工具
    private Utils utils = new Utils();
    //搜索关键字
    private String searchVal = "";
    //列表数据数量
    private int total = 0;
    //每页10条
    private int pageSize = 10;
    //页数
    private int pageIndex = 1;
    //总页数
    private int pages = 0;

    public DrawableCenterTextView order_hot;
    public DrawableCenterTextView order_seq;
    public DrawableCenterTextView order_price;
    public SearchView searchView;

    private GridView   gridView;   // 数据grid

    private FilmItemForListAdapter adapter; // grid数据适配器

    public ArrayList<RasCourseSectionVo> list_new; // 本次接受的新数据
    public ArrayList<RasCourseSectionVo> list_all; // 累加的全数据

    //排序icon
    public Drawable drawable_down;
    public Drawable drawable_up;

    /**
     * "all" is the default and is what order_seq selects, order_hot selects "recomend" and
     * order_price "previewTimes"; the value goes out unchanged as the orderType parameter.
     */
    private String orderType = "all"; //recomend ,previewTimes
    /**
     * Sent as the text "true" or "false" through order+"".
     */
    private boolean order = false; // false desc, true asc  默认降序

    private int showTip = 0;//提示只显示一次,0未显示 1已经显示

    //获取数据
    private void getData(String searchVal)
    {
        // Each call starts a new thread, and the parameters are read from the fields when that
        // thread runs. Callers therefore set pageIndex, searchVal and the sort fields before
        // calling.
        new Thread(new Runnable() {
            @Override
            public void run()
            {
                OkHttpClient client=new OkHttpClient();
                OkHttpUtils.post().url("http://api.example/appfilm/getSectionPage")
                        .addParams("sectionName",searchVal)
                        .addParams("pageSize",pageSize+"")
                        .addParams("pageIndex",pageIndex+"")
                        .addParams("orderType",orderType+"")
                        .addParams("order",order+"")
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // id 是请求的标示
                        utils.log("e==="+e);
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        utils.log("------------------"+response);
                        // An empty body skips parsing, so list_all, total and pages keep their
                        // previous values.
                        if (!response.isEmpty()){
                            JSONObject object = JSON.parseObject(response);
                            // total arrives as any JSON value and is parsed from its text; a
                            // missing "total" key gives null, and toString then throws.
                            total = Integer.parseInt(object.get("total").toString()) ;
                            // pages follows each response, so a search gets its own page count.
                            // The cast to double keeps the partial last page: total 25 with
                            // pageSize 10 gives 2.5, and ceil makes that 3 pages.
                            pages = (int) Math.ceil(((double)total)/pageSize);
                            JSONArray list = object.getJSONArray("list");
                            // list_new holds only this page, and addAll appends it. After pages 1
                            // and 2 with pageSize 10, list_all has 20 rows.
                            list_new = (ArrayList<RasCourseSectionVo>) JSON.parseArray(list.toJSONString(),RasCourseSectionVo.class);
                            list_all.addAll(list_new);
                            // The adapter was built over list_all, so this redraws the grid with
                            // the appended rows.
                            adapter.notifyDataSetChanged();
                        }else {
                            try {
                                // The exception is caught at once, only to print a stack trace
                                // that includes the response text; nothing reaches the caller.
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

    //data回调函数
    public AutoLoadListener.AutoLoadCallBack callBack = new AutoLoadListener.AutoLoadCallBack() {
        @Override
        public void execute() {
            // The end-of-data toast shows once, when the last page is loaded. After that
            // showTip stays 1 and the else branch returns early, so no more pages are requested
            // until a sort or search sets showTip back to 0.
            if ( pageIndex >= pages  && showTip == 0){
                showTip = 1; //设置已经显示
                utils.MyToast(FilmSearchActivity.this,"已经加载全部数据",Toast.LENGTH_SHORT);
            } else {
                if (showTip!=0) return;
                // The increment comes before getData so the request asks for the following page,
                // not the one already shown.
                pageIndex++;
                getData(searchVal);
            }
        }
    };

    //grid
    private void initGrid() {

        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FilmSearchActivity.this, FilmDetailActivity.class);
                // position indexes list_all, the same list the adapter draws, so a tapped cell
                // maps to its item.
                intent.putExtra("videoId",list_all.get(position).getVideoId());
                intent.putExtra("secId",list_all.get(position).getId().toString());
                startActivity(intent);
            }
        });
        adapter = new FilmItemForListAdapter(list_all, this);

        this.gridView.setAdapter(adapter);

        // The scroll listener takes callBack, and the paging decisions all live in
        // callBack.execute.
        AutoLoadListener autoLoadListener = new AutoLoadListener(callBack);
        this.gridView.setOnScrollListener(autoLoadListener);
    }

    //排序
    private void initOrder() {
        this.order_seq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                order_seq.setTextColor(getColor(R.color.color_000));
                order_hot.setTextColor(getColor(R.color.color_999));
                order_price.setTextColor(getColor(R.color.color_999));
                showTip = 0;
                // Tapping the active sort flips its direction. Switching to it from another sort
                // starts descending (false) here, while the hot and price buttons start ascending
                // (true).
                if (orderType=="all"){
                    order = !order;
                } else {
                    orderType="all";
                    order = false;
                }
                // The up arrow marks ascending and the down arrow descending.
                if (order){
                    order_seq.setCompoundDrawables(null,null,drawable_up,null);
                } else {
                    order_seq.setCompoundDrawables(null,null,drawable_down,null);
                }
                // Clearing and going back to page 1 makes the new order replace the grid instead
                // of being appended to the old rows.
                list_all.clear();
                pageIndex = 1;
                getData(searchVal);
            }
        });
        this.order_hot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                order_hot.setTextColor(getColor(R.color.color_000));
                order_seq.setTextColor(getColor(R.color.color_999));
                order_price.setTextColor(getColor(R.color.color_999));
                showTip = 0;
                // Same toggle as order_seq, but a fresh switch to "recomend" starts ascending.
                if (orderType=="recomend"){
                    order = !order;
                } else {
                    orderType="recomend";
                    order = true;
                }
                if (order){
                    order_hot.setCompoundDrawables(null,null,drawable_up,null);
                } else {
                    order_hot.setCompoundDrawables(null,null,drawable_down,null);
                }
                list_all.clear();
                pageIndex = 1;
                getData(searchVal);
            }
        });
        this.order_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                order_price.setTextColor(getColor(R.color.color_000));
                order_hot.setTextColor(getColor(R.color.color_999));
                order_seq.setTextColor(getColor(R.color.color_999));
                showTip = 0;
                // A fresh switch to "previewTimes" also starts ascending.
                if (orderType=="previewTimes"){
                    order = !order;
                } else {
                    orderType="previewTimes";
                    order = true;
                }
                if (order){
                    order_price.setCompoundDrawables(null,null,drawable_up,null);
                } else {
                    order_price.setCompoundDrawables(null,null,drawable_down,null);
                }
                list_all.clear();
                pageIndex = 1;
                getData(searchVal);
            }
        });
    }

    //initSearchView
    private void initSearch() {
        this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                utils.log("=====newText="+newText);
                // Only a cleared box (empty or spaces) reloads the unfiltered list. Other typing
                // fetches nothing until submit.
                if(newText.trim().equals("")){
                    showTip = 0;
                    list_all.clear();
                    searchVal = "";
                    pageIndex = 1;
                    getData(searchVal);
                }
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }
            @Override
            public boolean onQueryTextSubmit(String submitText) {
                utils.log("==="+submitText);
                showTip = 0;
                list_all.clear();
                // searchVal keeps the submitted text so later scroll pages use the same query.
                searchVal = submitText;
                pageIndex = 1;
                getData(searchVal);
                return false;
            }
        });
    }

    private void initView() {
        this.drawable_up = getResources().getDrawable(R.mipmap.btn_sort_sheng_h);
        this.drawable_down = getResources().getDrawable(R.mipmap.btn_sort_jiang_h);
        // Rect 四个参数分别为 第一个参数x轴的起始位置
        // 第二个参数是为y轴起始位置  第三个参数是x的终点位置  第四个参数是y的终点位置
        this.drawable_up.setBounds(5,1,drawable_up.getMinimumWidth()+10,28);
        // setCompoundDrawables draws using these bounds: from (5,1) to (minimum width + 10, 28),
        // which is minimum width + 5 wide and 27 tall.
        this.drawable_down.setBounds(5,1,drawable_down.getMinimumWidth()+10,28);
        this.order_hot = findViewById(R.id.film_search_bt_order_hot);
        this.order_seq = findViewById(R.id.film_search_bt_order_seq);
        this.order_price = findViewById(R.id.film_search_bt_order_price);
        // The starting arrows match the defaults: order_seq is the active "all" sort and is
        // descending.
        this.order_seq.setCompoundDrawables(null,null,drawable_down,null);
        this.order_hot.setCompoundDrawables(null,null,drawable_up,null);
        this.order_price.setCompoundDrawables(null,null,drawable_up,null);
        this.gridView = findViewById(R.id.film_search_rv);
        this.searchView = findViewById(R.id.film_search_sv);
        // search_plate, search_mag_icon and search_src_text are views inside the SearchView's own
        // layout.
        searchView.findViewById(R.id.search_plate)
                .setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        //修改搜索按钮为自定义图片
        ImageView imageView = searchView.findViewById(R.id.search_mag_icon);
        imageView.setImageResource(R.mipmap.btn_search);
        // 修改搜索框的字体大小、颜色和hint的颜色
        EditText editText = searchView.findViewById(R.id.search_src_text);
        editText.setTextSize(12);
        editText.setTextColor(ContextCompat.getColor(this, R.color.color_7f7));
        editText.setHintTextColor(ContextCompat.getColor(this, R.color.color_7f7));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_film_search);
        //actionBar
        ActionBar actionBar = getSupportActionBar();
        utils.setActionBar(actionBar,this,getString(R.string.search_film));

        initView();
        initSearch();

        // Creating list_all here gives getData's callback and initGrid's adapter the same list
        // object.
        list_all = new ArrayList<RasCourseSectionVo>();

        getData("");
        initGrid();
        initOrder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens MainActivity explicitly, and returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

//    返回箭头
    @Override
    public boolean onSupportNavigateUp(){
        // The action bar up arrow takes the same path as the back key.
        finish();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        return super.onSupportNavigateUp();
    }
}
