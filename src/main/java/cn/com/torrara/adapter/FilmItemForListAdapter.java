/*
 * Fills list cells for course sections with a thumbnail, a badge shown when no video is attached,
 * a fixed title, the section name, a preview count and a price label. A cell is inflated once,
 * sized from the parent's width, and its child views are cached in a ViewHolder tag so later
 * getView calls only rebind data. The thumbnail field holds JSON text; an image URL is read from
 * its backImg4 key only when that key appears in the text, otherwise a default drawable is used.
 * The price label depends on the section's isPay value.
 */
package cn.com.torrara.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.com.torrara.R;
import cn.com.torrara.util.Utils;
import cn.com.torrara.vo.RasCourseSection;
import cn.com.torrara.vo.RasCourseSectionVo;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class FilmItemForListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Elements are handled as RasCourseSection in getView, so RasCourseSectionVo must be
     * assignable to it; a null list gives a count of zero.
     */
    private ArrayList<RasCourseSectionVo> list;
    private DisplayImageOptions options;
    public Utils utils = new Utils();

    public class ViewHolder {
        public TextView previewTimes;
        public TextView price;
        public TextView sectionName;
        public ImageView sectionThumbnail;
        public TextView sectionThumbnail_title;
        public ImageView yushou;

        private ViewHolder() {
        }
    }

    public FilmItemForListAdapter(ArrayList<RasCourseSectionVo> list, Context context) {
        this.context = context;
        this.list = list;
    }

    private void initOptions() {
        // Rounded corners with radius 8, with no_banner shown while loading and on failure.
        this.options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.no_banner).showImageOnLoading(R.drawable.no_banner).cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(8)).build();
    }

    public int getCount() {
        if (this.list != null) {
            return this.list.size();
        }
        return 0;
    }

    public Object getItem(int position) {
        return this.list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder;
        if (v == null) {
            v = LayoutInflater.from(this.context).inflate(R.layout.film_item_for_list, parent, false);
            // Width is half the parent minus 5 and height 80% of that, e.g. a parent 1000 wide
            // gives 495 by 396; applied only when a cell is first inflated.
            v.setLayoutParams(new ConstraintLayout.LayoutParams((parent.getWidth() / 2) - 5, (int) (((parent.getWidth() / 2) - 5) * 0.8d)));
            holder = new ViewHolder();
            holder.sectionThumbnail = v.findViewById(R.id.film_list_iv_item_img);
            holder.sectionThumbnail_title = v.findViewById(R.id.film_list_iv_item_img_title);
            holder.sectionName = v.findViewById(R.id.film_list_item_tv_title);
            holder.previewTimes = v.findViewById(R.id.film_list_item_tv_member);
            holder.price = v.findViewById(R.id.film_list_item_tv_price);
            holder.yushou = v.findViewById(R.id.film_list_iv_s);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        RasCourseSection rasCourseSection = this.list.get(position);
        initOptions();
        StringBuffer price;
        // A substring test on the raw JSON text, so backImg4 anywhere in it leads to parsing and
        // reading that key.
        if (rasCourseSection.getSectionThumbnail().isEmpty() || rasCourseSection.getSectionThumbnail().indexOf("backImg4") < 0) {
            holder.sectionThumbnail.setImageResource(R.drawable.film_def);
        } else {
            ImageLoader.getInstance().displayImage(JSON.parseObject(rasCourseSection.getSectionThumbnail()).get("backImg4").toString(), holder.sectionThumbnail, this.options);
        }
        // Visibility is set in both branches since recycled cells may carry the badge from an
        // earlier section.
        if (rasCourseSection.getVideoId().isEmpty()) {
            holder.yushou.setImageResource(R.mipmap.img_yushou);
            holder.yushou.setVisibility(View.VISIBLE);
        } else {
            holder.yushou.setVisibility(View.GONE);
        }
        holder.sectionThumbnail_title.setText("上下五千年");
        holder.sectionName.setText(rasCourseSection.getSectionName());
        // The preview count is converted with toString before display.
        holder.previewTimes.setText(rasCourseSection.getPreviewTimes().toString());
        // An isPay of 0 shows the currency sign followed by the course price, so a price of 30
        // reads as ¥30; any other value shows the fixed free-of-charge label.
        if (rasCourseSection.getIsPay().equals(Integer.valueOf(0))) {
            price = new StringBuffer();
            price.append("\u00a5").append(rasCourseSection.getCourse().getCoursePrice());
            holder.price.setText(price.toString());
        } else {
            holder.price.setText("免费");
        }
        return v;
    }
}
