/*
 * Response bean for calls that need only the status check; initData reads nothing.
 */
package com.test.conf.api.common;

public class ResponseNoDataBean extends ResponseBean
{

	@Override
	public void initData() throws Exception
	{

	}
}
