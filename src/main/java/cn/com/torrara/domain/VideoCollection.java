/*
 * Mutable bean for a course collection: name, sequence, course count, current and original price,
 * status with a display string, type, cover image, audit data and the contained sections as
 * VideoCollectionDetail entries. The two timestamps carry fastjson JSONField annotations, so when
 * fastjson serializes this object they are written as formatted text rather than as numbers. Four
 * string setters (name, creator name, modifier name, remark) trim their input, while the other
 * setters store values unchanged. Counts, prices and flags are not derived from vcdList, so
 * callers must keep them in line with the list.
 */
package cn.com.torrara.domain;

import com.alibaba.fastjson.annotation.JSONField;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class VideoCollection {
    private Integer id;
    private String collectionName;    //合集名称
    /**
     * Stored as given; no increment happens in this class, so the next value must be assigned by
     * whoever creates the record.
     */
    private Integer collectionSequence; //序列号 自增+ 1
    /**
     * Not tied to vcdList.size(): a collection with three details in vcdList can still report any
     * count that was set.
     */
    private Integer collectionCount;    //合集课程数量
    private BigDecimal currentPrice;      //当前价格
    private BigDecimal originalPrice;     //原始价格
    private Integer status;             //状态
    private Integer collectionType;         //合集类型     1:录播 2：直播 3：学习资料
    private Integer creatorId;          //创建者id
    private String creatorName;         //创建者名称
    /**
     * The pattern uses HH, a 24-hour hour, so an afternoon time of five past two is written as
     * 14:05:00 after the date part.
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date createTime;            //创建时间
    private Integer modifierId;         //首次修改者id
    private String modifierName;        //首次修改者
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date modifyTime;            //首次修改时间
    private String  remark;             //备注
    private Integer isAllBuyed;           //是否已经全部购买
    /**
     * Set separately from status; setStatus does not update this text.
     */
    private String statusStr;           //状态文字
    private String imageUrl;           //封面图片路径
    /**
     * Public, so it can be read or replaced directly as well as through getVcdList and setVcdList;
     * both paths share the same list reference.
     */
    public List<VideoCollectionDetail> vcdList;  //包含的课程章节
    private Integer courseId;           //根据章节id获取的所属课程id

    /**
     * Includes vcdList, which prints each VideoCollectionDetail through its own toString, so the
     * output grows with the number of sections. imageUrl is the one field left out.
     */
    @Override
    public String toString() {
        return "VideoCollection{" +
                "id=" + id +
                ", collectionName='" + collectionName + '\'' +
                ", collectionSequence=" + collectionSequence +
                ", collectionCount=" + collectionCount +
                ", currentPrice=" + currentPrice +
                ", originalPrice=" + originalPrice +
                ", status=" + status +
                ", collectionType=" + collectionType +
                ", creatorId=" + creatorId +
                ", creatorName='" + creatorName + '\'' +
                ", createTime=" + createTime +
                ", modifierId=" + modifierId +
                ", modifierName='" + modifierName + '\'' +
                ", modifyTime=" + modifyTime +
                ", remark='" + remark + '\'' +
                ", vcdList=" + vcdList +
                ", isAllBuyed=" + isAllBuyed +
                ", statusStr='" + statusStr + '\'' +
                ", courseId=" + courseId +
                '}';
    }

    public Integer getCollectionCount() {
        return collectionCount;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public Integer getCollectionSequence() {
        return collectionSequence;
    }

    public Integer getCollectionType() {
        return collectionType;
    }

    public Integer getCourseId() {
        return courseId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Integer getCreatorId() {
        return creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public BigDecimal getCurrentPrice() {
        return currentPrice;
    }

    public Integer getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Integer getIsAllBuyed() {
        return isAllBuyed;
    }

    public Integer getModifierId() {
        return modifierId;
    }

    public String getModifierName() {
        return modifierName;
    }

    public Date getModifyTime() {
        return modifyTime;
    }

    public BigDecimal getOriginalPrice() {
        return originalPrice;
    }

    public String getRemark() {
        return remark;
    }

    public Integer getStatus() {
        return status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public List<VideoCollectionDetail> getVcdList() {
        return vcdList;
    }

    public void setCollectionCount(Integer collectionCount) {
        this.collectionCount = collectionCount;
    }

    /**
     * Trims surrounding whitespace and keeps null as null. For example, "  Java Basics " is stored
     * as "Java Basics", while an all-blank name becomes an empty string rather than null.
     */
    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName == null ? null : collectionName.trim();
    }

    public void setCollectionSequence(Integer collectionSequence) {
        this.collectionSequence = collectionSequence;
    }

    public void setCollectionType(Integer collectionType) {
        this.collectionType = collectionType;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setCreatorId(Integer creatorId) {
        this.creatorId = creatorId;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName == null ? null : creatorName.trim();
    }

    public void setCurrentPrice(BigDecimal currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Unlike the name setter, the image path is not trimmed.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsAllBuyed(Integer isAllBuyed) {
        this.isAllBuyed = isAllBuyed;
    }

    public void setModifierId(Integer modifierId) {
        this.modifierId = modifierId;
    }

    public void setModifierName(String modifierName) {
        this.modifierName = modifierName == null ? null : modifierName.trim();
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setOriginalPrice(BigDecimal originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setRemark(String remark) {
        this.remark = remark == null ? null : remark.trim();
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public void setVcdList(List<VideoCollectionDetail> vcdList) {
        this.vcdList = vcdList;
    }
}
