/*
 * Callback contract for a typed response: a parsed bean, a local failure, or a server-reported
 * error.
 */
package com.test.conf.api.common;

import com.test.conf.api.exception.APIServerError;

public abstract class AbstractRequestListener<T extends ResponseBean>
{
	public abstract void onComplete(T bean);

	public abstract void onFault(Throwable throwable);
	
	public abstract void onAPIServerError(APIServerError error);
}
