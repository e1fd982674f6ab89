/*
 * Lists the section names of one collection, one text row each, for the grid inside an album row.
 * Rows are reused through a tagged ViewHolder.
 */
package cn.com.torrara.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.torrara.R;
import cn.com.torrara.domain.VideoCollectionDetail;
import cn.com.torrara.util.Utils;

import java.util.List;

public class AlbumItemDetailAdapter extends BaseAdapter {
    public Utils utils = new Utils();
    private Context context;
    private List<VideoCollectionDetail> list;

    public AlbumItemDetailAdapter(List<VideoCollectionDetail> list, Context context){
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null detail list gives an empty grid instead of an exception.
        return list!=null?list.size():0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        VideoCollectionDetail detail = list.get(position) ;

        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.album_item_detail, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.sectionName = convertView.findViewById(R.id.album_item_section_name);
            viewHolder.sectionName.setText(detail.getSectionName());
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // Set on every bind, so a recycled row shows the current section and not the one it was
        // inflated for.
        viewHolder.sectionName.setText(detail.getSectionName());
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; the list has no stable ids of its own.
        return position;
    }

    public class ViewHolder{
        public TextView sectionName;

        private ViewHolder() {}
    }
}
