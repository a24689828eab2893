/*
 * Base for work items that AppServiceThread runs by calling operate on itself.
 */
package com.test.conf.service.app;

public abstract class AppServiceMessage {
	public int mCode = -1;// 消息代码,该代码用于标记消息内容

	public abstract void operate(AppServiceThread thread);

}
