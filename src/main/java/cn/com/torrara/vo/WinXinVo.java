/*
 * Carries a payment reply's result code, message, merchant and order ids, pay and trade types and
 * signature as strings, with the payment credential as a nested WinXinCredential object. Each
 * setter stores its argument unchanged and each getter returns it, so nothing is trimmed, parsed
 * or checked. The sign and order numbers stay exactly as supplied, and any field that was never
 * set reads as null.
 */
package cn.com.torrara.vo;

/**
 * 微信返回值
 */
public class WinXinVo {
    //返回的结果编码
    private String code;

    //支付凭证信息
    private WinXinCredential credential;

    //商户号
    private String merchantId;

    //返回的结果描述
    private String msg;

    //支付订单号
    private String payOrderNo;

    //支付类型
    private String payType;

    //验签
    private String sign;

    //交易流水号
    private String tradePayNo;

    //交易类型
    private String tradeType;

    /**
     * Returns the code exactly as set; this class defines and checks no success value.
     */
    public String getCode() {
        return code;
    }

    public WinXinCredential getCredential() {
        return credential;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getMsg() {
        return msg;
    }

    public String getPayOrderNo() {
        return payOrderNo;
    }

    public String getPayType() {
        return payType;
    }

    public String getSign() {
        return sign;
    }

    public String getTradePayNo() {
        return tradePayNo;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Keeps the credential reference passed in, which may be null.
     */
    public void setCredential(WinXinCredential credential) {
        this.credential = credential;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPayOrderNo(String payOrderNo) {
        this.payOrderNo = payOrderNo;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTradePayNo(String tradePayNo) {
        this.tradePayNo = tradePayNo;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }
}
