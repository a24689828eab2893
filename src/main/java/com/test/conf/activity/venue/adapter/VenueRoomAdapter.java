/*
 * Lists one building's entries for the second list of the venue view: a leading "Detail" entry,
 * then one entry per room. The building arrives through setData, which
 * VenueBuildingAdapter.selectOnBuilding calls. Each row records in its ViewCache either its room
 * or, for the detail entry, the building itself.
 */
package com.test.conf.activity.venue.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.test.conf.App;
import com.test.conf.R;
import com.test.conf.db.data.Building;
import com.test.conf.db.data.Room;
import com.test.conf.tool.LayoutInflaterTool;

public class VenueRoomAdapter extends BaseAdapter
{ 
	public VenueRoomAdapter()
	{
		
	}
	
	Building mData = null;
	public void setData(Building dataIn)
	{
		mData = dataIn;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() 
	{
		// No building gives 0 rows; otherwise the detail row comes first, then the rooms. With 3
		// rooms this gives 4 rows, and with a null room list it gives only the detail row.
		return mData == null ? 0 : (mData.rooms == null ? 1 : (mData.rooms.size() + 1));
	}

	// position 0 is the building's detail entry, rooms follow
	@Override
	public Object getItem(int position) 
	{
		// Position 0, a null room list or an out-of-range index all give null. For 3 rooms,
		// positions 1 to 3 map to rooms 0 to 2.
		return (mData == null) ? null : ((mData.rooms == null) ? null : ((position == 0) ? null : 
			(
					(position - 1 >= 0 && position - 1 < mData.rooms.size()) ? mData.rooms.get(position - 1) : null
			)));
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
		Object data = this.getItem(position);
		{
			// A null item marks the detail entry, so the title is hidden and the building is kept
			// in data2 for whoever reads the tag.
			if (data == null)
			{
				vc.data = null;
				vc.data2 = mData;
				vc.textViewTitle.setVisibility(View.GONE);
				vc.textViewContent.setText("Detail");
			}
			else
			{
				vc.data = (Room)data;
				vc.data2 = null;
				vc.textViewTitle.setVisibility(View.VISIBLE);
				vc.textViewTitle.setText(R.string.venue_room);
				// vc.data was just set from a non-null item, so only a null room name leads to
				// "null" here.
				if (vc.data == null || vc.data.room == null)
					vc.textViewContent.setText("null");
				else
					vc.textViewContent.setText(vc.data.room);
			}
		}
			
		return view;
	}
	
	/**
	 * After a bind, room rows set data and clear data2, and the detail row clears data and sets
	 * data2 to the building.
	 */
	public static class ViewCache extends BuildingOrRoomViewCache
	{
		public Room data;
		public Building data2;
	}
};
