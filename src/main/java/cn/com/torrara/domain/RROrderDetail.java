package cn.com.torrara.domain;

//订单明细（只作为嵌套在 JSON 中的类型）
public class RROrderDetail {
}
