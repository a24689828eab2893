/*
 * Shows a mixed list of SessionGroup and Session rows, each kind inflated from its own layout and
 * cached in its own holder class. Null or any other object is drawn as a "[null:position]" text.
 * getView dispatches on the row's runtime type, and each builder sets up its holder on first
 * inflation, then binds fields with null strings replaced by empty text. Clicks go through two
 * shared listeners that read the holder from the clicked view's tag and pass the bound session to
 * the session callback. Both callbacks are also handed to each row's SessionFieldsAndItemsView,
 * but only when that row is first created.
 */
package com.test.conf.activity.agenda.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.test.conf.R;
import com.test.conf.activity.adapter.MyBaseAdapter;
import com.test.conf.data.MyDate;
import com.test.conf.data.SessionGroup;
import com.test.conf.db.data.Item;
import com.test.conf.db.data.Session;
import com.test.conf.interfaces.SimpleInterface;
import com.test.conf.tool.LayoutInflaterTool;
import com.test.conf.tool.LogTool;
import com.test.conf.tool.TimeTool;
import com.test.conf.view.SessionFieldsAndItemsView;

// rows are SessionGroup or Session objects
public class AgendaSessionAdapter extends MyBaseAdapter<Object> {
	/**
	 * Read at click time by both row listeners, but copied into a SessionFieldsAndItemsView only
	 * when a row is inflated, so rows created before it is set keep the old value there.
	 */
	SimpleInterface<Session> mOnSessionClickListener = null;
	/**
	 * Passed to SessionFieldsAndItemsView only at inflation, so it must be set before the list
	 * first creates rows for them to receive it.
	 */
	SimpleInterface<Item> mOnItemClickListener = null;
	
	public AgendaSessionAdapter(Context context) {
		super(context);
	}

	/**
	 * SessionGroup is type 0, Session type 1 and everything else, including null, is type 2. The
	 * list only hands back a convertView of the same type, so each layout is recycled into its own
	 * kind and a placeholder never reaches a Session row.
	 */
	@Override
	public int getItemViewType(int position) {
		Object object = getItem(position);
		if (object instanceof SessionGroup) {
			return 0;
		}
		if (object instanceof Session) {
			return 1;
		}
		return 2;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover the three values getItemViewType returns, 0 to 2.
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object object = getItem(position);
		if (object == null) {
			return getViewNull(position, convertView, parent);
		}

		if (object instanceof SessionGroup) {
			return getViewSessionGroup(position, convertView, parent,
					(SessionGroup) object);
		}

		if (object instanceof Session) {
			return getViewSession(position, convertView, parent,
					(Session) object);
		}

		// Any object that is neither a SessionGroup nor a Session gets the placeholder, matching
		// view type 2.
		return getViewNull(position, convertView, parent);
	}

	/**
	 * Holder stored as the tag of a group row; data is the group last bound, which the group click
	 * listener reads back.
	 */
	private static class ViewCacheSessionGroup {
		TextView textViewRoom;
		TextView textViewDay;
		TextView textViewTitle;
		TextView textViewTime;
		SessionFieldsAndItemsView sessionFieldsAndItemsView;
		SessionGroup data;
	}

	
	public View getViewSessionGroup(int position, View convertView,
			ViewGroup parent, SessionGroup data) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflaterTool.getView(mContext,
					R.layout.agenda_session_adapter_group);
			// If inflation yields nothing, a placeholder is returned and no holder is created.
			if( view == null ){
				return getViewNull(position, convertView, parent);
			}
			ViewCacheSessionGroup vc = new ViewCacheSessionGroup();
			vc.textViewRoom = (TextView) view.findViewById(R.id.textViewRoom);
			vc.textViewDay = (TextView) view.findViewById(R.id.textViewDay);
			vc.textViewTitle = (TextView) view
					.findViewById(R.id.textViewTitle);
			vc.textViewTime = ((TextView) view.findViewById(R.id.textViewTime));
			vc.sessionFieldsAndItemsView = (SessionFieldsAndItemsView) view
					.findViewById(R.id.sessionFieldsAndItemsView);
			vc.sessionFieldsAndItemsView.setOnItemClickListener(mOnItemClickListener);
			vc.sessionFieldsAndItemsView.setOnSessionClickListener(mOnSessionClickListener);
			
			
			view.setTag(vc);
			// One shared listener serves every group row; it finds the row's group through the tag
			// instead of capturing it.
			view.setOnClickListener(mOnClickViewSessionGroupListener);
		}
		Object object = view.getTag();
		// Guards against a convertView whose tag holds another holder type; such a view is not
		// rebound.
		if (object == null || object instanceof ViewCacheSessionGroup == false) {
			return getViewNull(position, convertView, parent);
		}
		ViewCacheSessionGroup vc = (ViewCacheSessionGroup) object;
		vc.data = data;

		if (data == null) {
			vc.textViewRoom.setText("");
			vc.textViewDay.setText("");
			vc.textViewTitle.setText("");
			vc.textViewTime.setText("");
			vc.sessionFieldsAndItemsView.setVisibility(View.GONE);
		} else {

			// Each non-null bind sets one of the two backgrounds, so a recycled row does not keep
			// the background of the group it showed before.
			if (data.isGroupSession()) {
				int grayColor = 230;
				view.setBackgroundColor(Color.argb(255, grayColor, grayColor,
						grayColor));
			} else {
				view.setBackgroundResource(R.drawable.item_board_gray);
			}

			// bind data to views
			// room
			String room = data.getRoom();
			if (room == null) {
				vc.textViewRoom.setText("");
			} else {
				vc.textViewRoom.setText(room);
			}

			// date
			MyDate date = data.getDate();
			if (date == null) {
				vc.textViewDay.setText("");
			} else {
				vc.textViewDay.setText(TimeTool.getLocalDateShortDate(date));
			}

			// title
			String title = data.getTitle();
			if (title == null) {
				vc.textViewTitle.setText("");
			} else {
				vc.textViewTitle.setText(title);
			}

			// time
			String time = data.getTime();
			if (time == null) {
				vc.textViewTime.setText("");
			} else {
				vc.textViewTime.setText(time);
			}

			Session session = data.session;
			// Visibility is set both ways because a recycled row may have been hidden for an
			// earlier group without a session.
			if( session == null ){
				vc.sessionFieldsAndItemsView.setVisibility(View.GONE);
			}else{
				vc.sessionFieldsAndItemsView.setVisibility(View.VISIBLE);
				vc.sessionFieldsAndItemsView.setData(data.session);
			}
		}

		return view;
	}

	/**
	 * Holder for a plain session row; data is read back by the session click listener.
	 */
	private static class ViewCacheSession {
		TextView textViewRoom;
		TextView textViewTitle;
		SessionFieldsAndItemsView sessionFieldsAndItemsView;
		Session data;
	}

	public View getViewSession(int position, View convertView,
			ViewGroup parent, Session data) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflaterTool.getView(mContext,
					R.layout.agenda_session_adapter_session);
			if( view == null ){
				return getViewNull(position, convertView, parent);
			}
			ViewCacheSession vc = new ViewCacheSession();
			vc.textViewRoom = (TextView) view.findViewById(R.id.textViewRoom);
			vc.textViewTitle = (TextView) view
					.findViewById(R.id.textViewTitle);
			vc.sessionFieldsAndItemsView = (SessionFieldsAndItemsView) view
					.findViewById(R.id.sessionFieldsAndItemsView);
			vc.sessionFieldsAndItemsView.setOnItemClickListener(mOnItemClickListener);
			vc.sessionFieldsAndItemsView.setOnSessionClickListener(mOnSessionClickListener);
			
			view.setTag(vc);
			view.setOnClickListener(mOnClickViewSessionListener);
		}

		Object object = view.getTag();
		if (object == null || object instanceof ViewCacheSession == false) {
			return getViewNull(position, convertView, parent);
		}

		ViewCacheSession vc = (ViewCacheSession) object;
		vc.data = data;
		if (data == null) {
			vc.textViewRoom.setText("");
			vc.textViewTitle.setText("");
			vc.sessionFieldsAndItemsView.setVisibility(View.GONE);
		} else {

			// bind data to views
			// room
			String room = data.room;
			if (room == null) {
				vc.textViewRoom.setText("");
			} else {
				vc.textViewRoom.setText(room);
			}

			// title
			String title = data.getTitle();
			if (title == null) {
				vc.textViewTitle.setText("");
			} else {
				vc.textViewTitle.setText(title);
			}
			
			if( data == null ){
				vc.sessionFieldsAndItemsView.setVisibility(View.GONE);
			}else{
				vc.sessionFieldsAndItemsView.setVisibility(View.VISIBLE);
				vc.sessionFieldsAndItemsView.setData(data);
			}
		}

		return view;
	}

	/**
	 * Builds a fresh TextView on each call and ignores convertView, so placeholders are never
	 * reused; position 3 shows "[null:3]".
	 */
	public View getViewNull(int position, View convertView, ViewGroup parent) {
		TextView textView = new TextView(mContext);
		textView.setText("[null:" + position + "]");
		return textView;
	}

	/**
	 * Does nothing while no session callback is set; otherwise it forwards the session of the
	 * group last bound to the clicked row, and skips groups without one.
	 */
	View.OnClickListener mOnClickViewSessionGroupListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if( mOnSessionClickListener == null ){
				return;
			}
			
			Object object = v.getTag();
			if (object == null || object instanceof ViewCacheSessionGroup == false) {
				return;
			}
			ViewCacheSessionGroup vc = (ViewCacheSessionGroup) object;

			SessionGroup sessionGroup = vc.data;
			if (sessionGroup == null) {
				LogTool.e("Agenda session adapter: session group is null");
				return;
			}
			if( sessionGroup.session != null ){
				mOnSessionClickListener.CallFunction(sessionGroup.session);
			}
		}
	};
	
	/**
	 * Works like the group listener but forwards the row's Session itself, logging an error when
	 * the row holds none.
	 */
	View.OnClickListener mOnClickViewSessionListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if( mOnSessionClickListener == null ){
				return;
			}
			
			Object object = v.getTag();
			if (object == null || object instanceof ViewCacheSession == false) {
				return;
			}
			ViewCacheSession vc = (ViewCacheSession) object;

			Session session = vc.data;
			if (session == null) {
				LogTool.e("Agenda session adapter: session is null");
				return;
			}
			mOnSessionClickListener.CallFunction(session);
		}
	};

	/**
	 * Takes effect at once for row clicks, but inside SessionFieldsAndItemsView only for rows
	 * inflated afterwards.
	 */
	public void setOnSessionClickListener(SimpleInterface<Session> l) {
		this.mOnSessionClickListener = l;
	}
	
	public void setOnItemClickListener(SimpleInterface<Item> l) {
		this.mOnItemClickListener = l;
	}
}
