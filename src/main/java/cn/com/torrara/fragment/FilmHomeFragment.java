/*
 * Home screen fragment that shows a rotating advertisement banner above a grid of video sections
 * that loads page by page. On activity creation it reads the stored user id, binds views from the
 * activity, and starts two background requests. One request fetches ad images and colours and then
 * builds the banner; the other fetches the first page of sections into list_all and resets the
 * grid adapter. Further pages come through callBack, which the grid's scroll listener invokes.
 * While the banner slides, the background of film_home_1 is blended between the colours of the two
 * neighbouring ads.
 */
package cn.com.torrara.fragment;

import android.animation.ArgbEvaluator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import cn.com.torrara.R;
import cn.com.torrara.activity.FilmDetailActivity;
import cn.com.torrara.activity.FilmSearchActivity;
import cn.com.torrara.activity.LoginActivity;
import cn.com.torrara.adapter.FilmHomeItemAdapter;
import cn.com.torrara.util.AutoLoadListener;
import cn.com.torrara.util.RoundTransform;
import cn.com.torrara.util.Utils;
import cn.com.torrara.vo.Advertise;
import cn.com.torrara.vo.Displayer;
import cn.com.torrara.vo.RasCourseSectionVo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Paging state (pageIndex, pages, total, showTip) is shared between callBack, getData and its
 * response handler; list_all grows across pages and is the list that both the adapter and the item
 * click handler index into.
 */
public class FilmHomeFragment extends Fragment {

    public Utils utils = new Utils();
    private FilmHomeViewModel mViewModel;
    /**
     * Holds every page received so far; it is created before the first request, so response
     * handlers always have a list to append to.
     */
    public ArrayList<RasCourseSectionVo> list_all;
    /**
     * Only the page parsed most recently; replaced on each response.
     */
    public ArrayList<RasCourseSectionVo> list_new;
    private int total = 0;
    private int pageSize = 50;
    /**
     * One-based page number, sent as it stands in each request.
     */
    private int pageIndex = 1;
    /**
     * Stays 0 until the first response sets it from total; later responses never recompute it.
     */
    private int pages = 0;
    private int userId;
    /**
     * Sent with order as the orderType and order request parameters; neither is changed in this
     * class.
     */
    private String orderType = "all";
    private boolean order = true;
    private Banner banner;
    private Button bt_story;
    private Button bt_history;
    private Button bt_search;
    private TextView to_all;
    private GridView gridView;
    private TextView textView;
    private ImageView user_img;
    private ImageView logo;
    private FilmHomeItemAdapter adapter;
    private ConstraintLayout film_home_1;
    private ArrayList<String> imagePath;
    private ArrayList<Integer> bannerBack;
    private LocalImageLoader imageLoader;
    /**
     * Carries over between scroll callbacks, so a position that matches neither branch reuses the
     * last colour.
     */
    private int blendedColor;
    private DisplayImageOptions options;
    /**
     * 0 until the all-loaded toast has been shown, then 1, after which callBack does nothing.
     */
    private int showTip = 0;

    public static FilmHomeFragment newInstance() {
        return new FilmHomeFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = new ViewModelProvider(this).get(FilmHomeViewModel.class);
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        // Falls back to 0 when no id is stored; initTitleInfo treats any value not above 0 as
        // signed out.
        userId = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getInt("userId", 0);
        // Runs first because the steps after it use the views it looks up.
        initViews();
        initBannerData();
        initTitleInfo();
        initButtonSearch();
        initGrid();
        // Created after initGrid but before getData, so it exists before any click or response
        // touches it.
        list_all = new ArrayList<>();
        getData("");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_fragment, container, false);
    }

    public AutoLoadListener.AutoLoadCallBack callBack = new AutoLoadListener.AutoLoadCallBack() {
        @Override
        public void execute() {
           // Each call either advances pageIndex and requests that page, or, once pageIndex is
           // past pages, shows the toast a single time; getData reads pageIndex when it builds the
           // request, so the increment has to come first.
           if (pageIndex <= pages && showTip == 0) {
                    pageIndex += 1;
                    getData("");
                } else if (pageIndex > pages && showTip == 0) {
                showTip = 1;
                utils.MyToast(getActivity(), "已经加载全部数据", Toast.LENGTH_SHORT);
           }
        }
    };


    // 分页请求影片片段列表
    private void getData(String minType) {
        // The paging and ordering fields are read when the request is built on this thread, not
        // when getData is called.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient http = new OkHttpClient();
                OkHttpUtils
                        .post()
                        .url("http://v.video-app.example/appfilm/getSectionPage")
                        .addParams("pageSize", String.valueOf(pageSize))
                        .addParams("pageIndex", String.valueOf(pageIndex))
                        .addParams("orderType", String.valueOf(orderType))
                        .addParams("videoCode", "hasVideo")
                        .addParams("order", String.valueOf(order))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                utils.log("e===" + e);
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // An empty body only prints a stack trace; list_all and the
                                // adapter stay as they were.
                                if (!response.isEmpty()) {
                                    JSONObject json = JSON.parseObject(response);
                                    total = Integer.parseInt(json.get("total").toString());
                                    if (pages == 0) {
                                        // Pages is rounded up so a partial last page still counts,
                                        // for example total 120 with pageSize 50 gives ceil(2.4) =
                                        // 3.
                                        pages = (int) Math.ceil((double) total / pageSize);
                                    }
                                    JSONArray jsonArray = json.getJSONArray("list");
                                    // Fastjson maps each element of list onto RasCourseSectionVo
                                    // by property name.
                                    list_new = (ArrayList<RasCourseSectionVo>) JSON.parseArray(jsonArray.toJSONString(), RasCourseSectionVo.class);
                                    // Pages are appended in the order their responses arrive, and
                                    // each page request runs on its own thread.
                                    list_all.addAll(list_new);
                                    // A new adapter over the whole of list_all is installed on
                                    // every response, and the notify call that follows goes to
                                    // that new adapter.
                                    addAdapter();
                                    adapter.notifyDataSetChanged();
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
        }
        ).start();
    }

    /**
     * Wraps the shared list_all itself, so grid positions line up with list_all indexes.
     */
    private void addAdapter() {
        adapter = new FilmHomeItemAdapter(list_all, getActivity());
        gridView.setAdapter(adapter);
    }

    private void initGrid() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Position indexes list_all directly, which matches the grid because the adapter
                // is built over that list.
                Intent intent = new Intent(getActivity(), FilmDetailActivity.class);
                intent.putExtra("videoId", list_all.get(position).getVideoId());
                intent.putExtra("secId", list_all.get(position).getId().toString());
                startActivity(intent);
            }
        });
        // The listener is given callBack, which decides whether another page is requested.
        gridView.setOnScrollListener(new AutoLoadListener(callBack));
    }

    /**
     * The search button and the to_all text both open FilmSearchActivity.
     */
    private void initButtonSearch() {
        bt_search.setBackgroundResource(R.drawable.bt_home_shape);
        bt_search.setText(getText(R.string.bt_search_film));
        bt_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FilmSearchActivity.class));
            }
        });
        to_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FilmSearchActivity.class));
            }
        });
    }

    private void initTitleInfo() {
        // Options must be built before displayImage uses them.
        initOptions();
        if (userId > 0) {
            // The time parameter makes the URL differ on every call, so memory and disk cache
            // entries keyed by an earlier URL are not matched; the no_banner image shows while
            // loading and on failure.
            String jpegUrl = new StringBuilder().append("http://avatar.video-app.example/avatar/125/").append(userId).append("/0.jpg?time=").append(System.currentTimeMillis()).toString();
            ImageLoader.getInstance().displayImage(jpegUrl, user_img, options);
        } else {
            // Only a signed-out user gets this click handler; a signed-in avatar has no listener
            // here.
            user_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            });
        }
    }

    /**
     * Banner image loader that treats each path as a String URL and loads it with Glide,
     * centre-cropped and passed through RoundTransform with 10.
     */
    public class LocalImageLoader extends com.youth.banner.loader.ImageLoader {
        private LocalImageLoader() {
        }

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .transform(new RoundTransform(getActivity(), 10));//应用圆角变换
            // Uses the application context, so the Glide request follows the application's
            // lifecycle rather than this fragment's.
            Glide.with(context.getApplicationContext())
                    .load((String) path)
                    .apply(options)
                    .into(imageView);
        }
    }

    /**
     * Called only once ad data has arrived; it uses getView(), so the fragment's view must still
     * exist when the response comes back.
     */
    private void initBannerView() {
        imageLoader = new LocalImageLoader();
        banner = getView().findViewById(R.id.banner);
        //设置banner样式
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(imageLoader);
        //设置切换动画
        banner.setBannerAnimation(Transformer.ZoomOutSlide);
        //设置轮播时间
        banner.setDelayTime(4500);
        //设置是否自动轮播（不设置则默认自动）
        banner.isAutoPlay(true);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        //设置图片集合
        banner.setImages(imagePath);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
        //轮播图点击事件
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
            }
        });
        //监听当前选中哪一页
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @SuppressLint("NewApi")
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                ArgbEvaluator evaluator = new ArgbEvaluator();
                // Example: at position 0 with offset 0.25 the colour is a quarter of the way from
                // bannerBack[0] to bannerBack[1]; at the last position it blends toward
                // bannerBack[0] instead.
                if (position >= 0 && position < bannerBack.size() - 1) {
                    //根据偏移百分比和两个颜色属性求出当前的颜色
                    blendedColor = (Integer) evaluator.evaluate(positionOffset, bannerBack.get(position), bannerBack.get(position + 1));
                } else if (position == bannerBack.size() - 1) {
                    //最后一张图片的时候，循环偏移
                    blendedColor = (Integer) evaluator.evaluate(positionOffset, bannerBack.get(position), bannerBack.get(0));
                }
                // getResources needs the fragment to be attached, hence the isAdded check before
                // using it.
                if (FilmHomeFragment.this.isAdded()){
                    film_home_1.setBackground(getResources().getDrawable(R.mipmap.ld_bg));
                }
                // Applied on every scroll callback, replacing whatever background was set just
                // before.
                film_home_1.setBackgroundColor(blendedColor);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @SuppressLint("NewApi")
            @Override
            public void onPageSelected(int position) {

            }
        });
    }

    /**
     * Ids are looked up on the activity rather than getView(), so they must already be in the
     * activity's view hierarchy by onActivityCreated.
     */
    private void initViews() {
        film_home_1 = getActivity().findViewById(R.id.film_home_1);
        user_img = getActivity().findViewById(R.id.film_home_iv_user_info);
        logo = getActivity().findViewById(R.id.film_home_logo);
        bt_search = getActivity().findViewById(R.id.iv_home_search);
        gridView = getActivity().findViewById(R.id.film_home_gv);
        to_all=getActivity().findViewById(R.id.tv_home_to_all);
    }

    /**
     * Loading and failure both show no_banner; images are cached in memory and on disk.
     */
    private void initOptions() {
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.no_banner)
                .showImageOnLoading(R.drawable.no_banner)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new Displayer(0))
                .build();
    }


    /**
     * Each ad adds one image path and one colour at the same index, keeping both lists aligned for
     * the colour blend in onPageScrolled.
     */
    private void initBannerData() {
        imagePath = new ArrayList<>();
        bannerBack = new ArrayList<Integer>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient http = new OkHttpClient();
                OkHttpUtils
                        .get()
                        .url("http://bi.video-app.example/bi/advertise/advertise-list")
                        .addParams("category", "3")
                        .addParams("status", "1")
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
                                    // Only a code of "1" counts as success; any other code leaves
                                    // the banner unbuilt.
                                    if (json.get("code").toString().equals("1")) {
                                        JSONArray jsonArray = json.getJSONArray("response");
                                        List<Advertise> adverts = JSON.parseArray(jsonArray.toJSONString(), Advertise.class);
                                        for (int i = 0; i < adverts.size(); i++) {
                                            imagePath.add(adverts.get(i).getContent().toString());
                                            // Color.parseColor throws on any string it cannot
                                            // parse, which would stop the loop before the banner
                                            // is built.
                                            bannerBack.add(Color.parseColor(adverts.get(i).getBackgroundColor().toString()));
                                        }
                                        // Runs once, after all ads are collected, so the banner
                                        // starts with the full image list.
                                        initBannerView();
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
        }
        ).start();
    }

    /**
     * Both lifecycle overrides only delegate to the superclass.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
