/*
 * Holds one live session record as a plain mutable bean. It carries course and section ids, room
 * settings, publisher and assistant accounts, audit fields, display strings, prices, paging values
 * and a list of RasLiveBroadcastroom items. Every field is a reference type, so each one is null
 * until a constructor or setter fills it, and null is the only built-in "unset" marker. The
 * accessors do no validation or cross-field work: some String setters trim their argument, and
 * every other setter stores its value exactly as passed. Each Date field and its ...Str partner
 * are set separately, so neither keeps the other in step.
 */
package cn.com.torrara.vo;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 直播实体类
 */
public class RasLiveInformation {

    /**
     * Left null by both constructors; only setId fills it.
     */
    private Integer id;

    /**
     * One of the two values the two-argument constructor accepts, together with courseSectionId.
     */
    private Integer courseId;

    private Integer courseSectionId;

    /**
     * Stored trimmed by setCourseName, so "  Intro  " is kept as "Intro"; null stays null.
     */
    private String courseName; //课程名称

    private String courseSectionName; //课时名称

    /**
     * Kept apart from startTimeStr: setting either one never changes the other, so a caller that
     * needs both must set both.
     */
    private Date startTime;  //开始时间

    private String startTimeStr;

    private Date endTime;  //结束时间

    private String endTimeStr;

    private String roomId;

    private String roomIntro;

    /**
     * setLimit accepts any Integer, including null, zero or a negative value, and nothing here
     * compares it with maxMemberCount.
     */
    private Integer limit;  //并发人数限制

    private Integer bufferTime;  //缓冲时间

    private Integer maxMemberCount;  //人数上限

    /**
     * Trimmed on set, unlike talkerPassword and audiencePassword, which keep any surrounding
     * spaces.
     */
    private String playPassword;  //房间口令

    /**
     * Not compared with maxMemberCount in this class; both are plain values set independently.
     */
    private Integer memberCount;  //当前房间人数

    private String assistantLoginUrl;  //课件控制端登录链接地址

    private String clientLoginUrl;

    private String checkUrl;

    private String viewUrl;  //直播详情页链接地址

    /**
     * The listed codes are not enforced; setClassificationOf stores any Integer as given,
     * including null.
     */
    private Integer classificationOf;  //分类 0嘉宾 1设备 2助教

    private Integer publisherId;

    private String publisherName;

    /**
     * Trimmed on set, like assistantPassword.
     */
    private String publisherPassword;

    private String publisherRealname;

    private Integer assistantId;

    private String assistantName;

    private String assistantPassword;  //助教登录密码

    private String assistantRealname;

    private Date createTime;

    private String createTimeStr;

    private Integer creatorId;

    private String creatorName;

    private Date modifyTime;

    private Integer modifierId;

    private String modifierName;

    /**
     * Any String is accepted as is; no allowed set of values is defined here.
     */
    private String statusType;

    private String courseTags; //课程标签（后台显示）

    /**
     * Kept as one joined string; this class never splits it on commas, so each reader has to split
     * it.
     */
    private String tagStr; //课程标签（前台显示）多个就,分割

    private String courseThumbnail;  //缩略图

    /**
     * Like the other coded Integer fields, any value or null can be stored; the listed codes are
     * not checked.
     */
    private Integer isLiving;  //课程状态 0结束 1直播中 2下一节

    private Integer courseType;  //课程类型 1普通 2专家 3阿米巴 4论坛

    private Integer roomTemplate;  //直播间模板：布局样式类型 0:默认模板 1:讲座模板 2:圆桌模板 3:小班课模板

    private Integer showStatus;  //直播房间展示状态 0:关闭房间 1:开启房间

    private Integer isClosed;  //直播房间是否可关闭 0:不可关闭 1:可以关闭

    private Integer referenceId;  //外链接入ID

    private Integer talkerAuthtype;  //嘉宾(解说)进入方式

    private String talkerInformation;

    private String talkerPassword;

    private Integer audienceAuthtype;  //观众进入方式：0 所有用户；1外部用户；2禁止访问

    private String audiencePassword;  //外部观众口令

    private String orgId;  //机构号

    /**
     * The paging values are separate fields; nothing here derives start from pageIndex and
     * pageSize or checks that they agree.
     */
    private Integer start;

    private Integer pageIndex;

    private Integer pageSize;

    private Integer resultStatus;

    /**
     * Plain String rather than an enum, so any text is accepted and matching on it depends on
     * exact spelling.
     */
    private String applicationScene;  // 应用场景：BROADCAST_ROOM_LIVE 直播间直播，LIVE_STREAMING 旁路直播，CHAT 论坛，QUESTIONNAIRE 问卷

    private Integer activityId; //活动id

    private Integer activityCourseId; //活动课程表id

    private Integer isPay; //课程是否需要购买 0免费 1收费

    private Integer animationCourseType;  //动画分类类型

    private String animationCourseTypeStr;  //动画分类类型

    private String animationCourseTypePath;  //动画分类类型子节点拼接字符串

    /**
     * Named with a capital letter, yet its accessors are getIds and setIds; the setter keeps the
     * caller's array object itself, so later edits to that array show through getIds.
     */
    private Integer[] Ids;

    /**
     * The three prices are not linked by any calculation in this class; currentPrice is never
     * derived from originalPrice or promotionPrice, whatever the promotion dates hold.
     */
    private BigDecimal originalPrice;

    private BigDecimal promotionPrice;

    private BigDecimal currentPrice;

    /**
     * Paired with promotionStartTimeStr and set separately from it, the same way the other date
     * and string pairs are.
     */
    private Date promotionStartTime;

    private String promotionStartTimeStr;

    private Date promotionEndTime;

    private String promotionEndTimeStr;

    /**
     * Readable and writable directly as well as through getMethodStr and setMethodStr; both routes
     * touch the same field.
     */
    public String methodStr;

    private String courseVerifyStatus;

    /**
     * Holds whatever list reference is passed in, possibly null; no empty list is created by
     * default.
     */
    private List<RasLiveBroadcastroom> liveBroadcastroomList;

    private Integer isBind;//是否绑定设备
    private Integer liveType;
    private Integer playerId;//播放器id
    private Integer authType;//认证方式 1无加密,2自定义码,3单向message加密

    /**
     * Leaves every field null; the explicit super() call only reaches Object's constructor.
     */
    public RasLiveInformation() {
        super();
    }

    /**
     * Sets only the two ids, assigning them directly rather than through setters. For example, new
     * RasLiveInformation(7, 3) gives courseId 7 and courseSectionId 3 with every other field null.
     */
    public RasLiveInformation(Integer courseId,Integer courseSectionId) {
        this.courseId = courseId;
        this.courseSectionId = courseSectionId;
    }

    public Integer getId() {
        return id;
    }

    public Integer getCourseId() {
        return courseId;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public Integer getCourseSectionId() {
        return courseSectionId;
    }

    public void setCourseSectionId(Integer courseSectionId) {
        this.courseSectionId = courseSectionId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseSectionName() {
        return courseSectionName;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Trims leading and trailing whitespace, so "  Intro  " becomes "Intro" and an all-blank
     * string becomes empty. The null check keeps trim from being called on null, so null is stored
     * as null.
     */
    public void setCourseName(String courseName) {
        this.courseName = courseName == null ? null : courseName.trim();
    }

    /**
     * Same trimming rule as setCourseName: null stays null and other values lose surrounding
     * whitespace.
     */
    public void setCourseSectionName(String courseSectionName) {
        this.courseSectionName = courseSectionName==null ? null : courseSectionName.trim();
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomIntro() {
        return roomIntro;
    }

    public void setRoomIntro(String roomIntro) {
        this.roomIntro = roomIntro;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public Integer getBufferTime() {
        return bufferTime;
    }

    public void setBufferTime(Integer bufferTime) {
        this.bufferTime = bufferTime;
    }

    public Integer getMaxMemberCount() {
        return maxMemberCount;
    }

    public void setMaxMemberCount(Integer maxMemberCount) {
        this.maxMemberCount = maxMemberCount;
    }

    public String getPlayPassword() {
        return playPassword;
    }

    /**
     * Trims the password before storing it, so " abc " becomes "abc"; a value that is only spaces
     * ends up empty, not null.
     */
    public void setPlayPassword(String playPassword) {
        this.playPassword = playPassword == null ? null : playPassword.trim();
    }

    public Integer getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(Integer memberCount) {
        this.memberCount = memberCount;
    }

    public String getAssistantLoginUrl() {
        return assistantLoginUrl;
    }

    /**
     * Trimmed on set, so stray spaces around a URL are dropped; null passes through unchanged.
     */
    public void setAssistantLoginUrl(String assistantLoginUrl) {
        this.assistantLoginUrl = assistantLoginUrl == null ? null : assistantLoginUrl.trim();
    }

    public String getClientLoginUrl() {
        return clientLoginUrl;
    }

    /**
     * Same null-safe trim as the other URL setters except setCheckUrl.
     */
    public void setClientLoginUrl(String clientLoginUrl) {
        this.clientLoginUrl = clientLoginUrl == null ? null : clientLoginUrl.trim();
    }

    public String getViewUrl() {
        return viewUrl;
    }

    /**
     * Null-safe trim; for example " /live/1 " is stored as "/live/1".
     */
    public void setViewUrl(String viewUrl) {
        this.viewUrl = viewUrl == null ? null : viewUrl.trim();
    }

    public Integer getClassificationOf() {
        return classificationOf;
    }

    public void setClassificationOf(Integer classificationOf) {
        this.classificationOf = classificationOf;
    }

    public String getPublisherName() {
        return publisherName;
    }

    /**
     * Null-safe trim, matching setPublisherPassword and setPublisherRealname.
     */
    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName == null ? null : publisherName.trim();
    }

    public String getPublisherRealname() {
        return publisherRealname;
    }

    /**
     * Null-safe trim; an empty or blank input is stored as "" rather than null.
     */
    public void setPublisherRealname(String publisherRealname) {
        this.publisherRealname = publisherRealname == null ? null : publisherRealname.trim();
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Integer getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(Integer creatorId) {
        this.creatorId = creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    /**
     * Null-safe trim, like setModifierName.
     */
    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName == null ? null : creatorName.trim();
    }

    public Date getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }

    public Integer getModifierId() {
        return modifierId;
    }

    public void setModifierId(Integer modifierId) {
        this.modifierId = modifierId;
    }

    public String getModifierName() {
        return modifierName;
    }

    /**
     * Null-safe trim, like setCreatorName.
     */
    public void setModifierName(String modifierName) {
        this.modifierName = modifierName == null ? null : modifierName.trim();
    }

    public String getCourseTags() {
        return courseTags;
    }

    /**
     * Stored untrimmed, unlike the name setters, so surrounding spaces are kept.
     */
    public void setCourseTags(String courseTags) {
        this.courseTags = courseTags;
    }

    public String getCourseThumbnail() {
        return courseThumbnail;
    }

    public void setCourseThumbnail(String courseThumbnail) {
        this.courseThumbnail = courseThumbnail;
    }

    public Integer getRoomTemplate() {
        return roomTemplate;
    }

    public void setRoomTemplate(Integer roomTemplate) {
        this.roomTemplate = roomTemplate;
    }

    public Integer getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(Integer showStatus) {
        this.showStatus = showStatus;
    }

    public Integer getIsClosed() {
        return isClosed;
    }

    public void setIsClosed(Integer isClosed) {
        this.isClosed = isClosed;
    }

    public Integer getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(Integer referenceId) {
        this.referenceId = referenceId;
    }

    public Integer getTalkerAuthtype() {
        return talkerAuthtype;
    }

    public void setTalkerAuthtype(Integer talkerAuthtype) {
        this.talkerAuthtype = talkerAuthtype;
    }

    public String getTalkerInformation() {
        return talkerInformation;
    }

    /**
     * Stored exactly as passed; no trimming is applied to the talker fields.
     */
    public void setTalkerInformation(String talkerInformation) {
        this.talkerInformation = talkerInformation;
    }

    public String getTalkerPassword() {
        return talkerPassword;
    }

    /**
     * Kept as given, spaces included, unlike playPassword, publisherPassword and
     * assistantPassword, which are trimmed.
     */
    public void setTalkerPassword(String talkerPassword) {
        this.talkerPassword = talkerPassword;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getStatusType() {
        return statusType;
    }

    public void setStatusType(String statusType) {
        this.statusType = statusType;
    }

    public Integer getIsLiving() {
        return isLiving;
    }

    public void setIsLiving(Integer isLiving) {
        this.isLiving = isLiving;
    }

    public String getAudiencePassword() {
        return audiencePassword;
    }

    /**
     * Stored without trimming; null and empty strings are kept as passed.
     */
    public void setAudiencePassword(String audiencePassword) {
        this.audiencePassword = audiencePassword;
    }

    public Integer getAudienceAuthtype() {
        return audienceAuthtype;
    }

    public void setAudienceAuthtype(Integer audienceAuthtype) {
        this.audienceAuthtype = audienceAuthtype;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public Integer getCourseType() {
        return courseType;
    }

    public void setCourseType(Integer courseType) {
        this.courseType = courseType;
    }

    public String getTagStr() {
        return tagStr;
    }

    /**
     * Stores the joined tag text unchanged; nothing is split or cleaned here.
     */
    public void setTagStr(String tagStr) {
        this.tagStr = tagStr;
    }

    public String getApplicationScene() {
        return applicationScene;
    }

    public void setApplicationScene(String applicationScene) {
        this.applicationScene = applicationScene;
    }

    public Integer getStart() {
        return start;
    }

    public void setStart(Integer start) {
        this.start = start;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public Integer getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(Integer resultStatus) {
        this.resultStatus = resultStatus;
    }


    public Integer getActivityId() {
        return activityId;
    }

    public void setActivityId(Integer activityId) {
        this.activityId = activityId;
    }

    public Integer getActivityCourseId() {
        return activityCourseId;
    }

    public void setActivityCourseId(Integer activityCourseId) {
        this.activityCourseId = activityCourseId;
    }

    public Integer getIsPay() {
        return isPay;
    }

    public void setIsPay(Integer isPay) {
        this.isPay = isPay;
    }

    public Integer getAnimationCourseType() {
        return animationCourseType;
    }

    public void setAnimationCourseType(Integer animationCourseType) {
        this.animationCourseType = animationCourseType;
    }

    public String getAnimationCourseTypeStr() {
        return animationCourseTypeStr;
    }

    public void setAnimationCourseTypeStr(String animationCourseTypeStr) {
        this.animationCourseTypeStr = animationCourseTypeStr;
    }

    public String getAnimationCourseTypePath() {
        return animationCourseTypePath;
    }

    public void setAnimationCourseTypePath(String animationCourseTypePath) {
        this.animationCourseTypePath = animationCourseTypePath;
    }

    public Integer[] getIds() {
        return Ids;
    }

    /**
     * Assigns the given array reference itself, so the same array object is later returned by
     * getIds.
     */
    public void setIds(Integer[] ids) {
        Ids = ids;
    }

    public BigDecimal getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(BigDecimal originalPrice) {
        this.originalPrice = originalPrice;
    }

    public BigDecimal getPromotionPrice() {
        return promotionPrice;
    }

    public void setPromotionPrice(BigDecimal promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public BigDecimal getCurrentPrice() {
        return currentPrice;
    }

    /**
     * Stores the value without any rounding or scale change, and without checking it against the
     * other two prices.
     */
    public void setCurrentPrice(BigDecimal currentPrice) {
        this.currentPrice = currentPrice;
    }

    public Date getPromotionStartTime() {
        return promotionStartTime;
    }

    public void setPromotionStartTime(Date promotionStartTime) {
        this.promotionStartTime = promotionStartTime;
    }

    public Date getPromotionEndTime() {
        return promotionEndTime;
    }

    public void setPromotionEndTime(Date promotionEndTime) {
        this.promotionEndTime = promotionEndTime;
    }

    public String getPromotionStartTimeStr() {
        return promotionStartTimeStr;
    }

    public void setPromotionStartTimeStr(String promotionStartTimeStr) {
        this.promotionStartTimeStr = promotionStartTimeStr;
    }

    public String getPromotionEndTimeStr() {
        return promotionEndTimeStr;
    }

    public void setPromotionEndTimeStr(String promotionEndTimeStr) {
        this.promotionEndTimeStr = promotionEndTimeStr;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public String getMethodStr() {
        return methodStr;
    }

    /**
     * Writes the same field that code can also reach directly, so both routes see the latest
     * value.
     */
    public void setMethodStr(String methodStr) {
        this.methodStr = methodStr;
    }

    public String getAssistantName() {
        return assistantName;
    }

    /**
     * Null-safe trim, matching the other assistant setters.
     */
    public void setAssistantName(String assistantName) {
        this.assistantName = assistantName == null ? null : assistantName.trim();
    }

    public String getAssistantPassword() {
        return assistantPassword;
    }

    /**
     * Trims the password, so " pw " is stored as "pw"; null stays null.
     */
    public void setAssistantPassword(String assistantPassword) {
        this.assistantPassword = assistantPassword == null ? null : assistantPassword.trim();
    }

    public String getAssistantRealname() {
        return assistantRealname;
    }

    /**
     * Null-safe trim; a blank input becomes the empty string.
     */
    public void setAssistantRealname(String assistantRealname) {
        this.assistantRealname = assistantRealname == null ? null : assistantRealname.trim();
    }

    public Integer getAssistantId() {
        return assistantId;
    }

    public void setAssistantId(Integer assistantId) {
        this.assistantId = assistantId;
    }

    public String getPublisherPassword() {
        return publisherPassword;
    }

    /**
     * Null-safe trim; surrounding spaces are removed before the value is stored.
     */
    public void setPublisherPassword(String publisherPassword) {
        this.publisherPassword = publisherPassword == null ? null : publisherPassword.trim();
    }

    public Integer getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(Integer publisherId) {
        this.publisherId = publisherId;
    }

    public List<RasLiveBroadcastroom> getLiveBroadcastroomList() {
        return liveBroadcastroomList;
    }

    /**
     * Keeps the given list reference; passing null clears it, and no copy is taken.
     */
    public void setLiveBroadcastroomList(List<RasLiveBroadcastroom> liveBroadcastroomList) {
        this.liveBroadcastroomList = liveBroadcastroomList;
    }

    public String getCheckUrl() {
        return checkUrl;
    }

    /**
     * Unlike the other URL setters, this one stores the value untrimmed.
     */
    public void setCheckUrl(String checkUrl) {
        this.checkUrl = checkUrl;
    }

    public String getCourseVerifyStatus() {
        return courseVerifyStatus;
    }

    public void setCourseVerifyStatus(String courseVerifyStatus) {
        this.courseVerifyStatus = courseVerifyStatus;
    }

    public Integer getIsBind() {
        return isBind;
    }

    /**
     * Any Integer or null is accepted; no allowed values are checked.
     */
    public void setIsBind(Integer isBind) {
        this.isBind = isBind;
    }

    public Integer getLiveType() {
        return liveType;
    }

    public void setLiveType(Integer liveType) {
        this.liveType = liveType;
    }

    public Integer getPlayerId() {
        return playerId;
    }

    public void setPlayerId(Integer playerId) {
        this.playerId = playerId;
    }

    public Integer getAuthType() {
        return authType;
    }

    /**
     * Stores any Integer; the listed codes 1 to 3 are not enforced, so 0 or null are kept as
     * given.
     */
    public void setAuthType(Integer authType) {
        this.authType = authType;
    }

}
