/*
 * Mutable bean tying a user to an agent rank: it records the rank id and type plus copies of the
 * rank's name, commission rate and goods discount, alongside the user's accumulated amounts,
 * invitation code and update time. The rate and discount here are separate fields from those in
 * AgentRank, and nothing in this class refreshes them when agentRankId changes. All values go
 * through plain getters and setters with no checks or computed fields.
 */
package cn.com.torrara.domain;

import java.math.BigDecimal;
import java.util.Date;

//用户的代理身份
public class UserAgentRank {
    private Integer id;
    private Integer userId;//用户id
    private String userName;
    private String rankName;//代理身份名称
    private BigDecimal commissionRate;//佣金比例
    private BigDecimal goodsDiscount;//商品折扣
    /**
     * Stored as given; the class does not add the two withdrawal totals itself, so callers must
     * compute the sum before setting it.
     */
    private BigDecimal totalAmount;//总金额 (累计提现金额（自己总的）+累计提现金额（下级的）)
    private BigDecimal shareRevenue;//分享收益(单独分享收益，这里用不上)
    private BigDecimal withdrawRecord;//提现记录(现有,这里用不上)
    /**
     * Independent of withdrawRecord and totalAmount; updating one leaves the others unchanged.
     */
    private BigDecimal totalWithdrawRecord;     //累计提现记录(自己总的)
    private Date updateTime;//更新时间
    private String invitationCode;			//邀请人邀请码
    private Integer agentType;              //代理身份分组字段(1:VIP,2:代理用户)
    private Integer agentRankId;            //记录代理身份id

    public Integer getAgentRankId() {
        return agentRankId;
    }

    public Integer getAgentType() {
        return agentType;
    }

    public BigDecimal getCommissionRate() {
        return commissionRate;
    }

    public BigDecimal getGoodsDiscount() {
        return goodsDiscount;
    }

    public Integer getId() {
        return id;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public String getRankName() {
        return rankName;
    }

    public BigDecimal getShareRevenue() {
        return shareRevenue;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public BigDecimal getTotalWithdrawRecord() {
        return totalWithdrawRecord;
    }

    /**
     * Returns the stored Date reference, not a copy.
     */
    public Date getUpdateTime() {
        return updateTime;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public BigDecimal getWithdrawRecord() {
        return withdrawRecord;
    }

    /**
     * Changing the rank id alone leaves rankName, commissionRate and goodsDiscount as they were,
     * so callers switching ranks also update those three fields.
     */
    public void setAgentRankId(Integer agentRankId) {
        this.agentRankId = agentRankId;
    }

    public void setAgentType(Integer agentType) {
        this.agentType = agentType;
    }

    public void setCommissionRate(BigDecimal commissionRate) {
        this.commissionRate = commissionRate;
    }

    public void setGoodsDiscount(BigDecimal goodsDiscount) {
        this.goodsDiscount = goodsDiscount;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public void setShareRevenue(BigDecimal shareRevenue) {
        this.shareRevenue = shareRevenue;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalWithdrawRecord(BigDecimal totalWithdrawRecord) {
        this.totalWithdrawRecord = totalWithdrawRecord;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWithdrawRecord(BigDecimal withdrawRecord) {
        this.withdrawRecord = withdrawRecord;
    }
}
