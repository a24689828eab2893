/*
 * Shows a list of Item rows, each inflated once from a_session_item_apater and then reused with
 * its title TextView kept in a ViewCache tag; a missing tag or item yields LayoutInflaterTool's
 * null view, and a null title shows the text "null".
 */
package com.test.conf.activity.agenda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.test.conf.R;
import com.test.conf.activity.adapter.MyBaseAdapter;
import com.test.conf.db.data.Item;
import com.test.conf.tool.LayoutInflaterTool;
import com.test.conf.tool.StringTool;

public class ASessionItemAdapter extends MyBaseAdapter<Item> {

	/**
	 * Kept as the row's tag so findViewById runs only once per inflated row; data is the item last
	 * bound to that row.
	 */
	public static class ViewCache {
		public Item data;
		TextView textViewTitle;
	}

	public ASessionItemAdapter(Context context) {
		super(context);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflaterTool.getView(mContext,
					R.layout.a_session_item_apater);
			ViewCache vc = new ViewCache();
			vc.textViewTitle = (TextView) view
					.findViewById(R.id.textViewTitle);
			view.setTag(vc);
		}

		Object object = view.getTag();
		// A convertView whose tag is not a ViewCache was not built here, so it is not rebound and
		// a substitute view is returned instead.
		if (object == null || object instanceof ViewCache == false) {
			return LayoutInflaterTool.getViewNull(mContext);
		}

		ViewCache vc = (ViewCache) object;
		Item data = getData(position);
		if (data == null) {
			return LayoutInflaterTool.getViewNull(mContext);
		}

		vc.data = data;

		// bind data to views
		if (vc.data == null || vc.data.title == null) {
			vc.textViewTitle.setText("null");
		} else {
			// The title is passed through getMaxString with a limit of 45 before it is shown.
			String show = StringTool.getMaxString(vc.data.title, 45);
			vc.textViewTitle.setText(show);
		}
		return view;
	}
}
