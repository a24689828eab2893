/*
 * Shows the sessions of the selected rooms as a grid with a frozen day/room header row, a frozen
 * time column and a scrollable content area. The three scroll views are linked through their
 * self-scroll listeners, so scrolling one moves the others on the shared axis. Each room filter
 * change runs initData, which reads sessions from SessionCache, sizes the corner and time column,
 * builds views on a background thread and attaches them on the UI thread. Clicking a session opens
 * its session screen.
 */
package com.test.conf.activity.agenda;

import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.test.conf.R;
import com.test.conf.data.SessionCache;
import com.test.conf.data.SessionsOnDay;
import com.test.conf.data.TimeDuration;
import com.test.conf.db.data.Session;
import com.test.conf.interfaces.SimpleInterface;
import com.test.conf.tool.AttributeTool;
import com.test.conf.tool.ConfActivityTool;
import com.test.conf.tool.LogTool;
import com.test.conf.tool.TimeCost;
import com.test.conf.view.CustomScrollView;
import com.test.conf.view.GlanceSubViews;
import com.test.conf.view.SelfHorizontalScrollView;
import com.test.conf.view.SelfScrollView;

import java.util.ArrayList;

public class AgendaGlanceActivity extends AgendaViewBaseActivity {

	ViewGroup linearLayoutFRLeft;
	ViewGroup linearLayoutFirstRow;
	SelfHorizontalScrollView horizontalScrollViewDayRoom;
	ViewGroup relativeLayoutDayRoom;
	SelfScrollView scrollViewTime;
	ViewGroup relativeLayoutTime;
	CustomScrollView scrollViewContent;
	RelativeLayout relativeLayoutContent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agenda_glance, 0);

		linearLayoutFRLeft = (ViewGroup) findViewById(R.id.linearLayoutFRLeft);
		linearLayoutFirstRow = (ViewGroup) findViewById(R.id.linearLayoutFirstRow);
		horizontalScrollViewDayRoom = (SelfHorizontalScrollView) findViewById(R.id.horizontalScrollViewDayRoom);
		relativeLayoutDayRoom = (ViewGroup) findViewById(R.id.relativeLayoutDayRoom);
		// Header scrolling moves the content only horizontally; the inequality check ends the
		// echo, because the content listener then sets the header to the x it already has.
		horizontalScrollViewDayRoom
				.setOnSelfScrollListener(new SimpleInterface<Point>() {
					@Override
					public boolean CallFunction(Point obj) {
						if (obj.x != scrollViewContent.getScrollX())
							scrollViewContent.scrollTo(obj.x,
									scrollViewContent.getScrollY());
						return false;
					}
				});

		scrollViewTime = (SelfScrollView) findViewById(R.id.scrollViewTime);
		relativeLayoutTime = (ViewGroup) findViewById(R.id.relativeLayoutTime);
		// Time column scrolling moves the content only vertically, with the same check against
		// echo.
		scrollViewTime.setOnSelfScrollListener(new SimpleInterface<Point>() {
			@Override
			public boolean CallFunction(Point obj) {
				if (obj.y != scrollViewContent.getScrollY())
					scrollViewContent.scrollTo(scrollViewContent.getScrollX(),
							obj.y);
				return false;
			}
		});

		scrollViewContent = (CustomScrollView) findViewById(R.id.scrollViewContent);
		relativeLayoutContent = (RelativeLayout) findViewById(R.id.relativeLayoutContent);
		// The content area drives both frozen parts: x goes to the header and y to the time
		// column.
		scrollViewContent.setOnSelfScrollListener(new SimpleInterface<Point>() {
			@Override
			public boolean CallFunction(Point obj) {
				if (obj.x != horizontalScrollViewDayRoom.getScrollX())
					horizontalScrollViewDayRoom.scrollTo(obj.x,
							horizontalScrollViewDayRoom.getScrollY());

				if (obj.y != scrollViewTime.getScrollY())
					scrollViewTime.scrollTo(scrollViewTime.getScrollX(), obj.y);
				return false;
			}
		});

	}

	@Override
	protected void onRoomFilterChanged(boolean isFirstChanged) {
		super.onRoomFilterChanged(isFirstChanged);
		initData();
	}

	private void initData() {
		// data
		TimeCost.mark();
		ArrayList<String> rooms = SessionCache.getSelectedSessionRooms();
		ArrayList<SessionsOnDay> sessionsOnDays = SessionCache
				.getSessionsInRoomsAtGlance(rooms);
		LogTool.d("Read sessions on days:" + TimeCost.get());
		// May be null, as the guarded log below allows; it is handed to setData either way.
		final TimeDuration timeDuration = SessionsOnDay
				.getStartAndEndTime(sessionsOnDays);
		LogTool.d("Calc TimeDuration:" + TimeCost.get());

		if (timeDuration != null) {
			LogTool.d("Calc TimeDuration:" + timeDuration.getStartHour() + ":"
					+ timeDuration.getStartMinute() + ", "
					+ timeDuration.getEndHour() + ":"
					+ timeDuration.getEndMinute());
		}

		final GlanceSubViews glanceSubViews = new GlanceSubViews();
		glanceSubViews.setOnClickSessionListenr(mOnClickSessionListener);
		glanceSubViews.setData(sessionsOnDays, timeDuration);

		// view generate
		final int cornerWidth = glanceSubViews.getLeftTopCornerWidth();
		final int cornerHeight = glanceSubViews.getLeftTopCornerHeight();

		// Corner and time column sizes are set before the views exist, so the header row and left
		// column match the grid GlanceSubViews will build.
		AttributeTool.SetSize(linearLayoutFirstRow, ViewGroup.LayoutParams.MATCH_PARENT,
				cornerHeight, true);
		AttributeTool.SetSize(linearLayoutFRLeft, cornerWidth, cornerHeight,
				true);
		AttributeTool.SetSize(scrollViewTime, cornerWidth,
				ViewGroup.LayoutParams.MATCH_PARENT, true);

		// genViews runs off the UI thread; old children are removed only in onPostExecute, on the
		// UI thread, so the previous grid stays until the new views are ready.
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				TimeCost.mark();
				glanceSubViews.genViews();
				LogTool.d("Cost 1: " + TimeCost.get());
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				TimeCost.mark();
				relativeLayoutDayRoom.removeAllViews();
				relativeLayoutTime.removeAllViews();
				relativeLayoutContent.removeAllViews();
				glanceSubViews.addDayRoomViews(relativeLayoutDayRoom);
				glanceSubViews.addTimeViews(relativeLayoutTime);
				glanceSubViews.addContentViews(relativeLayoutContent);
				LogTool.d("Cost 2: " + TimeCost.get());
			}
		};
		task.execute();
	}

	/**
	 * A null session is ignored; otherwise the session screen is opened by its sid.
	 */
	SimpleInterface<Session> mOnClickSessionListener = new SimpleInterface<Session>() {
		@Override
		public boolean CallFunction(Session obj) {
			if (obj != null) {
				ConfActivityTool.switchToASessionActivity(obj.sid,
						AgendaGlanceActivity.this);
			}
			return false;
		}
	};

}
