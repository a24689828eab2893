/*
 * Callback that takes one T argument and returns a T2 result.
 */
package com.test.conf.interfaces;

public interface DataParamInterface<T, T2>
{
	abstract T2 CallFunction(T param);
}
