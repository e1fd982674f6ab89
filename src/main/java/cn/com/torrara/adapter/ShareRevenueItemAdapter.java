/*
 * Shows share income records: who the income came from, the amount with a +¥ prefix, and the
 * update-time text already formatted by the record. Rows are inflated once and reused through a
 * ViewHolder kept in the view tag. A null list gives no rows.
 */
package cn.com.torrara.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.torrara.R;
import cn.com.torrara.domain.ShareRevenue;

import java.util.List;

/**
 * 分享收益记录 adapter：邀请人、收益、时间
 */
public class ShareRevenueItemAdapter extends BaseAdapter {
    private List<ShareRevenue> list;
    private Context context;

    public ShareRevenueItemAdapter(List<ShareRevenue> list, Context context) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_share_revenue, parent, false);
            holder = new ViewHolder();
            holder.userName = convertView.findViewById(R.id.tv_revenue_user_name);
            holder.incomeAmount = convertView.findViewById(R.id.tv_revenue_income);
            holder.updateTime = convertView.findViewById(R.id.tv_revenue_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShareRevenue shareRevenue = list.get(position);
        holder.userName.setText(shareRevenue.getUserNameFrom());
        // Unlike the rank table, the scale is kept: 12.50 shows as +¥12.50, and a null amount
        // shows as +¥0.
        holder.incomeAmount.setText("+¥" + (shareRevenue.getIncomeAmount() == null ? "0" : shareRevenue.getIncomeAmount().toPlainString()));
        holder.updateTime.setText(shareRevenue.getUpdateTimeStr());
        return convertView;
    }

    public class ViewHolder {
        public TextView userName;
        public TextView incomeAmount;
        public TextView updateTime;

        private ViewHolder() {}
    }
}
