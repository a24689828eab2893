/*
 * Binds a list of BuildingOrRoomInfoData entries, each an optional icon and a line of text, to
 * rows inflated from building_or_room_info_adapter. Items come from MyBaseAdapter through getData.
 * Each row keeps its child views in a ViewCache stored as the view's tag, so recycled rows skip
 * the findViewById lookups.
 */
package com.test.conf.activity.venue.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.test.conf.R;
import com.test.conf.activity.adapter.MyBaseAdapter;
import com.test.conf.tool.LayoutInflaterTool;

public class BuildingOrRoomInfoAdapter extends MyBaseAdapter<BuildingOrRoomInfoData>
{
	public BuildingOrRoomInfoAdapter(Context contextIn)
	{
		super(contextIn);
	}
	
	@Override
	public View getView(int position,View convertView,ViewGroup parent)
	{
		View view = convertView;
		if (view == null)
		{
			view = LayoutInflaterTool.getView(mContext,R.layout.building_or_room_info_adapter);
			ViewCache vc = new ViewCache();
			vc.imageViewIcon = (ImageView)view.findViewById(R.id.imageViewIcon);
			vc.textViewInfo = (TextView)view.findViewById(R.id.textViewInfo);
			view.setTag(vc);
		}
		
		Object object = view.getTag();
		// A recycled view whose tag is not a ViewCache cannot be bound, so the view from
		// LayoutInflaterTool.getViewNull is returned in its place.
		if (object == null || !(object instanceof ViewCache))
			return LayoutInflaterTool.getViewNull(mContext);
		ViewCache vc = (ViewCache)object;
		vc.data = this.getData(position);
		{
			if (vc.data == null)
			{
				vc.imageViewIcon.setVisibility(View.INVISIBLE);
				vc.textViewInfo.setText("");
			}
			else
			{
				// A negative ID, such as the -1 default, means no icon, and INVISIBLE keeps the
				// icon's space in the layout. Visibility is set in both branches because a
				// recycled row may still carry the previous item's state.
				if (vc.data.imageResID < 0)
					vc.imageViewIcon.setVisibility(View.INVISIBLE);
				else
				{
					vc.imageViewIcon.setVisibility(View.VISIBLE);
					vc.imageViewIcon.setImageResource(vc.data.imageResID);
				}
				if (vc.data.info == null)
					vc.textViewInfo.setText("");
				else
					vc.textViewInfo.setText(vc.data.info);
			}
		}
		
		return view;
	}
	
	public static class ViewCache
	{
		public ImageView imageViewIcon;
		public TextView textViewInfo;
		public BuildingOrRoomInfoData data;
	}
}
