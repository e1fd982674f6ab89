/*
 * Binds a list of Comments to list rows, each showing the commenter's avatar, display name and
 * comment text. getCount and getItem read the list passed to the constructor. getView inflates a
 * row only when none is recycled, caches its child views in a ViewHolder tag, then refills them
 * for the item at that position. Image options are rebuilt on every getView call before the avatar
 * request goes to the shared ImageLoader instance.
 */
package cn.com.torrara.adapter;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.torrara.R;
import cn.com.torrara.util.Utils;
import cn.com.torrara.vo.Comments;
import cn.com.torrara.vo.Displayer;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CommentItemAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference; a null list makes getCount report zero rows, though getItem and getView
     * still index it directly.
     */
    private ArrayList<Comments> list;
    /**
     * Stays null until the first getView call runs initOptions.
     */
    private DisplayImageOptions avatarOptions;
    public Utils utils = new Utils();

    public class ViewHolder {
        public TextView commentInfo;
        public ImageView userImage;
        public TextView userName;

        private ViewHolder() {
        }
    }

    public CommentItemAdapter(ArrayList<Comments> list, Context context) {
        this.context = context;
        this.list = list;
    }

    /**
     * An empty or failed avatar URL falls back to the no_banner drawable, and loaded images are
     * cached both in memory and on disk.
     */
    private void initOptions() {
        this.avatarOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_banner).showImageOnFail(R.drawable.no_banner).cacheInMemory(true).cacheOnDisk(true).displayer(new Displayer(0)).build();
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
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder as a tag, so the findViewById lookups run
        // only for newly inflated rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.comment_item, parent, false);
            holder = new ViewHolder();
            holder.userImage = convertView.findViewById(R.id.comments_iv_user_image);
            holder.userName = convertView.findViewById(R.id.comments_tv_user_name);
            holder.commentInfo = convertView.findViewById(R.id.comments_tv_comment_info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Comments comment = this.list.get(position);
        initOptions();
        // The author value is placed in the path and the current time in milliseconds is appended
        // as a query value, so each bind builds a different URL for the same author.
        String avatarUrl = new StringBuilder("http://avatars.example/avatar/125/").append(comment.getCommentAuthor().toString()).append("/0.jpg?time=").append(System.currentTimeMillis()).toString();
        ImageLoader.getInstance().displayImage(avatarUrl, holder.userImage, this.avatarOptions);
        holder.userName.setText(comment.getCommentAuthorName());
        // Lets a long comment scroll inside its own TextView; HTML tags are stripped from the
        // content before it is set.
        holder.commentInfo.setMovementMethod(ScrollingMovementMethod.getInstance());
        holder.commentInfo.setText(utils.removeHtmlTag(comment.getCommentContent()));
        return convertView;
    }
}
