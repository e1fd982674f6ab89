/*
 * Carries one course's data as a mutable bean whose private fields are read and written only
 * through the plain get and set methods below. It has no constructor beyond Java's implicit
 * no-argument one and no equals or hashCode, so two instances compare equal only when they are the
 * same object. Several string setters trim their argument and pass null through unchanged, while
 * the rest store exactly what they are given. Dates and their string forms, and numbers and their
 * text labels, live in separate fields that nothing here keeps in step. The like and dislike flags
 * start as false, and all other fields start as null.
 */
package cn.com.torrara.vo;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * No toString is declared, so logging an instance prints only the class name and hash code
 * inherited from Object; field values have to be read one by one through the getters.
 */
public class RasCourse {

    /**
     * A Long, while other numeric ids here such as liveId, activityId and creatorId are Integer,
     * so copying this value into one of them needs intValue(), which silently wraps values above
     * Integer.MAX_VALUE.
     */
    private Long id;

    /**
     * Stored trimmed by setGrade, one of the string fields whose setter strips outer whitespace;
     * fields such as subjectName or sectionName keep whatever padding they were given.
     */
    private String grade;

    private String organizationName;

    private String videoCode;

    private String videoName;

    private String videoAttaUrl;

    private Integer videoAttaId;

    private String videoCcId;

    /**
     * courseType is an Integer and courseTypeStr a separate String; neither setter touches the
     * other, so after setCourseType(2) the text field still shows whatever was set before.
     */
    private Integer courseType;

    private String courseTypeStr;

    private Integer courseSeries;

    private Integer courseForm;

    private Integer shareCount;

    private Integer classHour;

    private String courseCode;

    private String organizationId;

    private Integer collectCount;

    private Integer commentCount;

    private Integer dislikeCount;

    private Integer roomTemplate;

    private String courseIntroduction;

    /**
     * Declared without an initializer, but the initializer of disLikeFlag further down also
     * assigns this field when each instance is built, so a new object reports false here rather
     * than null.
     */
    private Boolean likeFlag;

    private String chiefExpert;

    private String subjectPrincipal;

    private String participateTeacher;

    private String lectureTeacher;

    private String multiOrganizationId;

    private String keyword;

    private String subject;

    private String mainIdea;

    private String trainingObject;

    /**
     * BigDecimal keeps decimal credits such as 0.5 exact; BigDecimal.equals treats 2.0 and 2.00 as
     * different because their scales differ, while compareTo returns 0 for them.
     */
    private BigDecimal courseCredit;

    private Integer classificationOf;

    private Integer leastTime;

    private Integer isRequired;

    private BigDecimal adviseCredit;

    private String courseTags;

    private Integer liveId;

    private String tagStr;

    private String dateStr;

    private Boolean deleteFlag;

    private Integer isEntered;

    private Integer downloadTimes;

    private String remark;

    private String transform;

    private Integer displayForm;

    private String section;

    private String courseYear;

    private List<RasLiveInformation> liveInfoList;

    private Integer countSign;

    private String showTime;

    private String verifyStatus;

    private String showEndTime;

    private Integer isCollected;

    private Integer showStatus;

    private String openid;

    /**
     * startTime and endTime are Date objects, while startTimeStr and endTimeStr below are separate
     * Strings; no method here formats one into the other, so the string pair stays null until it
     * is set on its own.
     */
    private Date startTime;

    private Date endTime;

    /**
     * A List of Integer, unlike ids and courseIds further down, which are Integer arrays;
     * converting between the two forms, for example with Arrays.asList on an array, is left to
     * callers.
     */
    private List<Integer> cIds;

    private String fType;

    private String sectionName;

    private List<RasCourseSectionVo> sections;

    private String startTimeStr;

    private String endTimeStr;

    private Integer liveCount;

    private Integer isLiving;

    private String sysTime;

    private Date startDate;

    private Date endDate;

    private String imgUrl;

    private String updateTips;

    private String isOrg;

    private Integer payType;

    private Integer previewTimes;

    private Date createTime;

    private String createTimeStr;

    private String courseVerifyStatus;

    private String cType;

    private String subjectName;

    private String courseName;

    /**
     * coursePrice, currentPrice and originalPrice are BigDecimal, so amounts such as 19.90 stay
     * exact, while discountPrice is a String that has to be parsed first, for instance with new
     * BigDecimal, which throws NumberFormatException on text that is not a number.
     */
    private BigDecimal coursePrice;

    private BigDecimal currentPrice;

    private BigDecimal originalPrice;

    private String coverPicture;

    private String specialOffers;

    private String dictionaryPath;

    private String dictionaryPathName;

    private String wmDefaultImg;

    /**
     * promotionPrice and its start and end times are separate fields with no link to
     * isPromotionTime; nothing here compares those times with the current date to set that flag.
     */
    private BigDecimal promotionPrice;

    private Date promotionEndTime;

    private String promotionEndTimeStr;

    private Date promotionStartTime;

    private String promotionStartTimeStr;

    private Integer likeCount;

    private Integer activityCourseId;

    private Integer activityId;

    private Integer isPromotionTime;

    private String courseFeature;

    private Integer animationCourseType;

    private Integer bufferTime;

    private String publisherName;

    private Integer learningTime;

    private Integer maxMemberCount;

    private Integer memberCount;

    private Integer isSignUp;

    /**
     * A Boolean with no initializer, so a new instance returns null here, unlike likeFlag and
     * disLikeFlag; an if test on the unboxed value throws NullPointerException in that state.
     */
    private Boolean isPay;

    private BigDecimal courseScore;

    private Integer wordCount;

    private Integer isOrgtype;

    private String animationCourseTypeStr;

    private String animationCourseTypePath;

    private String courseThumbnail;

    private Attachment attaVideo;

    private String courseLink;

    private List<RasCourseSection> classList;

    /**
     * ids and courseIds may be null or hold null slots; their setters keep the caller's array
     * itself rather than a copy.
     */
    private Integer[] ids;

    private Integer startType;

    /**
     * The chained assignment runs right to left: false goes into likeFlag first, and that same
     * value then into disLikeFlag, so both flags start false on every new instance. After that the
     * two fields are independent, and setting one through its setter leaves the other as it is.
     */
    private Boolean disLikeFlag = likeFlag = false;

    private Integer[] courseIds;

    private Integer videoSource;

    private String discountPrice;

    private Integer playTime;

    private Integer secId;

    /**
     * Paging values travel on this object as Integer; they are null until set and no range check
     * is made, so zero or negative numbers are kept as given.
     */
    private Integer pageIndex;

    private Integer pageSize;

    private Integer courseLevel;

    private Integer teachingMaterialCatalog;

    private String mainContent;

    private String posterImageUrl;

    private Integer continueStatus;

    private Integer isBind;

    private Integer publisherId;

    private Integer creatorId;

    private String creatorName;

    private Integer reportCount;

    /**
     * Getters return the field as held, with no copy and no default, so an unset wrapper comes
     * back as null, and unboxing it to an int throws NullPointerException.
     */
    public Integer getActivityCourseId() {
        return activityCourseId;
    }

    public Integer getActivityId() {
        return activityId;
    }

    public BigDecimal getAdviseCredit() {
        return adviseCredit;
    }

    public Integer getAnimationCourseType() {
        return animationCourseType;
    }

    public String getAnimationCourseTypePath() {
        return animationCourseTypePath;
    }

    public String getAnimationCourseTypeStr() {
        return animationCourseTypeStr;
    }

    public Attachment getAttaVideo() {
        return attaVideo;
    }

    public Integer getBufferTime() {
        return bufferTime;
    }

    public String getChiefExpert() {
        return chiefExpert;
    }

    public Integer getClassHour() {
        return classHour;
    }

    /**
     * Returns the list object itself, so a caller that adds or removes elements changes this
     * course's list too.
     */
    public List<RasCourseSection> getClassList() {
        return classList;
    }

    public Integer getClassificationOf() {
        return classificationOf;
    }

    public Integer getCollectCount() {
        return collectCount;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public Integer getContinueStatus() {
        return continueStatus;
    }

    public Integer getCountSign() {
        return countSign;
    }

    public String getCourseCode() {
        return courseCode;
    }

    public BigDecimal getCourseCredit() {
        return courseCredit;
    }

    public String getCourseFeature() {
        return courseFeature;
    }

    public Integer getCourseForm() {
        return courseForm;
    }

    /**
     * Returns the array itself; writing into its slots changes what this object holds.
     */
    public Integer[] getCourseIds() {
        return courseIds;
    }

    public String getCourseIntroduction() {
        return courseIntroduction;
    }

    public Integer getCourseLevel() {
        return courseLevel;
    }

    public String getCourseLink() {
        return courseLink;
    }

    public String getCourseName() {
        return courseName;
    }

    public BigDecimal getCoursePrice() {
        return coursePrice;
    }

    public BigDecimal getCourseScore() {
        return courseScore;
    }

    public Integer getCourseSeries() {
        return courseSeries;
    }

    public String getCourseTags() {
        return courseTags;
    }

    public String getCourseThumbnail() {
        return courseThumbnail;
    }

    public Integer getCourseType() {
        return courseType;
    }

    public String getCourseTypeStr() {
        return courseTypeStr;
    }

    public String getCourseVerifyStatus() {
        return courseVerifyStatus;
    }

    public String getCourseYear() {
        return courseYear;
    }

    public String getCoverPicture() {
        return coverPicture;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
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

    public String getDateStr() {
        return dateStr;
    }

    public Boolean getDeleteFlag() {
        return deleteFlag;
    }

    public String getDictionaryPath() {
        return dictionaryPath;
    }

    public String getDictionaryPathName() {
        return dictionaryPathName;
    }

    /**
     * Returns false on a fresh instance because of the chained initializer on the field, and null
     * only after setDisLikeFlag(null).
     */
    public Boolean getDisLikeFlag() {
        return disLikeFlag;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public Integer getDislikeCount() {
        return dislikeCount;
    }

    public Integer getDisplayForm() {
        return displayForm;
    }

    public Integer getDownloadTimes() {
        return downloadTimes;
    }

    public Date getEndDate() {
        return endDate;
    }

    public Date getEndTime() {
        return endTime;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public String getGrade() {
        return grade;
    }

    public Long getId() {
        return id;
    }

    public Integer[] getIds() {
        return ids;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public Integer getIsBind() {
        return isBind;
    }

    public Integer getIsCollected() {
        return isCollected;
    }

    public Integer getIsEntered() {
        return isEntered;
    }

    public Integer getIsLiving() {
        return isLiving;
    }

    public String getIsOrg() {
        return isOrg;
    }

    public Integer getIsOrgtype() {
        return isOrgtype;
    }

    /**
     * May return null, since isPay is never initialized; Boolean.TRUE.equals(getIsPay()) treats
     * null as false, where unboxing it would throw.
     */
    public Boolean getIsPay() {
        return isPay;
    }

    public Integer getIsPromotionTime() {
        return isPromotionTime;
    }

    public Integer getIsRequired() {
        return isRequired;
    }

    public Integer getIsSignUp() {
        return isSignUp;
    }

    public String getKeyword() {
        return keyword;
    }

    public Integer getLearningTime() {
        return learningTime;
    }

    public Integer getLeastTime() {
        return leastTime;
    }

    public String getLectureTeacher() {
        return lectureTeacher;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    /**
     * False on a fresh instance, through the initializer written on disLikeFlag, and null only if
     * a caller stored null.
     */
    public Boolean getLikeFlag() {
        return likeFlag;
    }

    public Integer getLiveCount() {
        return liveCount;
    }

    public Integer getLiveId() {
        return liveId;
    }

    public List<RasLiveInformation> getLiveInfoList() {
        return liveInfoList;
    }

    public String getMainContent() {
        return mainContent;
    }

    public String getMainIdea() {
        return mainIdea;
    }

    public Integer getMaxMemberCount() {
        return maxMemberCount;
    }

    public Integer getMemberCount() {
        return memberCount;
    }

    public String getMultiOrganizationId() {
        return multiOrganizationId;
    }

    public String getOpenid() {
        return openid;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public BigDecimal getOriginalPrice() {
        return originalPrice;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public String getParticipateTeacher() {
        return participateTeacher;
    }

    public Integer getPayType() {
        return payType;
    }

    public Integer getPlayTime() {
        return playTime;
    }

    public String getPosterImageUrl() {
        return posterImageUrl;
    }

    public Integer getPreviewTimes() {
        return previewTimes;
    }

    public Date getPromotionEndTime() {
        return promotionEndTime;
    }

    public String getPromotionEndTimeStr() {
        return promotionEndTimeStr;
    }

    public BigDecimal getPromotionPrice() {
        return promotionPrice;
    }

    public Date getPromotionStartTime() {
        return promotionStartTime;
    }

    public String getPromotionStartTimeStr() {
        return promotionStartTimeStr;
    }

    public Integer getPublisherId() {
        return publisherId;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public String getRemark() {
        return remark;
    }

    public Integer getReportCount() {
        return reportCount;
    }

    public Integer getRoomTemplate() {
        return roomTemplate;
    }

    public Integer getSecId() {
        return secId;
    }

    public String getSection() {
        return section;
    }

    public String getSectionName() {
        return sectionName;
    }

    /**
     * Returns the held list of RasCourseSectionVo without copying; it is a different list from
     * classList, which holds RasCourseSection elements.
     */
    public List<RasCourseSectionVo> getSections() {
        return sections;
    }

    public Integer getShareCount() {
        return shareCount;
    }

    public String getShowEndTime() {
        return showEndTime;
    }

    public Integer getShowStatus() {
        return showStatus;
    }

    public String getShowTime() {
        return showTime;
    }

    public String getSpecialOffers() {
        return specialOffers;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getStartTime() {
        return startTime;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public Integer getStartType() {
        return startType;
    }

    public String getSubject() {
        return subject;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getSubjectPrincipal() {
        return subjectPrincipal;
    }

    public String getSysTime() {
        return sysTime;
    }

    public String getTagStr() {
        return tagStr;
    }

    public Integer getTeachingMaterialCatalog() {
        return teachingMaterialCatalog;
    }

    public String getTrainingObject() {
        return trainingObject;
    }

    public String getTransform() {
        return transform;
    }

    public String getUpdateTips() {
        return updateTips;
    }

    public String getVerifyStatus() {
        return verifyStatus;
    }

    public Integer getVideoAttaId() {
        return videoAttaId;
    }

    public String getVideoAttaUrl() {
        return videoAttaUrl;
    }

    public String getVideoCcId() {
        return videoCcId;
    }

    public String getVideoCode() {
        return videoCode;
    }

    public String getVideoName() {
        return videoName;
    }

    public Integer getVideoSource() {
        return videoSource;
    }

    public String getWmDefaultImg() {
        return wmDefaultImg;
    }

    public Integer getWordCount() {
        return wordCount;
    }

    /**
     * The lower-case letter after get gives the bean property name cIds under
     * java.beans.Introspector's rule; a getCIds spelling would yield CIds there, because names
     * starting with two capitals are kept as they are.
     */
    public List<Integer> getcIds() {
        return cIds;
    }

    /**
     * Same lower-case spelling as getcIds, giving the bean property name cType.
     */
    public String getcType() {
        return cType;
    }

    /**
     * Gives the bean property name fType by the same rule as getcIds.
     */
    public String getfType() {
        return fType;
    }

    /**
     * Setters store the argument as given unless they trim, with no validation, so null, negative
     * or out-of-range values are kept unchanged.
     */
    public void setActivityCourseId(Integer activityCourseId) {
        this.activityCourseId = activityCourseId;
    }

    public void setActivityId(Integer activityId) {
        this.activityId = activityId;
    }

    public void setAdviseCredit(BigDecimal adviseCredit) {
        this.adviseCredit = adviseCredit;
    }

    public void setAnimationCourseType(Integer animationCourseType) {
        this.animationCourseType = animationCourseType;
    }

    public void setAnimationCourseTypePath(String animationCourseTypePath) {
        this.animationCourseTypePath = animationCourseTypePath;
    }

    public void setAnimationCourseTypeStr(String animationCourseTypeStr) {
        this.animationCourseTypeStr = animationCourseTypeStr;
    }

    public void setAttaVideo(Attachment attaVideo) {
        this.attaVideo = attaVideo;
    }

    public void setBufferTime(Integer bufferTime) {
        this.bufferTime = bufferTime;
    }

    /**
     * String.trim removes leading and trailing characters at or below U+0020, so "  abc " is
     * stored as "abc", an all-space string becomes empty rather than null, and null stays null.
     */
    public void setChiefExpert(String chiefExpert) {
        this.chiefExpert = chiefExpert == null ? null : chiefExpert.trim();
    }

    public void setClassHour(Integer classHour) {
        this.classHour = classHour;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through getClassList.
     */
    public void setClassList(List<RasCourseSection> classList) {
        this.classList = classList;
    }

    public void setClassificationOf(Integer classificationOf) {
        this.classificationOf = classificationOf;
    }

    public void setCollectCount(Integer collectCount) {
        this.collectCount = collectCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public void setContinueStatus(Integer continueStatus) {
        this.continueStatus = continueStatus;
    }

    public void setCountSign(Integer countSign) {
        this.countSign = countSign;
    }

    /**
     * Trimmed, so a code sent as "C01 " is stored and later compared as "C01".
     */
    public void setCourseCode(String courseCode) {
        this.courseCode = courseCode == null ? null : courseCode.trim();
    }

    public void setCourseCredit(BigDecimal courseCredit) {
        this.courseCredit = courseCredit;
    }

    public void setCourseFeature(String courseFeature) {
        this.courseFeature = courseFeature;
    }

    public void setCourseForm(Integer courseForm) {
        this.courseForm = courseForm;
    }

    /**
     * Stores the array itself; the caller and this object then share the same slots.
     */
    public void setCourseIds(Integer[] courseIds) {
        this.courseIds = courseIds;
    }

    public void setCourseIntroduction(String courseIntroduction) {
        this.courseIntroduction = courseIntroduction;
    }

    public void setCourseLevel(Integer courseLevel) {
        this.courseLevel = courseLevel;
    }

    public void setCourseLink(String courseLink) {
        this.courseLink = courseLink == null ? null : courseLink.trim();
    }

    /**
     * Trimmed like courseCode; an input of only spaces is stored as an empty name, not null.
     */
    public void setCourseName(String courseName) {
        this.courseName = courseName == null ? null : courseName.trim();
    }

    public void setCoursePrice(BigDecimal coursePrice) {
        this.coursePrice = coursePrice;
    }

    public void setCourseScore(BigDecimal courseScore) {
        this.courseScore = courseScore;
    }

    public void setCourseSeries(Integer courseSeries) {
        this.courseSeries = courseSeries;
    }

    public void setCourseTags(String courseTags) {
        this.courseTags = courseTags;
    }

    /**
     * Trimmed, while coverPicture, imgUrl and posterImageUrl are stored untrimmed, so the same
     * text passed to both kinds of setter can end up differing by padding.
     */
    public void setCourseThumbnail(String courseThumbnail) {
        this.courseThumbnail = courseThumbnail == null ? null : courseThumbnail.trim();
    }

    public void setCourseType(Integer courseType) {
        this.courseType = courseType;
    }

    /**
     * Does not change courseType, so the text and the number may disagree until both are set.
     */
    public void setCourseTypeStr(String courseTypeStr) {
        this.courseTypeStr = courseTypeStr;
    }

    public void setCourseVerifyStatus(String courseVerifyStatus) {
        this.courseVerifyStatus = courseVerifyStatus;
    }

    public void setCourseYear(String courseYear) {
        this.courseYear = courseYear;
    }

    public void setCoverPicture(String coverPicture) {
        this.coverPicture = coverPicture;
    }

    /**
     * Leaves createTimeStr untouched; the Date and its text form are set separately.
     */
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public void setCreatorId(Integer creatorId) {
        this.creatorId = creatorId;
    }

    /**
     * Trimmed, while setPublisherName stores its name exactly as passed.
     */
    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName == null ? null : creatorName.trim();
    }

    public void setCurrentPrice(BigDecimal currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public void setDeleteFlag(Boolean deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public void setDictionaryPath(String dictionaryPath) {
        this.dictionaryPath = dictionaryPath;
    }

    public void setDictionaryPathName(String dictionaryPathName) {
        this.dictionaryPathName = dictionaryPathName;
    }

    /**
     * Accepts null, which replaces the false set at construction.
     */
    public void setDisLikeFlag(Boolean disLikeFlag) {
        this.disLikeFlag = disLikeFlag;
    }

    /**
     * Stored as raw text with no parsing, so non-numeric input is accepted here and fails only
     * when something converts it.
     */
    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setDislikeCount(Integer dislikeCount) {
        this.dislikeCount = dislikeCount;
    }

    public void setDisplayForm(Integer displayForm) {
        this.displayForm = displayForm;
    }

    public void setDownloadTimes(Integer downloadTimes) {
        this.downloadTimes = downloadTimes;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    /**
     * Date is mutable and only the reference is kept, so a caller that later calls setTime on the
     * same Date changes this course's end time too.
     */
    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public void setGrade(String grade) {
        this.grade = grade == null ? null : grade.trim();
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIds(Integer[] ids) {
        this.ids = ids;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIsBind(Integer isBind) {
        this.isBind = isBind;
    }

    public void setIsCollected(Integer isCollected) {
        this.isCollected = isCollected;
    }

    public void setIsEntered(Integer isEntered) {
        this.isEntered = isEntered;
    }

    public void setIsLiving(Integer isLiving) {
        this.isLiving = isLiving;
    }

    public void setIsOrg(String isOrg) {
        this.isOrg = isOrg;
    }

    public void setIsOrgtype(Integer isOrgtype) {
        this.isOrgtype = isOrgtype;
    }

    public void setIsPay(Boolean isPay) {
        this.isPay = isPay;
    }

    public void setIsPromotionTime(Integer isPromotionTime) {
        this.isPromotionTime = isPromotionTime;
    }

    public void setIsRequired(Integer isRequired) {
        this.isRequired = isRequired;
    }

    public void setIsSignUp(Integer isSignUp) {
        this.isSignUp = isSignUp;
    }

    /**
     * Trimmed, so "  math " is stored as "math".
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword == null ? null : keyword.trim();
    }

    public void setLearningTime(Integer learningTime) {
        this.learningTime = learningTime;
    }

    public void setLeastTime(Integer leastTime) {
        this.leastTime = leastTime;
    }

    public void setLectureTeacher(String lectureTeacher) {
        this.lectureTeacher = lectureTeacher == null ? null : lectureTeacher.trim();
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * Does not reset disLikeFlag, so both flags can be true at once if a caller sets both.
     */
    public void setLikeFlag(Boolean likeFlag) {
        this.likeFlag = likeFlag;
    }

    public void setLiveCount(Integer liveCount) {
        this.liveCount = liveCount;
    }

    public void setLiveId(Integer liveId) {
        this.liveId = liveId;
    }

    public void setLiveInfoList(List<RasLiveInformation> liveInfoList) {
        this.liveInfoList = liveInfoList;
    }

    public void setMainContent(String mainContent) {
        this.mainContent = mainContent;
    }

    public void setMainIdea(String mainIdea) {
        this.mainIdea = mainIdea;
    }

    public void setMaxMemberCount(Integer maxMemberCount) {
        this.maxMemberCount = maxMemberCount;
    }

    public void setMemberCount(Integer memberCount) {
        this.memberCount = memberCount;
    }

    public void setMultiOrganizationId(String multiOrganizationId) {
        this.multiOrganizationId = multiOrganizationId;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    /**
     * Trimmed, while setOrganizationId stores its value unchanged.
     */
    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName == null ? null : organizationName.trim();
    }

    public void setOriginalPrice(BigDecimal originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setParticipateTeacher(String participateTeacher) {
        this.participateTeacher = participateTeacher == null ? null : participateTeacher.trim();
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public void setPlayTime(Integer playTime) {
        this.playTime = playTime;
    }

    public void setPosterImageUrl(String posterImageUrl) {
        this.posterImageUrl = posterImageUrl;
    }

    public void setPreviewTimes(Integer previewTimes) {
        this.previewTimes = previewTimes;
    }

    /**
     * Changes neither promotionEndTimeStr nor isPromotionTime; each is written only through its
     * own setter.
     */
    public void setPromotionEndTime(Date promotionEndTime) {
        this.promotionEndTime = promotionEndTime;
    }

    public void setPromotionEndTimeStr(String promotionEndTimeStr) {
        this.promotionEndTimeStr = promotionEndTimeStr;
    }

    public void setPromotionPrice(BigDecimal promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public void setPromotionStartTime(Date promotionStartTime) {
        this.promotionStartTime = promotionStartTime;
    }

    public void setPromotionStartTimeStr(String promotionStartTimeStr) {
        this.promotionStartTimeStr = promotionStartTimeStr;
    }

    public void setPublisherId(Integer publisherId) {
        this.publisherId = publisherId;
    }

    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }

    /**
     * Trimmed, so padding around a note is dropped; null stays null.
     */
    public void setRemark(String remark) {
        this.remark = remark == null ? null : remark.trim();
    }

    public void setReportCount(Integer reportCount) {
        this.reportCount = reportCount;
    }

    public void setRoomTemplate(Integer roomTemplate) {
        this.roomTemplate = roomTemplate;
    }

    public void setSecId(Integer secId) {
        this.secId = secId;
    }

    /**
     * Trimmed, while setSectionName below stores its text as given.
     */
    public void setSection(String section) {
        this.section = section == null ? null : section.trim();
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    /**
     * Keeps the caller's list without copying it.
     */
    public void setSections(List<RasCourseSectionVo> sections) {
        this.sections = sections;
    }

    public void setShareCount(Integer shareCount) {
        this.shareCount = shareCount;
    }

    public void setShowEndTime(String showEndTime) {
        this.showEndTime = showEndTime;
    }

    public void setShowStatus(Integer showStatus) {
        this.showStatus = showStatus;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public void setSpecialOffers(String specialOffers) {
        this.specialOffers = specialOffers;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    /**
     * Not checked against endTime, so a start later than the end is stored without complaint; the
     * same reference rule as setEndTime applies.
     */
    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public void setStartType(Integer startType) {
        this.startType = startType;
    }

    /**
     * Trimmed, while setSubjectName stores its text untrimmed.
     */
    public void setSubject(String subject) {
        this.subject = subject == null ? null : subject.trim();
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setSubjectPrincipal(String subjectPrincipal) {
        this.subjectPrincipal = subjectPrincipal == null ? null : subjectPrincipal.trim();
    }

    public void setSysTime(String sysTime) {
        this.sysTime = sysTime;
    }

    public void setTagStr(String tagStr) {
        this.tagStr = tagStr;
    }

    public void setTeachingMaterialCatalog(Integer teachingMaterialCatalog) {
        this.teachingMaterialCatalog = teachingMaterialCatalog;
    }

    public void setTrainingObject(String trainingObject) {
        this.trainingObject = trainingObject == null ? null : trainingObject.trim();
    }

    public void setTransform(String transform) {
        this.transform = transform == null ? null : transform.trim();
    }

    public void setUpdateTips(String updateTips) {
        this.updateTips = updateTips;
    }

    /**
     * Trimmed, while setCourseVerifyStatus stores its value as given, so the same status text can
     * differ between the two fields by padding.
     */
    public void setVerifyStatus(String verifyStatus) {
        this.verifyStatus = verifyStatus == null ? null : verifyStatus.trim();
    }

    public void setVideoAttaId(Integer videoAttaId) {
        this.videoAttaId = videoAttaId;
    }

    public void setVideoAttaUrl(String videoAttaUrl) {
        this.videoAttaUrl = videoAttaUrl;
    }

    public void setVideoCcId(String videoCcId) {
        this.videoCcId = videoCcId;
    }

    public void setVideoCode(String videoCode) {
        this.videoCode = videoCode;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoSource(Integer videoSource) {
        this.videoSource = videoSource;
    }

    public void setWmDefaultImg(String wmDefaultImg) {
        this.wmDefaultImg = wmDefaultImg;
    }

    public void setWordCount(Integer wordCount) {
        this.wordCount = wordCount;
    }

    /**
     * Keeps the caller's list; the arrays set through setIds and setCourseIds are not derived from
     * it.
     */
    public void setcIds(List<Integer> cIds) {
        this.cIds = cIds;
    }

    public void setcType(String cType) {
        this.cType = cType;
    }

    /**
     * Stores the value unchanged, like setcType.
     */
    public void setfType(String fType) {
        this.fType = fType;
    }
}
