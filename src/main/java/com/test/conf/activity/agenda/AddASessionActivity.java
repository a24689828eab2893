/*
 * Offers two ways to add a session. A conference session is reached through the location screen
 * after a hint toast, and a customized one through AddACustomizedSessionActivity. The activity is
 * itself the click listener for both layouts and dispatches on the clicked view's id.
 */
package com.test.conf.activity.agenda;

import android.os.Bundle;
import android.view.View;

import com.test.conf.R;
import com.test.conf.activity.base.AgendaBaseActivity;
import com.test.conf.tool.SwitchActivityTool;
import com.test.conf.tool.ToolToast;

public class AddASessionActivity extends AgendaBaseActivity implements View.OnClickListener {
	View linearLayoutAddConferenceSession;
	View linearLayoutAddCustomizedSession;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_add_a_session);
		setTitle(R.string.title_add_a_session);
		addTitleBackButton();
		
		linearLayoutAddConferenceSession = findViewById(R.id.linearLayoutAddConferenceSession);
		linearLayoutAddCustomizedSession = findViewById(R.id.linearLayoutAddCustomizedSession);
		
		linearLayoutAddConferenceSession.setOnClickListener(this);
		linearLayoutAddCustomizedSession.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Any id other than the two registered layouts falls to default and does nothing.
		switch (v.getId()) {
		case R.id.linearLayoutAddConferenceSession:
			onAddConferenceSession();
			break;
		case R.id.linearLayoutAddCustomizedSession:
			onAddCustomizedSession();
			break;
		default:
			break;
		}
	}
	private void onAddConferenceSession() {
		ToolToast.ShowUIMsg(this, R.string.add_a_session_conference_hint);
		SwitchActivityTool.Switch(this, AgendaLocationActivity.class);
	}
	private void onAddCustomizedSession() {
		SwitchActivityTool.Switch(this, AddACustomizedSessionActivity.class);
	}
}
