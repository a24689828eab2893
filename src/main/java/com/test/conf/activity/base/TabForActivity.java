/*
 * Builds the bottom tab bar of an activity, keeps the current tab highlighted and keeps the
 * messages badge up to date. Three parallel arrays give each of the five tabs its label, target
 * class and tag by index, and parse turns them into MainTabItem views keyed by tag. A tap sends
 * the item's tag to ConfActivityTool.switchToMainActivity. Between onResume and onPause a
 * broadcast receiver refreshes the messages count.
 */
package com.test.conf.activity.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.test.conf.R;
import com.test.conf.activity.HomeActivity;
import com.test.conf.activity.MainActivity;
import com.test.conf.activity.agenda.AgendaActivity;
import com.test.conf.activity.message.MessagesActivity;
import com.test.conf.activity.more.MoreActivity;
import com.test.conf.activity.venue.VenueActivity;
import com.test.conf.api.all.NotificationCountBean;
import com.test.conf.common.BroadcastCenter;
import com.test.conf.tool.AttributeTool;
import com.test.conf.tool.ConfActivityTool;
import com.test.conf.view.MainTabItem;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TabForActivity {
	/**
	 * Index i in TEXTS, TAB_TAGS and CLASSES describes the same tab, so the three arrays must keep
	 * equal length and order.
	 */
	private static final int TEXTS[] = { R.string.main_tab_home,
			R.string.main_tab_agenda, R.string.main_tab_venue,
			R.string.main_tab_messages, R.string.main_tab_more, };

	private static final String TAB_TAGS[] = { MainActivity.TAB_TAG_HOME,
			MainActivity.TAB_TAG_AGENDA, MainActivity.TAB_TAG_VENUE,
			MainActivity.TAB_TAG_MESSAGES, MainActivity.TAB_TAG_MORE, };

	private static final Class<?> CLASSES[] = { HomeActivity.class,
			AgendaActivity.class, VenueActivity.class,
			MessagesActivity.class, MoreActivity.class, };

	LinearLayout linearLayoutBaseBottom;

	private boolean mFinishActivityWhenSwitch = true;
	HashMap<String, MainTabItem> mMainTabItems;

	Activity activity;

	/**
	 * The owning activity sets this before setContentView, because markTabItems reads it only
	 * during parse.
	 */
	protected String TAB_TAG = "[null]";// 当前Tab的标签

	public TabForActivity(Activity activity) {
		mMainTabItems = new HashMap<String, MainTabItem>(TEXTS.length);

		this.activity = activity;
	}

	public void parse() {
		linearLayoutBaseBottom = (LinearLayout) activity
				.findViewById(R.id.linearLayoutBaseBottom);
		// A layout without the bar gets no tabs; the map stays empty and the badge refresh does
		// nothing.
		if (linearLayoutBaseBottom != null) {
			for (int i = 0; i < TEXTS.length; ++i) {
				addTab(TEXTS[i], CLASSES[i], TAB_TAGS[i]);
			}

			markTabItems();
		}
	}

	public void setTabBarVisibility(int vis) {
		linearLayoutBaseBottom.setVisibility(vis);
	}

	protected void setNoFinishWhenSwitch() {
		mFinishActivityWhenSwitch = false;
	}

	protected void onClickTabBottom(final String tabTag) {
		for (int i = 0; i < TAB_TAGS.length; ++i) {
			// Only the five known tags switch screens; any other string is ignored.
			if (tabTag.equals(TAB_TAGS[i])) {
				ConfActivityTool.switchToMainActivity(activity, tabTag);
				break;
			}
		}
	}

	/**
	 * Click listener of the bottom tab items, dispatches the item tag to
	 * onClickTabBottom.
	 * 
	 * @see View.OnClickListener#onClick(View)
	 */
	final View.OnClickListener onTabBottomClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Object tag = v.getTag();
			if (tag != null && tag instanceof String) {
				onClickTabBottom((String) tag);
			}
		}
	};

	/**
	 * @param tabTextResID
	 *            int
	 * @param cls
	 *            Class<?>
	 * @param tabTag
	 *            String
	 */
	private void addTab(final int tabTextResID, final Class<?> cls,
			final String tabTag) {
		MainTabItem mainTabItem = new MainTabItem(activity);
		mainTabItem.setFocusStatus(false);
		mainTabItem.setTextResId(tabTextResID);
		// The tag links the view back to its tab, and both the click listener and markTabItems
		// read it.
		mainTabItem.setTag(tabTag);
		mainTabItem.setOnClickListener(onTabBottomClickListener);

		// A weight of 1.0 with fill sizes gives each tab an equal share of the bar.
		AttributeTool.SetSize(mainTabItem, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, 1.0f, true);

		linearLayoutBaseBottom.addView(mainTabItem);
		mMainTabItems.put(tabTag, mainTabItem);
	}

	private void markTabItems() {
		Set<Map.Entry<String, MainTabItem>> sets = mMainTabItems.entrySet();
		for (Map.Entry<String, MainTabItem> entry : sets) {
			MainTabItem item = entry.getValue();
			// Every item is set, so HashMap order does not matter: only the item whose tag equals
			// TAB_TAG ends up focused, and none does if no tag matches.
			item.setFocusStatus(TAB_TAG.equals(item.getTag()));
		}
	}

	protected void setTabTag(final String tabTag) {
		this.TAB_TAG = tabTag;
	}

	protected void onResume() {
		// Registering here and unregistering in onPause means counts update only while the screen
		// is in front; the refresh right after covers changes made while paused.
		BroadcastCenter
				.registerBroadcastNotificationCount(receiverNotificationCount);

		refreshNotificationNbr();
	}

	protected void onPause() {
		BroadcastCenter.unregisterBroadcast(receiverNotificationCount);
	}

	BroadcastReceiver receiverNotificationCount = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshNotificationNbr();
		}
	};

	private void refreshNotificationNbr() {
		// Reads the global count and shows it on the messages tab; a null item means parse built
		// no tabs.
		int global = NotificationCountBean.getGlobalCount();
		MainTabItem itemMessage = mMainTabItems
				.get(MainActivity.TAB_TAG_MESSAGES);

		if (itemMessage != null) {
			itemMessage.refreshNbr(global);
		}
	}
}
