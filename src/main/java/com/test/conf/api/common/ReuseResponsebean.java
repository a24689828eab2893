/*
 * Response bean whose data must be a JSON object: initData takes it, throwing APIServerError if
 * absent or an array, and passes it to init; onStoreDB hands the bean to
 * ConfSqlAdapterBaseClass.safeOpeate.
 */
package com.test.conf.api.common;

import android.os.Bundle;

import com.test.conf.db.ConfSqlAdapterBaseClass;
import com.test.conf.db.interfaces.DBSafeOperateInterface;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ReuseResponsebean extends ResponseBean implements DBSafeOperateInterface
{
	abstract public void init(JSONObject object) throws JSONException;

	public void initData() throws Exception
	{
		final JSONObject object = getDataObject();
		init(object);
	}

	@Override
	public void onStoreDB(String apiMethodPath, Bundle params)
	{
		super.onStoreDB(apiMethodPath, params);
		ConfSqlAdapterBaseClass.safeOpeate(this);
	}
}
