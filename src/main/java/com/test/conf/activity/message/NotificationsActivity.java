/*
 * Shows the notification list, first from the local database and then page by page from the
 * server. onCreate connects the list's pull-to-refresh to getFirstPage and its "more" button to
 * getMorePage. Each of these builds a request for the current account, using a page id read from
 * the list view, and registers the returned task with the list. The two request listeners differ
 * only in whether results replace or extend the adapter's rows, and in which finish method they
 * report to the list. Tapping a row reads the Notification kept in the row's view tag and opens
 * its detail screen.
 */
package com.test.conf.activity.message;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.test.conf.APICall;
import com.test.conf.DBCall;
import com.test.conf.R;
import com.test.conf.activity.base.MessagesBaseActivity;
import com.test.conf.activity.message.adapter.NotificationsAdapter;
import com.test.conf.api.all.NotificationCountBean;
import com.test.conf.api.all.NotificationsBean;
import com.test.conf.api.common.AbstractRequestListener;
import com.test.conf.api.exception.APIServerError;
import com.test.conf.common.BroadcastCenter;
import com.test.conf.data.AccountManager;
import com.test.conf.db.data.Notification;
import com.test.conf.tool.ConfActivityTool;
import com.test.conf.tool.ToolToast;
import com.test.conf.view.freshandfooter.PullFreshFooterListView;
import com.test.conf.view.freshandfooter.PullFreshListView;

import java.util.ArrayList;

public class NotificationsActivity extends MessagesBaseActivity {
	PullFreshFooterListView listView;
	/**
	 * Built at field initialization with this activity as its context. The database load and both
	 * request listeners all write into this one adapter.
	 */
	NotificationsAdapter mListViewAdapter = new NotificationsAdapter(this);

	@Override
	protected void onResume() {
		super.onResume();
		// clear count by hand
		NotificationCountBean.clearCount();
		// Sent after the count is cleared so receivers see the updated value. This runs on every
		// resume, including the return from a notification's detail screen.
		BroadcastCenter.sendBroadcastNotificationCount();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_pull_list_view);

		setTitle(R.string.notifications);
		addTitleBackButton();

		listView = (PullFreshFooterListView) findViewById(R.id.listView);
		listView.setAdapter(mListViewAdapter);
		listView.setOnRefreshListener(new PullFreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getFirstPage();
			}
		});
		listView.setOnButtonMoreClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getMorePage();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object object = view.getTag();
				// The tag is the ViewCache set by NotificationsAdapter.getView. Its data can still
				// be null, and onClickData handles that case.
				if (object != null && object instanceof NotificationsAdapter.ViewCache) {
					onClickData(((NotificationsAdapter.ViewCache) object).data);
				} else {
					ToolToast.ShowUIMsg(R.string.invalid_notification);
				}
			}
		});
		// The refreshing indicator is shown first, then the cached rows are filled in beneath it.
		listView.changeToRefreshingState();
		loadFromDB();
	}

	private void loadFromDB() {
		// The page size of 20 matches the size passed to the server in getFirstPage and
		// getMorePage.
		ArrayList<Notification> datas = DBCall.getNotifications(Long.MAX_VALUE, 20);
		mListViewAdapter.setDatas(datas);
	}

	private void getFirstPage() {
		int page = listView.getFirstPageID();
		// The page id comes from the list view rather than a field here, so the list itself tracks
		// paging.
		AsyncTask task = APICall.notification(AccountManager.getCid(), page, 20, listenerNotificationsFirst);
		listView.addAndKillOldAPITask(task);
	}

	private void getMorePage() {
		int page = listView.getPageID();
		AsyncTask task = APICall.notification(AccountManager.getCid(), page, 20, listenerNotificationsMore);
		listView.addAndKillOldAPITask(task);
	}

	AbstractRequestListener<NotificationsBean> listenerNotificationsFirst = new AbstractRequestListener<NotificationsBean>() {

		@Override
		public void onComplete(NotificationsBean bean) {
			// Computed from the returned rows with the "no more" message and a true flag. The
			// result tells the list whether further pages can be requested.
			boolean hasMoreData = bean.hasMoreData(bean.datas, R.string.notifications_no_more, true);
			// Replaces all rows, including those loaded from the database in loadFromDB.
			mListViewAdapter.setDatas(bean.datas);
			listView.markAsRefreshFinishSuccess(hasMoreData);
		}

		@Override
		public void onFault(Throwable fault) {
			// Both failure paths show the same message and end the refreshing state, so the list
			// is never left showing the indicator.
			APICall.showUIMsg(R.string.notifications_fail_get, fault);
			listView.markAsRefreshFinishFail();
		}

		@Override
		public void onAPIServerError(APIServerError error) {
			APICall.showUIMsg(R.string.notifications_fail_get, error);
			listView.markAsRefreshFinishFail();
		}

	};

	AbstractRequestListener<NotificationsBean> listenerNotificationsMore = new AbstractRequestListener<NotificationsBean>() {

		@Override
		public void onComplete(NotificationsBean bean) {
			boolean hasMoreData = bean.hasMoreData(bean.datas, R.string.notifications_no_more, true);
			// Appends to the existing rows rather than replacing them, so earlier pages stay
			// visible.
			mListViewAdapter.addDatas(bean.datas);
			listView.markAsMoreFinishSuccess(hasMoreData);
		}

		@Override
		public void onFault(Throwable fault) {
			APICall.showUIMsg(R.string.notifications_fail_get, fault);
			// Ends the "more" loading state instead of the refresh state, matching the request
			// that started it.
			listView.markAsMoreFinishFail();
		}

		@Override
		public void onAPIServerError(APIServerError error) {
			APICall.showUIMsg(R.string.notifications_fail_get, error);
			listView.markAsMoreFinishFail();
		}

	};

	private void onClickData(Notification data) {
		// A row whose notification is null gets the same message as a row with no cache tag.
		if (data == null) {
			ToolToast.ShowUIMsg(R.string.invalid_notification);
		} else {
			// Only the notification's nid is passed on, so the detail screen has to look up
			// everything else itself.
			ConfActivityTool.switchToANotificationActivity(data.nid, NotificationsActivity.this);
		}
	}
}
