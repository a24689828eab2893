/*
 * Shows one day as a vertical timeline. Twenty-four hour labels, each with a full line and a faint
 * half-hour line, are added once to relativeLayoutData. Each day change removes only the children
 * after those fixed cells and lets CalendarDayWeekTool add subscribe cells for the new date. The
 * top-bar buttons reach goToSomeDay through onClick, and goToSomeDay updates SELECTED_DATE, the
 * date text, the scroll position and the count. A tapped cell opens the UserSubscribe stored in
 * its tag.
 */
package com.test.conf.activity.agenda;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.test.conf.R;
import com.test.conf.data.MyDate;
import com.test.conf.db.data.UserSubscribe;
import com.test.conf.tool.ConfActivityTool;
import com.test.conf.tool.ControlGenTool;
import com.test.conf.tool.DensityTool;
import com.test.conf.tool.ScreenResolutionTool;
import com.test.conf.tool.ToolToast;

import java.util.ArrayList;

public class AgendaCalendarDayActivity extends AgendaCalendarBaseActivity
		implements OnClickListener {

	AgendaCalendarTop agendaCalendarTop = new AgendaCalendarTop();
	RelativeLayout relativeLayoutData;
	ScrollView scrollView;

	/* TIME PART */

	// time cell count: the first children of relativeLayoutData,
	// the remaining children are subscribe cell views
	int mTimeCellSize = 0;
	/**
	 * The default of 40 is replaced by initSizeParams in onCreate before any cell is built. Only
	 * the dip2px result for 20 dp is ever used.
	 */
	int mTimeViewWidth = 40;
	/**
	 * Pixel height of one minute, set to the pixel value of 10 dp divided by 10. For example, if
	 * 10 dp converts to 30 px, a minute is 3 px and an hour row is 180 px.
	 */
	float mRowHeightForEachMinute = 3;
	/**
	 * Filled by getTimeCell, with two lines per hour. These are added to the layout before
	 * timeViews, so the labels draw over the lines.
	 */
	ArrayList<View> timeLineViews = new ArrayList<View>();
	ArrayList<View> timeViews = new ArrayList<View>();

	/* other */

	
	OnClickListener mOnClickCellListener = new OnClickListener() {
		
		// Views whose tag is not a UserSubscribe are ignored, so only subscribe cells react to a
		// tap.
		@Override
		public void onClick(View v) {
			Object tagObject = v.getTag();
			if(tagObject != null && tagObject instanceof UserSubscribe) {
				UserSubscribe userSubscribe = (UserSubscribe) tagObject;
				onClickUserSubscribe(userSubscribe);
			}
		}
	};

	// the day currently shown, used to skip reloading the same day
	MyDate mALreadyShowedDate = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agenda_calendar_day, 0);

		// Both size setup steps must run before addTimeCells. getTimeCell reads mTimeViewWidth,
		// mRowHeightForEachMinute and SCREEN_WIDTH.
		initSizeParams();
		ScreenResolutionTool.initScreenResolution(this);

		// init agenda calendar top
		agendaCalendarTop.initViews(this, this, this, this, this);

		scrollView = (ScrollView) findViewById(R.id.scrollView);
		relativeLayoutData = (RelativeLayout) findViewById(R.id.relativeLayoutData);
		
		// The time grid is built only here. onResume, which follows, loads the day's cells on top
		// of it.
		addTimeCells();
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

	@Override
	protected void onResume() {
		super.onResume();
		// Subscriptions may have changed elsewhere, so the shown day is loaded again.
		mALreadyShowedDate = null;
		goToSomeDay(SELECTED_DATE);
	}

	private void addTimeCells() {
		for (int i = 0; i < 24; i++) {
			getTimeCell(i);
		}
		for (View v : timeLineViews) {
			relativeLayoutData.addView(v);
		}
		for (View v : timeViews) {
			relativeLayoutData.addView(v);
		}
		// With 24 hours this is 48 lines plus 24 labels, which makes 72 fixed children.
		mTimeCellSize = timeLineViews.size() + timeViews.size();
	}

	private void initSizeParams() {
		mTimeViewWidth = DensityTool.dip2px(this, 20);
		float minuteH = DensityTool.dip2px(this, 10);
		mRowHeightForEachMinute = minuteH / 10f;
	}

	private void getTimeCell(int hour) {
		String hourText = String.valueOf(hour);
		// The cast truncates the value. At 1.5 px per minute an hour is 90 px, so hour 23 starts
		// at 2070 px.
		int rowHeightForEachHour = (int) (mRowHeightForEachMinute * 60);
		int left = 0;
		int top = hour * rowHeightForEachHour;
		View timeView = ControlGenTool.getSessionView(mTimeViewWidth,
				rowHeightForEachHour, -1, left, top, hourText, Color.BLACK,
				Color.GRAY, 0, 12, 5, 0, 0, 5, 0);
		timeViews.add(timeView);
		LinearLayout line = ControlGenTool.getLine(
				ScreenResolutionTool.SCREEN_WIDTH, 1, Color.GRAY, left, top);
		timeLineViews.add(line);
		LinearLayout secondLine = ControlGenTool.getLine(
				ScreenResolutionTool.SCREEN_WIDTH, 1, Color.argb(10, 0, 0, 0),
				left, rowHeightForEachHour / 2 + top);
		timeLineViews.add(secondLine);
	}
	
	private void onClickUserSubscribe(UserSubscribe us) {
		ConfActivityTool.switchToSessionOrItem(this, us);
	}

	/* CALENDAR DAY */
	private void goToSomeDay(MyDate date) {
		// Stored even when the day is unchanged. The shown day stops at the toast without
		// reloading; onResume forgets it first, so a resume always reloads.
		SELECTED_DATE = date;
		if (mALreadyShowedDate != null && date != null
				&& mALreadyShowedDate.isSameDay(date)) {
			ToolToast.ShowMsg(this, "Same with the shown day!");
		} else {
			mALreadyShowedDate = date;
			refreshTextViewMonth();
			// Removes every child after the fixed time cells, which clears the previous day's
			// subscribe cells and keeps the grid.
			relativeLayoutData.removeViews(mTimeCellSize,
					relativeLayoutData.getChildCount() - mTimeCellSize);
			// Subscribe cells share the width to the right of the label column and start at its
			// right edge.
			int screenSize = ScreenResolutionTool.SCREEN_WIDTH
					- mTimeViewWidth;
			int initLeft = mTimeViewWidth * 1;
			CalendarDayWeekTool calendarDayWeekTool = new CalendarDayWeekTool();
			float scrollY_temp = calendarDayWeekTool.initUserSubscribes(date,
					relativeLayoutData, mOnClickCellListener,screenSize, initLeft,
					mRowHeightForEachMinute);
			// Scrolling stops 10 px above the returned position. A result of 600 scrolls to 590,
			// while results of 10 or less, or Float.MAX_VALUE, go to the top.
			int minOffY = 10;
			if (scrollY_temp == Float.MAX_VALUE
					|| scrollY_temp <= minOffY) {
				scrollView.scrollTo(0, 0);
			} else {
				final int x = scrollView.getScrollX();
				final int scrollY = (int) scrollY_temp - minOffY;
				// Posted: before the first layout the ScrollView clamps any scroll to 0.
				scrollView.post(new Runnable() {
					public void run() {
						scrollView.scrollTo(x, scrollY);
					}
				});
			}
			
			
			// Only the children added for this day are counted, so the fixed time cells are left
			// out.
			int count =  relativeLayoutData.getChildCount() - mTimeCellSize;
			agendaCalendarTop.setSubsribeCount(count);
		}
	}

	private void onPreDate() {
		// Steps from the stored SELECTED_DATE, so it needs that value to be set, as it is after
		// onResume.
		MyDate newDate = SELECTED_DATE.AddDays(-1);
		goToSomeDay(newDate);
	}

	private void onGoToday() {
		MyDate newDate = new MyDate();
		goToSomeDay(newDate);
	}

	private void onNextDate() {
		MyDate newDate = SELECTED_DATE.AddDays(1);
		goToSomeDay(newDate);
	}

	private void onButtonConference() {
		if (agendaCalendarTop.conference != null
				&& agendaCalendarTop.conference.conf_start != null) {
			MyDate startDate = agendaCalendarTop.conference.conf_start;
			goToSomeDay(startDate);
		} else {
			ToolToast.ShowUIMsg(this, R.string.invalid_conference);
		}
	}

	/**
	 * Formats the value as year-month-day, with getMonth printed as returned and no zero padding.
	 */
	private void refreshTextViewMonth() {
		int year = SELECTED_DATE.getYear();
		int month = SELECTED_DATE.getMonth();
		int day = SELECTED_DATE.getDay();
		agendaCalendarTop.setDateText(year + "-" + month + "-" + day);
	}
}
