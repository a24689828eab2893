/*
 * Binds search results of type BuildingOrPositionOrRoom to rows with an icon and a line of text,
 * both chosen by the item's type. Each type has its own drawable and its own string resource.
 * StringTool.loadString combines that resource with the item's name to make the shown text.
 */
package com.test.conf.activity.venue.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.test.conf.R;
import com.test.conf.activity.adapter.MyBaseAdapter;
import com.test.conf.db.data.BuildingOrPositionOrRoom;
import com.test.conf.tool.LayoutInflaterTool;
import com.test.conf.tool.StringTool;

public class SearchBuildingOrRoomAdapter extends MyBaseAdapter<BuildingOrPositionOrRoom>
{
	public SearchBuildingOrRoomAdapter(Context contextIn)
	{
		super(contextIn);
	}
	
	@Override
	public View getView(int position,View convertView,ViewGroup parent)
	{
		View view = convertView;
		if (view == null)
		{
			view = LayoutInflaterTool.getView(mContext,R.layout.search_building_or_room_adapter);
			ViewCache vc = new ViewCache();
			vc.imageViewMain = (ImageView)view.findViewById(R.id.imageViewMain);
			vc.textViewMain = (TextView)view.findViewById(R.id.textViewMain);
			view.setTag(vc);
		}
		
		BuildingOrPositionOrRoom item = this.getData(position);
		// The cast needs any convertView to come from this adapter and carry a ViewCache tag,
		// because no instanceof check is made.
		ViewCache vc = (ViewCache)view.getTag();
		// Keeps the bound item in the tag alongside its views.
		vc.data = item;
		// Missing items show "[null]" as their text, with no icon.
		if (vc.data == null)
		{
			vc.imageViewMain.setImageDrawable(null);
			vc.textViewMain.setText("[null]");
		}
		else
		{
			String name = item.getName();
			// Any type other than a building or a room, including TYPE_POSITION, is shown as a
			// position.
			switch (item.getType())
			{
				case BuildingOrPositionOrRoom.TYPE_BUILDING:
					vc.imageViewMain.setImageResource(R.drawable.icon_building);
					name = StringTool.loadString(R.string.search_building_or_room_building,name);
					break;
				case BuildingOrPositionOrRoom.TYPE_ROOM:
					vc.imageViewMain.setImageResource(R.drawable.icon_room);
					name = StringTool.loadString(R.string.search_building_or_room_room,name);
					break;
				default: // position
					vc.imageViewMain.setImageResource(R.drawable.icon_position);
					name = StringTool.loadString(R.string.search_building_or_room_position,name);
					break;
			}
			vc.textViewMain.setText(name);
		}
		
		return view;
	}
	
	public static class ViewCache
	{
		public BuildingOrPositionOrRoom data;
		ImageView imageViewMain;
		TextView textViewMain;
	}
}
