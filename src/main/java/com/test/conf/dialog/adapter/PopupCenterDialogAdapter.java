/*
 * Lists string resource ids as single-line rows, showing each id's text in a TextView. Rows are
 * recycled through a ViewCache stored in the view's tag.
 */
package com.test.conf.dialog.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.test.conf.R;
import com.test.conf.activity.adapter.MyBaseAdapter;
import com.test.conf.tool.LayoutInflaterTool;

public class PopupCenterDialogAdapter extends MyBaseAdapter<Integer>
{

	public PopupCenterDialogAdapter(Context context)
	{
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		if(view == null)
		{
			view = LayoutInflaterTool.getView(mContext, R.layout.dialog_pop_up_center_item);
			ViewCache vc = new ViewCache();
			vc.textViewMain = (TextView)view.findViewById(R.id.textViewMain);
			view.setTag(vc);
			
		}
		ViewCache vc = (ViewCache)view.getTag();

		// textID records which resource id the row currently shows.
		vc.textID = getData(position);
		// The int overload of setText treats the value as a string resource id, so each item must
		// be one.
		vc.textViewMain.setText(vc.textID);
		
		return view;
	}
	
	

	public static class ViewCache
	{
		public TextView textViewMain = null;
		public int textID = 0;
	}

}
