/*
 * Formats a millisecond epoch time as "yyyy/MM/dd HH:mm:ss"; zero or negative times give an empty
 * string, and a formatting failure gives null.
 */
package com.lanmelix.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class DateUtils {
	
	private static final String pattern = "yyyy/MM/dd HH:mm:ss";
	
	public final static String formateDate(long time){
		String data = "";
		if(time <= 0){
			return data;
		}
		// A new formatter per call means no SimpleDateFormat instance, which is not thread-safe,
		// is shared between callers.
		DateFormat df = new SimpleDateFormat(pattern);
		data = null;
		try{
			data = df.format(new Date(time));
		}catch(Exception e){
			e.printStackTrace();
		}
		return data;
	} 
}
