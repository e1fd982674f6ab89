/*
 * Shows the user's video-collection packages in two grids, one for collectionType "1" (list_multi,
 * gridView_multi) and one for any other type (list_album, gridView_album). onActivityCreated
 * starts one background request per type; each worker replaces its list and sends message code 1
 * or 2 to a main-looper Handler, which builds a new adapter and binds it to the matching grid.
 * Tapping a cell picks the first usable section of that collection and opens
 * FilmPackageDetailActivity with the chosen id and JSON copies of the section list and collection.
 * The list fields are written by worker threads and read by the handler and click listeners, while
 * videoId, videoName and secId are overwritten on each tap.
 */
package cn.com.torrara.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import org.apache.commons.lang3.StringUtils;

import cn.com.torrara.R;
import cn.com.torrara.activity.FilmPackageDetailActivity;
import cn.com.torrara.adapter.FilmPackageItemAdapter;
import cn.com.torrara.domain.VideoCollection;
import cn.com.torrara.domain.VideoCollectionDetail;
import cn.com.torrara.util.JsonUtils;
import cn.com.torrara.util.OKHttpUtils;
import cn.com.torrara.util.Utils;
import cn.com.torrara.vo.RestResponseVo;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;

// 剧集包  fragment
public class FilmPackageFragment extends Fragment {

    /**
     * Starts as an empty list and is later replaced as a whole by getData's worker thread, not
     * filled in place; the same holds for list_album.
     */
    public List<VideoCollection> list_multi;
    public List<VideoCollection> list_album;
    private FilmPackageViewModel mViewModel;
    private FilmPackageItemAdapter adapter;
    private LinearLayout linearLayout_multi;
    private LinearLayout linearLayout_album;
    private GridView gridView_multi;
    private GridView gridView_album;
    /**
     * Read from the "userInfo" preferences, 0 when absent, and sent as a form field with every
     * list request.
     */
    private int userId;
    /**
     * videoId, videoName and secId describe the section chosen by the most recent tap on either
     * grid.
     */
    public String videoId;
    public String videoName;
    public Utils utils = new Utils();
    public String secId = "";


    public static FilmPackageFragment newInstance() {
        return new FilmPackageFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_film_package, container, false);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = new ViewModelProvider(this).get(FilmPackageViewModel.class);
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();

        // Loaded before the fetches below, because getData reads this field from its worker
        // thread.
        userId = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getInt("userId", 0);

        // initViews must run first: initGrid attaches listeners to the grids that initViews looks
        // up.
        initViews();
        initGrid();

        // Created before the requests start so neither list is null; each request replaces its
        // list when it succeeds.
        list_album = new ArrayList<VideoCollection>();
        list_multi = new ArrayList<VideoCollection>();

        // Two independent threads, so either grid may fill first; each one posts its own message
        // code.
        getData("1");
        getData("2");


    }


    private void initViews() {
        // Looked up through the activity rather than the fragment's view, which works because by
        // onActivityCreated the inflated layout is attached to the activity.
        linearLayout_multi = getActivity().findViewById(R.id.tab_multi);
        linearLayout_album = getActivity().findViewById(R.id.tab_album);
        linearLayout_multi.setBackgroundResource(R.drawable.icon_backgound);
        linearLayout_album.setBackgroundResource(R.drawable.icon_backgound);
        gridView_multi = getActivity().findViewById(R.id.gridview_item);
        gridView_album = getActivity().findViewById(R.id.gridview_item_album);
    }

    private void initGrid() {
        // 剧集
        gridView_multi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int idx, long id) {
                // idx is a position in list_multi, which lines up because this grid's adapter is
                // built from that same list.
                List<VideoCollectionDetail> vcdList = list_multi.get(idx).getVcdList();
                // Reset so an id from an earlier tap cannot carry over when no section qualifies.
                videoId = null;
                for (VideoCollectionDetail vc : vcdList) {
                    // Takes the first section whose unencrypted id is non-blank and not the text
                    // "null"; break stops at it, and later sections are ignored.
                    if (StringUtils.isNotBlank(vc.getNoEncryVideoId()) && !"null".equals(vc.getNoEncryVideoId())) {
                        // 不为空判断 查看用户是否购买
                        if (!StringUtils.isBlank(vc.getNoEncryVideoId()) && !vc.getIsBuyed().equals(0)) {
                            videoId = vc.getNoEncryVideoId();
                        } else {
                            videoId = vc.getMovieClipsId();
                        }
                        videoName = vc.getSectionName();
                        secId = vc.getSectionId() + "";
                        break;
                    }
                }
                // Fails both when no section qualified and when the chosen clip id is blank; both
                // cases show the toast instead.
                if (StringUtils.isNotBlank(videoId)) {
                    Intent intent = new Intent(getActivity(), FilmPackageDetailActivity.class);
                    intent.putExtra("videoId", videoId);
                    intent.putExtra("secId", secId);
                    // The section list and the collection are sent as JSON strings, and
                    // collectionType tells the detail screen which grid the tap came from.
                    intent.putExtra("vcdListJson", JSON.toJSONString(vcdList));
                    intent.putExtra("collectionType", "multi");
                    intent.putExtra("videoCollection", JSON.toJSONString(list_multi.get(idx)));
                    startActivity(intent);
                } else {
                    utils.MyToast(getActivity(), "当前剧集包没有有效视频", Toast.LENGTH_SHORT);
                }
            }
        });

        // 集锦
        gridView_album.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int idx, long id) {
                // Same selection as the multi grid, but reads list_album and tags the intent
                // "album".
                List<VideoCollectionDetail> vcdList = list_album.get(idx).getVcdList();
                videoId = null;
                for (VideoCollectionDetail vc : vcdList) {
                    // 不为空判断 查看用户是否购买
                    if (StringUtils.isNotBlank(vc.getNoEncryVideoId()) && !"null".equals(vc.getNoEncryVideoId())) {
                        if (!StringUtils.isBlank(vc.getNoEncryVideoId()) && !vc.getIsBuyed().equals(0)) {
                            videoId = vc.getNoEncryVideoId();
                        } else {
                            videoId = vc.getMovieClipsId();
                        }
                        videoName = vc.getSectionName();
                        secId = vc.getSectionId() + "";
                        break;
                    }
                }
                if (StringUtils.isNotBlank(videoId)) {
                    Intent intent = new Intent(getActivity(), FilmPackageDetailActivity.class);
                    intent.putExtra("videoId", videoId);
                    intent.putExtra("secId", secId);
                    intent.putExtra("vcdListJson", JSON.toJSONString(vcdList));
                    intent.putExtra("collectionType", "album");
                    intent.putExtra("videoCollection", JSON.toJSONString(list_album.get(idx)));
                    startActivity(intent);
                } else {
                    utils.MyToast(getActivity(), "当前剧集包没有有效视频", Toast.LENGTH_SHORT);
                }

            }
        });
    }

    /**
     * Each call builds a fresh adapter over the current list, so a refetch replaces the grid's
     * adapter instead of updating the old one.
     */
    private void setData(String collectionType) {
        addAdapter(collectionType);
        adapter.notifyDataSetChanged();
    }

    /**
     * The adapter field holds only the most recently built adapter, whichever grid it belongs to.
     */
    private void addAdapter(String collectionType) {
        // "1" goes to the multi grid; any other value goes to the album grid.
        if (collectionType == "1") {
            adapter = new FilmPackageItemAdapter(list_multi, getActivity(), getActivity());
            gridView_multi.setAdapter(adapter);
        } else {
            adapter = new FilmPackageItemAdapter(list_album, getActivity(), getActivity());
            gridView_album.setAdapter(adapter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Bound to the main looper so setData touches views on the UI thread. Codes 1 and 2 select the
     * grid; other codes do nothing but still return true, marking the message as handled.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                    setData("1");
                    break;
                case 2:
                    setData("2");
                    break;
            }
            return true;
        }
    });


    /**
     * 获取剧集包title等信息
     */
    private void getData(final String collectionType) {
        // The request runs off the main thread, because Android does not allow network calls on
        // it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                FormBody.Builder params = new FormBody.Builder();
                // The form body carries userId and collectionType.
                params.add("userId", "" + userId).add("collectionType", collectionType);
                RestResponseVo responseVo = OKHttpUtils.doPost("https://api.example/videocollection/getVCList", params.build());
                // Only code 1 counts as success; any other code sends no message, so that grid
                // keeps no adapter.
                if (responseVo.getCode() == 1) {
                    String result = JsonUtils.toJson(responseVo.getResponse());
                    utils.log("-=-- VideoCollection ------------------------>" + result);
                    Message msg = new Message();
                    if (collectionType == "1") {
                        // The list is assigned before the message is sent, so the handler builds
                        // its adapter over the new list.
                        list_multi = JsonUtils.toList(result, VideoCollection.class);
                        utils.log("-=-- list_multi ------------------------>" + list_multi);
                        msg.what = 1;
                    } else {
                        list_album = JsonUtils.toList(result, VideoCollection.class);
                        utils.log("-=-- list_album ------------------------>" + list_album);
                        msg.what = 2;
                    }
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }
}
