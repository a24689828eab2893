/*
 * Callback taking one T value and returning a boolean; SelectAlertTimeDialog ignores it.
 */
package com.test.conf.interfaces;

public interface SimpleInterface<T>
{
	abstract boolean CallFunction(T obj);
}
