/*
 * A plain bean for one received message. It holds an id, a title, the body and a send time that
 * arrives already formatted as text, so no date handling happens here.
 */
package cn.com.torrara.vo;

public class SmReceiveLog {
    private Integer id;
    private String title;    //标题
    private String content;    //内容
    private String createTimeStr;    //发送时间文字

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }
}
