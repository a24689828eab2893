/*
 * Shows long toasts on the application context, given either a string-resource id or plain text,
 * optionally followed by a colon, a line break and the error text. A server error is shown through
 * its toString(), any other throwable through its getMessage().
 */
package com.test.conf;

import com.test.conf.api.API;
import com.test.conf.api.exception.APIServerError;
import com.test.conf.tool.StringTool;
import com.test.conf.tool.ToolToast;

public class APICall extends API 
{
	
	public static void showUIMsg(int msg,Throwable error){
		if(error == null ){
			ToolToast.ShowUIMsgLong( App.CONTEXT, msg);
		}else{
			if(error instanceof APIServerError){
				ToolToast.ShowUIMsgLong( App.CONTEXT, StringTool.loadString(msg) + ":\r\n" + error.toString() );
			}else{
				// A throwable without a message appends the word "null", because string
				// concatenation prints a null reference that way.
				ToolToast.ShowUIMsgLong( App.CONTEXT, StringTool.loadString(msg) + ":\r\n" + error.getMessage() );
			}
		}
	}
	
	public static void showUIMsg(String msg,Throwable error){
		if(error == null ){
			ToolToast.ShowUIMsgLong( App.CONTEXT, msg);
		}else{
			if(error instanceof APIServerError){
				ToolToast.ShowUIMsgLong( App.CONTEXT, msg + ":\r\n" + error.toString() );
			}else{
				ToolToast.ShowUIMsgLong( App.CONTEXT, msg + ":\r\n" + error.getMessage() );
			}
		}
	}
	public static void showUIMsg(String msg){
		ToolToast.ShowUIMsgLong( App.CONTEXT, msg);
	}
	public static void showUIMsg(int msg){
		ToolToast.ShowUIMsgLong( App.CONTEXT, msg);
	}
}
