/*
 * Renders child comments as "author:" followed by the comment text with its HTML tags removed. The
 * text starts with tabs sized from the author name, so its first line clears the name shown in a
 * separate view. Rows are reused through a tagged ViewHolder, and both texts are reset on each
 * bind.
 */
package cn.com.torrara.adapter;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.torrara.R;
import cn.com.torrara.util.Utils;
import cn.com.torrara.vo.Comments;

import java.util.List;

public class CommentChildrenItemAdapter extends BaseAdapter {
    public Utils utils = new Utils();
    private Context context;
    private List<Comments> list;

    public CommentChildrenItemAdapter(List<Comments> list, Context context){
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return list!=null?list.size():0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        Comments comments = list.get(position) ;

        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.comments_children_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.userName = convertView.findViewById(R.id.user_name);
            viewHolder.commentInfo = convertView.findViewById(R.id.comment_info);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        String authorName = comments.getCommentAuthorName();
        StringBuffer indent = new StringBuffer();
        // With no author name, no indent is added and the comment text starts at the left edge.
        if(authorName!=null){
            char[] authorNameChars = new char[authorName.length()];
            authorNameChars = authorName.toCharArray();
            // One tab for each single-byte character and two for each other character, plus two at
            // the end. For example, "Li" gives 1+1+2 = 4 tabs, and "李四" gives 2+2+2 = 6.
            for (int i = 0; i < authorNameChars.length; i++) {
                String character = ""+authorNameChars[i];
                //汉字统计为3
                if(character.getBytes().length == 1){
                    indent.append("\t");
                }else{
                    indent.append("\t\t");
                }
            }
            indent.append("\t\t");
        }
        viewHolder.userName.setText(comments.getCommentAuthorName()+":");
        // Lets long comment text scroll inside its view.
        viewHolder.commentInfo.setMovementMethod(ScrollingMovementMethod.getInstance());
        String commentContent = utils.removeHtmlTag(comments.getCommentContent());
        commentContent = indent.toString() + commentContent;
        // The text is set on every bind, so a recycled row never keeps an earlier comment.
        viewHolder.commentInfo.setText(commentContent);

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
        public TextView userName;
        public TextView commentInfo;

        private ViewHolder() {}
    }
}
