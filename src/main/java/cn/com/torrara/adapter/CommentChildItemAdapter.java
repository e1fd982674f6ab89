/*
 * Shows the replies under a comment. Each row has the author's avatar, name and time, an optional
 * reply prefix, the comment text and a reply button. When the reply names someone, the prefix goes
 * in its own text view and the body is padded with tabs so its first line starts after the prefix.
 * The reply button calls back into CommentsChildrenActivity with this comment's id and author
 * name.
 */
package cn.com.torrara.adapter;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.torrara.R;
import cn.com.torrara.activity.CommentsChildrenActivity;
import cn.com.torrara.util.Utils;
import cn.com.torrara.vo.Comments;
import cn.com.torrara.vo.Displayer;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CommentChildItemAdapter extends BaseAdapter {
    public Utils utils = new Utils();
    private Context context;
    private ArrayList<Comments> list;
    private DisplayImageOptions options;
    private DisplayImageOptions avatarOptions;
    private CommentsChildrenActivity commentsChildrenActivity;

    public CommentChildItemAdapter(ArrayList<Comments> list, Context context, CommentsChildrenActivity commentsChildrenActivity){
        this.context = context;
        this.list = list;
        this.commentsChildrenActivity = commentsChildrenActivity;

    }

    /**
     * Rebuilds the avatar options. getView calls it on each bind before displayImage, so
     * avatarOptions is never null when used. Empty and failed URLs show the same placeholder, and
     * the logo shows while loading.
     */
    private void initOptions(){
        avatarOptions = new DisplayImageOptions.Builder()
                //设置加载地址为空时显示的图片
                .showImageForEmptyUri(R.drawable.pictures_no)
                //设置url或图片加载失败显示的图片
                .showImageOnFail(R.drawable.pictures_no)
                //设置在图片下载期间显示的图片
                .showImageOnLoading(R.mipmap.logo)
                //设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                //设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                .displayer(new Displayer(0))
                .build();
    }
    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return list!=null?list.size():0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        final Comments comments = list.get(position) ;

        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.comments_child_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.userImage = convertView.findViewById(R.id.user_image);
            viewHolder.userName = convertView.findViewById(R.id.user_name);
            viewHolder.commentInfo_re = convertView.findViewById(R.id.comment_info_re);
            viewHolder.commentInfo = convertView.findViewById(R.id.comment_info);
            viewHolder.showTime = convertView.findViewById(R.id.show_time);
            viewHolder.commentTo = convertView.findViewById(R.id.comment_to);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        initOptions();
        // The author value must be non-null, because toString is called on it. The added timestamp
        // makes every bind use a new URL, so an image cached for an earlier URL is not reused.
        String imgUrl = new StringBuilder("http://img.example/avatar/125/")
                .append(comments.getCommentAuthor().toString()+"/0.jpg?time=").append(System.currentTimeMillis()).toString();
        //地址后加时间戳，避免使用缓存的头像
        ImageLoader.getInstance().displayImage(imgUrl, viewHolder.userImage, avatarOptions);

        viewHolder.userName.setText(comments.getCommentAuthorName());
        viewHolder.showTime.setText(comments.getCommentTsStr());
        StringBuffer indent = new StringBuffer();
        // Cleared before the check, so a recycled row that showed a reply prefix does not keep it.
        viewHolder.commentInfo_re.setText("");

        // A prefix is shown only when both the replier id and the replier name are present.
        if(comments.getReplierId()!=null&&comments.getReplierName()!=null){
            String replyPrefix = comments.getReplierName();

            replyPrefix = new StringBuilder("回复").append(replyPrefix).append(": ").toString();

            char[] replyPrefixChars = new char[replyPrefix.length()];
            replyPrefixChars = replyPrefix.toCharArray();
            // Each character adds one tab if it takes one byte in the default charset (UTF-8 on
            // Android), or two tabs otherwise. For "回复ab: ", the two Chinese characters add 2+2
            // and "a", "b", ":" and the space add 1 each, making 8. The two extra tabs bring it to
            // 10.
            for (int i = 0; i < replyPrefixChars.length; i++) {
                String character = ""+replyPrefixChars[i];
                //汉字统计为3
                if(character.getBytes().length == 1){
                    indent.append("\t");
                }else{
                    indent.append("\t\t");
                }
            }
            indent.append("\t\t");

            viewHolder.commentInfo_re.setText(replyPrefix);
        }
        // Lets long comment text scroll inside its view.
        viewHolder.commentInfo.setMovementMethod(ScrollingMovementMethod.getInstance());
        String commentContent = utils.removeHtmlTag(comments.getCommentContent());
        // The indent is empty when there is no reply prefix, so the body is then shown unpadded.
        commentContent = indent.toString() + commentContent;
        viewHolder.commentInfo.setText(commentContent);

        // Set on every bind, so the reply button always refers to this row's comment.
        viewHolder.commentTo.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                commentsChildrenActivity.reComments(comments.getId(), comments.getCommentAuthorName());
            }
        });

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

    public class ViewHolder{
        public ImageView userImage;
        public TextView userName;
        public TextView commentInfo;
        public TextView showTime;
        public TextView commentInfo_re;
        public Button commentTo;

        private ViewHolder() {}
    }
}
