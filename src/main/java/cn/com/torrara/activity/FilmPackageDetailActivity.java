/*
 * Shows an episode package using only Intent data, with no network calls. The Intent supplies the
 * starting videoId, the secId to highlight, the episode list and the collection as JSON, all
 * parsed once in onCreate. The grid lists the episodes through FilmPackageSectionItemAdapter.
 * Tapping an episode picks the video to play from its purchase state and moves the highlight to
 * its section id. playVideo then either streams the chosen id or stops playback and shows the
 * presale text.
 */
package cn.com.torrara.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import cn.com.torrara.R;
import cn.com.torrara.adapter.FilmPackageSectionItemAdapter;
import cn.com.torrara.domain.VideoCollection;
import cn.com.torrara.domain.VideoCollectionDetail;
import cn.com.torrara.util.JsonUtils;
import cn.com.torrara.util.Utils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * 剧集包详情页：播放选中的分集，列出剧集包的全部分集
 */
public class FilmPackageDetailActivity extends BaseActivity {
    public Utils utils = new Utils();
    private String videoId;
    /**
     * Shared by the adapter and the click listener, so a grid position indexes straight into this
     * list.
     */
    private List<VideoCollectionDetail> vcdList;
    private VideoView videoView;
    private TextView tvPresale;
    private GridView gridView;
    private FilmPackageSectionItemAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_film_package_detail);
        Intent intent = getIntent();
        videoId = intent.getStringExtra("videoId");
        String secId = intent.getStringExtra("secId");
        vcdList = JsonUtils.toList(intent.getStringExtra("vcdListJson"), VideoCollectionDetail.class);
        VideoCollection videoCollection = JsonUtils.toBean(intent.getStringExtra("videoCollection"), VideoCollection.class);
        // A null collection leaves the title empty instead of failing.
        utils.setActionBar(getSupportActionBar(), this, videoCollection == null ? "" : videoCollection.getCollectionName());
        videoView = findViewById(R.id.film_package_detail_video);
        tvPresale = findViewById(R.id.film_package_detail_presale);
        gridView = findViewById(R.id.film_package_detail_grid);
        videoView.setMediaController(new MediaController(this));
        // A null or non-numeric secId becomes 0 through NumberUtils.toInt.
        adapter = new FilmPackageSectionItemAdapter(vcdList, this, NumberUtils.toInt(secId, 0));
        gridView.setAdapter(adapter);
        initGrid();
        playVideo();
    }

    private void initGrid() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VideoCollectionDetail vc = vcdList.get(position);
                // 与剧集包列表相同：已购买播放 noEncryVideoId，否则播放 movieClipsId；没有有效视频为预售
                videoId = null;
                if (StringUtils.isNotBlank(vc.getNoEncryVideoId()) && !"null".equals(vc.getNoEncryVideoId())) {
                    // Any isBuyed value other than 0 counts as bought; for an unbought episode, a
                    // blank movieClipsId also leads to presale.
                    if (!vc.getIsBuyed().equals(0)) {
                        videoId = vc.getNoEncryVideoId();
                    } else {
                        videoId = vc.getMovieClipsId();
                    }
                }
                playVideo();
                // A null section id moves the highlight to 0.
                adapter.setIndexSectionId(vc.getSectionId() == null ? 0 : vc.getSectionId());
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 播放视频，没有视频时显示预售
     */
    private void playVideo() {
        if (StringUtils.isBlank(videoId)) {
            // Stopping matters because the previous episode may still be playing when an
            // unplayable one is tapped.
            videoView.stopPlayback();
            videoView.setVisibility(View.GONE);
            tvPresale.setVisibility(View.VISIBLE);
        } else {
            tvPresale.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoURI(Uri.parse("http://v.video-app.example/video/" + videoId));
            videoView.start();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onDestroy() {
        videoView.stopPlayback();
        super.onDestroy();
    }
}
