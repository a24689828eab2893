/*
 * Binds BuildingOrRoomItemData entries to rows with a text line and two buttons, and forwards
 * button taps to two optional listeners. Click handlers are attached once, when a row is inflated.
 * They read the row's ViewCache, whose data field getView refreshes on every bind, so a recycled
 * row reports the item it currently shows rather than the one it was inflated for.
 */
package com.test.conf.activity.venue.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.test.conf.R;
import com.test.conf.activity.adapter.MyBaseAdapter;
import com.test.conf.interfaces.SimpleInterface;
import com.test.conf.tool.LayoutInflaterTool;

public class BuildingOrRoomItemAdapter extends MyBaseAdapter<BuildingOrRoomItemData>
{
	public BuildingOrRoomItemAdapter(Context contextIn)
	{
		super(contextIn);
	}
	
	/**
	 * Receives the row's item when the detail button is tapped; while null, taps do nothing.
	 */
	private SimpleInterface <BuildingOrRoomItemData> mOnClickDetailListener = null;
	public void setOnClickDetailListener(SimpleInterface <BuildingOrRoomItemData> l)
	{
		mOnClickDetailListener = l;
	}
	
	/**
	 * Same as the detail listener, but for the view button.
	 */
	private SimpleInterface <BuildingOrRoomItemData> mOnClickViewListener = null;
	public void setOnClickViewListener(SimpleInterface <BuildingOrRoomItemData> l)
	{
		mOnClickViewListener = l;
	}
	
	@Override
	public View getView(int position,View convertView,ViewGroup parent)
	{
		View view = convertView;
		if (view == null)
		{
			view = LayoutInflaterTool.getView(mContext,R.layout.building_or_room_item_adapter);
			// Final so the click handlers below can capture it. It is the same object stored as
			// the tag, so later binds change the data those handlers pass on.
			final ViewCache vc = new ViewCache();
			vc.textView = (TextView)view.findViewById(R.id.textView);
			vc.buttonDetail = (Button)view.findViewById(R.id.buttonDetail);
			vc.buttonView = (Button)view.findViewById(R.id.buttonView);
			
			vc.buttonDetail.setOnClickListener( 
					new View.OnClickListener()  
			        {
						public void onClick(View v) 
						{ 
							onClickDetail(vc);
						}
					});
			vc.buttonView.setOnClickListener( 
					new View.OnClickListener()  
			        {
						public void onClick(View v) 
						{ 
							onClickView(vc);
						}
					});
			
			view.setTag(vc);
		}
		
		Object object = view.getTag();
		if (object == null || !(object instanceof ViewCache))
			return LayoutInflaterTool.getViewNull(mContext);
		ViewCache vc = (ViewCache)object;
		vc.data = this.getData(position);
		{
			if (vc.data == null)
			{
				// Rows without data hide both buttons; INVISIBLE keeps their space so the row
				// keeps its size.
				vc.buttonDetail.setVisibility(View.INVISIBLE);
				vc.buttonView.setVisibility(View.INVISIBLE);
				vc.textView.setText("");
			}
			else
			{
				if (vc.data.text == null)
					vc.textView.setText("");
				else
					vc.textView.setText(vc.data.text);
				
				vc.buttonDetail.setVisibility(View.VISIBLE);
				// setText(int) looks up a string resource, so callers must supply real string
				// resource IDs for both button labels.
				vc.buttonDetail.setText(vc.data.button1TextID);
				vc.buttonView.setVisibility(View.VISIBLE);
				vc.buttonView.setText(vc.data.button2TextID);
			}
		}
		
		return view;
	}
	
	public static class ViewCache
	{
		public BuildingOrRoomItemData data;
		public TextView textView;
		public Button buttonDetail;
		public Button buttonView;
	}
	
	/**
	 * Passes vc.data, which is null if the row was last bound to a null item.
	 */
	public void onClickDetail(ViewCache vc)
	{
		if (mOnClickDetailListener != null && vc != null)
			mOnClickDetailListener.CallFunction(vc.data);
	}
	public void onClickView(ViewCache vc)
	{
		if (mOnClickViewListener != null && vc != null)
			mOnClickViewListener.CallFunction(vc.data);
	}
}
