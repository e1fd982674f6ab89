/*
 * Shows one episode, using secId, videoId and the share code from the launching Intent and the
 * userId from stored preferences. It plays the video or shows the presale text, then starts two
 * background threads: one posts to the episode endpoint and the other to the collection list
 * endpoint. Each thread passes its parsed result to the main-thread handler as message 1 or 2. The
 * handler then fills in the title, introduction, cover and album grid. The two replies may arrive
 * in either order because they update separate views.
 */
package cn.com.torrara.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;

import cn.com.torrara.R;
import cn.com.torrara.adapter.AlbumItemAdapter;
import cn.com.torrara.domain.VideoCollection;
import cn.com.torrara.util.JsonUtils;
import cn.com.torrara.util.MyGridView;
import cn.com.torrara.util.OKHttpUtils;
import cn.com.torrara.util.Utils;
import cn.com.torrara.vo.RasCourseSection;
import cn.com.torrara.vo.RestResponseVo;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringUtils;

/**
 * 影片详情页：分集信息、视频播放、专辑购买
 */
public class FilmDetailActivity extends BaseActivity {
    /**
     * Helper used here only to set the action bar and its title.
     */
    public Utils utils = new Utils();
    /**
     * Episode id from the Intent; it forms the last segment of the episode request path and is
     * passed on to GetCouponActivity.
     */
    private String secId;
    /**
     * May arrive blank from the Intent and be filled in later from the episode reply in
     * showSection.
     */
    private String videoId;
    private String uLinkShareCode;
    /**
     * Falls back to 0 when the userInfo preferences hold no userId; it is sent as a form field in
     * both requests.
     */
    private Integer userId;
    private VideoView videoView;
    private TextView tvPresale;
    private ImageView ivCover;
    private TextView tvIntroduction;
    private MyGridView gridView;
    private AlbumItemAdapter albumItemAdapter;
    private DisplayImageOptions options;

    /**
     * Bound to the main looper, so views are only touched on the UI thread. Message 1 carries a
     * RasCourseSection and message 2 a list of VideoCollection; any other code is consumed and
     * ignored.
     */
    Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                showSection((RasCourseSection) msg.obj);//分集信息
            } else if (msg.what == 2) {
                addAlbumAdapter((List<VideoCollection>) msg.obj);//专辑列表
            }
            return true;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_film_detail);
        Intent intent = getIntent();
        secId = intent.getStringExtra("secId");
        videoId = intent.getStringExtra("videoId");
        uLinkShareCode = intent.getStringExtra("uLinkShareCode");
        SharedPreferences mySharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
        userId = mySharedPreferences.getInt("userId", 0);
        utils.setActionBar(getSupportActionBar(), this, "");
        // Views must be looked up before playVideo toggles their visibility and before the request
        // replies write into them.
        initView();
        playVideo();
        getSection();
        getAlbumList();
    }

    private void initView() {
        videoView = findViewById(R.id.film_detail_video);
        tvPresale = findViewById(R.id.film_detail_presale);
        ivCover = findViewById(R.id.film_detail_cover);
        tvIntroduction = findViewById(R.id.film_detail_introduction);
        gridView = findViewById(R.id.film_detail_album_grid);
        videoView.setMediaController(new MediaController(this));
        // Cover options: the no_banner drawable shows while loading, for an empty URL and on
        // failure; images are cached in memory and on disk and drawn with 8-pixel rounded corners.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_banner).showImageOnFail(R.drawable.no_banner).showImageOnLoading(R.drawable.no_banner).cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(8)).build();
    }

    /**
     * 播放视频，没有视频时显示预售
     */
    private void playVideo() {
        // A null, empty or whitespace-only videoId hides the player and shows the presale text;
        // otherwise the id is appended to the video base URL and playback starts at once.
        if (StringUtils.isBlank(videoId)) {
            videoView.setVisibility(View.GONE);
            tvPresale.setVisibility(View.VISIBLE);
        } else {
            tvPresale.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoURI(Uri.parse("http://v.video-app.example/video/" + videoId));
            videoView.start();
        }
    }

    private void showSection(RasCourseSection section) {
        // Runs on the main thread through the handler; the episode name replaces the empty title
        // set in onCreate.
        utils.setActionBar(getSupportActionBar(), this, section.getSectionName());
        tvIntroduction.setText(section.getSectionIntroduction());
        // Only a blank videoId is filled in, so an id passed in the Intent is never overridden by
        // the reply.
        if (StringUtils.isBlank(videoId) && StringUtils.isNotBlank(section.getVideoId())) {
            videoId = section.getVideoId();//只带 secId 打开时播放分集自己的视频
            playVideo();
        }
        // 封面：sectionThumbnail 中有 backImg2 时用它，否则用 backgroundImage
        String sectionThumbnail = section.getSectionThumbnail();
        String imageUrl;
        // This is a plain substring test, and a null thumbnail falls to the background image; a
        // thumbnail such as {"backImg2":"a.jpg"} gives a.jpg.
        if (StringUtils.contains(sectionThumbnail, "backImg2")) {
            imageUrl = JSON.parseObject(sectionThumbnail).getString("backImg2");
        } else {
            imageUrl = section.getBackgroundImage();
        }
        ImageLoader.getInstance().displayImage(imageUrl, ivCover, options);
    }

    private void addAlbumAdapter(List<VideoCollection> list) {
        albumItemAdapter = new AlbumItemAdapter(list, this, this);
        // The grid's adapter is replaced with a new one built from the list each time message 2
        // arrives.
        gridView.setAdapter(albumItemAdapter);
    }

    private void getSection() {
        // The network call runs off the main thread, and its result reaches the views only through
        // the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The episode id goes into the path, while userId travels in the form body.
                String url = "http://v.animeapp.example/film/selectSec/" + secId;
                RequestBody formbody = new FormBody.Builder()
                        .add("userId", userId + "")
                        .build();
                RestResponseVo responseVo = OKHttpUtils.doPost(url, formbody);
                // Only code 1 counts as success; any other code, or a reply that maps to null,
                // leaves the title, introduction and cover unset.
                if (responseVo.getCode() == 1) {
                    // The generic response payload is written back to JSON and read again as a
                    // typed RasCourseSection.
                    RasCourseSection section = JsonUtils.toBean(JsonUtils.toJson(responseVo.getResponse()), RasCourseSection.class);
                    if (section != null) {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = section;
                        handler.sendMessage(message);
                    }
                }
            }
        }).start();
    }

    private void getAlbumList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                FormBody.Builder params = new FormBody.Builder();
                // Sends userId and a fixed collectionType of 2 as form fields; as in getSection,
                // only code 1 posts a message.
                params.add("userId", "" + userId).add("collectionType", "2");
                RestResponseVo responseVo = OKHttpUtils.doPost("https://api.example/videocollection/getVCList", params.build());
                if (responseVo.getCode() == 1) {
                    Message message = new Message();
                    message.what = 2;
                    message.obj = JsonUtils.toList(JsonUtils.toJson(responseVo.getResponse()), VideoCollection.class);
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * 购买整个专辑（AlbumItemAdapter 的购买按钮），已全部购买时不再购买
     */
    public void toBuy(String productId, Integer vcId, Integer isAllBuyed) {
        // A null isAllBuyed counts as not bought and opens the purchase screen; only exactly 1
        // stops it.
        if (isAllBuyed != null && isAllBuyed == 1) {
            return;
        }
        Intent intent = new Intent(this, GetCouponActivity.class);
        intent.putExtra("secId", secId);
        intent.putExtra("productId", productId);
        // A null vcId is sent as 0, so the receiving screen always finds an int extra.
        intent.putExtra("vcId", vcId == null ? 0 : vcId.intValue());
        intent.putExtra("uLinkShareCode", uLinkShareCode);
        startActivity(intent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishing first makes the up arrow close this screen.
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onDestroy() {
        // Playback is stopped before the base teardown, so the stream is not left running after
        // the screen closes.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
