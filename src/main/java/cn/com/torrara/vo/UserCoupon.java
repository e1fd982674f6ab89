/*
 * A coupon bean with an exact decimal face value, a scope code, the scope details as unparsed JSON
 * array text, and an expiry Date.
 */
package cn.com.torrara.vo;

import java.math.BigDecimal;
import java.util.Date;

public class UserCoupon {
    private Integer id;
    private BigDecimal price;    //面额
    /**
     * For the codes outside 1 to 3, the particular packages are listed in scopeInfo.
     */
    private Integer scopeType;    //1:全部剧集包 2:全部合集包 3:全部专辑 其他:特定剧集包
    private String scopeInfo;    //适用范围（JSON数组文字）
    private Date endTime;    //有效期至

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public Integer getScopeType() {
        return scopeType;
    }

    public void setScopeType(Integer scopeType) {
        this.scopeType = scopeType;
    }

    public String getScopeInfo() {
        return scopeInfo;
    }

    public void setScopeInfo(String scopeInfo) {
        this.scopeInfo = scopeInfo;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        // The Date is stored and returned as the same instance, so a caller that mutates it
        // changes this coupon's expiry.
        this.endTime = endTime;
    }
}
