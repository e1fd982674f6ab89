package cn.com.torrara.vo;

//附件（只作为嵌套在 JSON 中的类型）
public class Attachment {
}
