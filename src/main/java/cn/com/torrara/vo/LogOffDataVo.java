/*
 * A bean holding an exact BigDecimal balance and two boxed integer counts. Every field stays null
 * until set, so callers must check before unboxing or comparing.
 */
package cn.com.torrara.vo;

import java.math.BigDecimal;

public class LogOffDataVo {
    private BigDecimal packageNum;    //红包余额
    private Integer buyNum;    //购买的剧集数
    private Integer cardNum;    //未赠出的礼包卡数

    public BigDecimal getPackageNum() {
        return packageNum;
    }

    public void setPackageNum(BigDecimal packageNum) {
        this.packageNum = packageNum;
    }

    public Integer getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(Integer buyNum) {
        this.buyNum = buyNum;
    }

    public Integer getCardNum() {
        return cardNum;
    }

    public void setCardNum(Integer cardNum) {
        this.cardNum = cardNum;
    }
}
