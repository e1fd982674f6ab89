/*
 * Fills each coupon row from a UserCoupon: the price without decimals, a scope label chosen by
 * scopeType, and the end date. For coupons limited to particular packages, scopeInfo is parsed as
 * a JSON array and the collection names are joined into an extra line. Rows are recycled through a
 * ViewHolder kept in the view tag.
 */
package cn.com.torrara.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.torrara.R;
import cn.com.torrara.vo.UserCoupon;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 我的代金券列表 adapter：金额、适用范围、有效日期
 */
public class MyCouponItemAdapter extends BaseAdapter {
    private ArrayList<UserCoupon> list;
    private Context context;

    public MyCouponItemAdapter(ArrayList<UserCoupon> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_my_coupon, parent, false);
            holder = new ViewHolder();
            holder.price = convertView.findViewById(R.id.tv_my_coupon_price);
            holder.couponName = convertView.findViewById(R.id.tv_my_coupon_name);
            holder.couponStr = convertView.findViewById(R.id.tv_my_coupon_str);
            holder.endTime = convertView.findViewById(R.id.tv_my_coupon_end_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserCoupon userCoupon = list.get(position);
        // 只显示整数部分
        holder.price.setText(String.valueOf(userCoupon.getPrice()).split("\\.")[0]);

        // 适用范围，与选择代金券页相同
        String couponName;
        // Hidden first so that a recycled row that showed a package list doesn't keep that list
        // for a coupon of another scope.
        holder.couponStr.setVisibility(View.GONE);
        // Calling equals on the constant tolerates a null scopeType; null, like any value outside
        // 1 to 3, falls to the specific-package branch.
        if (Integer.valueOf(1).equals(userCoupon.getScopeType())) {
            couponName = "全部剧集包可用";
        } else if (Integer.valueOf(2).equals(userCoupon.getScopeType())) {
            couponName = "全部合集包可用";
        } else if (Integer.valueOf(3).equals(userCoupon.getScopeType())) {
            couponName = "全部专辑可用";
        } else {
            couponName = "特定剧集包可用";
            StringBuffer tips = new StringBuffer();
            tips.append("生效剧集包：");
            // For example, [{"collectionName":"A"},{"collectionName":"B"}] gives the prefix
            // followed by A、B; if parseArray returns null, only the prefix shows.
            JSONArray jsonArray = JSON.parseArray(userCoupon.getScopeInfo());
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    if (i > 0) {
                        tips.append("、");
                    }
                    tips.append(jsonArray.getJSONObject(i).get("collectionName"));
                }
            }
            holder.couponStr.setText(tips.toString());
            holder.couponStr.setVisibility(View.VISIBLE);
        }
        holder.couponName.setText(couponName);

        if (userCoupon.getEndTime() != null) {
            // Formats in the device's default time zone; a null end time clears the text so a
            // recycled row shows no stale date.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            holder.endTime.setText("有效日期：" + "至 " + dateFormat.format(userCoupon.getEndTime()));
        } else {
            holder.endTime.setText("");
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView price;
        public TextView couponName;
        public TextView couponStr;
        public TextView endTime;

        private ViewHolder() {}
    }
}
