/*
 * Binds video collections to grid tiles, each showing a cover image, the collection name and the
 * price behind a currency sign. Newly inflated tiles are sized from the parent's width, and
 * recycled tiles reuse the holder kept in the view tag.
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
import androidx.fragment.app.FragmentActivity;

import cn.com.torrara.R;
import cn.com.torrara.domain.VideoCollection;
import cn.com.torrara.util.CircleTransform;
import cn.com.torrara.util.Utils;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FilmPackageItemAdapter extends BaseAdapter {
    private List<VideoCollection> list;
    private Context context;
    public Utils utils = new Utils();
    private FragmentActivity activity;


    public FilmPackageItemAdapter(List<VideoCollection> list, Context context,FragmentActivity activity) {
        this.context = context;
        this.list = list;
        this.activity = activity;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_home_main, parent, false);
            // Sizing happens only at inflation, from the parent's width at that moment. Width is
            // half the parent minus 5 pixels, and height is 0.8 of that; for example, a 1000-pixel
            // parent gives 495 by 396. Recycled views keep the size they were given when first
            // inflated.
            convertView.setLayoutParams(new ConstraintLayout.LayoutParams(parent.getWidth()/2 -5, (int)((parent.getWidth()/2 -5)*0.8)));
            holder = new ViewHolder();
            holder.image=convertView.findViewById(R.id.iv_image_url);
            holder.collectionName=convertView.findViewById(R.id.tv_collection_name);
            holder.currentPrice=convertView.findViewById(R.id.tv_current_price);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final VideoCollection videoCollection = list.get(position);
        // A non-empty image URL is loaded from the network, and a null or empty one falls back to
        // a bundled drawable. Both paths skip Picasso's memory cache and pass through
        // CircleTransform with the value 10.
        if( videoCollection.getImageUrl()!=null && !videoCollection.getImageUrl().isEmpty()){
            Picasso.get().load(videoCollection.getImageUrl()).memoryPolicy( MemoryPolicy.NO_CACHE ).transform(new CircleTransform(activity,10)).into(holder.image);
        }else{
            Picasso.get().load(R.drawable.collecion_xiangcai3).memoryPolicy( MemoryPolicy.NO_CACHE ).transform(new CircleTransform(activity,10)).into(holder.image);
        }
        holder.collectionName.setText(videoCollection.getCollectionName());

        // The price is shown as its string form with the currency sign in front, so
        // getCurrentPrice must not return null.
        holder.currentPrice.setText("\u00a5"+videoCollection.getCurrentPrice().toString());

            return convertView;
        }
    /**
     * Holds the tile's child views between binds, so getView looks them up only when it inflates a
     * new view.
     */
    public class ViewHolder{
        public ImageView image;
        public TextView collectionName;
        public TextView remark;
        public TextView currentPrice;

        private ViewHolder() {}
    }

}
