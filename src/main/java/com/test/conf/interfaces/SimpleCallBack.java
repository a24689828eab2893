/*
 * Argument-less callback returning a boolean whose meaning each caller decides.
 */
package com.test.conf.interfaces;

public interface SimpleCallBack
{
	abstract boolean CallFunction();
}
