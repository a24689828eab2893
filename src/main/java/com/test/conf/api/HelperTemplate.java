/*
 * Turns one API call into a callback that builds the URL, sends a GET or POST through UrlTool,
 * feeds the response text into the caller's bean and then runs the bean's onFinishParse. The
 * callback runs either inside an AsyncTask, with results delivered in onPostExecute, or on a
 * StopableThread, with results delivered on that thread. executeAndBatch turns each outcome into a
 * ResponseBatchData. The runner then calls exactly one of onComplete, onAPIServerError or onFault.
 * Cancellation of an AsyncTask is checked between network, construct and parse steps.
 */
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

	/**
	 * task is the running AsyncTask for cancellation checks, or null on the thread path, where no
	 * checks are made.
	 */
	public interface HelperTemplateCallBack<T extends ResponseBean> {
		T onCallBack(AsyncTask task) throws SecurityException,
				NoSuchMethodException, IllegalArgumentException,
				InstantiationException, IllegalAccessException,
				InvocationTargetException, Exception;
	}

	public static <T extends ResponseBean> AsyncTask executeGetAndParse(
			String apiName, Bundle params,
			AbstractRequestListener<T> listener, T bean, boolean needLoginCheck) {
		HelperTemplateCallBack<T> httpCallBack = getCallBack(apiName, params,
				bean, needLoginCheck);
		return execute(httpCallBack, listener,needLoginCheck);
	}

	public static <T extends ResponseBean> AsyncTask executeGetAndParse(
			String apiName, Bundle params, AbstractRequestListener<T> listener,
			T bean) {
		// The short AsyncTask GET overload defaults to no login check, while the short thread
		// overload defaults to true.
		boolean needLoginCheck = false;
		HelperTemplateCallBack<T> httpCallBack = getCallBack(apiName, params,
				bean, needLoginCheck);
		return execute(httpCallBack, listener,needLoginCheck);
	}

	public static <T extends ResponseBean> AsyncTask executePostAndParse(
			String apiName, Bundle params, Map<String, File> uploadFiles,
			AbstractRequestListener<T> listener, T bean) {
		// Posts always run with the login check on; there is no overload to turn it off.
		boolean needLoginCheck = true;
		HelperTemplateCallBack<T> callback = postCallBack(apiName, params,
				uploadFiles, bean, needLoginCheck);
		return execute(callback, listener,needLoginCheck);
	}

	private static <T extends ResponseBean> AsyncTask execute(
			final HelperTemplateCallBack<T> callback,
			final AbstractRequestListener<T> listener, final boolean needLoginCheck) {
		AsyncTask<Void, Void, ResponseBatchData<T>> task = new AsyncTask<Void, Void, ResponseBatchData<T>>() {
			// These timestamps live in each task instance, so overlapping calls never mix their
			// timings.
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

			protected void onPostExecute(ResponseBatchData<T> result) {
				// A null listener, null result or cancelled task delivers nothing, so after
				// cancel() no listener method runs.
				if (listener != null && result != null && !isCancelled()) {
					timeForStartUI = System.currentTimeMillis();
					// The bean wins over error and fault, and the final branch guarantees the
					// listener hears something even when all three are null.
					if (result.bean != null) {
						listener.onComplete(result.bean);
					} else if (result.error != null) {
						listener.onAPIServerError(result.error);
					} else if (result.fault != null) {
						listener.onFault(result.fault);
					} else {
						listener.onFault(new Throwable("[null msg]"));
					}
					timeForEndUI = System.currentTimeMillis();
					long useForAPI = timeForEndAPI - timeForStartAPI;
					// Measures the wait between the background step ending and the UI callback
					// starting, e.g. background ends at 1000 ms and dispatch starts at 1040 ms,
					// giving WaitForUI 40.
					long useForSwitchToUI = timeForStartUI - timeForEndAPI;
					long useForUI = timeForEndUI - timeForStartUI;
					LogTool.d("Time for last api: API:" + useForAPI
							+ ",\tWaitForUI:" + useForSwitchToUI + ",\tUI:"
							+ useForUI);
				}
			}
		};
		// Started at once on the platform's default executor; the task is returned so callers can
		// cancel it.
		task.execute();
		return task;
	}

	private static <T extends ResponseBean> ResponseBatchData<T> executeAndBatch(
			HelperTemplateCallBack<T> callback,
			AbstractRequestListener<T> listener,boolean needLoginCheck, AsyncTask asyncTask) {
		// At most one of bean, error or fault is set, and executeAndBatch itself never throws.
		ResponseBatchData<T> result = new ResponseBatchData<T>();
		try {
			result.bean = callback.onCallBack(asyncTask);
			if (result.bean == null) {
				// A null bean, including the null returned when the task was cancelled mid-call,
				// becomes a "Null Data" fault; onPostExecute drops it anyway when the task is
				// cancelled.
				result.fault = new Throwable("Null Data");
			}
		} catch (APIServerError e) {// error for the api itself.
			result.error = e;
		} catch (Throwable e) {// fault for system.
			// Only one level of cause is inspected, so an APIServerError wrapped once (for example
			// inside an InvocationTargetException) is still reported as a server error. Deeper
			// wrapping is reported as a fault.
			if (e.getCause() != null
					&& e.getCause() instanceof APIServerError) {
				result.error = (APIServerError) e.getCause();
			} else {
				result.fault = e;
			}
		}
		return result;
	}

	public static <T extends ResponseBean> StopableThread executeGetAndParse_Thread(
			String apiName, Bundle params,
			AbstractRequestListener<T> listener, T bean) {
		boolean needLoginCheck = true;
		HelperTemplateCallBack<T> httpCallBack = getCallBack(apiName, params,
				bean, needLoginCheck);
		return execute_Thread(httpCallBack, listener,needLoginCheck);
	}

	public static <T extends ResponseBean> StopableThread executeGetAndParse_Thread(
			String apiName, Bundle params,
			AbstractRequestListener<T> listener, T bean,
			boolean needLoginCheck) {
		HelperTemplateCallBack<T> httpCallBack = getCallBack(apiName, params,
				bean, needLoginCheck);
		return execute_Thread(httpCallBack, listener,needLoginCheck);
	}

	private static <T extends ResponseBean> StopableThread execute_Thread(
			final HelperTemplateCallBack<T> callback,
			final AbstractRequestListener<T> listener, final boolean needLoginCheck) {
		StopableThread thread = new StopableThread() {
			@Override
			public void runNew() {
				// A null task means nothing can stop the request and parse part-way; stopping only
				// matters once the result is ready.
				ResponseBatchData<T> result = executeAndBatch(callback, listener,needLoginCheck,
						null);
				// The listener is called directly on this background thread, only if mGoOn is
				// still true when the result arrives.
				if (listener != null && mGoOn) {
					if (result.bean != null) {
						listener.onComplete(result.bean);
					} else if (result.error != null) {
						listener.onAPIServerError(result.error);
					} else if (result.fault != null) {
						listener.onFault(result.fault);
					} else {
						listener.onFault(new Throwable("[null msg]"));
					}
				}
			}
		};
		thread.setName("APIThread");
		// The thread is started here before it is returned, so callers must not start it again.
		thread.startThread();
		return thread;
	}

	private static <T extends ResponseBean> HelperTemplateCallBack<T> getCallBack(
			String apiPath, Bundle params, T bean,boolean needLoginCheck) {
		return httpCallBack("get", apiPath, params, null, bean,needLoginCheck);
	}

	private static <T extends ResponseBean> HelperTemplateCallBack<T> postCallBack(
			String apiPath, Bundle params, Map<String, File> uploadFiles, T bean,boolean needLoginCheck) {
		return httpCallBack("post", apiPath, params, uploadFiles, bean,needLoginCheck);
	}

	private static <T extends ResponseBean> HelperTemplateCallBack<T> httpCallBack(
			final String httpMethod, final String apiPath, final Bundle params,
			final Map<String, File> uploadFiles, final T bean,final boolean needLoginCheck) {
		return new HelperTemplateCallBack<T>() {
			@Override
			public T onCallBack(AsyncTask task) throws Exception {
				long timeStart = System.currentTimeMillis();
				long timeNow = timeStart;
				long timeLast = timeNow;
				// The URL is built on each call, so a change to the conf.api property affects the
				// next request.
				String url = APIPath.prepareUrl(apiPath);
				Bundle paramsAll = APIPath.addAPISystemParam(params,needLoginCheck);
				String response = "";
				// Any method string other than "get" is sent as a POST with the upload files.
				if (httpMethod.equals("get")) {
					response = UrlTool.apiGet(url, paramsAll, apiPath);
				} else {
					response = UrlTool.apiPost(url, paramsAll, uploadFiles);
				}
				timeNow = System.currentTimeMillis();
				// Each interval is measured from the previous checkpoint, e.g. start 0, response
				// at 300, setResponse done at 320 gives API 300 and Construct 20.
				long timeForAPI = timeNow - timeLast;
				timeLast = timeNow;
				// Returning null here skips parsing entirely; executeAndBatch turns the null into
				// a fault, which a cancelled task never delivers.
				if (task != null && task.isCancelled()) {
					return null;
				}
				// The caller's own bean instance is filled in place, so it is the object that
				// reaches onComplete.
				bean.setResponse(response);
				timeNow = System.currentTimeMillis();
				long timeForConstruct = timeNow - timeLast;
				timeLast = timeNow;
				if (task != null && task.isCancelled()) {
					return null;
				}
				// onFinishParse receives the API name and the request params, letting the bean
				// adjust its data to the request that produced it.
				bean.onFinishParse(apiPath, params);
				timeNow = System.currentTimeMillis();
				long timeForFinishParse = timeNow - timeLast;
				if (task != null && task.isCancelled()) {
					return null;
				}
				LogTool.d(apiPath + ":Time for API:" + timeForAPI
						+ ",\tConstruct:" + timeForConstruct
						+ ",\tFinishParse:" + timeForFinishParse + ",\tTotal:"
						+ (timeNow - timeStart));
				return bean;
			}
		};
	}
}
