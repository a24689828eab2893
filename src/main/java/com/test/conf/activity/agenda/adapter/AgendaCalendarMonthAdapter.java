/*
 * Renders UserSubscribe entries as a title and a start time, reusing inflated rows through a
 * ViewCache tag. The title comes from the entry's text item and the time from its session's start.
 * An empty title and "00:00" are kept when either piece is missing, including when the entry
 * itself is null.
 */
package com.test.conf.activity.agenda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.test.conf.R;
import com.test.conf.activity.adapter.MyBaseAdapter;
import com.test.conf.db.data.Session;
import com.test.conf.db.data.SessionOrItem;
import com.test.conf.db.data.UserSubscribe;
import com.test.conf.tool.LayoutInflaterTool;

public class AgendaCalendarMonthAdapter extends MyBaseAdapter<UserSubscribe> {

	public AgendaCalendarMonthAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflaterTool.getView(mContext,
					R.layout.agenda_calendar_month_item);
			ViewCache vc = new ViewCache();
			vc.textViewTitle = (TextView) view
					.findViewById(R.id.textViewTitle);
			vc.textViewTime = (TextView) view.findViewById(R.id.textViewTime);
			view.setTag(vc);
		}

		// The tag is cast without a type check, so any convertView passed in must have been built
		// by this method.
		ViewCache vc = (ViewCache) view.getTag();
		vc.data = getData(position);
		String title = "";
		String time = "00:00";
		if( vc.data != null ){
			SessionOrItem ti = vc.data.getTextItem();
			if( ti != null && ti.getText() != null ){
				title = ti.getText();
			}
			
			Session session = vc.data.session;
			if( session != null && session.starttime != null ){
				// Hours and minutes are each zero-padded to two digits, so 9 and 5 give "09:05".
				time = String.format("%02d:%02d", session.starttime.getHours(), session.starttime.getMinutes() );
			}
		}
		vc.textViewTitle.setText(title);
		vc.textViewTime.setText(time);
		return view;
	}

	/**
	 * Holder stored as the row's tag; data is the entry last bound to the row.
	 */
	public static class ViewCache {
		public UserSubscribe data;
		TextView textViewTitle;
		TextView textViewTime;
	}
}
