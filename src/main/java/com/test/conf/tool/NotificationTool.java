package com.test.conf.tool;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.test.conf.R;

/**
 * Posts and cancels status-bar notifications that open a given Activity.
 */
public class NotificationTool
{
	/**
	 * 消息通知id分割起点
	 */
	private static final int MSG_START_ID = 10000000;
	
	/**
	 * 消息通知id
	 * 统计消息条数
	 */
	public static final int MSG_NOTICE_COUNT_ID = MSG_START_ID + 1;	
	
	/**
	 * 消息通知
	 * @param con Context
	 * @param cls 消息跳转的Activity
	 * @param requestCode 通知ID
	 * @param number 消息条数
	 * @param title
	 * @param content 通知内容，同时作为status bar的文本
	 * @param bundle
	 */
	public static void SendNotification(Context con, Class<?> cls, int requestCode,
	int number, String title, String content, Bundle bundle)
	{
		// Tapping auto-cancels the notification, and default sound, vibration and lights are used.
		// The content doubles as the ticker text. FLAG_UPDATE_CURRENT puts the new extras into an
		// existing PendingIntent with the same request code.
		SendNotification(con, cls, R.drawable.icon, content, System.currentTimeMillis(), 
				Notification.FLAG_AUTO_CANCEL, 
				Notification.DEFAULT_ALL, 
				Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, requestCode, PendingIntent.FLAG_UPDATE_CURRENT, 
				number, title, content,
				bundle);
	}

	/**
	 * 进行通知
	 * @param con Context
	 * @param cls 消息跳转的Activity
	 * @param icon 设置status bar的图标
	 * @param titleFirst 设置status bar的文本
	 * @param createTime 创建时间
	 * @param notificationFlag Notification标签
	 * @param defaultsFlag 声音、震动、flash
	 * @param intentFlags 跳转intent的flags设置
	 * @param requestCode 请求标识符
	 * @param flags pending intent flags
	 * @param number 消息条数
	 * @param title
	 * @param content
	 */
	private static void SendNotification(Context con, Class<?> cls, int icon, String titleFirst,
			long createTime, int notificationFlag, int defaultsFlag, int intentFlags, 
			int requestCode, int flags, int number,
			String title, String content,
			Bundle bundle)
    {
    	//设置status bar的图标 
		//设置status bar的文本
		//创建时间
    	Notification n = new Notification(icon, titleFirst, createTime); 
    	// Assigned rather than OR-ed, so only the passed-in flags are set.
    	n.flags = notificationFlag;
    	n.defaults = defaultsFlag;//声音、震动、flash  
    	n.number = number;//消息条数  自带消息条效果
    	
    	//创建intent
    	Intent intent = new Intent(con, cls); 
    	//添加bundle
    	if(bundle != null)
    	{
    		intent.putExtras(bundle); 
    	}
    	//intent flags
    	intent.setFlags(intentFlags);
    	//创建pendingintent
    	PendingIntent contentIntent = PendingIntent.getActivity(con, requestCode, 
    			intent, 
    			flags);
    	
    	//设置展开status bar的列表项的信息
    	n.setLatestEventInfo(con, title, 
    			content, 
    			contentIntent);
    	
    	NotificationManager nm = (NotificationManager)con
    			.getSystemService(Context.NOTIFICATION_SERVICE);
    	
    	// requestCode is both the PendingIntent request code and the notification id. Posting
    	// again with the same id replaces the earlier entry.
    	nm.notify(requestCode, n);
    }
	
	/**
	 * 删除指定id的消息通知
	 * @param con Context
	 * @param requestCode 消息通知ID
	 */
	private static void cancelNotification(Context con, int requestCode)
	{
		// A null context is ignored.
		if(con != null)
		{
			NotificationManager nm = (NotificationManager)con
					.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(requestCode);
		}
	}
	
	/**
	 * 取消所有的消息通知
	 * @param con Context
	 */
	public static void cancelAllNotifications(Context con)
	{
		// Only the count notification id is cancelled; notifications posted under other ids
		// remain.
		cancelNotification(con, MSG_NOTICE_COUNT_ID);
	}
	
}
