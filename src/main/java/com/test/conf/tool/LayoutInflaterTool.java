/*
 * Inflates layout resources, either detached or into a parent, and makes a "[null]" text view as a
 * placeholder.
 */
package com.test.conf.tool;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class LayoutInflaterTool
{
	/**
	 * 获取View对象，第一次获取的model，无固定宽高的view才能用
	 */
	public static View getView(Context context, int resID)
	{
		// With a null root the layout's root layout_* attributes are not applied.
		return LayoutInflater.from(context).inflate(resID, null);
	}
	
	/**
	 * 获取View对象，(该方法有诡异性)
	 */
	public static View getView(Context context, int resID, ViewGroup root)
	{
		// A non-null root attaches the inflated view to it, and the root itself is returned, not
		// the inflated view.
		LayoutInflater inflater = LayoutInflater.from(context);
		//第二个参数自己使用，避免容错
		return inflater.inflate(resID, root);
	}
	
	public static View getViewNull(Context context)
	{
		TextView textView = new TextView(context);
		textView.setText("[null]");
		return textView;
	}
}
