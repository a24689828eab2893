/*
 * Shows one text cell per FloorPlan, labelled with its orderid, and highlights the plan whose fpid
 * equals the selected ID. setSelectFpid stores that ID and calls notifyDataSetChanged, so visible
 * cells are rebound and the highlight moves to the new plan.
 */
package com.test.conf.activity.venue.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.test.conf.R;
import com.test.conf.activity.adapter.MyBaseAdapter;
import com.test.conf.db.data.FloorPlan;
import com.test.conf.tool.LayoutInflaterTool;

public class FloorPlanButtonsAdapter extends MyBaseAdapter<FloorPlan>
{
	public FloorPlanButtonsAdapter(Context contextIn)
	{
		super(contextIn);
	}
	
	/**
	 * Stays -1 until setSelectFpid is called, so no cell is highlighted unless a plan has fpid -1.
	 */
	private long mSelectedFpid = -1;
	public void setSelectFpid(long fpidIn)
	{
		mSelectedFpid = fpidIn;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position,View convertView,ViewGroup parent)
	{
		View view = convertView;
		if (view == null)
		{
			view = LayoutInflaterTool.getView(mContext,R.layout.floor_plan_buttons);
			ViewCache vc = new ViewCache();
			vc.textView = (TextView)view.findViewById(R.id.textView);
			view.setTag(vc);
		}
		
		FloorPlan floorPlan = this.getData(position);
		// No tag check here: any convertView must come from this adapter and carry a ViewCache
		// tag.
		ViewCache vc = (ViewCache)view.getTag();
		vc.data = floorPlan;
		{
			if (vc.data == null)
				vc.textView.setText("-1");
			else
				vc.textView.setText(String.valueOf(floorPlan.orderid));
		}
		
		// highlight the selected floor plan
		if (vc.data != null && vc.data.fpid == mSelectedFpid)
			vc.textView.setBackgroundColor(Color.argb(30, 255, 0, 0));
		else
			vc.textView.setBackgroundDrawable(null);
		
		return view;
	}
	
	public static class ViewCache
	{
		FloorPlan data;
		TextView textView;
	}
}
