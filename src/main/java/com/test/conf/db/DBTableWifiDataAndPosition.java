/*
 * Stores and queries WiFi fingerprint data, where each WifiPosition row keyed by cid and wpid owns
 * the WifiData rows with the same cid and wpid. storeWifiResults opens its own adapter, assigns
 * the next wpid for the cid, inserts the position and then its averaged readings. The other
 * methods go through DBLoadAll, DBLoadSingle and DBOperate. Lookups by bssid pick the positions or
 * readings with the strongest level, and deletes remove readings before their position.
 */
package com.test.conf.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.test.conf.App;
import com.test.conf.data.WifiScanBatchData;
import com.test.conf.db.data.WifiData;
import com.test.conf.db.data.WifiPosition;
import com.test.conf.tool.LogTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * WifiPosition and WifiData relation class
 *
 */
public class DBTableWifiDataAndPosition extends ConfSqlAdapterBaseClass {
	
	public static String TABLE_WIFI_POSITION = "WifiPosition";
	public static String TABLE_WIFI_DATA = "WifiData";
	
	public DBTableWifiDataAndPosition(Context con) {
		super(con);
	}

	/**
	 * 存储wifi扫描结果
	 * @param scanDatas
	 * @return
	 */
	public static boolean storeWifiResults(WifiScanBatchData scanDatas) {
		try{
			boolean rs = true;
			
			DBTableWifiDataAndPosition adapter = new DBTableWifiDataAndPosition(App.CONTEXT);
			if(!adapter.open()){
				return false;
			}
			
			SQLiteDatabase db = adapter.getDB();
			
			// getMaxWpid Num
			WifiPosition wifiPosition = scanDatas.mWifiPosition;
			// The new wpid is one above the current maximum for this cid. If the cid has readings
			// up to wpid 7, the new position gets 8.
			long maxWpid = getMaxWpid(db,wifiPosition.cid);
			wifiPosition.wpid = maxWpid+1;
			rs = insertWifiPosition(db, wifiPosition);
			
			// Readings are linked to the position only after it is inserted, and each one is
			// stamped with the position's cid and wpid so it joins back to it.
			if(rs){
				// a failed wifi data insert does not change the result
				for(WifiData data : scanDatas.mWifiDataAverage){
					data.cid = wifiPosition.cid;
					data.wpid = wifiPosition.wpid;
					
					insertWifiData(db, data);
				}
			}
			
			adapter.close();
			
			return rs;
		}catch(Exception e){
			LogTool.e("deleteSession:" + e.getMessage());
			return false;
		}
	}

	private static long getMaxWpid(SQLiteDatabase db,long cid) {
		// max(wpid) always returns one row, whose value is NULL when the cid has no positions.
		String sql = "SELECT max(wpid) as mwpid FROM " + TABLE_WIFI_POSITION
				+ " WHERE cid=?";
		
		String[] selectionArgs = {String.valueOf(cid)};
		Cursor cursor = db.rawQuery(sql, selectionArgs);
		if(cursor == null){
			return 0;
		}
		
		long maxWpid = 0;
		if(cursor.moveToNext()){
			// The fallback of 0 applies when the mwpid column or the row is absent, which gives
			// the first position wpid 1.
			maxWpid = SQL.GetLong(cursor, "mwpid", 0);
		}
		
		cursor.close();
		
		return maxWpid;
	}

	private static boolean insertWifiPosition(SQLiteDatabase db,WifiPosition wifiPosition) {
		long rid = db.insert(TABLE_WIFI_POSITION, null, wifiPosition.getContentValues());
		
		LogTool.d("insertWifiPosition:" + rid);
		
		return rid >= 0;
	}
	
	/**
	 * 获取对应的WIFI指纹地标
	 * @param cid
	 * @param fpid
	 * @return
	 */
	public static ArrayList<WifiPosition> getWifiPositions(long cid, long fpid) {
		return DBLoadAll.loadAllDatas(TABLE_WIFI_POSITION, WifiPosition.class, 
				"cid=? AND fpid=?", new String[]{String.valueOf(cid),String.valueOf(fpid)});
	}
	
	private static boolean insertWifiData(SQLiteDatabase db,WifiData wifiData) {
		long rid = db.insert(TABLE_WIFI_DATA, null, wifiData.getContentValues());
		
		LogTool.d("insertWifiData:" + rid);
		
		return rid >= 0;
	}
	
	/**
	 * 根据bssid查找，wifi(bssid)信号最强对应的指纹地标位置
	 * @param cid
	 * @param bssid
	 * @return
	 */
	public static WifiPosition getWifiPositionWithMaxLevel(long cid,String bssid) {
		WifiPosition wp;
		// A null bssid skips the query entirely and returns null.
		if(bssid == null){
			wp = null;
		}else{
			// The inner queries find the highest level recorded for this bssid in the cid and the
			// wpids that hold it. If several positions tie on that level, DBLoadSingle decides
			// which matching row is returned.
			String sql = "SELECT * FROM " + TABLE_WIFI_POSITION
					+ " WHERE cid=?"
					+ " AND wpid IN ("
					+ " SELECT wpid FROM " + TABLE_WIFI_DATA 
					+ " WHERE cid=?"
					+ " AND bssid=?"
					+ " AND level=(SELECT max(level) FROM " + TABLE_WIFI_DATA
					+ " WHERE cid=?"
					+ " AND bssid=?))";
			String cidStr = String.valueOf(cid);
			String[] selectionArgs = {cidStr, cidStr, bssid, cidStr, bssid};
			wp = DBLoadSingle.loadSingleDatasRawQuery(WifiPosition.class, sql, selectionArgs);
		}
		return wp;
	}
	
	/**
	 * 获取同样的wifi(bssid)地标
	 * @param cid
	 * @param bssid
	 * @return
	 */
	public static ArrayList<WifiData> getSameWifiDatasWithMaxLevel(long cid,String bssid, int count) {
		ArrayList<WifiData> wifiDatas = null;
		if(bssid != null){
			// The threshold is the lowest level among the count strongest readings, and every
			// reading at or above it is returned, so ties can yield more than count rows. With
			// levels -40, -50, -50, -60 and count 2, the threshold is -50 and three rows come
			// back.
			String sql = "SELECT * FROM " + TABLE_WIFI_DATA
					+ " WHERE cid=?"
					+ " AND bssid=? "
					+ " AND level >=  (select min(level) "
					+ "FROM (SELECT level FROM " + TABLE_WIFI_DATA 
					+ " WHERE cid=?"
					+ " AND bssid=? "
					+ " ORDER BY level DESC LIMIT ?))";
			String cidStr = String.valueOf(cid);
			String[] selectionArgs = {cidStr, bssid, cidStr, bssid, String.valueOf(count)};
			wifiDatas = DBLoadAll.loadAllDatasRawQuery(WifiData.class, sql, selectionArgs);
			
			if(wifiDatas != null && wifiDatas.size() != 0){
				// sort wifi datas by level
				Collections.sort(wifiDatas, new WifiData.WifiDataLevelComparator());
				// get wifi positions
				String wpids = getAppendWPIDString(wifiDatas);
				
				// The wpid list is built from long values and placed straight into the IN clause;
				// only cid is a bound argument.
				String sql1 = "SELECT * FROM " + TABLE_WIFI_POSITION
						+ " WHERE cid=?"
						+ " AND wpid IN (" + wpids + ")";
				String[] selectionArgs1 = {cidStr};
				
				LogTool.d("getSameWifiDatasWithMaxLevel: wifi datas:" + wifiDatas.size() + ":" + wpids);
				ArrayList<WifiPosition> wifiPositions = DBLoadAll.loadAllDatasRawQuery(WifiPosition.class, sql1, selectionArgs1);
				if(wifiPositions != null){
					LogTool.d("getSameWifiDatasWithMaxLevel: wifi positions:" + wifiPositions.size());
					HashMap<Long, WifiPosition> mapWifiPositions = new HashMap<Long, WifiPosition>(wifiPositions.size());
					for(int i=0; i<wifiPositions.size(); i++){
						WifiPosition wp = wifiPositions.get(i);
						mapWifiPositions.put(wp.wpid, wp);
					}
					
					// compose wifi data and position
					for(int i=0; i<wifiDatas.size(); i++){
						WifiData data = wifiDatas.get(i);
						// A reading whose wpid has no matching position keeps a null wifiPosition.
						data.wifiPosition = mapWifiPositions.get(data.wpid);
					}
				}else{
					// If the position lookup returns null, the whole result is dropped, even
					// though readings were found.
					wifiDatas = null;
				}
			}else{
				wifiDatas = null;
			}
		}

		return wifiDatas;
	}

	private static String getAppendWPIDString(ArrayList<WifiData> datas) {
		// Builds a comma-separated wpid list, for example "3,5,5" for three readings. Duplicates
		// are kept.
		StringBuffer sb = new StringBuffer();
		for(int i=0; i<datas.size(); i++){
			WifiData wd = datas.get(i);
			if(i != 0){
				sb.append(",");
			}
			sb.append(wd.wpid);
		}
		return sb.toString();
	}
	
	public static boolean deleteWifiPosition(WifiPosition wifiPosition) {
		// A null position is treated as already deleted.
		if(wifiPosition == null){
			return true;
		}
		
		String sql = "cid=? AND wpid=?";
		String[] whereArgs = {String.valueOf(wifiPosition.cid), String.valueOf(wifiPosition.wpid)};
		// delete wifi datas
		int nbr = DBOperate.deleteData(TABLE_WIFI_DATA, sql, whereArgs);
		if(nbr < 0){
			return false;
		}
		// delete wifi position
		nbr = DBOperate.deleteData(TABLE_WIFI_POSITION, sql, whereArgs);
		
		return nbr >= 0;
	}

	/**
	 * 获取对应的WIFI 地标数据
	 * @param wp
	 * @return
	 */
	public static ArrayList<WifiData> getWifiDatas(WifiPosition wp) {
		if(wp == null){
			return null;
		}else{		
			String sql = "cid=? AND wpid=?";
			String[] whereArgs = {String.valueOf(wp.cid), String.valueOf(wp.wpid)};
			
			// Readings for one position, strongest level first.
			return DBLoadAll.loadAllDatas(TABLE_WIFI_DATA, WifiData.class, 
					null, sql, whereArgs, null, null,"level DESC");
		}
	}

	/**
	 * 获取所有的wifi数据
	 * @param cid
	 * @return
	 */
	public static ArrayList<WifiData> getAllWifiDatas(long cid) {
		String selection = "cid=?";
		String[] selectionArgs = {String.valueOf(cid)};
		
		return DBLoadAll.loadAllDatas(TABLE_WIFI_DATA, WifiData.class, 
				selection, selectionArgs);
	}

	/**
	 * 获取所有的wifi地标
	 * @param cid
	 * @return
	 */
	public static ArrayList<WifiPosition> getAllWifiPositions(long cid) {
		String selection = "cid=?";
		String[] selectionArgs = {String.valueOf(cid)};
		
		return DBLoadAll.loadAllDatas(TABLE_WIFI_POSITION, WifiPosition.class, 
				selection, selectionArgs);
	}
	
	/**
	 * 清空wifi数据表和地标表
	 * @return
	 */
	public static boolean clearWifiDataAndPosition() {
		// Readings are cleared before positions, and the first failure stops the method before the
		// positions table is touched.
		int nbr = DBOperate.deleteData(TABLE_WIFI_DATA, null, null);
		if(nbr < 0){
			return false;
		}
		nbr = DBOperate.deleteData(TABLE_WIFI_POSITION, null, null);
		
		return nbr >= 0;
	}

}
