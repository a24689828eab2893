/*
 * Shows a month grid from CalendarView and, below it, a ListView of the subscriptions on the
 * tapped day. A cell tap runs loadDatas, which stores SELECTED_DATE, refreshes the month's flag
 * marks when the month differs from the last load, and fills the list. mLastLoadDataDate is the
 * state the two loaders share. loadMonthFlags compares against it and loadSessionsOnThisDay then
 * overwrites it, so that call order must be kept. The top-bar buttons only move the calendar and
 * its title, and onResume reloads the last tapped day.
 */
package com.test.conf.activity.agenda;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.test.conf.App;
import com.test.conf.DBCall;
import com.test.conf.R;
import com.test.conf.activity.agenda.adapter.AgendaCalendarMonthAdapter;
import com.test.conf.activity.agenda.adapter.AgendaCalendarMonthAdapter.ViewCache;
import com.test.conf.data.MyDate;
import com.test.conf.data.TimeDuration;
import com.test.conf.db.data.UserSubscribe;
import com.test.conf.tool.ConfActivityTool;
import com.test.conf.tool.LogTool;
import com.test.conf.tool.TimeTool;
import com.test.conf.tool.ToolToast;
import com.test.conf.view.CalendarView.CalendarView;

import java.util.ArrayList;
import java.util.HashMap;

public class AgendaCalendarMonthActivity extends AgendaCalendarBaseActivity
		implements OnClickListener {

	CalendarView calendarView;
	ListView listView;

	AgendaCalendarTop agendaCalendarTop = new AgendaCalendarTop();

	AgendaCalendarMonthAdapter mAdapter = new AgendaCalendarMonthAdapter(this);

	/**
	 * Stays null until the first cell tap, because onCreate loads no list or flag data.
	 */
	MyDate mLastLoadDataDate = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agenda_calendar_month, 2);

		// init agenda calendar top
		agendaCalendarTop.initViews(this, this, this, this, this);

		calendarView = (CalendarView) findViewById(R.id.calendarView);

		calendarView
				.setOnCellTouchListener(new CalendarView.OnCellTouchListener() {
					public void onTouch(MyDate date) {
						LogTool.d(App.CONTEXT , "Day:" + date.getYear()
								+ "-" + date.getMonth() + "-" + date.getDay());
						loadDatas(date);
												
						// The title is read back from calendarView, so it follows the month the
						// calendar shows.
						refreshTextViewMonth();
					}
				});

		listView = (ListView) findViewById(R.id.listView);

		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The row's tag, when it is a ViewCache, carries the UserSubscribe in data. Any
				// other row only logs a message.
				if(view != null) {
					Object object = view.getTag();
					if(object != null && object instanceof ViewCache) {
						ViewCache vc = (ViewCache) object;
						onClickUserSubscribe(vc.data);
					} else {
						LogTool.d("Agendar calendar month: click an item without data");
					}
				} else {
					LogTool.d("Agendar calendar month: click null item");
				}
			}
		});

		// The calendar opens on today, but nothing is loaded until a cell is touched.
		MyDate date = new MyDate();
				
		calendarView.initCalendarView(R.drawable.calenderview_background,
				R.drawable.calendarview_today, R.drawable.calendarview_select,
				R.drawable.calendarview_select_other_month,
				R.drawable.calendarview_flag, date);

		refreshTextViewMonth();
	}

	private void onClickUserSubscribe(UserSubscribe us) {
		ConfActivityTool.switchToSessionOrItem(this, us);
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		// Reloads the list for the last tapped day. Because the month is the same, loadMonthFlags
		// returns early and the flags are not queried again.
		if(mLastLoadDataDate != null){
			loadDatas(mLastLoadDataDate);
		}
		
	}

	private void loadDatas(MyDate date) {
		
		// A null date leaves SELECTED_DATE as it was, but it is still passed to both loaders.
		if(date != null) {
			SELECTED_DATE = date;
		}
		loadMonthFlags(date);
		loadSessionsOnThisDay(date);
	}
	
	private void loadSessionsOnThisDay(MyDate date) {
		// Overwritten only after loadMonthFlags has compared against the previous value.
		mLastLoadDataDate = date;
		ArrayList<UserSubscribe> userSubsribes = DBCall.getUserSubscribesByTime(date);
		int count = 0;
		if(userSubsribes != null) {
			count = userSubsribes.size();
		}
		agendaCalendarTop.setSubsribeCount(count);
		mAdapter.setDatas(userSubsribes);
	}

	private void loadMonthFlags(MyDate date) {
		
		// The flags load on the first call or when the year or month changes. A last load on the
		// 12th followed by a tap on the 20th of the same month returns early, while a tap in the
		// next month reloads.
		if(mLastLoadDataDate == null) {
			// never load data, should load them
		} else {
			if (date == null || mLastLoadDataDate.getYear() != date.getYear()
					|| mLastLoadDataDate.getMonth() != date.getMonth()) {
				// another month is selected, load the flags again
			} else {
				return;
			}
		}
		
		LogTool.d(this, "loadMonthFlags");
		
		int year = date.getYear();
		int month = date.getMonth();
		MyDate firstDay = new MyDate(year, month, 1);
		// The month length comes from the calendar, so the calendar must already show the month of
		// date. The window ends at the midnight after the last day, so that day's sessions count.
		MyDate lastDay = new MyDate(year, month, calendarView.getDaysInMonth() + 1);
		// Both bounds are MyDate millisecond values, and the query covers the whole month.
		long starttime = firstDay.getMilliseconds();
		long endtime = lastDay.getMilliseconds();

		ArrayList<TimeDuration> tds = DBCall
				.getSessionTimes(starttime, endtime);
		HashMap<Integer, Integer> days = null;
		if (tds != null) {
			// Maps each day of the month that has a session start to 1. Several sessions on day 5
			// collapse into the single key 5. When tds is null, null is passed to setFlagDays.
			days = new HashMap<Integer, Integer>(tds.size());
			MyDate dateTemp;
			for (TimeDuration td : tds) {
				dateTemp = TimeTool.getLocalDate(td.startTime);
				days.put(dateTemp.getDay(), 1);
			}
			LogTool.d("Days:" + days.toString());
		}

		calendarView.setFlagDays(days);
	}

	/**
	 * caution: month +1
	 */
	private void refreshTextViewMonth() {
		int year = calendarView.getYear();
		// Adds one to calendarView.getMonth() before display, while the day screen prints
		// MyDate.getMonth() as is.
		int month = calendarView.getMonth() + 1;
		agendaCalendarTop.setDateText(year + "-" + month);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageViewLeft:
			onPreDate();
			break;
		case R.id.imageViewRight:
			onNextDate();
			break;
		case R.id.buttonToday:
			onGoToday();
			break;
		case R.id.buttonConference:
			onButtonConference();
			break;
		default:
			break;
		}
	}

	/**
	 * Only the calendar page and title change. The list, the count and the flags stay as they were
	 * until a cell is touched.
	 */
	private void onPreDate() {
		calendarView.previousMonth();
		refreshTextViewMonth();
	}

	private void onGoToday() {
		calendarView.goToday();
		refreshTextViewMonth();
	}

	private void onNextDate() {
		calendarView.nextMonth();
		refreshTextViewMonth();
	}

	private void onButtonConference() {
		if (agendaCalendarTop.conference != null
				&& agendaCalendarTop.conference.conf_start != null) {
			MyDate startDate = agendaCalendarTop.conference.conf_start;
			calendarView.goToSomeDay(startDate.getYear(),
					startDate.getMonth(), startDate.getDay());
		} else {
			ToolToast.ShowUIMsg(this, R.string.invalid_conference);
		}
	}

}
