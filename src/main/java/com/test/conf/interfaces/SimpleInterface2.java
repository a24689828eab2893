/*
 * Callback taking a T and a T2 value, returning a boolean.
 */
package com.test.conf.interfaces;

public interface SimpleInterface2<T, T2>
{
	abstract boolean CallFunction(T obj, T2 obj2);
}
