/*
 * Fetches a list of agent ranks from the server on a background thread and shows them in a list
 * view. getTableData posts the request, converts the response into AgentRank objects stored in
 * list, and sends message 1 to a handler bound to the main looper. The handler then calls
 * setTableData, which builds the adapter on the UI thread. list is written on the worker thread
 * and read only after that message arrives. Any response code other than 1 only prints a stack
 * trace, and the list view gets no adapter.
 */
package cn.com.torrara.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import cn.com.torrara.R;
import cn.com.torrara.adapter.ShareLevelItemAdapter;
import cn.com.torrara.domain.AgentRank;
import cn.com.torrara.util.JsonUtils;
import cn.com.torrara.util.OKHttpUtils;
import cn.com.torrara.util.Utils;
import cn.com.torrara.vo.RestResponseVo;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;

public class ShareLevelsActivity extends AppCompatActivity {
    //分享等级信息列表
    private List<AgentRank> list;
    private ShareLevelItemAdapter shareLevelItemAdapter;
    public Utils utils = new Utils();
    private ListView lv ;

    /**
     * 设置并获取数据
     */
    private void getTableData(){
        // The request runs on its own thread because Android does not allow network calls on the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                OkHttpClient client = new OkHttpClient();

                RestResponseVo responseVo = OKHttpUtils.doPost("http://api.example/agentrank/selectAgentRankList", new FormBody.Builder().build());
                // Code 1 counts as success. The payload is turned back into JSON text and then
                // parsed into AgentRank objects.
                if(responseVo.getCode() == 1){
                    String json= JsonUtils.toJson(responseVo.getResponse());
                    list = JsonUtils.toList(json, AgentRank.class);
                    Message message = new Message();
                    // 1 is the only message code the handler acts on.
                    message.what = 1;
                    handler.sendMessage(message);
                }else{
                    try {
                        throw new IOException("Unexpected code " + responseVo.getCode());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }

    /**
     * Touches the list view, so it must run on the main thread. It is called only from the
     * handler.
     */
    private void setTableData(){
        shareLevelItemAdapter = new ShareLevelItemAdapter(list, this);
        lv.setAdapter(shareLevelItemAdapter);
    }

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends the
     * message.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {

            HashMap<String,String> ret = (HashMap<String, String>)msg.obj;

            //等级列表已加载
            if(msg.what == 1){
                setTableData();
            }
            return true;
        }
    });
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置视图
        setContentView(R.layout.activity_share_levels);

        //初始化头部
        ActionBar actionBar = getSupportActionBar();
        utils.setActionBar(actionBar, ShareLevelsActivity.this, getString(R.string.share_levels));

        // lv must be set before the fetch starts, because setTableData uses it when the data
        // arrives.
        lv = findViewById(R.id.share_level_lv);

        getTableData();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up finishes this screen and explicitly starts MyShareActivity, so the user lands there
        // even if this screen was opened from somewhere else.
        finish();
        Intent intent = new Intent(this, MyShareActivity.class);
        startActivity(intent);
        return super.onSupportNavigateUp();
    }
}
