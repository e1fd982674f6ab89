/*
 * Plain mutable holder for a watch record: a user id, a resource identified by type, id and
 * sequence, the watch time kept both as a Date and as a string, a sort string and an attached
 * RasCourseSection. Each of the nine fields has one getter and one setter that store or return the
 * value unchanged. No value is checked, so any field may be null until it is set.
 */
package cn.com.torrara.domain;

import cn.com.torrara.vo.RasCourseSection;

import java.util.Date;

public class WatchLogs {
    private Integer id;

    private Integer userId;

    private Integer resourceType;

    private Integer resourceId;

    private Integer resourceSequence;

    private Date watchTime;

    /**
     * Kept apart from watchTime: neither setter updates the other, so callers must keep the two in
     * step.
     */
    private String watchTimeStr;

    private String orderByStr;
    /**
     * Stored as the reference passed in, so later changes to that object show through this getter.
     */
    private RasCourseSection rasCourseSection;

    public Integer getId() {
        return id;
    }

    public String getOrderByStr() {
        return orderByStr;
    }

    public RasCourseSection getRasCourseSection() {
        return rasCourseSection;
    }

    public Integer getResourceId() {
        return resourceId;
    }

    public Integer getResourceSequence() {
        return resourceSequence;
    }

    public Integer getResourceType() {
        return resourceType;
    }

    public Integer getUserId() {
        return userId;
    }

    public Date getWatchTime() {
        return watchTime;
    }

    public String getWatchTimeStr() {
        return watchTimeStr;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setOrderByStr(String orderByStr) {
        this.orderByStr = orderByStr;
    }

    public void setRasCourseSection(RasCourseSection rasCourseSection) {
        this.rasCourseSection = rasCourseSection;
    }

    public void setResourceId(Integer resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceSequence(Integer resourceSequence) {
        this.resourceSequence = resourceSequence;
    }

    public void setResourceType(Integer resourceType) {
        this.resourceType = resourceType;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setWatchTime(Date watchTime) {
        this.watchTime = watchTime;
    }

    public void setWatchTimeStr(String watchTimeStr) {
        this.watchTimeStr = watchTimeStr;
    }
}
