/*
 * Mutable bean describing one agent rank: its name, quota, goods discount, commission rate, sort
 * order and status, plus who created and last changed it and when. Every field is a boxed or
 * reference type, so any of them may be null. The class holds no defaults and does no validation,
 * and values pass through the setters and getters unchanged.
 */
package cn.com.torrara.domain;

import java.math.BigDecimal;
import java.util.Date;

//代理身份
public class AgentRank {
    /**
     * Primary identifier; boxed, so it stays null until a setter call supplies it.
     */
    private Integer id;
    private String rankName;//等级名称
    private BigDecimal limitQuota;//限制名额
    private BigDecimal goodsDiscount;//商品折扣
    private BigDecimal commissionRate;//佣金比例
    private Integer sequenceNumber;//数据排序
    private Integer status;//模板状态
    /**
     * Audit trail: the creator and modifier ids, names and timestamps are plain fields that
     * callers must fill in themselves, because the class never stamps a time.
     */
    private Integer creatorId;
    private String creatorName;
    private Date createTime;
    private Integer modifierId;
    private String modifierName;
    private Date modifyTime;

    /**
     * Prints only id, rank name, quota, discount, commission rate, status, creator id and modifier
     * id. Sequence number, both names and both timestamps are left out, so they won't appear
     * wherever this string is logged.
     */
    @Override
    public String toString() {
        return "AgentRank{" +
                "id=" + id +
                ", rankName=" + rankName +
                ", limitQuota=" + limitQuota +
                ", goodsDiscount=" + goodsDiscount +
                ", commissionRate=" + commissionRate +
                ", status='" + status +
                ", creatorId='" + creatorId +
                ", modifierId=" + modifierId +
                '}';
    }

    public BigDecimal getCommissionRate() {
        return commissionRate;
    }

    /**
     * Returns the stored Date object itself, so a caller who mutates it also changes this rank's
     * creation time.
     */
    public Date getCreateTime() {
        return createTime;
    }

    public Integer getCreatorId() {
        return creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public BigDecimal getGoodsDiscount() {
        return goodsDiscount;
    }

    public Integer getId() {
        return id;
    }

    public BigDecimal getLimitQuota() {
        return limitQuota;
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

    public String getRankName() {
        return rankName;
    }

    public Integer getSequenceNumber() {
        return sequenceNumber;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Setters store the argument as given, with no trimming, range check or scale adjustment on
     * the BigDecimal values.
     */
    public void setCommissionRate(BigDecimal commissionRate) {
        this.commissionRate = commissionRate;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setCreatorId(Integer creatorId) {
        this.creatorId = creatorId;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setGoodsDiscount(BigDecimal goodsDiscount) {
        this.goodsDiscount = goodsDiscount;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLimitQuota(BigDecimal limitQuota) {
        this.limitQuota = limitQuota;
    }

    public void setModifierId(Integer modifierId) {
        this.modifierId = modifierId;
    }

    public void setModifierName(String modifierName) {
        this.modifierName = modifierName;
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public void setSequenceNumber(Integer sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
