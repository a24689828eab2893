/*
 * Static helpers read typed values from a Cursor by column name. When the column is absent, each
 * returns a caller-chosen or built-in default instead of throwing. They also turn values into the
 * text forms that queries bind as arguments.
 */
package com.test.conf.db;

import android.database.Cursor;

import com.test.conf.data.MyDate;
import com.test.conf.tool.TimeTool;

import java.util.Date;

public class SQL {

	/// <summary>
	/// If the cursor has a column with the specified name.
	/// </summary>
	/// <param name="cs">The cursor object.</param>
	/// <param name="columnName">Column name.</param>
	/// <returns>True if the column exists. Otherwise false.</returns>
	public static boolean HasColumn( Cursor cs, String columnName ) {
		int columnIndex = cs.getColumnIndex( columnName );

		// getColumnIndex returns -1 for an unknown column name.
		return columnIndex >= 0;
	}

	static public String GetImageUrl(Cursor cs, String columnName) {
		String url = GetString(cs, columnName);
		if (url == null) {
			return null;
		}

		url = url.trim();
		if ( url.length() == 0 ) {
			return null;
		}

		if ((url.indexOf("http://") != 0) && (url.indexOf("https://") != 0) && (url.indexOf("www.") != 0)) {
			if (url.indexOf("/") == 0) {
				url = "http://conf.example" + url;
			} else {
				url = "http://conf.example/" + url;
			}
		}

		return url;
	}

	static public String GetString(Cursor cs, String columnName) {
		return GetString(cs, columnName, null, false);
	}

	static public String GetString( Cursor cs, String columnName, String nullDefault) {
		return GetString(cs, columnName, nullDefault, false);
	}
	
	/**
	 * Missing columns, SQL NULL and the literal text "null" all collapse to nullDefault. Trimming
	 * happens only after those checks.
	 */
	static public String GetString( Cursor cs, String columnName, String nullDefault, boolean trimWhiteSpace ) {
		int columnIndex = cs.getColumnIndex( columnName );
		if (columnIndex < 0) {
			return nullDefault;
		}
		
		String retVal = cs.getString( columnIndex );
		if (retVal == null) {
			return nullDefault;
		}
		
		if (retVal.equals("null")) {
			return nullDefault;
		}
		
		if (trimWhiteSpace) {
			retVal = retVal.trim();
		}
		
		return retVal;
	}

	/**
	 * Copies at most descbuffer.length bytes, so a longer blob is truncated and a shorter one
	 * leaves the buffer's tail untouched. It returns true even for an empty blob and false only
	 * when the column or its value is missing.
	 */
	public static boolean GetStringBuffer(Cursor cs, String columnName, byte[] descbuffer) {
		int columnIndex = cs.getColumnIndex( columnName );
		if (columnIndex < 0) {
			return false;
		} else {
			byte[] srcBuffer = cs.getBlob(columnIndex);
			if (srcBuffer == null) {
				return false;
			} else {
				int length = srcBuffer.length < descbuffer.length ? srcBuffer.length : descbuffer.length;
				if (length > 0) {
					System.arraycopy(srcBuffer,0,descbuffer,0,length);
				}
				return true;
			}
		}
	}
	
	static public int GetInt( Cursor cs, String columnName ) {
		// Integer.MIN_VALUE serves as the sign that the column was missing; callers must test for
		// it explicitly.
		return GetInt( cs, columnName, Integer.MIN_VALUE );
	}

	static public int GetInt( Cursor cs, String columnName, int nullDefault ) {
		int columnIndex = cs.getColumnIndex( columnName );
		if (columnIndex < 0) {
			return nullDefault;
		}

		return cs.getInt( columnIndex );
	}


	static public short GetShort( Cursor cs, String columnName ) {
		return GetShort( cs, columnName, Short.MIN_VALUE );
	}

	static public short GetShort( Cursor cs, String columnName, short nullDefault ) {
		int columnIndex = cs.getColumnIndex( columnName );
		if (columnIndex < 0) {
			return nullDefault;
		}

		return cs.getShort( columnIndex );
	}

	static public float GetFloat( Cursor cs, String columnName ) {
		return GetFloat( cs, columnName, Float.MIN_VALUE );
	}

	static public float GetFloat( Cursor cs, String columnName, float nullDefault ) {
		int columnIndex = cs.getColumnIndex( columnName );
		if (columnIndex < 0) {
			return nullDefault;
		}

		return cs.getFloat( columnIndex );
	}

	static public long GetLong( Cursor cs, String columnName ) {
		return GetLong( cs, columnName, Long.MIN_VALUE );
	}

	static public long GetLong( Cursor cs, String columnName, long nullDefault ) {
		int columnIndex = cs.getColumnIndex( columnName );
		if (columnIndex < 0) {
			return nullDefault;
		}

		return cs.getLong( columnIndex );
	}

	static public byte GetByte( Cursor cs, String columnName, byte nullDefault ) {
		int columnIndex = cs.getColumnIndex( columnName );
		if (columnIndex < 0) {
			return nullDefault;
		}

		// The cast keeps only the low 8 bits, so a stored 300 reads back as 44.
		int retVal = cs.getInt( columnIndex );

		return (byte)retVal;
	}

	static public double GetDouble( Cursor cs, String columnName ) {
		return GetDouble( cs, columnName, Double.MIN_VALUE );
	}

	static public double GetDouble( Cursor cs, String columnName, double nullDefault ) {
		int columnIndex = cs.getColumnIndex( columnName );
		if (columnIndex < 0) {
			return nullDefault;
		}

		return cs.getDouble( columnIndex );
	}

	static public boolean GetBool( Cursor cs, String columnName ) {
		return GetBool( cs, columnName, false );
	}

	static public boolean GetBool( Cursor cs, String columnName, boolean nullDefault ) {
		int columnIndex = cs.getColumnIndex( columnName );
		if (columnIndex < 0) {
			return nullDefault;
		}

		int retVal = cs.getInt( columnIndex );

		// Any nonzero integer reads as true, matching the 1 and 0 that ToString(boolean) writes.
		return retVal != 0;
	}

	static public MyDate getMyDate(Cursor cs, String columnName) {

		// If the column is missing, Long.MIN_VALUE is what gets passed on to TimeTool.
		return TimeTool.getLocalDate(GetLong(cs, columnName));
	}

	static public Date GetDate( Cursor cs, String columnName, Date nullDefault ) {
		int columnIndex = cs.getColumnIndex( columnName );
		if (columnIndex < 0) {
			return nullDefault;
		} else {
			long ltime = cs.getLong( columnIndex );
			// The column is read as epoch milliseconds.
			return new Date(ltime);
		}
	}

	public static String ToString(int val) {
		return String.valueOf(val);
	}

	public static String ToString(double val) {
		return String.valueOf(val);
	}

	public static String ToString(float val) {
		return String.valueOf(val);
	}

	public static String ToString(boolean val) {
		// Booleans are written as "1" or "0" so they compare equal to SQLite integer flags, as in
		// subscribe=1.
		return val ? "1" : "0";
	}

}
