/*
 * Builds the agenda home screen from two PatchView panels, conference program and my program. Each
 * panel holds a list of image-and-text items that open a fixed activity by position, plus a search
 * icon. Both panels are registered with a PatchViewHelpTool that is initialised first. Tapping the
 * conference footer starts a server sync: it spins the footer's animation view and calls
 * APICall.agenda with the account's cid. listenerAgenda then stops the spin and shows a toast,
 * whichever of success, server error or fault is reported.
 */
package com.test.conf.activity.agenda;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;

import com.test.conf.APICall;
import com.test.conf.R;
import com.test.conf.activity.base.AgendaBaseActivity;
import com.test.conf.api.all.AgendaBean;
import com.test.conf.api.common.AbstractRequestListener;
import com.test.conf.api.exception.APIServerError;
import com.test.conf.data.AccountManager;
import com.test.conf.tool.SwitchActivityTool;
import com.test.conf.tool.ToolToast;
import com.test.conf.view.patchview.PatchView;
import com.test.conf.view.patchview.PatchViewFooter;
import com.test.conf.view.patchview.PatchViewHelpTool;
import com.test.conf.view.patchview.PatchViewItemImageText;
import com.test.conf.view.patchview.PatchViewList;

public class AgendaActivity extends AgendaBaseActivity {
	PatchViewHelpTool mPatchViewHelpTool = new PatchViewHelpTool();
	PatchViewFooter patchViewFooterConference;
	/**
	 * Every callback ends in syncFinished so the rotation started by onStartSyncWithServer stops
	 * on whichever outcome arrives.
	 */
	AbstractRequestListener<AgendaBean> listenerAgenda = new AbstractRequestListener<AgendaBean>() {
		@Override
		public void onComplete(AgendaBean bean) {
			ToolToast.ShowUIMsg(AgendaActivity.this, "Success to sync agenda with server");
			syncFinished();
		}
		@Override
		public void onAPIServerError(APIServerError error) {
			APICall.showUIMsg("Fail to sync agenda with server", error);
			syncFinished();
		}
		@Override
		public void onFault(Throwable fault) {
			APICall.showUIMsg("Fail to sync agenda with server", fault);
			syncFinished();
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agenda);
		
		setNoFinishWhenSwitch();
		setTitle(R.string.main_tab_agenda);
		
		// Must run before the add calls below register the panels.
		mPatchViewHelpTool.init(this);
		
		setPatchViewConference();
		setPatchViewMy();
	}
	private void setPatchViewConference() {
		PatchView patchViewConferenceProgram = (PatchView)findViewById(R.id.patchViewConferenceProgram);
		mPatchViewHelpTool.add(patchViewConferenceProgram);
		patchViewConferenceProgram.setTitle(
				R.string.agenda_conference_program);
		patchViewConferenceProgram.setHelp(
				R.string.agenda_conference_program_help);
		
		PatchViewList patchViewListConference = (PatchViewList)
				findViewById(R.id.patchViewListConference);
		// The three arrays are parallel: index i gives the text, image and target class of the
		// i-th item, so an added entry needs all three arrays extended; the loop is sized by
		// conferenceTextIDs.
		int[] conferenceTextIDs = new int[] {
				R.string.agenda_conference_glance,
				R.string.agenda_conference_session,
				R.string.agenda_conference_location};
		int[] conferenceImageIDs = new int[] {
				R.drawable.agenda_glance,
				R.drawable.agenda_session,
				R.drawable.agenda_location};
		final Class<?>[] conferenceClasses = new Class<?>[] {
				AgendaGlanceActivity.class,
				AgendaSessionActivity.class,
				AgendaLocationActivity.class};
		for(int i = 0; i < conferenceTextIDs.length; i++) {
			PatchViewItemImageText v = new PatchViewItemImageText(this);
			v.setText(conferenceTextIDs[i]);
			v.setImage(conferenceImageIDs[i]);
			patchViewListConference.addItem(v);
		}
		patchViewListConference.setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						Class<?> cls;
						// Example: position 1 opens AgendaSessionActivity; a position outside the
						// class array is ignored.
						if(position >= 0 && position < conferenceClasses.length) {
							cls = conferenceClasses[position];
							SwitchActivityTool.Switch(AgendaActivity.this, cls);
						}
					}
				});
		
		// Kept as a field because the sync animation methods fetch its animation view later.
		patchViewFooterConference = (PatchViewFooter)findViewById(R.id.patchViewFooterConference);
		patchViewFooterConference.setText(R.string.agenda_conference_footer);
		patchViewFooterConference.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onStartSyncWithServer();
			}});
		
		View imageViewSearchConferenceProgram = findViewById(
				R.id.imageViewSearchConferenceProgram);
		imageViewSearchConferenceProgram.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onGoToSearchConferenceProgram();
			}});
	}
	private void syncFinished() {
		stopSyncAnimation();
	}
	View getSyncAnimationView() {
		return patchViewFooterConference.getAnimationView();
	}
	void stopSyncAnimation() {
		View v = getSyncAnimationView();
		v.clearAnimation();
	}
	void startSyncAnimation() {
		// Spins 0 to 360 degrees about the view's centre (0.5 of its own width and height), one
		// turn per 500 ms at constant speed, repeating until clearAnimation in stopSyncAnimation.
		Animation an = new RotateAnimation(0.0f, 360.0f, 
				Animation.RELATIVE_TO_SELF, 
				.5f, Animation.RELATIVE_TO_SELF, .5f);
		an.setRepeatCount(Animation.INFINITE);
		an.setRepeatMode(Animation.RESTART);
		an.setDuration(500);
		an.setInterpolator(new LinearInterpolator());
		View v = getSyncAnimationView();
		v.startAnimation(an);
	}
	private void onStartSyncWithServer() {
		// Each tap starts a new animation and a new request; the listener does not check whether a
		// sync is already running.
		ToolToast.ShowUIMsg(this, "Start to sync agenda with server");
		startSyncAnimation();
		APICall.agenda(AccountManager.getCid(), listenerAgenda);
	}
	private void onGoToSearchConferenceProgram() {
		SwitchActivityTool.Switch(
				this, SearchConferenceProgramActivity.class);
	}
	private void setPatchViewMy() {
		PatchView patchViewMyProgram = (PatchView)findViewById(R.id.patchViewMyProgram);
		mPatchViewHelpTool.add(patchViewMyProgram);
		patchViewMyProgram.setTitle(
				R.string.agenda_my_program);
		patchViewMyProgram.setHelp(
				R.string.agenda_my_program_help);
		
		PatchViewList patchViewListMy = (PatchViewList)
				findViewById(R.id.patchViewListMy);
		// Parallel like the conference arrays: position 0 opens the month calendar and position 1
		// opens my program.
		int[] myTextIDs = new int[] {
				R.string.agenda_my_calendar,
				R.string.agenda_my_my_program };
		int[] myImageIDs = new int[] {
				R.drawable.agenda_calendar,
				R.drawable.agenda_my_program };
		final Class<?>[] myClasses = new Class<?>[] {
				AgendaCalendarMonthActivity.class,
				AgendaMyProgramActivity.class};
		for(int i = 0; i < myTextIDs.length; i++) {
			PatchViewItemImageText v = new PatchViewItemImageText(this);
			v.setText(myTextIDs[i]);
			v.setImage(myImageIDs[i]);
			patchViewListMy.addItem(v);
		}
		patchViewListMy.setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						Class<?> cls;
						if(position >= 0 && position < myClasses.length) {
							cls = myClasses[position];
							SwitchActivityTool.Switch(AgendaActivity.this, cls);
						}
					}
				});
		View imageViewSearchMyProgram = findViewById(
				R.id.imageViewSearchMyProgram);
		imageViewSearchMyProgram.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onGoToSearchMyProgram();
			}});
	}
	private void onGoToSearchMyProgram() {
		SwitchActivityTool.Switch(this, SearchMyProgramActivity.class);
	}
}
