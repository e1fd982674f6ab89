/*
 * Fills grid cells for course sections, each with a thumbnail, a badge shown when no video is
 * attached, a fixed title, the section name and its introduction. A cell is inflated once, sized
 * from the parent's width, and its child views are cached in a ViewHolder tag so later getView
 * calls only rebind data. The thumbnail field holds JSON text; an image URL is read from its
 * backImg4 key only when that key appears in the text, and otherwise a default drawable is shown.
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

public class FilmHomeItemAdapter extends BaseAdapter {
    private Context context;
    /**
     * getView assigns each element to a RasCourseSection variable, so RasCourseSectionVo must be
     * assignable to that type; a null list makes getCount return zero.
     */
    private ArrayList<RasCourseSectionVo> list;
    private DisplayImageOptions options;
    public Utils utils = new Utils();

    public class ViewHolder {
        public TextView desc;
        public TextView sectionName;
        public ImageView sectionThumbnail;
        public TextView sectionThumbnail_title;
        public ImageView yushou;

        private ViewHolder() {
        }
    }

    public FilmHomeItemAdapter(ArrayList<RasCourseSectionVo> list, Context context) {
        this.context = context;
        this.list = list;
    }

    private void initOptions() {
        // Rounds image corners with a radius of 8 and shows no_banner both while loading and after
        // a failed load.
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
            v = LayoutInflater.from(this.context).inflate(R.layout.film_item, parent, false);
            // Each cell is half the parent width minus 5, and 80% as tall: a parent 1000 wide
            // gives 495 by (int)(495 * 0.8) = 396. The size is set only at inflation, so recycled
            // cells keep the size measured then.
            v.setLayoutParams(new ConstraintLayout.LayoutParams((parent.getWidth() / 2) - 5, (int) (((parent.getWidth() / 2) - 5) * 0.8d)));
            holder = new ViewHolder();
            holder.sectionThumbnail = v.findViewById(R.id.film_home_list_iv_item_img);
            holder.sectionThumbnail_title = v.findViewById(R.id.film_home_list_iv_item_img_title);
            holder.sectionName = v.findViewById(R.id.film_home_list_item_tv_title);
            holder.desc = v.findViewById(R.id.film_home_list_item_tv_desc);
            holder.yushou = v.findViewById(R.id.film_home_list_iv_s);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        RasCourseSection rasCourseSection = this.list.get(position);
        initOptions();
        // A plain substring test on the raw text, so backImg4 appearing anywhere in it sends the
        // value to the JSON parse branch.
        if (rasCourseSection.getSectionThumbnail().isEmpty() || rasCourseSection.getSectionThumbnail().indexOf("backImg4") < 0) {
            holder.sectionThumbnail.setImageResource(R.drawable.film_def);
        } else {
            ImageLoader.getInstance().displayImage(JSON.parseObject(rasCourseSection.getSectionThumbnail()).get("backImg4").toString(), holder.sectionThumbnail, this.options);
        }
        // Both branches set visibility because a recycled cell may still show the badge from the
        // section it displayed before.
        if (rasCourseSection.getVideoId().isEmpty()) {
            holder.yushou.setImageResource(R.mipmap.img_yushou);
            holder.yushou.setVisibility(View.VISIBLE);
        } else {
            holder.yushou.setVisibility(View.GONE);
        }
        // Every cell gets the same fixed title string, whatever its section.
        holder.sectionThumbnail_title.setText("上下五千年");
        holder.sectionName.setText(rasCourseSection.getSectionName());
        holder.desc.setText(rasCourseSection.getSectionIntroduction().toString());
        return v;
    }
}
