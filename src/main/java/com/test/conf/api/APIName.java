package com.test.conf.api;

public class APIName {

	public static final String version = "version",// 版本信息
			poster = "poster",// 海报
			all = "all",// 全数据接口
			conference = "conference", // 会议
			news = "news", // 新闻列表
			news_detail = "news_detail",// 新闻详情
			notification = "notification", // 推送通知列表
			notification_count = "notification_count", // 检查新消息
			venue = "venue", // 会场
			page = "page", // 页面
			wifi_upload = "wifi_upload", // wifi接入数据上传
			agenda = "agenda";// 议程
}
