/*
 * Logs under the app's package name as tag, with an optional prefix from a tag string or from the
 * given object's simple class name. Every method does nothing while App.CONTEXT is null. The d
 * variants write at error level through Log.e, exactly like the e variants.
 */
package com.test.conf.tool;

import android.util.Log;

import com.test.conf.App;

public class LogTool
{
	public static void e(String msg)
	{
		if(App.CONTEXT != null)
		{
			Log.e(App.CONTEXT.getPackageName(), msg);
		}
	}
	public static void e(String tag, String msg)
	{
		if(App.CONTEXT != null)
		{
			Log.e(App.CONTEXT.getPackageName(), tag+":"+msg);
		}
	}
	public static void e(Object object, String msg)
	{
		if(App.CONTEXT != null)
		{
			// A null object logs the message without any prefix.
			if(object != null)
				Log.e(App.CONTEXT.getPackageName(), object.getClass().getSimpleName()+":"+msg);
			else
				Log.e(App.CONTEXT.getPackageName(), msg);
		}
	}
	
	
	public static void d(String msg)
	{
		if(App.CONTEXT != null)
		{
			Log.e(App.CONTEXT.getPackageName(), msg);
		}
	}
	public static void d(String tag, String msg)
	{
		if(App.CONTEXT != null)
		{
			Log.e(App.CONTEXT.getPackageName(), tag+":"+msg);
		}
	}
	public static void d(Object object, String msg)
	{
		if(App.CONTEXT != null)
		{
			if(object != null)
				Log.e(App.CONTEXT.getPackageName(), object.getClass().getSimpleName()+":"+msg);
			else
				Log.e(App.CONTEXT.getPackageName(), msg);
		}
	}
}
