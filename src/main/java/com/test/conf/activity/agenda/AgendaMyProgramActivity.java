/*
 * Lists every item the user has subscribed to, rebuilt from the database on each resume.
 */
package com.test.conf.activity.agenda;

import android.os.Bundle;
import android.widget.ListView;

import com.test.conf.DBCall;
import com.test.conf.R;
import com.test.conf.activity.agenda.adapter.AgendaSessionOrItemAdapter;
import com.test.conf.db.data.SessionOrItem;
import com.test.conf.db.data.UserSubscribe;
import com.test.conf.tool.LogTool;

import java.util.ArrayList;

public class AgendaMyProgramActivity extends AgendaCalendarBaseActivity {
	ListView listView;
	AgendaSessionOrItemAdapter mAdapter = new AgendaSessionOrItemAdapter(this,
			true);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agenda_my_program, 3);

		setTitle(R.string.agenda_my_program);

		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(mAdapter.getOnItemClickListener());
	}

	@Override
	protected void onResume() {
		super.onResume();
		initSessions();
	}

	private void initSessions() {
		ArrayList<UserSubscribe> userSubscribes = DBCall.getUserSubscribesAll();
		ArrayList<SessionOrItem> allSessionOrItems = null;

		// A null subscription list passes null items to the adapter; null subscriptions or ones
		// without an item are logged and skipped, so the item list can be shorter than
		// userSubscribes and the two need not match by index.
		if (userSubscribes != null) {
			int size = userSubscribes.size();
			allSessionOrItems = new ArrayList<SessionOrItem>(size);
			for (UserSubscribe us : userSubscribes) {
				if (us != null) {
					SessionOrItem soi = us.getTextItem();
					if (soi != null) {
						allSessionOrItems.add(soi);
					} else {
						LogTool.e(this, "a null session or item");
					}
				} else {
					LogTool.e(this, "a null user subscribe");
				}
			}
		}

		mAdapter.setData(allSessionOrItems, userSubscribes);
	}

}
