package cn.com.torrara.vo;

//直播间（只作为嵌套在 JSON 中的类型）
public class RasLiveBroadcastroom {
}
