/*
 * A mutable bean for one comment. Its childComments list holds further Comments of the same type,
 * so a comment and its replies form a tree. The Integer and Boolean fields are boxed, so any value
 * the source leaves out stays null rather than 0 or false.
 */
package cn.com.torrara.vo;

import java.util.List;

public class Comments {
    private Integer id;
    private Integer commentObjectId;    //评论对象id
    private Integer commentAuthor;    //评论人id
    private String commentAuthorName;    //评论人名称
    private String commentContent;    //评论内容
    private String commentTsStr;    //评论时间文字
    private Integer replierId;    //被回复人id
    private String replierName;    //被回复人名称
    /**
     * Unboxing getLikeCount() into an int throws a NullPointerException while this is still unset.
     */
    private Integer likeCount;    //点赞数
    /**
     * The field is a boxed Boolean, so the getter is getLikeFlag rather than isLikeFlag, and null
     * means unset, not false.
     */
    private Boolean likeFlag;    //当前用户是否已点赞
    /**
     * This total is stored on its own and never derived from childComments. It matches the list's
     * size only if whoever fills both keeps them in step, and the list may hold fewer entries than
     * the total.
     */
    private Integer childCommentsTotal;    //回复总数
    /**
     * The elements are Comments themselves, so a reply can carry its own replies to any depth. The
     * field is null, not empty, until set.
     */
    private List<Comments> childComments;    //回复

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCommentObjectId() {
        return commentObjectId;
    }

    public void setCommentObjectId(Integer commentObjectId) {
        this.commentObjectId = commentObjectId;
    }

    public Integer getCommentAuthor() {
        return commentAuthor;
    }

    public void setCommentAuthor(Integer commentAuthor) {
        this.commentAuthor = commentAuthor;
    }

    public String getCommentAuthorName() {
        return commentAuthorName;
    }

    public void setCommentAuthorName(String commentAuthorName) {
        this.commentAuthorName = commentAuthorName;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getCommentTsStr() {
        return commentTsStr;
    }

    public void setCommentTsStr(String commentTsStr) {
        this.commentTsStr = commentTsStr;
    }

    public Integer getReplierId() {
        return replierId;
    }

    public void setReplierId(Integer replierId) {
        this.replierId = replierId;
    }

    public String getReplierName() {
        return replierName;
    }

    public void setReplierName(String replierName) {
        this.replierName = replierName;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public Boolean getLikeFlag() {
        return likeFlag;
    }

    public void setLikeFlag(Boolean likeFlag) {
        this.likeFlag = likeFlag;
    }

    public Integer getChildCommentsTotal() {
        return childCommentsTotal;
    }

    public void setChildCommentsTotal(Integer childCommentsTotal) {
        this.childCommentsTotal = childCommentsTotal;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from it changes this
     * comment.
     */
    public List<Comments> getChildComments() {
        return childComments;
    }

    public void setChildComments(List<Comments> childComments) {
        this.childComments = childComments;
    }
}
