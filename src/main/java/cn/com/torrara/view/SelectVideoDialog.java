/*
 * Shows a list of videos in a dialog pinned to the end edge of the screen, 35% of the screen wide
 * and full height. On creation it copies each non-null entry into a new HuodeVideoInfo that is
 * marked current when its id equals currentVideoId. That list of copies is handed to
 * SelectVideoAdapter. Tapping a row passes the row's title, id and cover to the SelectVideo
 * callback and then dismisses the dialog. Without a callback, a tap does nothing.
 */
package cn.com.torrara.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.torrara.R;
import cn.com.torrara.adapter.SelectVideoAdapter;
import cn.com.torrara.data.HuodeVideoInfo;
import cn.com.torrara.inter.SelectVideo;

import java.util.ArrayList;

public class SelectVideoDialog extends Dialog {
    private final String currentVideoId;
    private final Context context;
    private final ArrayList<HuodeVideoInfo> videoList;
    private final SelectVideo selectVideo;
    @SuppressLint("ResourceType")
    public SelectVideoDialog(Context context,
                             ArrayList<HuodeVideoInfo> videoList,
                             String currentVideoId,
                             SelectVideo selectVideo) {
        // The theme here and the layout in init are given as raw integer resource ids, which the
        // ResourceType suppressions cover.
        super(context, 2132017430);
        this.context = context;
        this.currentVideoId = currentVideoId;
        this.selectVideo = selectVideo;
        this.videoList = videoList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @SuppressLint("ResourceType")
    private void init(){
        View view = LayoutInflater.from(context).inflate(2131558496, null);
        setContentView(view);
        ListView selectListView = view.findViewById(R.id.select_listview);
        // The caller's list is left unchanged, and the adapter gets this separate list of new
        // entries.
        ArrayList<HuodeVideoInfo> mList = new ArrayList<>();

        for (int i = 0; i < videoList.size(); i++) {
            HuodeVideoInfo video = videoList.get(i);
            if (video != null) {
                String videoId = video.getVideoId();
                // Each non-null entry needs a non-null id, since equals is called on it. A null
                // currentVideoId marks no entry as current.
                boolean isCurrent = videoId.equals(currentVideoId);
                HuodeVideoInfo videoInfo = new HuodeVideoInfo(video.getVideoCover(),
                        video.getVideoTitle(),
                        video.getVideoId(), isCurrent);
                mList.add(videoInfo);
            }
        }
        SelectVideoAdapter selectVideoAdapter = new SelectVideoAdapter(context,mList);
        selectListView.setAdapter(selectVideoAdapter);
        selectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's copy list, not videoList. The two differ
                // whenever videoList holds null entries, which are skipped.
                HuodeVideoInfo videoInfo = (HuodeVideoInfo)selectVideoAdapter.getItem(position);
                if (selectVideo != null && videoInfo != null){
                    selectVideo.selectedVideo(videoInfo.getVideoTitle(),videoInfo.getVideoId(),videoInfo.getVideoCover());
                    dismiss();
                }
            }
        });

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // On a 1080 by 1920 px screen this gives a 378 by 1920 px window. Gravity.END places it on
        // the right in left-to-right layouts.
        lp.width = (int) (metrics.widthPixels * 0.35);
        lp.height = (int)(metrics.heightPixels * 1.0);
        window.setAttributes(lp);
        window.setGravity(Gravity.END);
        // FLAG_FULLSCREEN hides the status bar while this dialog window is shown.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }
}
