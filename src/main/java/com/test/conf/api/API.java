/*
 * Builds one request per server API: each method puts its arguments into a Bundle as decimal
 * strings, creates an empty result bean of the matching type and passes both to HelperTemplate.
 * HelperTemplate runs the request off the calling thread, fills that bean from the response and
 * reports the outcome to the listener. Most reads use the AsyncTask GET path with no login check.
 * version instead runs on a StopableThread, and wifi_upload posts with the login check turned on.
 * The returned handle lets callers cancel or stop the request.
 */
package com.test.conf.api;

import android.os.AsyncTask;
import android.os.Bundle;

import com.test.conf.api.all.AgendaBean;
import com.test.conf.api.all.AllBean;
import com.test.conf.api.all.ConferenceBean;
import com.test.conf.api.all.NewsBean;
import com.test.conf.api.all.NewsDetailBean;
import com.test.conf.api.all.NotificationCountBean;
import com.test.conf.api.all.NotificationsBean;
import com.test.conf.api.all.PageBean;
import com.test.conf.api.all.PosterBean;
import com.test.conf.api.all.VenueBean;
import com.test.conf.api.all.VersionBean;
import com.test.conf.api.all.WifiUploadBean;
import com.test.conf.api.common.AbstractRequestListener;
import com.test.conf.common.BroadcastCenter;
import com.test.conf.data.AccountManager;
import com.test.conf.db.data.WifiData;
import com.test.conf.db.data.WifiPosition;
import com.test.conf.thread.StopableThread;
import com.test.conf.tool.LogTool;
import com.test.conf.tool.ToolToast;

import java.util.ArrayList;

public class API {

	public static final boolean DEBUG = true;

	public static AsyncTask all(long cid,
			AbstractRequestListener<AllBean> listener) {
		// The start broadcast is sent on the calling thread before the request is queued, so it
		// always comes before any result from this call.
		BroadcastCenter.sendBroadcastAllParse(
				"Start get conference inf from server",
				AllBean.PROGRESS_START);
		Bundle params = new Bundle();
		// Numbers travel as decimal strings, e.g. cid 42 becomes "42".
		params.putString("cid", String.valueOf(cid));
		// A new bean is made for each call because HelperTemplate parses into this instance and
		// hands it to the listener; two calls sharing one bean would overwrite each other's data.
		AllBean bean = new AllBean();
		return HelperTemplate.executeGetAndParse(APIName.all, params, listener,
				bean);
	}

	public static AsyncTask poster(long cid,
			AbstractRequestListener<PosterBean> listener) {
		Bundle params = new Bundle();
		params.putString("cid", String.valueOf(cid));
		PosterBean bean = new PosterBean();
		return HelperTemplate.executeGetAndParse(APIName.poster, params,
				listener, bean);
	}

	public static AsyncTask conference(long cid,
			AbstractRequestListener<ConferenceBean> listener) {
		Bundle params = new Bundle();
		params.putString("cid", String.valueOf(cid));
		ConferenceBean bean = new ConferenceBean();
		return HelperTemplate.executeGetAndParse(APIName.conference, params,
				listener, bean);
	}

	public static AsyncTask agenda(long cid,
			AbstractRequestListener<AgendaBean> listener) {
		Bundle params = new Bundle();
		params.putString("cid", String.valueOf(cid));
		AgendaBean bean = new AgendaBean();
		return HelperTemplate.executeGetAndParse(APIName.agenda, params,
				listener, bean);
	}

	public static AsyncTask venue(long cid,
			AbstractRequestListener<VenueBean> listener) {
		Bundle params = new Bundle();
		params.putString("cid", String.valueOf(cid));
		VenueBean bean = new VenueBean();
		return HelperTemplate
				.executeGetAndParse(APIName.venue, params, listener, bean);
	}

	public static AsyncTask page(long cid,
			AbstractRequestListener<PageBean> listener) {
		Bundle params = new Bundle();
		params.putString("cid", String.valueOf(cid));
		PageBean bean = new PageBean();
		return HelperTemplate.executeGetAndParse(APIName.page, params,
				listener, bean);
	}

	public static AsyncTask news(long cid, int page, int count,
			AbstractRequestListener<NewsBean> listener) {
		Bundle params = new Bundle();
		params.putString("cid", String.valueOf(cid));
		// page and count are passed through as given, with no range check here.
		params.putString("page", String.valueOf(page));
		params.putString("count", String.valueOf(count));
		NewsBean bean = new NewsBean();
		return HelperTemplate
				.executeGetAndParse(APIName.news, params, listener, bean);
	}

	public static AsyncTask news_detail(long cid, long nid,
			AbstractRequestListener<NewsDetailBean> listener) {
		Bundle params = new Bundle();
		params.putString("cid", String.valueOf(cid));
		params.putString("nid", String.valueOf(nid));
		NewsDetailBean bean = new NewsDetailBean();
		return HelperTemplate.executeGetAndParse(APIName.news_detail, params,
				listener, bean);
	}

	public static AsyncTask notification(long cid, int page, int count,
			AbstractRequestListener<NotificationsBean> listener) {
		Bundle params = new Bundle();
		params.putString("cid", String.valueOf(cid));
		params.putString("page", String.valueOf(page));
		params.putString("count", String.valueOf(count));
		NotificationsBean bean = new NotificationsBean();
		return HelperTemplate.executeGetAndParse(APIName.notification, params,
				listener, bean);
	}

	public static AsyncTask notification_count(long cid, long time,
			AbstractRequestListener<NotificationCountBean> listener) {
		Bundle params = new Bundle();
		params.putString("cid", String.valueOf(cid));
		// time is sent as the decimal string of the long passed in; no conversion is applied.
		params.putString("time", String.valueOf(time));
		NotificationCountBean bean = new NotificationCountBean();
		return HelperTemplate.executeGetAndParse(APIName.notification_count,
				params, listener, bean);
	}

	/**
	 * Uses the thread variant, so the listener is called on the background thread named
	 * "APIThread", not the UI thread. That variant also sets the login check to true.
	 */
	public static StopableThread version_Thread(long cid,
			AbstractRequestListener<VersionBean> listener) {
		Bundle params = new Bundle();
		params.putString("cid", String.valueOf(cid));
		VersionBean bean = new VersionBean();
		return HelperTemplate.executeGetAndParse_Thread(APIName.version, params, listener,
				bean);
	}

	public static AsyncTask wifi_upload(long cid,
			ArrayList<WifiData> wifiDatas,
			ArrayList<WifiPosition> wifiPositions,
			AbstractRequestListener<WifiUploadBean> listener) {
		// The JSON is built from both lists before any credential check, so an empty or failing
		// build stops the upload before any account is read.
		String data = WifiUploadBean.getJson(wifiDatas, wifiPositions);
		if (data != null) {
			LogTool.d("Wifi info:" + data);
			// Account and password are checked in that order, and the first one missing decides
			// which failure toast is shown.
			String account = AccountManager.getUploadAccount();
			if (account != null) {
				String password = AccountManager.getUploadPassword();
				if (password != null) {
					Bundle params = new Bundle();
					params.putString("cid", String.valueOf(cid));
					params.putString("data", data);
					params.putString("account", account);
					params.putString("password", password);
					WifiUploadBean bean = new WifiUploadBean();
					// No files are attached, so only the form fields are posted;
					// executePostAndParse always turns on the login check.
					return HelperTemplate.executePostAndParse(APIName.wifi_upload, params,
							null, listener, bean);
				} else {
					ToolToast.ShowUIMsg("Fail to upload: password is null");
				}
			} else {
				ToolToast.ShowUIMsg("Fail to upload: account is null");
			}
		} else {
			ToolToast.ShowUIMsg("Fail to upload: no json data");
		}
		// Reached only when the data, account or password is missing. In that case the listener
		// gets no callback, so callers must handle the null return.
		return null;
	}
}
