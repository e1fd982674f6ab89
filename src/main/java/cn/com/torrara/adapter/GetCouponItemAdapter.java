/*
 * Lists a user's coupons, each with a radio button, the whole-number part of its price, a scope
 * label and its end date. Coupons limited to specific collections also show the collection names,
 * parsed from JSON. Selection is tracked in two places: the states map, keyed by row position as a
 * string, and userCouponId. A radio click reports the coupon to GetCouponActivity through
 * changeRadio, clears the map, records the clicked row and refreshes the list so every row redraws
 * its check and tint.
 */
package cn.com.torrara.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.com.torrara.R;
import cn.com.torrara.activity.GetCouponActivity;
import cn.com.torrara.util.Utils;
import cn.com.torrara.vo.Displayer;
import cn.com.torrara.vo.UserCoupon;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 选择优惠券列表 adapter
 */
public class GetCouponItemAdapter extends BaseAdapter {

    private ArrayList<UserCoupon> list;
    public Utils utils = new Utils();
    private GetCouponActivity getCouponActivity;
    private Context context;
    /**
     * Compared with "unUse" in getView, where equals is called on it, so it must not be null.
     */
    private String getType;
    /**
     * Id of the selected coupon. A row whose coupon id equals it is shown checked whatever the
     * states map says. It starts from the constructor argument and is replaced on each radio
     * click.
     */
    private Integer userCouponId;
    /**
     * Set to the list's size at construction, so the constructor needs a non-null list even though
     * getCount accepts null.
     */
    private Integer num;
    private DisplayImageOptions options;
    private DisplayImageOptions imageOptions;
    /**
     * Check state per row position, keyed by the position as a string, for example "2".
     */
    public HashMap<String, Boolean> states = new HashMap<String, Boolean>();

    public GetCouponItemAdapter(ArrayList<UserCoupon> list, Context context, GetCouponActivity getCouponActivity, String getType, Integer userCouponId) {
        this.context = context;
        this.getCouponActivity = getCouponActivity;
        this.list = list;
        this.getType = getType;
        this.num = list.size();
        this.userCouponId = userCouponId;
    }

    /**
     * Builds imageOptions with fallback drawables for empty and failed URIs, plus memory and disk
     * caching. getView rebuilds it on every bind.
     */
    private void initOptions() {
        imageOptions = new DisplayImageOptions.Builder()
                // 设置图片Uri为空或加载失败时显示的图片
                .showImageForEmptyUri(R.drawable.object7)
                .showImageOnFail(R.drawable.object7)
                // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                .displayer(new Displayer(0))
                .build();// 构建完成
    }

    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }

    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_getcoupon, viewGroup, false);
            holder = new ViewHolder();
            holder.constraintLayout=convertView.findViewById(R.id.constraint_layout);
            holder.price = convertView.findViewById(R.id.tv_price);
            holder.couponName = convertView.findViewById(R.id.tv_coupon_name);
            holder.endTime = convertView.findViewById(R.id.tv_end_date);
            holder.getCouponAdapter=convertView.findViewById(R.id.get_coupon_adapter) ;
            holder.llGetCouponStr=convertView.findViewById(R.id.ll_get_coupon_str);
            holder.couponStr=convertView.findViewById(R.id.tv_coupon_str);
            holder.getPrice=convertView.findViewById(R.id.tv_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The radio button is looked up on every bind rather than taken from the holder's stored
        // lookups, and the result is written back into the holder.
        RadioButton rb = holder.rb = convertView.findViewById(R.id.rb);
        if(getType.equals("unUse")){
            holder.constraintLayout.setBackgroundResource(R.mipmap.coupon_unuse_bg);
            holder.rb.setVisibility(View.GONE);
        }

        final UserCoupon userCoupon = list.get(position);
        String couponName;

        initOptions();
        // Only the part before the decimal point is shown; for example, a price whose string form
        // is "12.5" shows "12", and a string with no point is shown whole.
        String priceText = String.valueOf(userCoupon.getPrice());
        String[] priceParts =  priceText.split("\\."); //注意：split使用的是正则表达式，.是任意符号，需要用\\.来代表真正的.
        holder.price.setText(priceParts[0]);

        // The scope list is hidden first, so a row recycled from a specific-scope coupon does not
        // keep showing it.
        holder.llGetCouponStr.setVisibility(View.GONE);
        // Scope types 1, 2 and 3 each map to an all-items label. Any other value is treated as a
        // set of specific collections, so scopeInfo must then be a JSON array of objects carrying
        // collectionName.
        if(userCoupon.getScopeType().equals(1)){
            couponName = "全部剧集包可用";
        }else if(userCoupon.getScopeType().equals(2)){
            couponName = "全部合集包可用";
        }else if(userCoupon.getScopeType().equals(3)) {
            couponName = "全部专辑可用";
        }else{
            couponName = "特定剧集包可用";
            StringBuffer tips=new StringBuffer();
            tips.append("生效剧集包：");
            JSONArray jsonArray = JSON.parseArray(userCoupon.getScopeInfo());
            // Collection names are joined with 、 between entries and nothing after the last; for
            // example, entries A and B give "生效剧集包：A、B".
            for(int i = 0; i < jsonArray.size(); i++){
                String itemJson = jsonArray.get(i).toString();
                JSONObject jsonObject = JSON.parseObject(itemJson);
                Object collectionName = jsonObject.get("collectionName");
                tips.append(collectionName);
                if(i == jsonArray.size() - 1){
                    tips.append("");
                }else{
                    tips.append("、");
                }
            }
            holder.llGetCouponStr.setVisibility(View.VISIBLE);
            holder.couponStr.setText(tips.toString());
        }

        // 设置Radiobutton事件
        holder.rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // changeRadio receives the price as a string and the coupon id. userCouponId is
                // updated so that the redraw checks this coupon.
                getCouponActivity.changeRadio(userCoupon.getPrice()+"",userCoupon.getId());
                userCouponId = userCoupon.getId();

                // Every stored key is set to false before the clicked position is written, so
                // afterwards at most one position is true in the map.
                for (String key : states.keySet()) {
                    states.put(key, false);
                }
                states.put(String.valueOf(position), rb.isChecked());

                GetCouponItemAdapter.this.notifyDataSetChanged();

            }
        });
        // A position missing from the map is added as false, which lets the next click's loop
        // clear it. The id check then overrides the map: the row whose coupon id equals
        // userCouponId is checked even when its map entry is false.
        boolean checked = false;
        if (states.get(String.valueOf(position)) == null
                || states.get(String.valueOf(position)) == false) {
            checked = false;
            states.put(String.valueOf(position), false);
        } else
            checked = true;
        if(userCoupon.getId().equals(userCouponId)){
            checked = true;
        }
        // 通过HASH给CheckBox设置状态
        holder.rb.setChecked(checked);


        // The tint follows the check state, using theme_red when checked and theme_red_yellow
        // otherwise.
        if(checked){
            holder.rb.setButtonTintList(getCouponActivity.getResources().getColorStateList(R.color.theme_red));//在java代码里改变radiobutton颜色
        }else{
            holder.rb.setButtonTintList(getCouponActivity.getResources().getColorStateList(R.color.theme_red_yellow));//在java代码里改变radiobutton颜色
        }
        holder.getPrice.setText(priceParts[0]);
        holder.couponName.setText(couponName);

        // The end time is formatted as year-month-day hour:minute, so getEndTime must not return
        // null or format throws.
        Date end_time = userCoupon.getEndTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        holder.endTime.setText("有效日期："+"至 " + dateFormat.format(end_time));

        return convertView;
    }

    public class ViewHolder {
        public ConstraintLayout constraintLayout;
        public RadioButton rb;
        public TextView price;
        public TextView couponName;
        public TextView scopeType;
        public TextView endTime;
        public LinearLayout getCouponAdapter;
        public LinearLayout llGetCouponStr;
        public TextView getPrice;
        public TextView couponStr;

        private ViewHolder() {}
    }

}
