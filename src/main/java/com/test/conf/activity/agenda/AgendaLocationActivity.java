/*
 * Lists the sessions of one room at a time from the rooms selected in the room filter, with left
 * and right arrows stepping through them. initData reloads the room list and returns to the first
 * room; initWithRoom updates arrow visibility and the room and building labels and can reload the
 * list; initSessions fills the adapter with the room's sessions and the user's subscriptions
 * there. onResume reloads the list each time, which is why the first filter change skips it.
 */
package com.test.conf.activity.agenda;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.test.conf.DBCall;
import com.test.conf.R;
import com.test.conf.activity.agenda.adapter.AgendaSessionOrItemAdapter;
import com.test.conf.data.SessionCache;
import com.test.conf.db.data.Room;
import com.test.conf.db.data.Session;
import com.test.conf.db.data.UserSubscribe;
import com.test.conf.tool.LogTool;

import java.util.ArrayList;

public class AgendaLocationActivity extends AgendaViewBaseActivity implements
		View.OnClickListener {

	TextView textViewBuilding;
	TextView textViewRoom;
	ImageView imageViewArrowLeft;
	ImageView imageViewArrowRight;
	ListView listView;

	Room mRoom;
	ArrayList<String> mAllRooms;
	AgendaSessionOrItemAdapter mAdapter = new AgendaSessionOrItemAdapter(this,
			true);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agenda_location, 2);

		textViewBuilding = (TextView) findViewById(R.id.textViewBuilding);
		textViewRoom = (TextView) findViewById(R.id.textViewRoom);
		imageViewArrowLeft = (ImageView) findViewById(R.id.imageViewArrowLeft);
		imageViewArrowRight = (ImageView) findViewById(R.id.imageViewArrowRight);

		imageViewArrowLeft.setOnClickListener(this);
		imageViewArrowRight.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(mAdapter.getOnItemClickListener());
	}

	@Override
	protected void onResume() {
		super.onResume();
		initSessions();
	}

	/**
	 * Null when there are no rooms or the index is past the end; the lookups in initSessions then
	 * get null as the room.
	 */
	private String getShownRoom() {
		if (mAllRooms != null && mAllRooms.size() > mShownRoom) {
			return mAllRooms.get(mShownRoom);
		} else {
			return null;
		}
	}

	private int getRoomSize() {
		return (mAllRooms == null) ? 0 : mAllRooms.size();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageViewArrowLeft:
			onArrowLeft();
			break;
		case R.id.imageViewArrowRight:
			onArrowRight();
			break;
		default:
			break;
		}
	}

	/**
	 * Index into mAllRooms, reset to 0 by initData and kept in range by the arrow handlers.
	 */
	private int mShownRoom = 0;

	private void onArrowLeft() {
		if (mShownRoom > 0) {
			mShownRoom--;
			initWithRoom(true);
		}
	}

	private void onArrowRight() {
		if (mShownRoom + 1 < getRoomSize()) {
			mShownRoom++;
			initWithRoom(true);
		}
	}

	@Override
	protected void onRoomFilterChanged(boolean isFirstChanged) {
		super.onRoomFilterChanged(isFirstChanged);
		if (isFirstChanged)
			initData(false);// sessions are loaded by onResume
		else
			initData(true);
	}

	private void initData(boolean callInitSession) {
		mAllRooms = SessionCache.getSelectedSessionRooms();
		mShownRoom = 0;

		initWithRoom(callInitSession);
	}

	private void initWithRoom(boolean callInitSession) {
		// With 3 rooms and index 2 only the left arrow shows; with 0 or 1 rooms both are hidden.
		if (mShownRoom <= 0) {
			imageViewArrowLeft.setVisibility(View.GONE);
		} else {
			imageViewArrowLeft.setVisibility(View.VISIBLE);
		}

		if (mShownRoom + 1 >= getRoomSize()) {
			imageViewArrowRight.setVisibility(View.GONE);
		} else {
			imageViewArrowRight.setVisibility(View.VISIBLE);
		}

		final String shownRoom = getShownRoom();
		// The lookup also runs for a null room; labels fall back to placeholders when no room or
		// building name comes back.
		mRoom = DBCall.getRoomInfo(shownRoom, false, false, true);
		if (shownRoom != null) {
			textViewRoom.setText(shownRoom);
		} else {
			textViewRoom.setText("[Room]");
		}

		if (mRoom != null && mRoom.building != null && mRoom.building.name != null) {
			textViewBuilding.setText(mRoom.building.name);
		} else {
			textViewBuilding.setText("[Building]");
		}

		if (callInitSession) {
			initSessions();
		}
	}

	private void initSessions() {
		LogTool.d(this, "initSessions");
		String shownRoom = getShownRoom();

		ArrayList<Session> sessions = SessionCache
				.getSessionsInRoomByLocations(shownRoom);

		ArrayList<UserSubscribe> userSubscribes = DBCall
				.getUserSubscribesByRoom(shownRoom);

		mAdapter.setData(sessions, userSubscribes);
	}
}
