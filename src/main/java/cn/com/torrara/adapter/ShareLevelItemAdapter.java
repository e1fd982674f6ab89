/*
 * Lists agent ranks, one row each, showing the name, the quota and the commission rate. plain
 * turns both BigDecimal values into short text without trailing zeros or exponent form. Rows are
 * reused through a ViewHolder kept in the view tag.
 */
package cn.com.torrara.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.torrara.R;
import cn.com.torrara.domain.AgentRank;

import java.math.BigDecimal;
import java.util.List;

/**
 * 代理等级表 adapter：等级名称、限制名额、佣金比例
 */
public class ShareLevelItemAdapter extends BaseAdapter {
    private List<AgentRank> list;
    private Context context;

    public ShareLevelItemAdapter(List<AgentRank> list, Context context) {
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
            // Inflation and lookup happen only when no recycled row is offered.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_share_level, parent, false);
            holder = new ViewHolder();
            holder.rankName = convertView.findViewById(R.id.tv_rank_name);
            holder.limitQuota = convertView.findViewById(R.id.tv_limit_quota);
            holder.commissionRate = convertView.findViewById(R.id.tv_commission_rate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AgentRank agentRank = list.get(position);
        holder.rankName.setText(agentRank.getRankName());
        holder.limitQuota.setText("限制名额：" + plain(agentRank.getLimitQuota()));
        holder.commissionRate.setText("佣金比例：" + plain(agentRank.getCommissionRate()));
        return convertView;
    }

    // 去掉多余的小数位，空值显示 0
    private String plain(BigDecimal value) {
        // stripTrailingZeros alone can give exponent form (100 becomes 1E+2), and toPlainString
        // writes it back as 100; 0.1500 shows as 0.15 and 20.00 as 20.
        return value == null ? "0" : value.stripTrailingZeros().toPlainString();
    }

    public class ViewHolder {
        public TextView rankName;
        public TextView limitQuota;
        public TextView commissionRate;

        private ViewHolder() {}
    }
}
