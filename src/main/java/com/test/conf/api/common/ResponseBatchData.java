/*
 * Holder pairing one response bean with the server error or failure it produced.
 */
package com.test.conf.api.common;

import com.test.conf.api.exception.APIServerError;

public class ResponseBatchData<T extends ResponseBean>
{
	public T bean;
	public APIServerError error;
	public Throwable fault;
}
