/*
 * Binds the sections of a collection to grid cells. Each section name is split into a title and a
 * name, each cell is labelled as watchable or presale, and the section whose id equals
 * indexSectionId is highlighted. The owner changes the highlighted section with setIndexSectionId.
 * Because the id is read only inside getView, cells redraw only when the adapter is refreshed.
 */
package cn.com.torrara.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.apache.commons.lang3.StringUtils;

import cn.com.torrara.R;
import cn.com.torrara.domain.VideoCollectionDetail;
import cn.com.torrara.util.Utils;

import java.util.List;

public class FilmPackageSectionItemAdapter extends BaseAdapter {
    private List<VideoCollectionDetail> list;
    private int indexSectionId;
    private Context context;
    public Utils utils = new Utils();

    public FilmPackageSectionItemAdapter(List<VideoCollectionDetail> list, Context context,int indexSectionId) {
        this.context = context;
        this.list = list;
        this.indexSectionId=indexSectionId;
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
    public Object getItem(int position) {
        // Logs each lookup through Utils before returning the item at that position.
        utils.log("=i"+"getItem============================"+list.get(position));
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
           convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_section, parent, false);
            holder = new ViewHolder();
            holder.frameLayout=convertView.findViewById(R.id.fl);
            holder.title=convertView.findViewById(R.id.tv_title);
            holder.name=convertView.findViewById(R.id.tv_name);
            holder.icon_word=convertView.findViewById(R.id.icon_word);
            holder.icon_play=convertView.findViewById(R.id.icon_play);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final VideoCollectionDetail videoCollectionDetail = list.get(position);
        String sectionName=videoCollectionDetail.getSectionName();
        // A name containing 集 is split after its first occurrence; for example, "第3集 开端" gives the
        // title "第3集" and the name "开端" after trimming. A blank name, or one without 集, is shown
        // whole in both views.
        if(StringUtils.isBlank(sectionName) || sectionName.indexOf("集")==-1){
            holder.title.setText(videoCollectionDetail.getSectionName());
            holder.name.setText(videoCollectionDetail.getSectionName());
        }else{
            int idx=sectionName.indexOf("集");
            holder.title.setText(sectionName.substring(0, idx+1));
            holder.name.setText(sectionName.substring(idx+1).trim());
        }

        // A section with a non-blank unencrypted video id is labelled 观看 on the default badge
        // background. Any other section is labelled 预售 on the yellow badge background and logged.
        if(StringUtils.isNotBlank(videoCollectionDetail.getNoEncryVideoId())){
            holder.icon_word.setText("观看");
            holder.icon_word.setBackground(context.getDrawable(R.drawable.icon_word_bgcolor));
        }else{
            holder.icon_word.setText("预售");
            holder.icon_word.setBackground(context.getDrawable(R.drawable.icon_word_bgcolor_yellow));
            utils.log("---预售-----------------------------"+videoCollectionDetail);
        }
        // The current section swaps the badge for the play icon and uses the chosen-cell
        // background. Every other cell restores the badge and the normal background, which
        // recycled cells need.
        if (indexSectionId==videoCollectionDetail.getSectionId()){
            holder.icon_word.setVisibility(View.GONE);
            holder.icon_play.setVisibility(View.VISIBLE);
            holder.frameLayout.setBackgroundResource(R.drawable.film_item_section_grid_view_choice);
        }else{
            holder.icon_play.setVisibility(View.GONE);
            holder.icon_word.setVisibility(View.VISIBLE);
            holder.frameLayout.setBackgroundResource(R.drawable.film_item_section_grid_view_normal);
        }

        return convertView;
        }
    //利于复用
    public class ViewHolder{
        public FrameLayout frameLayout;
        public TextView title;
        public TextView icon_word;
        public ImageView icon_play;
        public TextView name;

        private ViewHolder() {}
    }
    /**
     * Only stores the id; rows pick up the new highlight the next time getView runs, for example
     * after notifyDataSetChanged.
     */
    public void setIndexSectionId(int indexSectionId){
        this.indexSectionId=indexSectionId;
    }

}
