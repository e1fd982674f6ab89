/*
 * Binds each top-level comment to a row showing the author's avatar, name, time, content, like
 * state and count, with a nested grid of replies below it. Row views are reused through a
 * ViewHolder kept in the view's tag, so each getView call must reset every visibility and text it
 * touches. Clicks are passed back to the owning CommentsFatherActivity: like and unlike call
 * doLikeOrUnlike, the reply button calls reComments, and the more-replies button starts
 * CommentsChildrenActivity. The reply grid's height is fixed by setGridViewHeight, which sums the
 * measured heights of the grid's items.
 */
package cn.com.torrara.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.torrara.R;
import cn.com.torrara.activity.CommentsChildrenActivity;
import cn.com.torrara.activity.CommentsFatherActivity;
import cn.com.torrara.util.MyGridView;
import cn.com.torrara.util.Utils;
import cn.com.torrara.vo.Comments;
import cn.com.torrara.vo.Displayer;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 首层评论列表adapter
 */
public class CommentFatherItemAdapter extends BaseAdapter {
    /**
     * Backing comments; when null, getCount reports zero rows. The like handlers change these
     * objects in place, so a row that is bound again later shows the updated state.
     */
    private ArrayList<Comments> list;
    public Utils utils = new Utils();
    private CommentsFatherActivity commentsFatherActivity;
    private Context context;
    /**
     * Replaced with a new child adapter on every getView call, so it refers only to the row bound
     * most recently.
     */
    public CommentChildrenItemAdapter commentChildrenItemAdapter;
    private DisplayImageOptions options;
    private DisplayImageOptions avatarOptions;

    public CommentFatherItemAdapter(ArrayList<Comments> list, Context context,CommentsFatherActivity commentsFatherActivity) {
        this.context = context;
        this.list = list;
        this.commentsFatherActivity=commentsFatherActivity;
    }

    /**
     * Rebuilds avatarOptions, and getView calls it on each bind before loading the avatar. Loading
     * shows a placeholder, an empty or failed URI shows the fallback drawable, and loaded images
     * are cached in memory and on disk.
     */
    private void initOptions() {
        avatarOptions = new DisplayImageOptions.Builder()
                // 设置图片在下载期间、Uri为空、加载失败时显示的图片
                .showImageOnLoading(R.mipmap.avatar_loading)
                .showImageForEmptyUri(R.drawable.object7)
                .showImageOnFail(R.drawable.object7)
                // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                .displayer(new Displayer(0))
                .build();// 构建完成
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
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        // A fresh inflate looks up every child view once and stores the holder in the tag. A
        // recycled view reads the holder back instead of searching again.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_comment, viewGroup, false);
            holder=new ViewHolder();
            holder.userImage=view.findViewById(R.id.iv_user_image);
            holder.userName=view.findViewById(R.id.tv_user_name);
            holder.commentInfo=view.findViewById(R.id.tv_comment_info);
            holder.bt_more_children=view.findViewById(R.id.bt_more_children);
            holder.tv_time=view.findViewById(R.id.tv_time);
            holder.bt_like=view.findViewById(R.id.bt_like);
            holder.bt_cancel_like=view.findViewById(R.id.bt_cancel_like);
            holder.bt_comment=view.findViewById(R.id.bt_comment);
            holder.tv_like_count=view.findViewById(R.id.tv_like_count);
            holder.gridView=view.findViewById(R.id.gridview); // 子评论列表gridView
            view.setTag(holder);
        }else{
            holder=(ViewHolder)view.getTag();
        }
        final ViewHolder viewHolder=holder;
        final Comments comments=list.get(i);
        initOptions();
        String avatarBaseUrl ="http://images.example/avatar/125/" + comments.getCommentAuthor().toString() + "/0.jpg";
        // The current time is appended as a query parameter, so the URL differs on each bind and a
        // copy cached under an earlier URL is not reused.
        String url=avatarBaseUrl+"?time="+System.currentTimeMillis();
        ImageLoader.getInstance().displayImage(url,holder.userImage, avatarOptions);
        holder.userName.setText(comments.getCommentAuthorName());
        holder.tv_like_count.setText(comments.getLikeCount().toString());
        // Exactly one of the like and cancel-like buttons is shown, chosen from the comment's like
        // flag. Both branches set both buttons because the row may be recycled from a comment in
        // the other state.
        if (comments.getLikeFlag()==true){
            holder.bt_like.setVisibility(View.GONE);
            holder.bt_cancel_like.setVisibility(View.VISIBLE);
        }else{
            holder.bt_like.setVisibility(View.VISIBLE);
            holder.bt_cancel_like.setVisibility(View.GONE);
        }

        //子评论列表
        if(comments.getChildCommentsTotal() != null && comments.getChildCommentsTotal() > 1){
            commentChildrenItemAdapter = new CommentChildrenItemAdapter(comments.getChildComments().subList(0, 1),context);
        }else {
            commentChildrenItemAdapter = new CommentChildrenItemAdapter(comments.getChildComments(),context);
        }
        holder.gridView.setAdapter(commentChildrenItemAdapter);
        // The grid height is computed from the new adapter's items right after it is attached,
        // before the data change is announced.
        setGridViewHeight(holder.gridView);
        commentChildrenItemAdapter.notifyDataSetChanged();

        //更多评论
        if (comments.getChildCommentsTotal() == null || comments.getChildCommentsTotal() == 0){
            holder.bt_more_children.setVisibility(View.GONE);
        }else {
            holder.bt_more_children.setVisibility(View.VISIBLE);
            holder.bt_more_children.setText("共 "+comments.getChildCommentsTotal()+" 条回复>");
        }
        // Opens the reply thread screen with this comment's id as parent, its object id, and a
        // fixed object type of 12.
        holder.bt_more_children.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(commentsFatherActivity, CommentsChildrenActivity.class);
                intent.putExtra("commentParent",comments.getId());
                intent.putExtra("commentObjectType",12);
                intent.putExtra("commentObjectId",comments.getCommentObjectId());
                commentsFatherActivity.startActivity(intent);
            }
        });
        // The display and the row's comment change at once, without waiting on the activity, so a
        // rebound row shows the same. The count is read back
        // from the TextView, so it must stay a plain integer string or parseInt throws. For
        // example "7" becomes "8".
        holder.bt_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentsFatherActivity.doLikeOrUnlike(comments.getId());
                viewHolder.bt_like.setVisibility(View.GONE);
                viewHolder.bt_cancel_like.setVisibility(View.VISIBLE);
                int likeCount=Integer.parseInt(viewHolder.tv_like_count.getText().toString());
                likeCount=likeCount+1;
                viewHolder.tv_like_count.setText(likeCount+"");
                comments.setLikeFlag(true);
                comments.setLikeCount(likeCount);
            }
        });
        holder.bt_cancel_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the like handler, except that the count never goes below zero: "0" stays
                // "0", and "4" becomes "3".
                commentsFatherActivity.doLikeOrUnlike(comments.getId());
                viewHolder.bt_like.setVisibility(View.VISIBLE);
                viewHolder.bt_cancel_like.setVisibility(View.GONE);
                int likeCount=Integer.parseInt(viewHolder.tv_like_count.getText().toString());
                if(likeCount>0){
                    likeCount=likeCount-1;
                }
                viewHolder.tv_like_count.setText(likeCount+"");
                comments.setLikeFlag(false);
                comments.setLikeCount(likeCount);
            }
        });
        holder.bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reply button hands the comment's id and author name to the activity, which
                // handles the reply.
                commentsFatherActivity.reComments(comments.getId(),comments.getCommentAuthorName());

            }
        });


        holder.tv_time.setText(comments.getCommentTsStr());
        // Scrolling movement lets long comment text scroll inside its TextView. HTML tags are
        // stripped by Utils before the text is shown.
        holder.commentInfo.setMovementMethod(ScrollingMovementMethod.getInstance());
        holder.commentInfo.setText(utils.removeHtmlTag(comments.getCommentContent()));

        return view;
    }
    /**
     * Holds the row's child views so that a recycled row skips findViewById. The private
     * constructor leaves creation to this adapter.
     */
    public class ViewHolder{
        public ImageView userImage;
        public TextView userName;
        public TextView commentInfo;
        public Button bt_more_children;
        public TextView tv_time;
        public Button bt_like;
        public Button bt_cancel_like;
        public Button bt_comment;
        public TextView tv_like_count;
        public MyGridView gridView;

        private ViewHolder() {}
    }

    /**
     * Sets the grid's height to the sum of its item heights, measuring each item with measure(0,
     * 0), which is UNSPECIFIED in both dimensions. Heights are added per item rather than per row,
     * so the total matches a single-column grid; for example, items of 40 and 60 pixels give 100.
     * Without an adapter the method returns and the height is left unchanged.
     */
    public void setGridViewHeight(GridView gridView) {
        Adapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int columns = gridView.getNumColumns(); // 每行列数
        for (int i = 0; i < listAdapter.getCount(); i++) { // 获取子item的高度和
            View itemView = listAdapter.getView(i, null, gridView);
            itemView.measure(0, 0);
            totalHeight += itemView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
        layoutParams.height = totalHeight;
        gridView.setLayoutParams(layoutParams); // 重设高度
    }

}
