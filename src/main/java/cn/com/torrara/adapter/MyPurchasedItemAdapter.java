/*
 * Binds MyFilmItem entries to purchased-item rows showing an image, a name and a description line.
 * A row is inflated only when none is recycled, and its child views are cached in a ViewHolder tag
 * for reuse. Each getView call rebuilds the image options, then hands the item's image URL to the
 * shared ImageLoader.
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

public class MyPurchasedItemAdapter extends BaseAdapter {
    private Context context;
    /**
     * getCount calls size directly, so this list must be non-null whenever the adapter is queried.
     */
    private List<MyFilmItem> list;
    private DisplayImageOptions options;

    public class ViewHolder {
        public TextView filmDes;
        public ImageView filmImage;
        public TextView filmName;

        private ViewHolder() {
        }
    }

    public MyPurchasedItemAdapter(List<MyFilmItem> list, Context context) {
        this.context = context;
        this.list = list;
    }

    private void initOptions() {
        // Uses a compat-library drawable as the placeholder while loading and on failure, with
        // rounded corners of radius 8 and memory and disk caching.
        this.options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.abc_btn_check_material).showImageOnLoading(R.drawable.abc_btn_check_material).cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(8)).build();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return this.list.get(position);
    }

    public long getItemId(int position) {
        // Ids are positions, so they change when items are inserted or removed.
        return position;
    }

    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already holds its ViewHolder in its tag, so inflation and view lookups
        // happen only for new rows.
        if (v == null) {
            v = LayoutInflater.from(this.context).inflate(R.layout.my_purchased_item, parent, false);
            holder = new ViewHolder();
            holder.filmImage = v.findViewById(R.id.my_purchased_image);
            holder.filmName = v.findViewById(R.id.my_purchased_name);
            holder.filmDes = v.findViewById(R.id.my_purchased_des);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        MyFilmItem filmItem = this.list.get(position);
        initOptions();
        ImageLoader.getInstance().displayImage(filmItem.getImageUrl(), holder.filmImage, this.options);
        holder.filmName.setText(filmItem.getName());
        // The description field is filled from the item's date value.
        holder.filmDes.setText(filmItem.getDate());
        return v;
    }
}
