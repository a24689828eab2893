/*
 * Lists buildings for a TwoRowListView and, through getSubAdapter, supplies a VenueRoomAdapter for
 * the second list. selectOnBuilding links the two: it moves the highlighted building and hands
 * that building to the room adapter. Rows are BuildingOrRoomViewCache boxes inflated with
 * App.CONTEXT, titled with the venue_building string and showing the building name.
 */
package com.test.conf.activity.venue.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.test.conf.App;
import com.test.conf.R;
import com.test.conf.db.data.Building;
import com.test.conf.tool.LayoutInflaterTool;
import com.test.conf.view.TwoRowListView.TwoRowListView;

import java.util.ArrayList;

public class VenueBuildingAdapter extends TwoRowListView.TwoRowListViewAdapter 
{ 
	/**
	 * Starts with no building, so the room list is empty until selectOnBuilding is called.
	 */
	VenueRoomAdapter mRoomAdapter = new VenueRoomAdapter();
	
	ArrayList<Building> mBuildings = null;
	
	/**
	 * Position of the highlighted row. It is 0 by default, so the first building is highlighted
	 * before any selection, even though no rooms are shown yet.
	 */
	int mSelection = 0;
	
	public VenueBuildingAdapter()
	{
		
	}
	
	public void setData(ArrayList <Building> datas)
	{
		mBuildings = datas;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() 
	{
		return mBuildings == null ? 0 : mBuildings.size();
	}

	@Override
	public Object getItem(int position) 
	{
		// An out-of-range position, or having no data, gives null. getView shows that as "null",
		// and selectOnBuilding turns it into an empty room list.
		return (position >= 0 && position < this.getCount()) ? mBuildings.get(position) : null;
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		if (view == null)
		{
			ViewCache vc = new ViewCache();
			view = vc.gen(App.CONTEXT);
			view.setTag(vc);
		}
		
		Object object = view.getTag();
		if (object == null || !(object instanceof ViewCache))
			return LayoutInflaterTool.getViewNull(App.CONTEXT);
		ViewCache vc = (ViewCache)object;
		vc.data = (Building)this.getItem(position);
		{
			vc.textViewTitle.setText(R.string.venue_building);
			if (vc.data == null || vc.data.name == null)
				vc.textViewContent.setText("null");
			else
				vc.textViewContent.setText(vc.data.name);
			
			// Both branches set the background because a recycled row may still carry the
			// selection drawable.
			if (position == this.mSelection)
				view.setBackgroundResource(R.drawable.building_select_bk);
			else
			{
				view.setBackgroundDrawable(null);
			}
		}
			
		return view;
	}
	
	public static class ViewCache extends BuildingOrRoomViewCache
	{
		Building data;
	}

	@Override
	public BaseAdapter getSubAdapter() 
	{
		return mRoomAdapter;
	}
	
	public void selectOnBuilding(int position)
	{
		this.mSelection = position;
		
        // Rebinds the building rows so the highlight moves to the new position.
        this.notifyDataSetChanged();
        
        Object object = this.getItem(position);
		if (object == null || !(object instanceof Building))
			mRoomAdapter.setData(null);
		else
		{
			Building building = (Building)object;
	        mRoomAdapter.setData(building);
		}
	}
};
