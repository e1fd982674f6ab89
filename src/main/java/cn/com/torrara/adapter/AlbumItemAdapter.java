/*
 * Backs a list of video collections. Each row shows the collection name, a buy button with its
 * price, and a nested grid of that collection's sections. getView reuses rows through ViewHolder,
 * sets the buy button by purchase state, and gives each row a new AlbumItemDetailAdapter over the
 * collection's detail list. Buy clicks go to the FilmDetailActivity passed in, which also supplies
 * the bought-style drawable. Tapping the name shows or hides the grid.
 */
package cn.com.torrara.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.com.torrara.R;
import cn.com.torrara.activity.FilmDetailActivity;
import cn.com.torrara.domain.VideoCollection;
import cn.com.torrara.util.MyGridView;
import cn.com.torrara.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class AlbumItemAdapter extends BaseAdapter {

    public Utils utils = new Utils();
    private Context context;
    private List<VideoCollection> list;
    private ArrayList<Integer> selectChecked;
    private Integer selPosition;
    /**
     * Receives buy clicks and supplies the drawable for already-bought collections.
     */
    private FilmDetailActivity fdActivity;

    public AlbumItemAdapter(List<VideoCollection> list, Context context, FilmDetailActivity filmDetailActivity){
        this.context = context;
        this.list = list;
        this.fdActivity = filmDetailActivity;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows nothing instead of failing.
        return list!=null?list.size():0;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        ViewHolder viewHolder = null;
        final VideoCollection collection = list.get(position) ;
        //设置并获得子项
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.album_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.collectionName = convertView.findViewById(R.id.album_item_name);
            viewHolder.bt_buy = convertView.findViewById(R.id.album_item_buy);
            // The button's original background is saved once, when the row is inflated, so a
            // recycled row can get it back after showing a bought collection.
            viewHolder.buyBackground = viewHolder.bt_buy.getBackground();
            viewHolder.gridView = convertView.findViewById(R.id.gridiview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // The buy button is bound on every call, so a recycled row keeps nothing of the collection
        // it showed before. 1 means the whole collection is already bought: the button gets the
        // bought style and is disabled. Otherwise a click buys the whole collection by its id, with
        // null as the first argument.
        if(collection.getIsAllBuyed()==1){
            viewHolder.bt_buy.setBackground(fdActivity.getDrawable(R.drawable.bt_shape_buy));
            viewHolder.bt_buy.setEnabled(false);
        }else {
            viewHolder.bt_buy.setBackground(viewHolder.buyBackground);
            viewHolder.bt_buy.setEnabled(true);
            viewHolder.bt_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //购买整个分集
                    fdActivity.toBuy(null,
                            collection.getId(),collection.getIsAllBuyed());
                }
            });
        }

        // A new detail adapter is set on every bind, so the grid always lists this row's sections
        // and not those of a recycled row.
        viewHolder.gridView.setAdapter(new AlbumItemDetailAdapter(collection.getVcdList(),context));

        // The final copy lets the click listener reach this row's views.
        final  ViewHolder fvh = viewHolder;
        fvh.collectionName.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                //若闭合状态则打开，若打开则闭合
                if(fvh.gridView.getVisibility() == View.VISIBLE){
                    fvh.gridView.setVisibility(View.GONE);
                }else{
                    fvh.gridView.setVisibility(View.VISIBLE);
                }
            }
        });
        //价格去掉多余的小数位
        String priceText = "￥"+collection.getCurrentPrice().doubleValue()+"-";
        priceText = priceText.replace(".00-","").replace(".0-", "").replace("-","");
        viewHolder.bt_buy.setText(priceText);

        viewHolder.collectionName.setText(collection.getCollectionName());
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches one row's views and is stored as that row's tag. buyBackground keeps the button's
     * default look so it can be restored later.
     */
    public class ViewHolder{
        public TextView collectionName;
        public Button bt_buy;
        public Drawable buyBackground;
        public MyGridView gridView ;

        private ViewHolder() {}
    }
}
