/*
 * Shows settings: a push checkbox stored through DBCall, and the conference title and description.
 * onCreate hides the manage button, wires the checkbox, then shows the conference from the
 * database before requesting it from the server. setConference uses its flag to tell the two
 * sources apart.
 */
package com.test.conf.activity.more;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.test.conf.APICall;
import com.test.conf.DBCall;
import com.test.conf.R;
import com.test.conf.activity.base.MoreBaseActivity;
import com.test.conf.api.all.ConferenceBean;
import com.test.conf.api.common.AbstractRequestListener;
import com.test.conf.api.exception.APIServerError;
import com.test.conf.data.AccountManager;
import com.test.conf.db.data.Conference;
import com.test.conf.tool.ViewTool;
import com.test.conf.view.MyCheckBox;

public class SettingActivity extends MoreBaseActivity {
	ScrollView scrollViewConference;
	TextView textViewConfTitle;
	TextView textViewDescription;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_setting);

		setTitle(R.string.setting);
		addTitleBackButton();

		scrollViewConference = (ScrollView) findViewById(R.id.scrollViewConference);
		textViewConfTitle = (TextView) findViewById(R.id.textViewConfTitle);
		textViewDescription = (TextView) findViewById(R.id.textViewDescription);
		// The manage button is hidden unconditionally on this screen.
		findViewById(R.id.buttonManage).setVisibility(View.GONE);

		MyCheckBox checkBoxPush = (MyCheckBox) findViewById(R.id.checkBoxPush);
		// The listener is attached before the stored value is applied. If that value differs from
		// the box's initial state, the listener fires and writes the same value back.
		checkBoxPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				DBCall.storeSettingPush(isChecked);
			}
		});
		checkBoxPush.setChecked(DBCall.getSettingPush());

		initDataFromDB();
		initDataFromServer();
	}

	AbstractRequestListener<ConferenceBean> listenerConference = new AbstractRequestListener<ConferenceBean>() {

		@Override
		public void onComplete(ConferenceBean bean) {
			// bean.conference is passed through without a check; setConference deals with a null
			// value.
			setConference(bean.conference, true);
		}

		@Override
		public void onFault(Throwable fault) {
		}

		@Override
		public void onAPIServerError(APIServerError error) {
		}

	};

	protected void setConference(Conference conference, boolean fromAPIOrDB) {
		// A null conference from the server is ignored, so the database content stays on screen. A
		// null from the database makes the scroll view INVISIBLE, keeping its space in the layout.
		if (fromAPIOrDB && conference == null) {
			return;
		}
		if (conference == null) {
			scrollViewConference.setVisibility(View.INVISIBLE);
		} else {
			scrollViewConference.setVisibility(View.VISIBLE);
			ViewTool.setTextView(textViewConfTitle, conference.conf_title);
			// A null description hides its view with GONE, so no empty gap is left. An empty but
			// non-null description is still shown.
			if (conference.description == null) {
				textViewDescription.setVisibility(View.GONE);
			} else {
				textViewDescription.setVisibility(View.VISIBLE);
				textViewDescription.setText(conference.description);
			}
		}

	}

	private void initDataFromDB() {
		// Runs before the server request in onCreate, so a cached conference is shown first.
		Conference conference = DBCall.getConference();
		setConference(conference, false);
	}

	protected void initDataFromServer() {
		APICall.conference(AccountManager.getCid(), listenerConference);
	}

}
