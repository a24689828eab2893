/*
 * Callback with no argument that produces a value of type T.
 */
package com.test.conf.interfaces;

public interface DataInterface<T>
{
	abstract T CallFunction();
}
