/*
 * Holds the reply envelope: a code, a message and an untyped payload. The two-argument constructor
 * builds failures made on the client side, as OKHttpUtils.doPost does with code -1.
 */
package cn.com.torrara.vo;

/**
 * 接口返回的外层结构 {code, message, response}，code == 1 为成功
 */
public class RestResponseVo {
    private int code;
    private String message;
    /**
     * Typed as Object, so fastjson leaves a nested payload as a JSON object or array;
     * JsonUtils.toBean converts it into a bean.
     */
    private Object response;

    public RestResponseVo() {
    }

    public RestResponseVo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getResponse() {
        return response;
    }

    public void setResponse(Object response) {
        this.response = response;
    }
}
