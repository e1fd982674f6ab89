/*
 * Mutable bean for one section inside a collection: its owning collection id, play order, course
 * and section ids, section name, video address, three video identifiers, cover image and a
 * purchased flag. Only the section name and address setters trim; the rest store values as given.
 * No field is checked against the VideoCollection whose vcdList holds the entry.
 */
package cn.com.torrara.domain;

public class VideoCollectionDetail {
    private  Integer id;
    private  Integer collectionId;     //合集id
    /**
     * Play order is only stored here; nothing sorts a collection's vcdList by it, so callers must
     * order the list themselves.
     */
    private  Integer sequence;         //合集内视频播放顺序
    private  Integer courseId;         //课程id
    private  Integer sectionId;        //章节id
    private  String sectionName;       //章节名称
    private  String sectionUrl;          //章节视频地址
    /**
     * The three video identifiers are independent strings; setting one does not fill in or check
     * the others.
     */
    private  String videoId;           //视频id
    private  String noEncryVideoId;           //视频id（非加密）
    private  String movieClipsId;           //cdn视频id
    private  String sectionImage;           //章节视频封面图片
    private  Integer isBuyed;           //是否已经购买

    /**
     * Prints every field, with string fields wrapped in single quotes, so a null name shows as
     * 'null' in quotes.
     */
    @Override
    public String toString() {
        return "VideoCollectionDetail{" +
                "id=" + id +
                ", collectionId=" + collectionId +
                ", sequence=" + sequence +
                ", courseId=" + courseId +
                ", sectionId=" + sectionId +
                ", sectionName='" + sectionName + '\'' +
                ", sectionUrl='" + sectionUrl + '\'' +
                ", videoId='" + videoId + '\'' +
                ", noEncryVideoId='" + noEncryVideoId + '\'' +
                ", movieClipsId='" + movieClipsId + '\'' +
                ", sectionImage='" + sectionImage + '\'' +
                ", isBuyed=" + isBuyed +
                '}';
    }

    public Integer getCollectionId() {
        return collectionId;
    }

    public Integer getCourseId() {
        return courseId;
    }

    public Integer getId() {
        return id;
    }

    public Integer getIsBuyed() {
        return isBuyed;
    }

    public String getMovieClipsId() {
        return movieClipsId;
    }

    public String getNoEncryVideoId() {
        return noEncryVideoId;
    }

    public Integer getSectionId() {
        return sectionId;
    }

    public String getSectionImage() {
        return sectionImage;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getSectionUrl() {
        return sectionUrl;
    }

    public Integer getSequence() {
        return sequence;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setCollectionId(Integer collectionId) {
        this.collectionId = collectionId;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsBuyed(Integer isBuyed) {
        this.isBuyed = isBuyed;
    }

    public void setMovieClipsId(String movieClipsId) {
        this.movieClipsId = movieClipsId;
    }

    public void setNoEncryVideoId(String noEncryVideoId) {
        this.noEncryVideoId = noEncryVideoId;
    }

    public void setSectionId(Integer sectionId) {
        this.sectionId = sectionId;
    }

    public void setSectionImage(String sectionImage) {
        this.sectionImage = sectionImage;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName == null ? null : sectionName.trim();
    }

    /**
     * Trims surrounding whitespace, so " path/video.mp4\n" becomes "path/video.mp4"; null is kept
     * as null.
     */
    public void setSectionUrl(String sectionUrl) {
        this.sectionUrl = sectionUrl == null ? null : sectionUrl.trim();
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    /**
     * Not trimmed, unlike the name and address, so surrounding spaces stay part of the id.
     */
    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
