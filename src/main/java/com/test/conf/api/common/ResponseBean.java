/*
 * Parses a JSON reply envelope and exposes its "data" member to subclasses. The String constructor
 * and setResponse both run initHeadData, which checks "status" and keeps "data" as an object or
 * array, then the subclass's initData, which takes that data through getDataObject or
 * getDataArray. Afterwards onFinishParse saves the request Bundle for hasMoreData's "count" check
 * and runs onStoreDB either inline or on a new thread holding a static lock.
 */
package com.test.conf.api.common;

import android.os.Bundle;

import com.test.conf.api.exception.APIServerError;
import com.test.conf.tool.LogTool;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ResponseBean
{
	private ResponseBean(String response, boolean enableNoData) throws Exception
	{
		initHeadData(response, enableNoData);
		// initData runs inside this constructor, before subclass field initializers; subclass
		// fields with declared initial values are assigned after it returns and overwrite what it
		// set.
		initData();
	}

	public ResponseBean(String response) throws Exception
	{
		this(response, true);
	}

	public static final int STATUS_OK = 0;
	public static final int STATUS_ERROR = 1;
	public static final int STATUS_UNKNOWN = 2;

	public int mStatus = STATUS_UNKNOWN;//确保有status返回

	public int mVersion = -1;

	/**
	 * 初始化数据
	 */
	public abstract void initData() throws Exception;

	/**
	 * At most one of these is set per parse; each is handed out once and cleared by its getter.
	 */
	private JSONObject mDataObject = null;
	private JSONArray mDataArray = null;

	/**
	 * 初始化非循环数据
	 */
	private void initHeadData(final String response, boolean enableNoData) throws Exception
	{
		long time = System.currentTimeMillis();
		final long time_start = time;
		LogTool.d(this, "response:" + response);
		// Null or empty text is rejected before JSON parsing, with code ERROR_CODE_NULL_RESPONESE
		// and no message.
		if (response == null || response.length() == 0)
		{
			throw new APIServerError(APIServerError.ERROR_CODE_NULL_RESPONESE, null);
		}
		time = System.currentTimeMillis();
		final long tempBeanTime = time - time_start;
		time = System.currentTimeMillis();
		final JSONObject responseJson = new JSONObject(response);
		time = System.currentTimeMillis();
		final long jsonObjectTime = time - time_start;
		time = System.currentTimeMillis();
		//解析头数据
		mVersion = responseJson.optInt("version", -1);
		mStatus = responseJson.optInt("status", STATUS_UNKNOWN);
		// Any status other than 0 fails, including a missing one:
		// {"status":1,"errcode":7,"errmsg":"x"} throws code 7 with message "x", and without
		// errcode the code is ERROR_CODE_NULL.
		if (mStatus != STATUS_OK)
		{
			String msg = responseJson.optString("errmsg", null);
			int code = responseJson.optInt("errcode", APIServerError.ERROR_CODE_NULL);
			throw new APIServerError(code, msg);
		}
		else
		{
			String data = responseJson.optString("data", null);
			// A missing "data" key is tolerated when enableNoData is true, leaving both data
			// fields null.
			if (data == null)
			{
				if (!enableNoData)
				{
					throw new APIServerError(APIServerError.ERROR_CODE_NULL_DATA, null);
				}
			}
			else
			{
				// The object form is tried first; a scalar such as "data":5 matches neither form
				// and is rejected below.
				if (responseJson.optJSONObject("data") != null)
				{
					mDataObject = responseJson.optJSONObject("data");
				}
				else if (responseJson.optJSONArray("data") != null)
				{
					mDataArray = responseJson.optJSONArray("data");
				}

				if (mDataObject == null && mDataArray == null)
				{
					throw new APIServerError(APIServerError.ERROR_CODE_NULL_DATA, null);
				}
			}
		}
		final long tempBodyTime = System.currentTimeMillis() - time;
	}

	/**
	 * 外部使用，初始化响应
	 * 
	 * @param response
	 * @throws Exception
	 */
	public void setResponse(String response) throws Exception
	{
		initHeadData(response, true);
		initData();
	}

	@SuppressWarnings("unused")
	private String getRealResponse(String response)
	{
		LogTool.d(this, "original:" + response);
		int start = 0;
		int statusAt = -1;
		if (response == null)
		{
			return null;
		}
		else if ((statusAt = response.indexOf("\"status\"")) >= 0)
		{
			int braceAt = response.substring(0, statusAt).lastIndexOf("{");
			if (braceAt >= 0)
			{
				start = braceAt;
				response = response.substring(start);
			}

		}
		LogTool.d(this, "real:" + response.length() + ":" + response);
		return response;
	}

	/**
	 * 是否还有新的数据，默认参数必须设置count字段
	 * 
	 * @param currentData 当前数据
	 */
	public boolean hasMoreData(ArrayList currentData, int notEnoughMsg, boolean isClean)
	{
		// Both public overloads delegate to the private check; their message and isClean arguments
		// do not affect the result.
		return hasMoreData(currentData);
	}

	/**
	 * 是否还有更多数据
	 * 
	 * @param currentData 当前数据
	 */
	public boolean hasMoreData(ArrayList currentData, String notEnoughMsgtext, boolean isClean)
	{

		return hasMoreData(currentData);
	}

	/**
	 * 检查是否有新数据
	 * 
	 * @param currentData
	 */
	private boolean hasMoreData(ArrayList currentData)
	{
		// Null or empty lists mean no more data; otherwise the list size is compared with the
		// request's "count" parameter.
		if (currentData == null)
		{
			return false;
		}
		else
		{
			int len = currentData.size();
			if (len == 0)
			{
				return false;
			}
			else
			{
				int paramsCount = getParamsCount(-1);
				// A missing or unreadable count, or no saved params yet, gives -1 and is treated
				// as more data available.
				if (paramsCount < 0)
				{
					LogTool.e(this, "paramsCount < 0");
					return true;
				}
				else
				{
					//小于count时，说明获取的数据不是一次最大值，即没有新数据
					if (len < paramsCount)
					{
						LogTool.d(this, "size < paramsCount:" + len + " < " + paramsCount);
						return false;
					}
					else
					{
						return true;
					}
				}
			}
		}
	}

	/**
	 * 获取参数
	 */
	public Bundle getParams()
	{
		return mParams;
	}

	/**
	 * 获取count参数值
	 * 
	 * @param defaultValue 默认值
	 */
	private int getParamsCount(int defaultValue)
	{
		if (mParams == null)
		{
			LogTool.e(this, "[null params]");
			defaultValue = -1;
		}
		else
		{
			// count must be stored as a String; Bundle.getString returns null for a missing key or
			// a value of another type, keeping the default.
			String param = mParams.getString("count");
			if (param != null)
			{
				try
				{
					defaultValue = Integer.valueOf(param);
				}
				catch (Exception e)
				{
					LogTool.e(this, "[Fail to get param count]");
					defaultValue = -1;
				}
			}
		}
		return defaultValue;
	}

	private Bundle mParams = null;

	/**
	 * 是否使用新的线程来保存数据，默认是不使用的，子类有需要可以重写
	 * 
	 * @param params
	 */
	public boolean needOpenNewThreadToStoreDB(final String apiPath, final Bundle params)
	{
		// Callers opt in by putting true under PARAM_FOR_OPEN_NEW_THREAD_FOR_DB in the request
		// Bundle; otherwise the store runs on the calling thread.
		boolean newThreadForDB = DEFAULT_OPEN_NEW_THREAD_FOR_DB;
		if (params != null)
		{
			newThreadForDB = params.getBoolean(PARAM_FOR_OPEN_NEW_THREAD_FOR_DB, newThreadForDB);
		}
		return newThreadForDB;
	}

	private static final boolean DEFAULT_OPEN_NEW_THREAD_FOR_DB = false;
	//打开新的线程去保存数据的参数
	public static String PARAM_FOR_OPEN_NEW_THREAD_FOR_DB = "-opennewfordb";
	//数据保存锁
	public static Integer lOCK_FOR_DB_OPERATION = new Integer(0);//线程锁

	/**
	 * 结束解析的时候调用该方法
	 * 
	 * @param apiPath
	 * @param params
	 */
	public void onFinishParse(final String apiPath, final Bundle params)
	{
		// Saved before storing so later hasMoreData calls can read the request's count.
		mParams = params;//保存参数
		final boolean needOpenNewThread = needOpenNewThreadToStoreDB(apiPath, params);
		if (needOpenNewThread)
		{
			Thread thread = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					synchronized (lOCK_FOR_DB_OPERATION)
					{
						onStoreDB(apiPath, params);
					}
				}
			});
			thread.setName("API-" + apiPath + "-StoreDB");
			thread.start();
		}
		else
		{
			onStoreDB(apiPath, params);
		}
	}

	/**
	 * 数据保存
	 * 
	 * @param apiMethodPath
	 * @param params
	 */
	public void onStoreDB(String apiMethodPath, Bundle params)
	{

	}

	/**
	 * data JSONObject返回的是否为数据
	 */
	public boolean isDataObjectOK()
	{
		return mDataObject == null ? false : true;
	}

	/**
	 * data是否是JSONArray
	 */
	public boolean isDataArrayOK()
	{
		return mDataArray == null ? false : true;
	}

	/**
	 * 获取JSONObject数据
	 */
	public JSONObject getDataObject()
	{
		// Throws ERROR_CODE_NULL_DATA when data was absent, was an array, or was already taken, so
		// a repeat call without a new parse throws.
		if (mDataObject == null) throw new APIServerError(APIServerError.ERROR_CODE_NULL_DATA, null);
		JSONObject temp = mDataObject;
		mDataObject = null;
		return temp;
	}

	/**
	 * 获取JSONArray数据
	 */
	public JSONArray getDataArray()
	{
		if (mDataArray == null) throw new APIServerError(APIServerError.ERROR_CODE_NULL_DATA, null);
		JSONArray temp = mDataArray;
		mDataArray = null;
		return temp;
	}

	/**
	 * Builds a bean without parsing; setResponse must run before the data getters can succeed.
	 */
	public ResponseBean()
	{

	}

}
