/*
 * Holds the application's fixed settings as constants: the current conference id, the app version
 * and version-check intervals, debug switches, server addresses and the timing and URL parameters
 * for indoor locating and coordinate correction. The version string and the download address are
 * derived from these constants.
 */
package com.test.conf;

import com.test.conf.tool.AppVersionTool;

/**
 * 存放应用程序属性的文件，其中的属性可能是灵活的
 * 为了精确的控制某些不同情况下的部分性能
 * 比App类中的静态变量更加明显的控制
 * */
public class APPSetting {
	
	//--------------------------------------------------------------
	//当前用户的信息
	//--------------------------------------------------------------
	public final static long CID = 1;
	
	
	//--------------------------------------------------------------
	//默认应用程序属性
	//--------------------------------------------------------------
	public final static int APP_VERSION = AppVersionTool.getAppVersionCode(1, 0, 0);
	/**
	 * 240 minutes equals the 4 hours of GET_VERSION_MIN_IGNORE_DURATION_HOURS below.
	 */
	public final static int GET_VERSION_MIN_DURATION_MINUTES = 240; // 每次取版本的间隔时间
	public final static float GET_VERSION_MIN_IGNORE_DURATION_HOURS = 4;
	
		
	//--------------------------------------------------------------
	//快速调试实例
	//--------------------------------------------------------------
	public final static boolean DEBUG_DEEP = false;
	
	//--------------------------------------------------------------
	//指定的调试开关
	//--------------------------------------------------------------
	public final static boolean DEBUG = false;
	/**
	 * With DEBUG and DEBUG_DEEP, all debug switches here are off.
	 */
	public final static boolean DEBUG_LOG = false;
	
	/**
	 * Returns a fixed 300 rather than a stored constant; its unit is not given here.
	 */
	public final static int getServiceThreadDurationToCennectServer(){
		return 300;
	}
	
	/**
	 * 第一次下载公告是从当前时间前面某天开始的，单位是天
	 * */
	public final static int FIRST_GET_NOTICE_COUNT_START_TIME_DAYS = 7;
	
	//--------------------------------------------------------------
	//网站服务路径
	//--------------------------------------------------------------
	public final static String DEFAULT_IMG_PATH = "http://conference.example";
	/**
	 * Base address of the server; getNewVersionDownloadUrl appends "/app.apk" to it.
	 */
	public final static String SERVER_URL = "http://conference.example";
	public final static String getNewVersionDownloadUrl(){
		return SERVER_URL + "/app.apk";
	}
	public final static String getAppVersion(){
		// The version text is the integer code built by AppVersionTool from 1, 0, 0, rendered in
		// decimal.
		return String.valueOf(APPSetting.APP_VERSION);
	}
	
	//--------------------------------------------------------------
	//室内定位系统参数设置
	//--------------------------------------------------------------
	/**
	 * 多久收集一次定位数据，单位是毫秒
	 * */
	public static final int INDOOR_LOCATING_COLLECT_INTERVAL = 5000;
	/**
	 * 多久发送一次定位数据，单位是毫秒
	 * */
	public static final int INDOOR_LOCATING_INTERVAL = 8000;
	/**
	 * 在室内定位中，wifi连接距离每级的大小
	 * */
	public static final int INDOOR_WIFI_DISTANCE_EACH_LEVEL = 1;
	
	//gps方式纠正坐标,
	//是否开启
	public final static boolean GPS_CORRECT_GPS_OPEN = true;
	//gps取点的url
	public final static String GPS_CORRECT_GPS_URL = "http://gps.example/gps2mar.aspx?id=YOUR_ID&lng=[lon]&lat=[lat]";
	
	/**
	 * The network-location correction switch, paired with GPS_CORRECT_GPS_OPEN; both correction
	 * URLs carry [lon] and [lat] placeholders in the query.
	 */
	public final static boolean GPS_CORRECT_NETWORK_OPEN = true;
	//network取点的url
	public final static String GPS_CORRECT_NETWORK_URL = "http://gps.example/gps2mar.aspx?id=YOUR_ID&lng=[lon]&lat=[lat]";
}
