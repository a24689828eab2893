package com.test.conf.api;

import android.os.AsyncTask;
import android.os.Bundle;

import com.test.conf.api.common.AbstractRequestListener;
import com.test.conf.api.common.ResponseBatchData;
import com.test.conf.api.common.ResponseBean;
import com.test.conf.api.exception.APIServerError;
import com.test.conf.thread.StopableThread;
import com.test.conf.tool.LogTool;
import com.test.conf.tool.UrlTool;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public class HelperTemplate {

	public interface HelperTemplateCallBack<T extends ResponseBean> {
		T onCallBack(AsyncTask task) throws SecurityException,
				NoSuchMethodException, IllegalArgumentException,
				InstantiationException, IllegalAccessException,
				InvocationTargetException, Exception;
	}

	public static <T extends ResponseBean> AsyncTask executeGetAndParse(
			String apiName, Bundle params,
			AbstractRequestListener<T> listener, T objT, boolean needLoginCheck) {
		HelperTemplateCallBack<T> httpCallBack = getCallBack(apiName, params,
				objT, needLoginCheck);
		return execute(httpCallBack, listener,needLoginCheck);
	}

	public static <T extends ResponseBean> AsyncTask executeGetAndParse(
			String apiName, Bundle params, AbstractRequestListener<T> listener,
			T objT) {
		boolean needLoginCheck = false;
		HelperTemplateCallBack<T> httpCallBack = getCallBack(apiName, params,
				objT, needLoginCheck);
		return execute(httpCallBack, listener,needLoginCheck);
	}

	public static <T extends ResponseBean> AsyncTask executePostAndParse(
			String apiName, Bundle params, Map<String, File> uploadFiles,
			AbstractRequestListener<T> listener, T objT) {
		boolean needLoginCheck = true;
		HelperTemplateCallBack<T> callback = postCallBack(apiName, params,
				uploadFiles, objT, needLoginCheck);
		return execute(callback, listener,needLoginCheck);
	}

	private static <T extends ResponseBean> AsyncTask execute(
			final HelperTemplateCallBack<T> callback,
			final AbstractRequestListener<T> listener, final boolean needLoginCheck) {
		AsyncTask<Void, Void, ResponseBatchData<T>> task = new AsyncTask<Void, Void, ResponseBatchData<T>>() {
			long timeForStartAPI;
			long timeForEndAPI;
			long timeForStartUI;
			long timeForEndUI;
			@Override
			protected ResponseBatchData<T> doInBackground(Void... params) {
				timeForStartAPI = System.currentTimeMillis();
				ResponseBatchData<T> data = executeAndBatch(callback, listener,needLoginCheck,
						this);
				timeForEndAPI = System.currentTimeMillis();
				return data;
			}

			protected void onPostExecute(ResponseBatchData<T> bean) {
				if (listener != null && bean != null && !isCancelled()) {
					timeForStartUI = System.currentTimeMillis();
					if (bean.bean != null) {
						listener.onComplete(bean.bean);
					} else if (bean.error != null) {
						listener.onAPIServerError(bean.error);
					} else if (bean.fault != null) {
						listener.onFault(bean.fault);
					} else {
						listener.onFault(new Throwable("[null msg]"));
					}
					timeForEndUI = System.currentTimeMillis();
					long useForAPI = timeForEndAPI - timeForStartAPI;
					long useForSwitchToUI = timeForStartUI - timeForEndAPI;
					long useForUI = timeForEndUI - timeForStartUI;
					LogTool.d("Time for last api: API:" + useForAPI
							+ ",\tWaitForUI:" + useForSwitchToUI + ",\tUI:"
							+ useForUI);
				}
			}
		};
		task.execute();
		return task;
	}

	private static <T extends ResponseBean> ResponseBatchData<T> executeAndBatch(
			HelperTemplateCallBack<T> callback,
			AbstractRequestListener<T> listener,boolean needLoginCheck, AsyncTask asyncTask) {
		ResponseBatchData<T> bean = new ResponseBatchData<T>();
		try {
			bean.bean = callback.onCallBack(asyncTask);
			if (bean.bean == null) {
				bean.fault = new Throwable("Null Data");
			}
		} catch (APIServerError e) {// error for the api itself.
			bean.error = e;
		} catch (Throwable e) {// fault for system.
			if (e.getCause() != null
					&& e.getCause() instanceof APIServerError) {
				bean.error = (APIServerError) e.getCause();
			} else {
				bean.fault = e;
			}
		}
		return bean;
	}

	public static <T extends ResponseBean> StopableThread executeGetAndParse_Thread(
			String apiName, Bundle params,
			AbstractRequestListener<T> listener, T objT) {
		boolean needLoginCheck = true;
		HelperTemplateCallBack<T> httpCallBack = getCallBack(apiName, params,
				objT, needLoginCheck);
		return execute_Thread(httpCallBack, listener,needLoginCheck);
	}

	public static <T extends ResponseBean> StopableThread executeGetAndParse_Thread(
			String apiName, Bundle params,
			AbstractRequestListener<T> listener, T objT,
			boolean needLoginCheck) {
		HelperTemplateCallBack<T> httpCallBack = getCallBack(apiName, params,
				objT, needLoginCheck);
		return execute_Thread(httpCallBack, listener,needLoginCheck);
	}

	private static <T extends ResponseBean> StopableThread execute_Thread(
			final HelperTemplateCallBack<T> callback,
			final AbstractRequestListener<T> listener, final boolean needLoginCheck) {
		StopableThread thread = new StopableThread() {
			@Override
			public void runNew() {
				ResponseBatchData<T> bean = executeAndBatch(callback, listener,needLoginCheck,
						null);
				if (listener != null && mGoOn) {
					if (bean.bean != null) {
						listener.onComplete(bean.bean);
					} else if (bean.error != null) {
						listener.onAPIServerError(bean.error);
					} else if (bean.fault != null) {
						listener.onFault(bean.fault);
					} else {
						listener.onFault(new Throwable("[null msg]"));
					}
				}
			}
		};
		thread.setName("APIThread");
		thread.startThread();
		return thread;
	}

	private static <T extends ResponseBean> HelperTemplateCallBack<T> getCallBack(
			String apiPath, Bundle params, T objT,boolean needLoginCheck) {
		return httpCallBack("get", apiPath, params, null, objT,needLoginCheck);
	}

	private static <T extends ResponseBean> HelperTemplateCallBack<T> postCallBack(
			String apiPath, Bundle params, Map<String, File> uploadFiles, T objT,boolean needLoginCheck) {
		return httpCallBack("post", apiPath, params, uploadFiles, objT,needLoginCheck);
	}

	private static <T extends ResponseBean> HelperTemplateCallBack<T> httpCallBack(
			final String httpMethod, final String apiPath, final Bundle params,
			final Map<String, File> uploadFiles, final T objT,final boolean needLoginCheck) {
		return new HelperTemplateCallBack<T>() {
			@Override
			public T onCallBack(AsyncTask task) throws Exception {
				long timeStart = System.currentTimeMillis();
				long timeNow = timeStart;
				long timeLast = timeNow;
				String url = APIPath.prepareUrl(apiPath);
				Bundle paramsAll = APIPath.addAPISystemParam(params,needLoginCheck);
				String response = "";
				if (httpMethod.equals("get")) {
					response = UrlTool.apiGet(url, paramsAll, apiPath);
				} else {
					response = UrlTool.apiPost(url, paramsAll, uploadFiles);
				}
				timeNow = System.currentTimeMillis();
				long timeForAPI = timeNow - timeLast;
				timeLast = timeNow;
				if (task != null && task.isCancelled()) {
					return null;
				}
				objT.setResponse(response);
				timeNow = System.currentTimeMillis();
				long timeForConstruct = timeNow - timeLast;
				timeLast = timeNow;
				if (task != null && task.isCancelled()) {
					return null;
				}
				objT.onFinishParse(apiPath, params);
				timeNow = System.currentTimeMillis();
				long timeForFinishParse = timeNow - timeLast;
				if (task != null && task.isCancelled()) {
					return null;
				}
				LogTool.d(apiPath + ":Time for API:" + timeForAPI
						+ ",\tConstruct:" + timeForConstruct
						+ ",\tFinishParse:" + timeForFinishParse + ",\tTotal:"
						+ (timeNow - timeStart));
				return objT;
			}
		};
	}
}
