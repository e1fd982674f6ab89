/*
 * Order row data: the purchased product's id, its image URL and name, and the payment time already
 * turned into display text. Fields are boxed or strings with plain getters and setters, so any of
 * them may be null.
 */
package cn.com.torrara.domain;

public class RROrder {
    private Integer productId;    //商品（章节）id
    private String imageUrl;
    private String productName;
    private String paymentTimeStr;    //购买时间文字

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPaymentTimeStr() {
        return paymentTimeStr;
    }

    public void setPaymentTimeStr(String paymentTimeStr) {
        this.paymentTimeStr = paymentTimeStr;
    }
}
