/*
 * Renders Notification items as list rows showing a title, a creation time and an unread marker.
 * The bound Notification is stored in the public ViewCache.data field, where NotificationsActivity
 * reads it from the view tag when a row is clicked.
 */
package com.test.conf.activity.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.test.conf.R;
import com.test.conf.activity.adapter.MyBaseAdapter;
import com.test.conf.db.data.Notification;
import com.test.conf.tool.LayoutInflaterTool;
import com.test.conf.tool.StringTool;
import com.test.conf.tool.TimeTool;
import com.test.conf.tool.ViewTool;

public class NotificationsAdapter extends MyBaseAdapter<Notification> {

	public NotificationsAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache vc;
		View view = convertView;
		if (view == null) {
			view = LayoutInflaterTool.getView(mContext, R.layout.notification_adapter);
			vc = new ViewCache();
			vc.imageViewUnread = (ImageView) view.findViewById(R.id.imageViewUnread);
			vc.textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
			vc.textViewTime = (TextView) view.findViewById(R.id.textViewTime);
			view.setTag(vc);
		}
		vc = (ViewCache) view.getTag();

		Notification data = getData(position);
		// Set before the null check, so a recycled view never carries the previous row's
		// notification into a click.
		vc.data = data;
		if (data != null) {
			ViewTool.setTextView(vc.textViewTitle, StringTool.getMaxString(data.title, 30));
			ViewTool.setTextView(vc.textViewTime, TimeTool.getLocalDateLongDate(data.ctime));
			// INVISIBLE rather than GONE keeps the marker's space in the layout for read rows.
			// Both branches set the visibility, so a recycled view always shows the current state.
			if (data.read) {
				vc.imageViewUnread.setVisibility(View.INVISIBLE);
			} else {
				vc.imageViewUnread.setVisibility(View.VISIBLE);
			}
		}
		return view;
	}

	public static class ViewCache {
		/**
		 * Public because NotificationsActivity, in a different package, reads it. The view fields
		 * are only used here.
		 */
		public Notification data;
		ImageView imageViewUnread;
		TextView textViewTitle;
		TextView textViewTime;
	}

}
