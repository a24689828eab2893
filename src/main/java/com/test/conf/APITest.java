/*
 * Simulates API requests: each call runs a callback on an AsyncTask background thread after a
 * fixed 500 ms pause, then reports the outcome on the UI thread to an AbstractRequestListener. The
 * callback's bean, server error or other throwable is stored in a ResponseBatchData, and
 * onPostExecute calls exactly one listener method, checking bean, then error, then fault. Both
 * shown requests return a null bean, so their listeners always end in onFault with a "[null msg]"
 * throwable.
 */
package com.test.conf;

import android.os.AsyncTask;
import android.os.Bundle;

import com.test.conf.api.all.AllBean;
import com.test.conf.api.common.AbstractRequestListener;
import com.test.conf.api.common.JsonObjectBean;
import com.test.conf.api.common.ResponseBatchData;
import com.test.conf.api.common.ResponseBean;
import com.test.conf.api.exception.APIServerError;
import com.test.conf.db.data.News;

public class APITest {

	public static interface APITestTemplateTemplateCallBack<T extends ResponseBean> {
		public T onCallBack();
	}

	public static class APITestTemplate {
		public static <T extends ResponseBean> AsyncTask execute(
				final APITestTemplateTemplateCallBack<T> callback,
				final AbstractRequestListener<T> listener) {
			AsyncTask<Bundle, Void, ResponseBatchData<T>> task = new AsyncTask<Bundle, Void, ResponseBatchData<T>>() {
				@SuppressWarnings("unchecked")
				@Override
				protected ResponseBatchData<T> doInBackground(Bundle... params) {
					try {
						// An interrupted sleep is only printed; the callback still runs.
						Thread.sleep(DELAY_FOR_API);
					} catch (Exception e) {
						e.printStackTrace();
					}
					ResponseBatchData<T> result = new ResponseBatchData<T>();
					try {
						result.bean = callback.onCallBack();
					} catch (APIServerError e) {
						result.error = e;
					} catch (Throwable e) {
						result.fault = e;
					}
					return result;
				}

				@Override
				protected void onPostExecute(ResponseBatchData<T> result) {
					if (listener != null) {
						if (result.bean != null) {
							listener.onComplete(result.bean);
						} else if (result.error != null) {
							listener.onAPIServerError(result.error);
						} else if (result.fault != null) {
							listener.onFault(result.fault);
						} else {
							// Reached when the callback returned null without throwing, so the
							// listener still gets exactly one call.
							listener.onFault(new Throwable("[null msg]"));
						}
					}
				}
			};
			// AsyncTask.execute must be called from the UI thread; no Bundle is passed and
			// doInBackground ignores its params.
			task.execute();
			return task;
		}
	}

	private static final int DELAY_FOR_API = 500;

	/**
	 * cid is not used; the callback returns null whatever its value.
	 */
	public static AsyncTask getConferenceAll( long cid, AbstractRequestListener<AllBean> listener)
	{
		return APITestTemplate.execute(new APITestTemplateTemplateCallBack<AllBean>() {
				@Override
				public AllBean onCallBack() {
					return null;
				}
			}, listener);
	}

	public static AsyncTask getNews( long nid, AbstractRequestListener<JsonObjectBean<News>> listener)
	{
		return APITestTemplate.execute(new APITestTemplateTemplateCallBack<JsonObjectBean<News>>() {
				@Override
				public JsonObjectBean<News> onCallBack() {
					return null;
				}
			}, listener);
	}

}
