/*
 * String helpers: truncation with an ellipsis, loading string resources through App.CONTEXT, and
 * joining collections with a separator. Loaders return null and log when the resource lookup or
 * formatting throws.
 */
package com.test.conf.tool;

import com.test.conf.App;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public class StringTool
{
	public static String getMaxString(String in, int maxLength)
	{
		if (in == null)
		{
			return null;
		}
		else
		{
			//如果长度小于max，不作处理
			int length = in.length();
			if (length <= maxLength)
			{
				return in;
			}
			else
			{
				//其他情况进行截取
				//距离返回长度差3
				//理想情况下长度应该大于3
				return in.substring(0, maxLength - 3) + "...";
			}
		}
	}
	
	public static String loadString(int strId,Object...data){
		String string = null;
		try
		{
			string = App.CONTEXT.getString(strId);
			// A format string whose placeholders do not match the arguments throws and is logged,
			// and the method then returns null.
			string = String.format(string, data);
		}
		catch (Exception e)
		{
			LogTool.e(e.getMessage());
			string = null;
		}
		return string;
	}
	public static String loadString(int strId){
		String string = null;
		try
		{
			string = App.CONTEXT.getString(strId);
		}
		catch (Exception e)
		{
			LogTool.e(e.getMessage());
			string = null;
		}
		return string;
	}
	
	/**
	 * 用分隔符合并集合中的非空元素
	 */
    public static String merge(ArrayList datas, String splitString)
    {
    	if(datas == null)	return "";
    	int size = datas.size();
    	if(size == 0)		return "";
    	// A separator is written before every element once one non-null element has been added.
    	// Leading nulls are dropped, but later nulls still add a separator: [a, null, b] with ","
    	// gives "a,,b", and [null, a] gives "a".
    	boolean alreadyAdd = false;
    	StringBuffer stringBuffer = new StringBuffer();
    	for(int i=0; i<size; i++)
    	{
    		if(alreadyAdd)
    		{
    			stringBuffer.append(splitString);
    		}
    		Object object = datas.get(i);
    		if(object != null)
    		{
    			alreadyAdd = true;
    			stringBuffer.append(String.valueOf(object));
    		}
    	}
		return stringBuffer.toString();
    }
    
    
    public static String merge(Set datas, String splitString)
    {
    	if(datas == null)	return "";
    	int size = datas.size();
    	if(size == 0)		return "";
    	boolean alreadyAdd = false;
    	StringBuffer stringBuffer = new StringBuffer();
    	Iterator iterator = datas.iterator();
    	// Element order follows the set's own iterator, and nulls follow the same separator rule
    	// as the list version.
    	while(iterator.hasNext())
    	{
        	if(alreadyAdd)
        	{
        		stringBuffer.append(splitString);
        	}
        	Object object = iterator.next();
        	if(object != null)
        	{
        		alreadyAdd = true;
        		stringBuffer.append(String.valueOf(object));
        	}
    	}
		return stringBuffer.toString();
    }
}
