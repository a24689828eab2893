/*
 * Lets the user choose which session rooms to show. It loads all rooms and the currently selected
 * rooms from SessionCache and builds a parallel list of selection flags. Both lists are bound to
 * RoomFilterAdapter, whose row taps flip flags in place, while select-all and unselect-all replace
 * the flag list outright. OK writes the selected rooms back to SessionCache, calls the optional
 * listener and dismisses. The two lists must stay the same length, which setData checks.
 */
package com.test.conf.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.test.conf.App;
import com.test.conf.R;
import com.test.conf.data.SessionCache;
import com.test.conf.interfaces.SimpleCallBack;
import com.test.conf.tool.LayoutInflaterTool;
import com.test.conf.tool.LogTool;
import com.test.conf.tool.StringTool;
import com.test.conf.view.LinearLayoutForListView;

import java.util.ArrayList;

public class RoomFilterDialog extends CloseableDialog implements View.OnClickListener{
	
	/**
	 * Created by a field initializer, so it exists before the constructor binds it to the list.
	 */
	RoomFilterAdapter mRoomFilterAdapter = new RoomFilterAdapter();

	/**
	 * All the rooms which exists in session.
	 */
	ArrayList<String> mAllSessionRooms = null;
	/**
	 * All the state of mAllSessionRooms, which are selected or not.
	 */
	ArrayList<Boolean> mIsSelected = null;
	/**
	 * Null-able.
	 */
	private SimpleCallBack mOnClickOKListener = null;
	
	
	public RoomFilterDialog(Context context) {
		super(context);
		
		// Must come before the findViewById calls; the layout is appended into CloseableDialog's
		// container.
		setContentView(R.layout.dialog_room_filter);
		setTitle(R.string.room_filter_dialog_title);
		
		listViewMain = (LinearLayoutForListView) findViewById(R.id.listViewMain);
		listViewMain.setAdapter(mRoomFilterAdapter);
		listViewMain.setDividerHeight(1);
		listViewMain.setDividerColor(getContext().getResources().getColor(R.color.room_filter_dialog_line));
		
		buttonSelectAll = (Button) findViewById(R.id.buttonSelectAll);
		buttonSelectAll.setOnClickListener(this);
		buttonUnselectAll = (Button) findViewById(R.id.buttonUnselectAll);
		buttonUnselectAll.setOnClickListener(this);
		buttonOk = (Button) findViewById(R.id.buttonOk);
		buttonOk.setOnClickListener(this);
		
		// When this is null, mIsSelected stays null too and setData sees two sizes of 0, so the
		// adapter shows no rows.
		mAllSessionRooms = SessionCache.getAllSessionRooms();
		
		if(mAllSessionRooms!=null)
		{
			int allSessionRoomsSize = mAllSessionRooms.size();
			ArrayList<String> selectedSessionRooms = SessionCache.getSelectedSessionRooms();
			
			// Index i holds the state of room i: rooms [A, B, C] with selected [C] give [false,
			// false, true].
			mIsSelected = new ArrayList<Boolean>(allSessionRoomsSize);
			
			// 确认哪些项已选中
			for(int i=0;i<allSessionRoomsSize;i++)
			{
				if(isSelected(mAllSessionRooms.get(i),selectedSessionRooms))
					mIsSelected.add(true);
				else
					mIsSelected.add(false);
			}
		}
		mRoomFilterAdapter.setData(mAllSessionRooms,mIsSelected);
	}
	
	/**
	 * A linear scan using equals; a null room or a null selection list counts as not selected.
	 */
	private boolean isSelected(String room,ArrayList<String> selectedSessionRooms)
	{
		if(selectedSessionRooms==null || room==null)
		{
			return false;
		}
		else
		{
			for(String s:selectedSessionRooms)
			{
				if(room.equals(s))
				{
					return true;
				}
			}
			return false;
		}
	}

	LinearLayoutForListView listViewMain;
	
	Button buttonSelectAll;
	Button buttonUnselectAll;
	Button buttonOk;
	
	/**
	 * Handles the three buttons registered in the constructor; other views are ignored.
	 */
	public void onClick(View v) {
    	switch (v.getId()) {
        case R.id.buttonSelectAll:
        	onButtonSelectAll();
        	break;
        case R.id.buttonUnselectAll:
        	onButtonUnselectAll();
        	break;
        case R.id.buttonOk:
        	onButtonOk();
        	break;
        default:
            break;
        }
	}
	
	/**
	 * Replaces the flags with a new all-true list of the same size and rebinds so the rows redraw;
	 * with no rooms it rebinds the nulls unchanged.
	 */
	private void onButtonSelectAll()
	{
		if(mAllSessionRooms!=null)
		{
			int allSessionRoomsSize = mAllSessionRooms.size();
			
			// 全部都是选中
			mIsSelected = new ArrayList<Boolean>(allSessionRoomsSize);
			for(int i=0;i<allSessionRoomsSize;i++)
			{
				mIsSelected.add(true);
			}
		}
		mRoomFilterAdapter.setData(mAllSessionRooms,mIsSelected);
	}
	/**
	 * Same shape as onButtonSelectAll, but with every flag set to false.
	 */
	private void onButtonUnselectAll()
	{
		if(mAllSessionRooms!=null)
		{
			int allSessionRoomsSize = mAllSessionRooms.size();
			
			// 全部都是未选中
			mIsSelected = new ArrayList<Boolean>(allSessionRoomsSize);
			for(int i=0;i<allSessionRoomsSize;i++)
			{
				mIsSelected.add(false);
			}
		}
		mRoomFilterAdapter.setData(mAllSessionRooms,mIsSelected);
	}
	/**
	 * The adapter holds the same flag list that row taps edit, so the choices take effect only
	 * here; closing with the close icon writes nothing back to SessionCache.
	 */
	private void onButtonOk()
	{
		ArrayList<String> selectedRooms = mRoomFilterAdapter.getSelectedRooms();
		SessionCache.setSelectedSessionRooms(selectedRooms);
		
		if(mOnClickOKListener!=null)
			mOnClickOKListener.CallFunction();
		
        dismiss();
	}
	
	public void setOnClickOKListener(SimpleCallBack l)
	{
		mOnClickOKListener = l;
	}
	
	// =========================================== Inner Classes =============================================
	static class RoomFilterAdapter extends BaseAdapter
	{
		ArrayList<String> mRooms = null;
		ArrayList<Boolean> mSelected = null;
		
		private RoomFilterAdapter() {}
		
		// ======================================  Select Related ============================================
		public ArrayList<String> getSelectedRooms()
		{
			if(mRooms!=null)
			{
				int roomsSize = mRooms.size();
				ArrayList<String> selectedRooms = new ArrayList<String>(roomsSize);
				for(int i=0;i<roomsSize;i++)
				{
					if(mSelected.get(i))
					{
						selectedRooms.add(mRooms.get(i));
					}
				}
				return selectedRooms;
			}
			else
				return null;
		}
		// ======================================  Select Related ============================================
		public boolean setData(ArrayList<String> rooms,ArrayList<Boolean> selected)
		{
			int roomsSize = rooms==null?0:rooms.size();
			int selectedSize = selected==null?0:selected.size();
			if(roomsSize!=selectedSize)
			{
				LogTool.e("RoomFilterAdapter: wrong number");
				return false;
			}
			else
			{
				mRooms = rooms;
				mSelected = selected;
				notifyDataSetChanged();
				return true;
			}
		}
		
		public int getCount() {
			return mRooms==null? 0 :mRooms.size();
		}
		
		/**
		 * Rows are read straight from mRooms and mSelected, so no item object is needed.
		 */
		public Object getItem(int position) {
			return null;
		}
		
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * ViewCache.room is rebound on every call, so the tap listener created once per row view
		 * always acts on the room now shown.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if(view==null)
			{
				view = LayoutInflaterTool.getView(App.CONTEXT, R.layout.dialog_room_filter_item);
				
				final ViewCache vc = new ViewCache();
				vc.imageViewMain = (ImageView) view.findViewById(R.id.imageViewMain);
				vc.textViewMain = (TextView) view.findViewById(R.id.textViewMain);
				
				vc.imageViewMain.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						checkChanged(vc);
					}
				});
				
				view.setTag(vc);
			}
			
			ViewCache vc = (ViewCache) view.getTag();
			
			String room = mRooms.get(position);
			boolean selected = mSelected.get(position);
			
			vc.room = room;
			vc.imageViewMain.setSelected(selected);
			vc.textViewMain.setText(StringTool.getMaxString(room, 20));
			
			return view;
		}
		
		/**
		 * Flips the icon's state and stores it at the first index whose room equals vc.room; if
		 * two rooms share a name, only the first flag changes.
		 */
		public void checkChanged(ViewCache vc)
		{
			if(mRooms!=null)
			{
				boolean newState = !vc.imageViewMain.isSelected();
				
				vc.imageViewMain.setSelected(newState);
				// 寻找room对应的ID,然后把那个地方的状态修改一下
				for(int i=0;i<mRooms.size();i++)
				{
					String room = mRooms.get(i);
					if(room.equals(vc.room))
					{
						mSelected.set(i, newState);
						break;
					}
				}
			}
		}
		
		/**
		 * Ties a row view to a room name; its flag is found by name rather than by position.
		 */
		class ViewCache
		{
			public String room;
			ImageView imageViewMain;
			TextView textViewMain;
			
			private ViewCache() {}
		};
	}
}
