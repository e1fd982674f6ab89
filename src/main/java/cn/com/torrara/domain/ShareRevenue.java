/*
 * Mutable bean for one shared-order revenue record: the inviter's user id and invitation code, the
 * user who placed the order, the inviter's agent rank id and name, and the order id with its
 * amount and income. It also carries a begin/end time pair, the two users' names, an attached
 * order with its detail list, and an update time kept both as a Date and as a String. Nothing
 * links these fields: income is not computed from the order amount and the string time is not
 * derived from the Date, so whoever fills the object must keep them consistent. No toString,
 * equals or hashCode is declared, so Object's versions apply.
 */
package cn.com.torrara.domain;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class ShareRevenue {
    private Integer id;
    private Integer userId;
    private String invitationCode;			//邀请人邀请码
    private Integer orderUserId;		//分享订单用户id
    private Integer agentRankId;		//代理身份id (邀请人代理身份)
    private String agentRankName;			//代理身份等级
    private Integer orderId;	        //课程或商城订单id
    private BigDecimal incomeAmount;		//订单收益
    private BigDecimal orderAmount;		    //订单金额
    /**
     * Stored as given, with no check that beginTime precedes endTime, so a reversed or half-null
     * pair is kept as is.
     */
    private Date beginTime;//分享订单生成开始时间
    private Date endTime;//分享订单生成结束时间

    private String userNameFrom; //邀请人				看users.username
    private String userNameTo;  //被邀请人            看users.username
    /**
     * Holds the caller's list reference, and neither the setter nor the getter copies it, so
     * changes made through either side are visible to the other.
     */
    private List<RROrderDetail> rrOrderDetailList;
    private RROrder rrOrder;
    private Date updateTime;
    private String  updateTimeStr;


    public Integer getAgentRankId() {
        return agentRankId;
    }

    public String getAgentRankName() {
        return agentRankName;
    }

    public Date getBeginTime() {
        return beginTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public Integer getId() {
        return id;
    }

    public BigDecimal getIncomeAmount() {
        return incomeAmount;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public BigDecimal getOrderAmount() {
        return orderAmount;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public Integer getOrderUserId() {
        return orderUserId;
    }

    public RROrder getRrOrder() {
        return rrOrder;
    }

    public List<RROrderDetail> getRrOrderDetailList() {
        return rrOrderDetailList;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public String getUpdateTimeStr() {
        return updateTimeStr;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getUserNameFrom() {
        return userNameFrom;
    }

    public String getUserNameTo() {
        return userNameTo;
    }

    /**
     * Setters assign the argument directly with no validation or trimming, so every field accepts
     * null.
     */
    public void setAgentRankId(Integer agentRankId) {
        this.agentRankId = agentRankId;
    }

    public void setAgentRankName(String agentRankName) {
        this.agentRankName = agentRankName;
    }

    public void setBeginTime(Date beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIncomeAmount(BigDecimal incomeAmount) {
        this.incomeAmount = incomeAmount;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public void setOrderAmount(BigDecimal orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public void setOrderUserId(Integer orderUserId) {
        this.orderUserId = orderUserId;
    }

    public void setRrOrder(RROrder rrOrder) {
        this.rrOrder = rrOrder;
    }

    public void setRrOrderDetailList(List<RROrderDetail> rrOrderDetailList) {
        this.rrOrderDetailList = rrOrderDetailList;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateTimeStr(String updateTimeStr) {
        this.updateTimeStr = updateTimeStr;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setUserNameFrom(String userNameFrom) {
        this.userNameFrom = userNameFrom;
    }

    public void setUserNameTo(String userNameTo) {
        this.userNameTo = userNameTo;
    }
}
