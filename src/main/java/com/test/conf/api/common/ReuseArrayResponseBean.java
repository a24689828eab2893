/*
 * Response bean whose data must be a JSON array: initData takes the array, throwing APIServerError
 * when data was an object or absent, and passes it to init, while onStoreDB hands the bean to
 * ConfSqlAdapterBaseClass.safeOpeate.
 */
package com.test.conf.api.common;

import android.os.Bundle;

import com.test.conf.db.ConfSqlAdapterBaseClass;
import com.test.conf.db.interfaces.DBSafeOperateInterface;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class ReuseArrayResponseBean extends ResponseBean implements DBSafeOperateInterface
{

	/**
	 * 重用初始化
	 * 
	 * @param array 数据
	 * @throws JSONException
	 */
	abstract public void init(JSONArray array) throws JSONException;

	@Override
	public void initData() throws Exception
	{
		final JSONArray array = getDataArray();
		init(array);
	}

	@Override
	public void onStoreDB(String apiMethodPath, Bundle params)
	{
		super.onStoreDB(apiMethodPath, params);
		ConfSqlAdapterBaseClass.safeOpeate(this);
	}
}
