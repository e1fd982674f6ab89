/*
 * A plain bean for one advertisement: an image address and a background colour, both Strings that
 * are null until set.
 */
package cn.com.torrara.vo;

public class Advertise {
    private String content;    //图片地址
    private String backgroundColor;    //背景色 #RRGGBB

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
