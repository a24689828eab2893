/*
 * Base holder for the title-and-content boxes used by the venue building and room adapters, whose
 * ViewCache classes extend it. gen must be called first: it inflates rectangle_box and keeps that
 * view's two text views in the fields. One instance therefore serves exactly one inflated view,
 * and the callers store it as that view's tag.
 */
package com.test.conf.activity.venue.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.test.conf.R;
import com.test.conf.tool.LayoutInflaterTool;

public class BuildingOrRoomViewCache
{
	TextView textViewTitle = null;
	TextView textViewContent = null;
	
	public View gen(Context context)
	{
		View view = LayoutInflaterTool.getView(context,R.layout.rectangle_box);
		textViewTitle = (TextView)view.findViewById(R.id.textViewTitle);
		textViewContent = (TextView)view.findViewById(R.id.textViewContent);
		return view;
	}
	
	private TextView addTextView(Context context,ViewGroup parent,int textColor,int bkColor,int textSize,int margin)
	{
		TextView textView = new TextView(context);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP,12);
		textView.setBackgroundColor(Color.GRAY);

		parent.addView(textView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		parent.addView(textView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout ll = new LinearLayout(context);
		ll.addView(parent);

		return textView;
	}
}
