/*
 * Holds the basic user profile: the id, the phone number, the user name and a gender code, each
 * with a plain getter and setter. All fields are boxed or strings, so any may be null when absent.
 */
package cn.com.torrara.domain;

public class UserInfo {
    private Integer userId;
    private String contactPhone;    //手机号
    private String userName;    //用户名
    private Integer gender;    //1:男 0:女

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }
}
