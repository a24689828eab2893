/*
 * Sends and subscribes to app-wide broadcasts through the application context in App.CONTEXT. Each
 * event has an action string built from one shared prefix; its send method broadcasts an Intent
 * with that action, and its register method subscribes a receiver with a filter for the same
 * action. Receivers registered here are released through unregisterBroadcast on that same context.
 */
package com.test.conf.common;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.test.conf.App;

/**
 * 广播中心
 **/
public class BroadcastCenter
{
	/**
	 * Prefix for every action below; senders and receivers read the same constants, so changing it
	 * moves all four actions together.
	 */
	private static String PACKAGE = "con.test.conf.broadcast.";

	//poster改变
	private static String BROADCAST_POSTER_CHANGED = PACKAGE + "posterchanged";
	//推送总数改变
	private static String BROADCAST_NOTIFICATION_COUNT = PACKAGE + "notificationcount";
	//版本比较
	private static String BROADCAST_VERSION = PACKAGE + "version";
	//所有的都完结了
	private static String BROADCAST_ALL_PARSE = PACKAGE + "all.parse";

	public static void unregisterBroadcast(BroadcastReceiver receiver)
	{
		// Context.unregisterReceiver removes every filter registered for this receiver and throws
		// IllegalArgumentException if it was not registered.
		App.CONTEXT.unregisterReceiver(receiver);
	}

	public static void sendBroadcastPosterChanged()
	{
		// This and the other change events carry no extras; receivers learn only that the event
		// happened.
		Intent intent = new Intent(BROADCAST_POSTER_CHANGED);
		App.CONTEXT.sendBroadcast(intent);
	}

	public static void registerBroadcastPosterChanged(BroadcastReceiver receiver)
	{
		IntentFilter intentFilter = new IntentFilter(BROADCAST_POSTER_CHANGED);
		App.CONTEXT.registerReceiver(receiver, intentFilter);
	}

	public static void sendBroadcastNotificationCount()
	{
		Intent intent = new Intent(BROADCAST_NOTIFICATION_COUNT);
		App.CONTEXT.sendBroadcast(intent);
	}

	public static void registerBroadcastNotificationCount(BroadcastReceiver receiver)
	{
		IntentFilter intentFilter = new IntentFilter(BROADCAST_NOTIFICATION_COUNT);
		App.CONTEXT.registerReceiver(receiver, intentFilter);
	}

	public static void sendBroadcastVersion()
	{
		Intent intent = new Intent(BROADCAST_VERSION);
		App.CONTEXT.sendBroadcast(intent);
	}

	public static void registerBroadcastVersion(BroadcastReceiver receiver)
	{
		IntentFilter intentFilter = new IntentFilter(BROADCAST_VERSION);
		App.CONTEXT.registerReceiver(receiver, intentFilter);
	}

	/**
	 * progress travels under the "progress" extra, and msg under "msg".
	 */
	public static void sendBroadcastAllParse(String msg, int progress)
	{
		Intent intent = new Intent(BROADCAST_ALL_PARSE);
		intent.putExtra("msg", msg);
		intent.putExtra("progress", progress);
		App.CONTEXT.sendBroadcast(intent);
	}

	public static void registerBroadcastAllParse(BroadcastReceiver receiver)
	{
		IntentFilter intentFilter = new IntentFilter(BROADCAST_ALL_PARSE);
		App.CONTEXT.registerReceiver(receiver, intentFilter);
	}
}
