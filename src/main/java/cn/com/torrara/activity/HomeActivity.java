/*
 * Home screen with an auto-playing banner of six remote images and a search button that opens
 * FilmSearchActivity. initBannerData fills the image URL and title lists. initBannerView then
 * gives the Banner a Glide-backed loader and the URLs and starts it, so the data must be ready
 * first. A banner tap shows a toast with the slide's 1-based number.
 */
package cn.com.torrara.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.torrara.R;

import com.bumptech.glide.Glide;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;

public class HomeActivity extends BaseActivity {

    private ArrayList<String> imagePath;

    private ArrayList<String> imageTitle;

    private LocalImageLoader imageLoader;

    private Banner banner;

    private Button bt_history;

    private Button bt_story;

    private TextView textView;

    private ImageButton bt_search;

//    获取banner图片地址、title
    private void initBannerData(){
        imagePath = new ArrayList<>();
        imageTitle = new ArrayList<>();
        imagePath.add("http://images.example/dir-image/2021/1/26/c87065c74ba54675b1126154f93a4726.png");
        imagePath.add("http://images.example/dir-image/2021/1/27/00915a9265c24166a7a0511cfb515209.png");
        imagePath.add("http://images.example/dir-image/2021/1/27/ee25b555917d406290909c0d089c00f3.png");
        imagePath.add("http://images.example/dir-image/2021/1/29/0b9413ab9e234569849069172b06017d.jpg");
        imagePath.add("http://images.example/dir-image/2021/2/2/433fcd8759914f7981f583f0e77f6d36.png");
        imagePath.add("http://images.example/dir-image/2021/1/28/e9af527b76504fc39060c313df14e3fe.png");

        imageTitle.add("图1");
        imageTitle.add("图2");
        imageTitle.add("图3");
        imageTitle.add("图4");
        imageTitle.add("图5");
        imageTitle.add("图6");
    }
//    构建banner
    private void initBannerView(){
        //初始化banner
        imageLoader = new LocalImageLoader();
        banner = findViewById(R.id.banner);
        //设置banner样式
        banner.setBannerStyle(1);

        //设置图片加载器
        banner.setImageLoader(imageLoader);
        banner.setBannerAnimation(Transformer.ZoomOutSlide);
        // Each slide stays 4500 ms before the next.
        banner.setDelayTime(4500);
        banner.isAutoPlay(true);
        banner.setIndicatorGravity(7);

        // The images must be set before start so the banner has slides to build.
        banner.setImages(imagePath);
        //开始调用的方法，启动轮播图
        banner.start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position counts from 0, so tapping the first slide shows 1.
                Toast.makeText(HomeActivity.this,"点击了"+(position+1)+"张轮播图",Toast.LENGTH_SHORT).show();
            }
        });
    }
//    搜索跳转
    private void initButtonSearch(){
        bt_search = findViewById(R.id.iv_home_search);
        bt_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this,FilmSearchActivity.class));
            }
        });
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        textView = findViewById(R.id.textView);
        initBannerData();
        initBannerView();
        initButtonSearch();
    }

    //    自定义图片加载器
    public class LocalImageLoader extends ImageLoader {
        /**
         * The private constructor means only HomeActivity creates this loader.
         */
        private LocalImageLoader() {}

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            //Glide 加载图片简单用法
            Glide.with(context.getApplicationContext()).load((String)path).into(imageView);
        }
    }

}
