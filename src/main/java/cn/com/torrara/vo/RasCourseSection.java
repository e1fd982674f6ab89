/*
 * A mutable bean for one course section. It points back to its RasCourse and may carry a list of
 * RasCourseSectionVo. That subclass adds a purchase flag, so a section can hold its paid siblings
 * together with whether each was bought.
 */
package cn.com.torrara.vo;

import java.util.List;

public class RasCourseSection {
    private Integer id;
    private String sectionName;    //章节名称
    private String sectionIntroduction;    //章节简介
    /**
     * The value is kept as raw text and never parsed here; anyone who reads it must decode the
     * JSON themselves.
     */
    private String sectionThumbnail;    //缩略图（JSON文字）
    private String backgroundImage;    //背景图
    private String videoId;    //视频id，空为预售
    private Integer previewTimes;    //播放次数
    /**
     * Only 0 has a stated meaning. The field is a boxed Integer, so comparing it to an int literal
     * with == throws a NullPointerException when it is unset.
     */
    private Integer isPay;    //0:收费
    private RasCourse course;    //所属课程
    /**
     * The elements are the subclass, so each one carries its own buy flag alongside every field
     * inherited from this class.
     */
    private List<RasCourseSectionVo> sectionNotFreeList;    //收费章节

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getSectionIntroduction() {
        return sectionIntroduction;
    }

    public void setSectionIntroduction(String sectionIntroduction) {
        this.sectionIntroduction = sectionIntroduction;
    }

    public String getSectionThumbnail() {
        return sectionThumbnail;
    }

    public void setSectionThumbnail(String sectionThumbnail) {
        this.sectionThumbnail = sectionThumbnail;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public Integer getPreviewTimes() {
        return previewTimes;
    }

    public void setPreviewTimes(Integer previewTimes) {
        this.previewTimes = previewTimes;
    }

    public Integer getIsPay() {
        return isPay;
    }

    public void setIsPay(Integer isPay) {
        this.isPay = isPay;
    }

    public RasCourse getCourse() {
        return course;
    }

    public void setCourse(RasCourse course) {
        this.course = course;
    }

    public List<RasCourseSectionVo> getSectionNotFreeList() {
        return sectionNotFreeList;
    }

    public void setSectionNotFreeList(List<RasCourseSectionVo> sectionNotFreeList) {
        this.sectionNotFreeList = sectionNotFreeList;
    }
}
