/*
 * Lets the user pick a set number of paid episodes of a course section and sends only the newly
 * picked ones to the order screen. onCreate reads the section id, share code and required count
 * from the intent and the user id from preferences, wires the views, then getData loads the
 * section on a worker thread. getData fills two id lists: everything checked, and what was already
 * bought. It also builds range tags and posts a message so the main thread can show the first
 * page, the tag row and the price. Checkbox changes and the select-all box edit the checked list,
 * and changeSelShow enables ordering only when the new picks reach the required count.
 */
package cn.com.torrara.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import cn.com.torrara.R;
import cn.com.torrara.adapter.MultiSectionItemAdapter;
import cn.com.torrara.adapter.MultiTagItemAdapter;
import cn.com.torrara.util.JsonUtils;
import cn.com.torrara.util.OKHttpUtils;
import cn.com.torrara.util.Utils;
import cn.com.torrara.vo.RasCourseSection;
import cn.com.torrara.vo.RasCourseSectionVo;
import cn.com.torrara.vo.RestResponseVo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringUtils;

/**
 * 选择集数页
 */

public class MultiActivity extends BaseActivity{
    /**
     * Grid that getData's tags fill as a single row; tapping a tag switches the page shown in
     * gridViewSection, which holds the episode checkboxes.
     */
    private GridView gridView;
    private GridView gridViewSection;
    private MultiTagItemAdapter tagItemAdapter;
    private MultiSectionItemAdapter sectionItemAdapter;
    /**
     * Required number of new picks, taken from the intent with a default of 10; it also selects
     * the matching price entry and the title.
     */
    private Integer multi;
    ArrayList<String> list_tag;
    /**
     * Ids of every checked episode, including already bought ones, kept in ascending order after
     * each change; the same list object is handed to each section adapter.
     */
    ArrayList<Integer> selectChecked;
    /**
     * Ids already bought when the section loaded; they are subtracted both for the count and for
     * the ids sent to the order screen.
     */
    ArrayList<Integer> selectCheckedOld;
    /**
     * Episodes per tag page; both the tag labels and setFilmList's slicing depend on this value.
     */
    Integer tagMaxNum = 20;
    private TextView selShow;
    private String uLinkShareCode;
    private Button btn_order;
    CheckBox cb_all;
    private Boolean allChecked=false;
    private Integer selPosition=0;//标签索引
    /**
     * Current page of episodes, a subList view of the section's paid list set by setFilmList.
     */
    List<RasCourseSectionVo> sectionList;
    /**
     * Keyed by the 1-based number of the first episode in each range, with the same label text as
     * list_tag.
     */
    Map<Integer,String> tag_map;
    public Utils utils = new Utils();
    RasCourseSection section;
    String secId;
    Integer userId;



    /**
     * Ticks the select-all box only when every episode on the current page is in selectChecked, so
     * an empty page leaves it ticked. The flag sits in an AtomicReference because the lambda
     * cannot assign a local variable.
     */
    private void setCheckAll(){
        AtomicReference<Boolean> isAll= new AtomicReference<>(true);
        ArrayList<Integer> tempSelectSection=new ArrayList<Integer>();
        sectionList.forEach(item->{
            if(!selectChecked.contains(item.getId())){
                isAll.set(false);
            }
        });
        allChecked=isAll.get();
        cb_all.setChecked(isAll.get());
    }

    /**
     * Cuts the page for a tag index out of the paid list. Every tag but the last spans tagMaxNum
     * episodes; the last spans the remainder. With 45 episodes, position 2 gives 40 to 40+5=45.
     * With 40 episodes the remainder is 0, so position 1 gives 20 to 40.
     */
    private void setFilmList(Integer position) {
        int startIndex = tagMaxNum*position;
        int endIndex;
        if(position<list_tag.size()-1){
            endIndex= startIndex+tagMaxNum;
        }else{
            int residue = section.getSectionNotFreeList().size()%tagMaxNum;
            // With no paid episodes list_tag is empty, and position 0 falls here with residue 0,
            // giving the empty range 0 to 0.
            if(residue>0 || list_tag.isEmpty()){//没有付费剧集时为空列表
                endIndex= startIndex+residue;
            }else{
                endIndex= startIndex+tagMaxNum;
            }
        }
        sectionList = section.getSectionNotFreeList().subList(startIndex, endIndex);
        // The adapter is rebuilt for the new page before setCheckAll recomputes the select-all box
        // from that page.
        addSectionAdapter();
        setCheckAll();
    }


    /**
     * Builds a fresh adapter over the current page and the shared selectChecked list. Callers use
     * it after any change so the grid redraws with the new check states.
     */
    final void addSectionAdapter(){
        sectionItemAdapter = new MultiSectionItemAdapter(sectionList, this,this,selectChecked);
        gridViewSection.setAdapter(sectionItemAdapter);
    }

    /**
     * Parses the course's discountPrice string as a JSON array and puts the price of the entry
     * whose "type" equals multi on the button. If several entries match, the last one wins; if
     * none does, the text is left as it was. The button is then disabled until changeSelShow finds
     * the count complete.
     */
    private void setOrderBtn(){
        // 获取折扣区间数组
        JSONArray discounts=JSON.parseArray(section.getCourse().getDiscountPrice());
        // 匹配当前多集类型
        for (int i = 0 ; i < discounts.size(); i++) {
            JSONObject discount = discounts.getJSONObject(i);
            if ( discount.get("type").toString().equals(multi.toString()) ) {
                btn_order.setText("¥"+discount.get("price"));
            }
        }
        btn_order.setBackground(getDrawable(R.drawable.btn_cancel_bg));
        btn_order.setEnabled(false);
    }

    /**
     * One column per tag keeps all tags in one row; selPosition goes to the new adapter so it
     * knows the current tag.
     */
    private void addTagAdapter() {
        gridView.setNumColumns(list_tag.size());
        tagItemAdapter = new MultiTagItemAdapter(list_tag,this, selPosition,this);
        gridView.setAdapter(tagItemAdapter);
    }

    /**
     * Runs on the main looper because it touches views. Message 1 is sent only by getData after
     * section, selectChecked and list_tag are set. setFilmList must come first, since the other
     * steps and the grid rely on the loaded section.
     */
    Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if(msg.what==1){
                setFilmList(0);//初始显示第一轮
                addTagAdapter();//横向标签初始化
                setOrderBtn();//设置购买按钮
            }
            return  true;
        }
    });

    /**
     * Posts userId as a form field to the selectSec endpoint, with secId in the path, on a new
     * thread. Only a response code of 1 is handled: anything else leaves the screen unfilled and
     * sends no message.
     */
    private void getData(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                String url = "http://v.animeapp.example/film/selectSec/"+secId;
                RequestBody formbody = new FormBody.Builder()
                        .add("userId", userId+"")
                        .build();
                RestResponseVo responseVo=OKHttpUtils.doPost(url,formbody);
                    if(responseVo.getCode()==1) {
                       // The response object is turned back into a JSON string and then bound to
                       // RasCourseSection.
                       String beanString= JsonUtils.toJson(responseVo.getResponse());
                        section = JsonUtils.toBean(beanString,RasCourseSection.class);
                        // Both lists are replaced here and start with the same bought ids, so
                        // changeSelShow's size difference begins at 0.
                        selectChecked = new ArrayList<>();
                        selectCheckedOld = new ArrayList<>();
                        section.getSectionNotFreeList().forEach(ite -> {
                            if (ite.getBuy()) {
                                selectChecked.add(ite.getId());
                                selectCheckedOld.add(ite.getId());
                            }
                        });
                        list_tag = new ArrayList<>();
                        tag_map = new HashMap<>();
                        Integer listSize=section.getSectionNotFreeList().size();
                        int residue=listSize%tagMaxNum;
                        // Number of full tag pages: 45 episodes with tagMaxNum 20 give 2 full
                        // pages and a remainder of 5.
                        int branch_num=(int)Math.floor(listSize/tagMaxNum);
                        for (int i = 0; i < branch_num; i++) {
                            int start=1+(tagMaxNum*i);
                            int end=(tagMaxNum*i)+tagMaxNum;
                            // Labels run from 1+20i to 20i+20, giving "1~20集" and "21~40集" for i=0
                            // and 1.
                            list_tag.add(start+"~"+end+"集");
                            tag_map.put(start,start+"~"+end+"集");
                        }
                        if(residue>0){
                            int start=1+(tagMaxNum*branch_num);
                            int end=(tagMaxNum*branch_num)+residue;
                            String item_str=start+"~"+end+"集";
                            // A remainder of one episode gets a single number instead of a range:
                            // with 41 episodes the last tag is "41集", not "41~41集".
                            if(residue==1){
                                item_str=end+"集";
                            }
                            list_tag.add(item_str);
                            tag_map.put(start,item_str);
                        }
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }

            }
        }).start();
    }


    /**
     * Looks up the views and attaches the select-all and order listeners; initGrid must run after
     * this because it uses gridView.
     */
    private void initView(){
        gridView = findViewById(R.id.grid);
        gridViewSection = findViewById(R.id.grid_tag);
        selShow=findViewById(R.id.selectShow);
        btn_order=findViewById(R.id.order);
        cb_all=findViewById(R.id.cb_all);
        cb_all.setOnClickListener(new View.OnClickListener() {
            // Already bought episodes are skipped, so select-all only adds or removes ids the user
            // can still buy, and only on the current page.
            private void checkSection(RasCourseSectionVo item){
                if (!item.getBuy()) {
                    if (cb_all.isChecked()) {
                        if(!selectChecked.contains(item.getId())){
                            selectChecked.add(item.getId());
                            selectChecked.sort(Comparator.naturalOrder());
                            addSectionAdapter();
                        }
                    } else {
                        // 是否包含
                        if(selectChecked.contains(item.getId())){
                            selectChecked.remove(item.getId());
                            selectChecked.sort(Comparator.naturalOrder());
                            addSectionAdapter();
                            changeSelShow();
                        }
                    }
                }
            }

            @Override
            public void onClick(View v) {
                // Applies the box's new state to each episode on the page, then refreshes the
                // count once.
                sectionList.forEach(item->{
                    checkSection(item);
                });
                changeSelShow();
            }
        });

        btn_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 去除之前已经购买的
                ArrayList<Integer> newSelected = new ArrayList<>(MultiActivity.this.selectChecked);
                newSelected.removeAll(selectCheckedOld);
                // java List 转数组
                Integer[] intArray = new Integer[newSelected.size()];
                for (int i = 0; i < newSelected.size(); i++) {
                    intArray[i] = newSelected.get(i);
                }
                utils.log("-----secId----------------"+secId);
                Intent intent = new Intent(MultiActivity.this, OrderActivity.class);
                intent.putExtra("secId", secId);
                intent.putExtra("uLinkShareCode", uLinkShareCode);
                intent.putExtra("productId", StringUtils.join(intArray,","));
                MultiActivity.this.startActivity(intent);
            }
        });
        // Runs before any data loads; both lists are still null, so the count shows 0.
        changeSelShow();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi);
        Intent intent=getIntent();
        secId = intent.getStringExtra("secId");
        uLinkShareCode = intent.getStringExtra("uLinkShareCode");
        // Defaults to 10 when the caller gives no "multi" extra; 10 and 20 have their own titles,
        // and any other value gets the generic one.
        multi=intent.getIntExtra("multi",10);
        SharedPreferences mySharedPreferences = getSharedPreferences("userInfo",MODE_PRIVATE);
        // A user id of 0 is used when none is stored.
        userId = mySharedPreferences.getInt("userId", 0);
        ActionBar actionBar = getSupportActionBar();
        if(multi==10){
            utils.setActionBar(actionBar,this, getString(R.string.title_more10));
        }else if(multi==20){
            utils.setActionBar(actionBar,this, getString(R.string.title_more20));
        }else{
            utils.setActionBar(actionBar,this, getString(R.string.title_more));
        }
        //获取屏幕大小
        WindowManager wm = (WindowManager) getBaseContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int height = display.getHeight();
        int width = display.getWidth();
        initView();
        initGrid();
        // Started last, after the views and listeners exist, because the handler it triggers fills
        // those views.
        getData();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }


    /**
     * New picks are counted as the size difference between the checked and the bought lists, and
     * stay 0 until data loads. With 3 bought and 13 checked, the text reads 10/multi. When ct and
     * multi differ, the number between "：" and "/" is coloured red and the button is disabled.
     * Otherwise the button gets its active background and is enabled.
     */
    final void changeSelShow(){
        Integer ct = 0;
        if(selectChecked!=null && selectCheckedOld!=null){
            ct = selectChecked.size() - selectCheckedOld.size();
        }
        String str = "已选择集数："+ct+"/"+multi;
        selShow.setText(str);
        if(multi!=ct){
            int idx1 = str.indexOf("：");
            int idx2 = str.indexOf("/");
            SpannableString ss = new SpannableString(selShow.getText());
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)),idx1,idx2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            selShow.setText(ss);
            btn_order.setBackground(getDrawable(R.drawable.btn_cancel_bg));
            btn_order.setEnabled(false);
        }else{
            btn_order.setBackground(getDrawable(R.drawable.btn_bg));
            btn_order.setEnabled(true);
        }

    }

    /**
     * Public hook for a single episode checkbox. Checking adds the id once, and unchecking removes
     * it. The list is then re-sorted, and the count and select-all box are refreshed.
     */
    public void selectSectionCheckBox(Boolean ck,Integer id) {
        if (ck) {
            // 是否包含
            if(!selectChecked.contains(id)){
                selectChecked.add(id);
            }
        } else {
            selectChecked.remove(id);
        }
        selectChecked.sort(Comparator.naturalOrder());
        changeSelShow();
        setCheckAll();
    }



    /**
     * Tapping a tag stores its index, shows that page and rebuilds the tag row so the new index
     * reaches the tag adapter.
     */
    private void initGrid() {
       gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selPosition=position;
                setFilmList(position);
                addTagAdapter();//横向标签初始化
            }
        });
    }

}
