/*
 * Binds MyFilmItem entries to rows showing an image, a name and a date. A row is inflated only
 * when none is recycled, and its child views are cached in a ViewHolder tag for reuse. Each
 * getView call rebuilds the image options, then asks the shared ImageLoader to load the item's
 * image URL into the row.
 */
package cn.com.torrara.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.torrara.R;
import cn.com.torrara.domain.MyFilmItem;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class MyFilmItemAdapter extends BaseAdapter {
    private Context context;
    /**
     * getCount calls size on it directly, so the list must be non-null before the adapter is
     * queried.
     */
    private List<MyFilmItem> list;
    private DisplayImageOptions options;

    public class ViewHolder {
        public TextView my_film_date;
        public ImageView my_film_image;
        public TextView my_film_name;

        private ViewHolder() {
        }
    }

    public MyFilmItemAdapter(List<MyFilmItem> list, Context context) {
        this.context = context;
        this.list = list;
    }

    private void initOptions() {
        // Rounded corners with radius 8, and no_banner shown while loading and when loading fails;
        // images are cached in memory and on disk.
        this.options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.no_banner).showImageOnLoading(R.drawable.no_banner).cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(8)).build();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return this.list.get(position);
    }

    public long getItemId(int position) {
        // Ids are positions, so they shift when the list changes.
        return position;
    }

    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder;
        // Only new rows are inflated and looked up; recycled rows reuse the ViewHolder stored in
        // their tag.
        if (v == null) {
            v = LayoutInflater.from(this.context).inflate(R.layout.my_film_item, parent, false);
            holder = new ViewHolder();
            holder.my_film_image = v.findViewById(R.id.my_film_image);
            holder.my_film_name = v.findViewById(R.id.my_film_name);
            holder.my_film_date = v.findViewById(R.id.my_film_date);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        MyFilmItem filmItem = this.list.get(position);
        initOptions();
        // Each bind issues a request for this row's URL, so a reused image view gets the current
        // item's picture rather than one left from an earlier row.
        ImageLoader.getInstance().displayImage(filmItem.getImageUrl(), holder.my_film_image, this.options);
        holder.my_film_name.setText(filmItem.getName());
        holder.my_film_date.setText(filmItem.getDate());
        return v;
    }
}
