/*
 * Hosts five tab pages (home, agenda, venue, messages, more) in a TabHost; each tab runs its own
 * activity and is shown by a MainTabItem kept in mMapItems under the tab's tag. Tags are the
 * string forms of the TAG_ ints, so a caller selects a tab by putting, for example, "3" under
 * KEY_TAG in the intent extras. parseIntent reads that both on creation and in onNewIntent. Every
 * tab change goes through focuseOnTab, which switches the content and marks only the chosen item
 * as focused. While the activity is resumed, receivers update the messages count and re-check the
 * app version; onPause drops them.
 */
package com.test.conf.activity;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TabHost;

import com.test.conf.App;
import com.test.conf.R;
import com.test.conf.activity.agenda.AgendaActivity;
import com.test.conf.activity.message.MessagesActivity;
import com.test.conf.activity.more.MoreActivity;
import com.test.conf.activity.venue.VenueActivity;
import com.test.conf.api.all.NotificationCountBean;
import com.test.conf.common.BroadcastCenter;
import com.test.conf.tool.AppVersionTool;
import com.test.conf.view.MainTabItem;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MainActivity extends TabActivity {
	
	/**
	 * The extra stored under this key must be a String tag such as TAB_TAG_AGENDA, not the int
	 * constant.
	 */
	public static final String KEY_TAG = "tag";
	public static final int TAG_HOME = 0;
	public static final int TAG_AGENDA = 1;
	public static final int TAG_VENUE = 2;
	public static final int TAG_MESSAGE = 3;
	public static final int TAG_MORE = 4;
	
	/**
	 * These strings, "0" through "4", serve both as TabSpec tags and as mMapItems keys, so the two
	 * lookups always agree.
	 */
	public static final String TAB_TAG_HOME = String.valueOf(TAG_HOME);
	public static final String TAB_TAG_AGENDA = String.valueOf(TAG_AGENDA);
	public static final String TAB_TAG_VENUE = String.valueOf(TAG_VENUE);
	public static final String TAB_TAG_MESSAGES = String.valueOf(TAG_MESSAGE);
	public static final String TAB_TAG_MORE = String.valueOf(TAG_MORE);
	
	TabHost mTabHost;
	/**
	 * Filled only by addTab; focuseOnTab and refreshNotificationNbr both find items here by tag.
	 */
	HashMap<String, MainTabItem> mMapItems = new HashMap<String, MainTabItem>();
	
	private String TAG = "MainActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		
		super.onCreate(savedInstanceState);
		
        setContentView(R.layout.activity_main);
        
        //Add tab to the tab host
        mTabHost = getTabHost();
        addTab(R.string.main_tab_home, HomeActivity.class, TAB_TAG_HOME);
        addTab(R.string.main_tab_agenda, AgendaActivity.class, TAB_TAG_AGENDA);
        addTab(R.string.main_tab_venue, VenueActivity.class, TAB_TAG_VENUE);
        addTab(R.string.main_tab_messages, MessagesActivity.class, TAB_TAG_MESSAGES);
        addTab(R.string.main_tab_more, MoreActivity.class, TAB_TAG_MORE);
        
        //Register the listener, execute the method onTabChanged when change tab
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				focuseOnTab(tabId);
			}
		});
        
        // Passing true makes parseIntent fall back to the home tab when the launch intent names no
        // tab.
        parseIntent(getIntent(), true);
	}
	
	protected void onResume() {
		super.onResume();
		
		// Registered here and unregistered in onPause, so counts that change while paused are not
		// received; the immediate refresh below catches up on them.
		BroadcastCenter.registerBroadcastNotificationCount(receiverNotificationCount);
		refreshNotificationNbr();
		
		BroadcastCenter.registerBroadcastVersion(receiverVersion);
		AppVersionTool.checkVersion(this, false);
		
		App.instance.checkServiceTHread();
    }
	
    protected void onPause() {
    	super.onPause();
    	
    	BroadcastCenter.unregisterBroadcast(receiverNotificationCount);
    	BroadcastCenter.unregisterBroadcast(receiverVersion);
    }
	
	BroadcastReceiver receiverNotificationCount = new BroadcastReceiver(){ 
        public void onReceive(Context context, Intent intent) {
        	refreshNotificationNbr();
        }
	};
	
	private void refreshNotificationNbr() {
		//Refresh unread messages quantity of the message tab item
		int globalCount = NotificationCountBean.getGlobalCount();
		// The null check covers the messages tab not yet being in the map.
		MainTabItem itemMessage = mMapItems.get(TAB_TAG_MESSAGES);
		if (null != itemMessage) {
			itemMessage.refreshNbr(globalCount);
		}
	}
	
	BroadcastReceiver receiverVersion = new BroadcastReceiver(){ 
        public void onReceive(Context context, Intent intent) {
        	AppVersionTool.checkVersion(MainActivity.this, false);
        }
	};
	
	private void focuseOnTab(String tabId) {
		// An unknown tag such as "7" is ignored entirely: neither the content nor any item's
		// colour changes.
		MainTabItem itemFocus = mMapItems.get(tabId);
		if (null != itemFocus) {
			//Change tab content
			mTabHost.setCurrentTabByTag(tabId);
			//Change tab item color
			Set<Map.Entry<String, MainTabItem>> sets = mMapItems.entrySet();
	        // Visits every item, so after a known tag exactly one item shows as focused.
	        for (Map.Entry<String, MainTabItem> entry : sets) {
	        	MainTabItem item = entry.getValue();
	        	String tag = entry.getKey();
	        	if (tag.equals(tabId)) {
	        		item.setFocusStatus(true);
	        	}
	        	else {
	        		item.setFocusStatus(false);
	        	}
	        }
		}
    }
	
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	parseIntent(intent, false);
    }
	
    //Set tab focus according to value of KEY_TAG in the intent
	void parseIntent(Intent intent, boolean create) {
		// For onNewIntent (create false) an intent without a tag keeps the current tab; only a
		// fresh create defaults to home.
		boolean alreadySet = false;
		
		Bundle bundle = intent.getExtras();
		if (null != bundle) {
			// getString returns null for an int stored under KEY_TAG, so putExtra(KEY_TAG,
			// TAG_AGENDA) is silently ignored.
			String tag = bundle.getString(KEY_TAG);
			if (null != tag) {
				focuseOnTab(tag);
				alreadySet = true;
			}
		}

		if (create && !alreadySet) {
			//Default focus on home
			focuseOnTab(String.valueOf(TAG_HOME));
		}
	}

	@SuppressWarnings("rawtypes")
	private void addTab(int tabTextResID, Class activityClass, String tag) {
		//Create tab item from MainTabItem
		MainTabItem mainTabItem = new MainTabItem(this);
		// Every item starts unfocused; parseIntent sets the focused one once all tabs exist.
		mainTabItem.setFocusStatus(false);
		mainTabItem.setTextResId(tabTextResID);
		
		//Create tab specification according to the activity
		Intent tabIntent = new Intent();
		tabIntent.setClass(this, activityClass);
		TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tag);
		tabSpec.setIndicator(mainTabItem);
		tabSpec.setContent(tabIntent);
		
		mTabHost.addTab(tabSpec);
		// Stored under the same tag as the TabSpec, which focuseOnTab relies on to match content
		// and indicator.
		mMapItems.put(tag, mainTabItem);
	}
}
