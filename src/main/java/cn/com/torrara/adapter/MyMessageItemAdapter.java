/*
 * Binds each received message's title, content and creation-time text into a row, reusing inflated
 * rows through a ViewHolder stored in the view tag. The list is held as given: getCount treats a
 * null list as empty, while getItem and getView index into it directly.
 */
package cn.com.torrara.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.torrara.R;
import cn.com.torrara.vo.SmReceiveLog;

import java.util.ArrayList;

/**
 * 我的消息列表 adapter：标题、内容、时间
 */
public class MyMessageItemAdapter extends BaseAdapter {
    private ArrayList<SmReceiveLog> list;
    private Context context;

    public MyMessageItemAdapter(ArrayList<SmReceiveLog> list, Context context) {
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
        // Only a new row is inflated and looked up; every field below is rewritten on each call,
        // so recycled rows never show old text.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_my_message, parent, false);
            holder = new ViewHolder();
            holder.title = convertView.findViewById(R.id.tv_message_title);
            holder.content = convertView.findViewById(R.id.tv_message_content);
            holder.time = convertView.findViewById(R.id.tv_message_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SmReceiveLog smReceiveLog = list.get(position);
        holder.title.setText(smReceiveLog.getTitle());
        holder.content.setText(smReceiveLog.getContent());
        // Shows the ready-made time string from the log entry, with no formatting here.
        holder.time.setText(smReceiveLog.getCreateTimeStr());
        return convertView;
    }

    public class ViewHolder {
        public TextView title;
        public TextView content;
        public TextView time;

        private ViewHolder() {}
    }
}
