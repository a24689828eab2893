/*
 * Builds the rows of an agenda list for an Android ListView. setData turns the given sessions and
 * items, in their given order, into one flat list, inserting a date header (a MyDate) whenever an
 * entry's start day differs from the previous entry's. It also groups the user's subscriptions by
 * session id. getView picks the row layout from each element's type and binds the time, title and
 * type icon, plus a subscription checkbox when that column is shown. Tapping a row opens the
 * session or item screen. A checkbox change remembers its row and hands the change to
 * SubsribeTool, whose failure callback puts the checkbox back.
 */
package com.test.conf.activity.agenda.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.test.conf.App;
import com.test.conf.R;
import com.test.conf.activity.adapter.MyBaseAdapter;
import com.test.conf.data.MyDate;
import com.test.conf.db.data.Item;
import com.test.conf.db.data.Session;
import com.test.conf.db.data.SessionOrItem;
import com.test.conf.db.data.UserSubscribe;
import com.test.conf.interfaces.SimpleInterface;
import com.test.conf.interfaces.SimpleInterface2;
import com.test.conf.tool.ConfActivityTool;
import com.test.conf.tool.LayoutInflaterTool;
import com.test.conf.tool.LogTool;
import com.test.conf.tool.SubsribeTool;
import com.test.conf.tool.TimeTool;
import com.test.conf.tool.ToolToast;
import com.test.conf.view.MyCheckBox;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Elements are either SessionOrItem rows or MyDate headers (a header may be null), so the
 * adapter's element type is Object.
 */
public class AgendaSessionOrItemAdapter extends MyBaseAdapter<Object> 
{
	Activity mActivity;
	/**
	 * Subscriptions keyed by UserSubscribe.sid. This is null when setData received a null
	 * subscription list, and getUserSubscribe then returns null for every row.
	 */
	private HashMap<Long, ArrayList<UserSubscribe>> mUserSubscribes = null;
	/**
	 * When false, the session rows hide the checkbox and get no change listener, and the date rows
	 * hide their subscribe area; this is applied when a view is first inflated.
	 */
	public boolean mShowSubscribeColumn;
	public AgendaSessionOrItemAdapter(Activity context, boolean showSubscribeColumn) 
	{
		super(context);
		this.mActivity = context;
		this.mShowSubscribeColumn = showSubscribeColumn;
	}
	/**
	 * Replaces the content. Example: entries starting Mon 9:00, Mon 11:00 and Tue 9:00 give [Mon,
	 * e1, e2, Tue, e3]. Every element of sessions is cast to SessionOrItem. A null or empty
	 * sessions list leaves datas null.
	 */
	public void setData(ArrayList sessions, ArrayList<UserSubscribe> userSubscribes)
	{
		ArrayList<Object> datas = null;
		
		if (sessions != null && sessions.size() > 0)
		{
			int sessionsNowCount = sessions.size();
			// Initial capacity covers every entry plus two headers; the list grows if more days
			// appear.
			datas = new ArrayList<Object>(sessionsNowCount + 2);
			SessionOrItem sessionFirst = (SessionOrItem)sessions.get(0);
			MyDate lastDate = sessionFirst.getStartDate();
			// The first entry always gets a header, even when its start date is null, in which
			// case a null header is added.
			datas.add(lastDate);
			datas.add(sessionFirst);
			for(int i = 1; i < sessionsNowCount; i++)
			{
				SessionOrItem sessionTemp = (SessionOrItem)sessions.get(i);
				MyDate dateTemp = sessionTemp.getStartDate();
				// If both dates are null, no header is added. If exactly one is null, the days
				// cannot be compared, so a header holding dateTemp (possibly null) is added.
				if(dateTemp != null || lastDate != null)
				{
					if (dateTemp == null)
					{
						datas.add(dateTemp);
						LogTool.e(this, "This item has no date:" + sessionTemp.getText());
					}
					else if (lastDate == null)
					{
						datas.add(dateTemp);
						LogTool.e(this, "This item has no date:" + lastDate);
					}
					else
					{
						// Only the calendar day is compared, so a later time on the same day stays
						// under the current header.
						if( dateTemp.getYear() == lastDate.getYear()
						 && dateTemp.getMonth() == lastDate.getMonth()
						 && dateTemp.getDay() == lastDate.getDay())
						{
							//不需要显示日期
						}
						else
						{
							datas.add(dateTemp);
						}
					}
				}
				datas.add(sessionTemp);
				// lastDate tracks the previous entry even when that entry had no date, so the next
				// dated entry after a null one always gets a header.
				lastDate = dateTemp;
			}
		}
		
		HashMap<Long, ArrayList<UserSubscribe>> mapUserSubsribes = null;
		// Groups the subscriptions per session so a row finds its list with one lookup, and skips
		// null elements. Example: subscriptions with sid 5, 5 and 7 give {5: [a, b], 7: [c]}.
		if (userSubscribes != null)
		{
			int usSize = userSubscribes.size();
			mapUserSubsribes = new HashMap<Long, ArrayList<UserSubscribe>>(usSize);
			for(UserSubscribe userSubscribe : userSubscribes)
			{
				if (userSubscribe != null)
				{
					ArrayList<UserSubscribe> sidSubscribes = mapUserSubsribes.get(userSubscribe.sid);
					if (sidSubscribes == null)
					{
						sidSubscribes = new ArrayList<UserSubscribe>(1);
						mapUserSubsribes.put(userSubscribe.sid, sidSubscribes);
					}
					sidSubscribes.add(userSubscribe);
				}
			}
		}
		
		setDataAndUserSubscribes(datas, mapUserSubsribes);
	}
	private void unsubsribeSuccess(SessionOrItem sessionOrItem)
	{
	}
	
	private void setDataAndUserSubscribes(ArrayList<Object> datas, HashMap<Long, ArrayList<UserSubscribe>> userSubscribes) 
	{
		// The map and the row list are replaced together, so subscription lookups match the rows
		// now shown.
		mUserSubscribes = userSubscribes;
		setDatas(datas);
	}
	
	/**
	 * Returns 0 for SessionOrItem rows and 1 for everything else, including null headers. The
	 * values must stay below getViewTypeCount's 2 so the ListView hands back convertViews of the
	 * matching layout.
	 */
	@Override
	public int getItemViewType(int position) {
		
		Object object = getItem(position);
		if (object instanceof SessionOrItem)
		{
			return 0;
		}
		else
		{
			return 1;
		}
	}
	@Override
	public int getViewTypeCount() 
	{
		return 2;
	}
	
	/**
	 * If a binder returns null (inflation failed, or a recycled view carried the wrong tag), a
	 * "[null]" text row is shown instead.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		Object object = getItem(position);
		int viewType = getItemViewType(position);
		View view = null;
		if (viewType == 0)
		{
			view = getViewSessionOrItem(position, convertView, parent, (SessionOrItem)object);
		}
		else
		{
			view = getViewDate(position, convertView, parent, (MyDate)object);
		}
		if (view == null)
		{
			view = getViewNull();
		}
		return view;
	}
	/**
	 * Returns the subscriptions of the row's session. It returns null when no map is set, the row
	 * is unbound, or the session has no subscriptions.
	 */
	private ArrayList<UserSubscribe> getUserSubscribe(ViewCacheSession vc)
	{
		ArrayList<UserSubscribe> userSubscribes = null;
		if (mUserSubscribes != null && vc.data != null)
		{
			userSubscribes = mUserSubscribes.get(vc.data.getSid());
		}
		return userSubscribes;
	}
	/**
	 * A cache is created only for a newly inflated view; recycled views reuse the cache stored in
	 * their tag and are re-bound to sessionOrItem.
	 */
	@SuppressWarnings("unused")
	public View getViewSessionOrItem(final int position, View convertView, ViewGroup parent, SessionOrItem sessionOrItem) 
	{
		View view = convertView;
		if (view == null)
		{
			view = LayoutInflaterTool.getView(App.CONTEXT, R.layout.activity_agenda_soi_session_item);
			if (view == null)
			{
				return null;
			}
			ViewCacheSession vc = new ViewCacheSession();
			vc.imageViewCheck = (MyCheckBox) view.findViewById(R.id.imageViewCheck);
			if (!mShowSubscribeColumn)
			{
				vc.imageViewCheck.setVisibility(View.GONE);
			}
			else
			{
				// The listener reads vc.data when it fires, so on a recycled row it acts on
				// whichever entry is bound at that moment.
				vc.checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
					{
						// Stored on the cache so clickOnCheckBox knows which state the user asked
						// for.
						vc.newChecked = isChecked;
						ArrayList<UserSubscribe> userSubscribes = getUserSubscribe(vc);
						clickOnCheckBox(vc, userSubscribes);
					}
				};
				vc.imageViewCheck.setOnCheckedChangeListener(vc.checkedChangeListener);
			}
			vc.textViewTime = (TextView) view.findViewById(R.id.textViewTime);
			vc.textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
			vc.imageViewType = (ImageView) view.findViewById(R.id.imageViewType);
			view.setTag(vc);
		}
	
		Object object = view.getTag();
		// A view whose tag is not a ViewCacheSession cannot be bound; returning null lets getView
		// show the fallback row.
		if (object == null || !(object instanceof ViewCacheSession))
		{
			view = null;
		}
		else
		{
			ViewCacheSession vc = (ViewCacheSession)view.getTag();
			// vc.data must be set before the checkbox state is read, because getUserSubscribe
			// looks up the session through vc.data.
			vc.data = sessionOrItem;
			if (vc.data != null)
			{
				String timeString = TimeTool.getLocalDateShortTime(vc.data.getStartDate());
				vc.textViewTime.setText(timeString);
				if (vc.data.getText() == null)
				{
					vc.textViewTitle.setText("");
				}
				else
				{
					vc.textViewTitle.setText(vc.data.getText());
				}
				
			} 
			else
			{
				vc.textViewTime.setText("");
				vc.textViewTitle.setText("");
			}
			// A session row is checked when its session is subscribed, and an item row when its
			// (sid, iid) pair is; each is decided by a non-null lookup result.
			if (mShowSubscribeColumn)
			{
				ArrayList<UserSubscribe> userSubscribes = getUserSubscribe(vc);
				if (sessionOrItem.isSession())
				{
					if (UserSubscribe.isSessionSubsribed(userSubscribes, sessionOrItem.getSid()) == null)
					{
						setCheckBox(vc, false);
					}
					else
					{
						setCheckBox(vc, true);
					}
				}
				else
				{
					if (UserSubscribe.isItemSubsribed(userSubscribes, sessionOrItem.getSid(), sessionOrItem.getIid()) == null)
					{
						setCheckBox(vc, false);
					}
					else
					{
						setCheckBox(vc, true);
					}
				}
			}
			
			// Any other type falls back to the conference-session icon.
			switch(sessionOrItem.getType())
			{
			case SessionOrItem.TYPE_CONF_SESSION:
				vc.imageViewType.setImageResource(R.drawable.a_conference_session);
				break;
			case SessionOrItem.TYPE_CONF_ITEM:
				vc.imageViewType.setImageResource(R.drawable.a_conference_item);
				break;
			case SessionOrItem.TYPE_MY_SESSION:
				vc.imageViewType.setImageResource(R.drawable.a_customized_session);
				break;
			default:
				vc.imageViewType.setImageResource(R.drawable.a_conference_session);
				break;
			}
		}
		
		return view;
	}
	
	// Shows a state without subscribing: setChecked would fire the listener, so it is detached
	// meanwhile (as ASessionActivity.setCheckBoxAdd does). Only a user's tap reaches SubsribeTool.
	private void setCheckBox(ViewCacheSession vc, boolean checked)
	{
		vc.imageViewCheck.setOnCheckedChangeListener(null);
		vc.imageViewCheck.setChecked(checked);
		vc.imageViewCheck.setOnCheckedChangeListener(vc.checkedChangeListener);
	}
	
	/**
	 * Binds a header row. A null date shows empty text instead of a formatted day.
	 */
	public View getViewDate(int position, View convertView, ViewGroup parent, MyDate date) 
	{
		View view = convertView;
		if (view == null)
		{
			view = LayoutInflaterTool.getView(App.CONTEXT, R.layout.activity_agenda_soi_date_item);
			if (view == null)
			{
				return null;
			}
			ViewCacheDate vc = new ViewCacheDate();
			vc.textViewDate = (TextView) view.findViewById(R.id.textViewDate);
			if (!mShowSubscribeColumn)
			{
				LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.linearLayoutSubscribe);
				linearLayout.setVisibility(View.GONE);
			}
			view.setTag(vc);
		}
	
		Object object = view.getTag();
		if (object == null || !(object instanceof ViewCacheDate))
		{
			view = null;
		}
		else
		{
			ViewCacheDate vc = (ViewCacheDate)view.getTag();
			vc.data = date;
			if (vc.data != null)
			{
				String dateString = TimeTool.getLocalDateShortDate(vc.data);
				vc.textViewDate.setText(dateString);
			} 
			else
			{
				vc.textViewDate.setText("");
			}
		}
		
		return view;
	}
	
	/**
	 * Built in code, so it works even when layout inflation has failed.
	 */
	public View getViewNull() 
	{
		TextView textView = new TextView(App.CONTEXT);
		textView.setText("[null]");
		return textView;
	}
	
	/**
	 * Row cache kept in the view's tag. data is the bound entry, newChecked is the state last
	 * chosen by the user, and checkedChangeListener is the row's own listener, which setCheckBox
	 * re-attaches.
	 */
	public static class ViewCacheSession
	{
		public MyCheckBox imageViewCheck;
		public SessionOrItem data;
		public boolean newChecked;
		CompoundButton.OnCheckedChangeListener checkedChangeListener;
		TextView textViewTitle;
		TextView textViewTime;
		ImageView imageViewType;
	}
	public static class ViewCacheDate
	{
		MyDate data;
		TextView textViewDate;
	}
	
	/**
	 * Decides by the clicked view's tag rather than by position, so header rows (tagged
	 * ViewCacheDate) only log.
	 */
	AdapterView.OnItemClickListener onClickItemListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, final View view, int position, long id) 
		{
			Object object = view.getTag();
			if (object != null && (object instanceof ViewCacheSession))
			{
				ViewCacheSession vc = (ViewCacheSession)object;
				processClickOnSession(vc.data);
			}
			else
			{
				LogTool.e(this, "click on null item");
			}
		}
	};
	
	public AdapterView.OnItemClickListener getOnItemClickListener()
	{
		return onClickItemListener;
	}
	
	/**
	 * A session opens the session screen by sid; an item opens the item screen by sid and iid.
	 */
	private void processClickOnSession(SessionOrItem data)
	{
		if (data == null)
		{
			ToolToast.ShowUIMsg("Session is null");
		}
		else
		{
			long sid = data.getSid();
			if (data.isSession())
			{
				ConfActivityTool.switchToASessionActivity(sid, mActivity);
			}
			else
			{
				int iid = data.getIid();
				ConfActivityTool.switchToAItemActivity(sid, iid, mActivity);
			}
		}
	}
	
	/**
	 * Only one pending request is tracked, so a second tap before the first callback replaces
	 * mLastClickViewCacheSession.
	 */
	private void clickOnCheckBox(ViewCacheSession vc, ArrayList<UserSubscribe> userSubscribes)
	{
		mLastClickViewCacheSession = vc;
		// An item row goes to SubsribeTool with its session and item data, as ASessionActivity does.
		if (vc != null && vc.data != null)
		{
			// An Item supplies its own session; any other entry is cast to Session, so vc.data
			// must be one of the two.
			Item item = vc.data instanceof Item ? (Item)vc.data : null;
			Session session = item == null ? (Session)vc.data : item.session;
			SubsribeTool st = new SubsribeTool(mActivity, vc.data.getSid(), session, userSubscribes);
			if (item != null)
				st.setItemDta(item.iid, item);
			st.setOnFailListener(onFailListener);
			st.setOnSuccessListener(onSuccessListener);
			st.changeSubsribe(vc.newChecked);
		}
		else
		{
			LogTool.e("AgendaLocation: click on the checkbox of null data");
		}
	}
	/**
	 * Set by clickOnCheckBox and cleared by either SubsribeTool callback.
	 */
	ViewCacheSession mLastClickViewCacheSession = null;
	
	/**
	 * After success the pending row is cleared, and the checkbox keeps the state the user chose.
	 */
	SimpleInterface2<Boolean, MyDate> onSuccessListener = new SimpleInterface2<Boolean, MyDate>() {
		@Override
		public boolean CallFunction(Boolean isSubscribe, MyDate date) 
		{
			unsubsribeSuccess(mLastClickViewCacheSession.data);
			mLastClickViewCacheSession = null;
			return false;
		}
	};
	/**
	 * Sets the checkbox to the negation of the passed flag without firing the listener. For
	 * example, true leaves it unchecked.
	 */
	SimpleInterface<Boolean> onFailListener = new SimpleInterface<Boolean>() {
		@Override
		public boolean CallFunction(Boolean subsribe) 
		{
			if (mLastClickViewCacheSession != null)
			{
				setCheckBox(mLastClickViewCacheSession, !subsribe);
			}
			mLastClickViewCacheSession = null;
			return false;
		}
	};
	
}
