/*
 * Holds screen size in static fields and rescales a view tree by a factor. initScreenResolution
 * fills the width and height in pixels from an Activity's display; both stay -1 until it runs with
 * a non-null Activity. ScaleSubView walks children recursively, multiplying margins and fixed
 * sizes and leaving MATCH_PARENT and WRAP_CONTENT alone. getViewType decides which children are
 * touched and which are recursed into.
 */
package com.test.conf.tool;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * 控制适应不同大小的屏幕，适应屏幕分辨率
 */
public class ScreenResolutionTool
{

	/** 屏幕宽度和高度 */
	public static int SCREEN_WIDTH = -1;
	public static int SCREEN_HEIGHT = -1;

	/**
	 * 获取屏幕宽高
	 */
	public static void initScreenResolution(Activity act)
	{
		if (act != null)
		{
			DisplayMetrics dm = new DisplayMetrics();
			act.getWindowManager().getDefaultDisplay().getMetrics(dm);
			SCREEN_WIDTH = dm.widthPixels;// 屏幕宽度(PX)
			SCREEN_HEIGHT = dm.heightPixels;// 屏幕高度(PX)
		}
	}
	
	/**
	 * Matches exact class names only: ViewGroup gives 0, View gives 1, anything else -1.
	 */
	private static int getType(String className)
	{
		if(className.equals(ViewGroup.class.getName()))
		{
			return 0;
		}
		else if(className.equals(View.class.getName()))
		{
			return 1;
		}
		else
		{
			return -1;
		}
	}
	
	/**
	 * Checks the view's class and up to three superclasses. LinearLayout gives 0 through
	 * ViewGroup, and Button gives 1 through TextView then View. Deeper hierarchies give -1.
	 */
	private static int getViewType(View v)
	{
		int type = 0;
		
		type = getType(v.getClass().getName());
		
		if(type == -1)
		{
			type = getType(v.getClass().getSuperclass().getName());
		}
		else 
		{
			return type;
		}
		
		if(type == -1)
		{
			type = getType(v.getClass().getSuperclass().getSuperclass().getName());
		}
		else 
		{
			return type;
		}
		
		if(type == -1)
		{
			type = getType(v.getClass().getSuperclass().getSuperclass().getSuperclass().getName());
		}
		else 
		{
			return type;
		}
		
		return type;
	}

	/**
	 * 改变子控件的位置和大小
	 * @param v
	 * @param scale
	 */
	private static void ScaleSubView(View v, float scale)
	{
		// A factor of 1 or less leaves the tree unchanged, so this only enlarges.
		if (scale <= 1)
			return;
		ViewGroup layout = (ViewGroup) v;
		int count = layout.getChildCount();
		for (int i = 0; i < count; i++)
		{
			View child = layout.getChildAt(i);

			//对position 和大小做修改
			//获取类型，为ViewGroup、View两种，两种类型都有
			int viewType = getViewType(child);
			System.out.println("================"+viewType);
			// Children with an unrecognised type are skipped and their subtrees are not visited.
			if(viewType < 0)	continue;
			
			// Every visited child must carry MarginLayoutParams, otherwise this cast throws
			// ClassCastException.
			ViewGroup.MarginLayoutParams childlp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
			
			//修改边距
			AttributeTool.SetMargin(child, (int) (childlp.leftMargin * scale),
					(int) (childlp.topMargin * scale),
					(int) (childlp.rightMargin * scale),
					(int) (childlp.bottomMargin * scale), true);
			//修改大小
			int width = child.getLayoutParams().width;
			int height = child.getLayoutParams().height;

			//math和wrap保持现状
			if (width > 0)
			{
				width = (int) (width * scale);
			}
			if (height > 0)
			{
				height = (int) (height * scale);
			}

			AttributeTool.SetSize(child, width, height, false);

			//如果layout则递归
			if (viewType == 0)
			{
				ScaleSubView(child, scale);
			}
		}
	}
}
