/*
 * Backs a grid of episode-range labels. getView reuses rows through a ViewHolder kept in the view
 * tag, writes the label text, and colours the label at selPosition red and the rest grey. Layouts
 * are inflated from the context, while colours come from the MultiActivity passed in.
 */
package cn.com.torrara.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.torrara.R;
import cn.com.torrara.activity.MultiActivity;

import java.util.ArrayList;

/**
 * 选择集数页的集数区间标签（如 "1~20集"），选中的标签高亮；点击由 MultiActivity 处理
 */
public class MultiTagItemAdapter extends BaseAdapter {
    private ArrayList<String> list;
    private Context context;
    /**
     * Highlighted position, where null highlights nothing; it is set only in the constructor, so a
     * new highlight needs a new adapter.
     */
    private Integer selPosition;
    private MultiActivity multiActivity;

    public MultiTagItemAdapter(ArrayList<String> list, Context context, Integer selPosition, MultiActivity multiActivity) {
        this.list = list;
        this.context = context;
        this.selPosition = selPosition;
        this.multiActivity = multiActivity;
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
        // Inflation and lookup happen only for a new row; a recycled row brings its holder in the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_multi_tag, parent, false);
            holder = new ViewHolder();
            holder.tag = convertView.findViewById(R.id.tv_tag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tag.setText(list.get(position));
        // 选中的标签红色，其他灰色
        if (selPosition != null && selPosition == position) {
            holder.tag.setTextColor(multiActivity.getColor(R.color.red));
        } else {
            holder.tag.setTextColor(multiActivity.getColor(R.color.color_999));
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView tag;

        private ViewHolder() {}
    }
}
