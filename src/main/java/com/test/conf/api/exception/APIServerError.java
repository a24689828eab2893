/*
 * Unchecked exception carrying a numeric error code and optional message for failed or malformed
 * API replies; toString prefixes a label chosen by the code. Server errcode values pass through
 * unchanged, so they share this numbering with the local codes.
 */
package com.test.conf.api.exception;

public class APIServerError extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public static final int ERROR_CODE_NULL = -1;
	public static final int ERROR_CODE_NULL_RESPONESE = 1;
	public static final int ERROR_CODE_FORMAT_ERROR = 2;
	public static final int ERROR_CODE_NULL_DATA = 3;
	public static final int ERROR_CODE_NOT_LOGIN = 4;
	
	/**
	 * 错误代码
	 */
	public int mErrorCode = ERROR_CODE_NULL;
	/**
	 * 错误msg
	 */
	public String mErrorMsg;

	public APIServerError(int code, String msg)
	{
		this.mErrorCode = code;
		this.mErrorMsg = msg;
	}

	/**
	 * The code stays ERROR_CODE_NULL here.
	 */
	public APIServerError(String msg)
	{
		this.mErrorMsg = msg;
	}

	@Override
	public String toString()
	{
		String infoString = null;
		switch (mErrorCode)
		{
		case ERROR_CODE_NULL:
			infoString = "[No Error code]:";
			break;
		case ERROR_CODE_NULL_RESPONESE:
			infoString = "Null data:";
			break;
		case ERROR_CODE_FORMAT_ERROR:
			infoString = "Error format:";
			break;
		case ERROR_CODE_NULL_DATA:
			infoString = "No data:";
			break;
		// ERROR_CODE_NOT_LOGIN and any server code land here, e.g. code 4 with message "x" prints
		// "[Unknown]:x".
		default:
			infoString = "[Unknown]:";
			break;
		}
		// A null message leaves just the label.
		if (mErrorMsg != null)
		{
			infoString += mErrorMsg;
		}
		return infoString;
	}
}
