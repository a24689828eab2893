/*
 * Collects repeated Wi-Fi scans taken at one point of a floor plan and stores per-BSSID averages
 * to the database. Each addWifiResult call merges one scan into a WifiScanSingleData per BSSID,
 * found through mMapWifiDatas. sorteSingleDatas orders those entries strongest first, and
 * unselectAll and setIsStoreable choose which entries are kept. storeResultsToDB averages the kept
 * entries into mWifiDataAverage, then writes the whole batch on an AsyncTask and passes the
 * outcome to the listener.
 */
package com.test.conf.data;

import android.app.Activity;
import android.graphics.PointF;
import android.net.wifi.ScanResult;
import android.os.AsyncTask;

import com.test.conf.DBCall;
import com.test.conf.db.data.WifiData;
import com.test.conf.db.data.WifiPosition;
import com.test.conf.interfaces.SimpleInterface;
import com.test.conf.tool.LogTool;
import com.test.conf.tool.ToolToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class WifiScanBatchData {
	/**
	 * Counts addWifiResult calls, including calls made with a null list.
	 */
	public int mLastScanResultTimes = 0;
	public WifiPosition mWifiPosition;
	public ArrayList<WifiData> mWifiDataAverage = null;
	/**
	 * Maps BSSID to its index in mWifiScanSingleDatas. sorteSingleDatas reorders that list and
	 * then rebuilds this map.
	 */
	HashMap<String, Integer> mMapWifiDatas = new HashMap<String, Integer>();
	ArrayList<WifiScanSingleData> mWifiScanSingleDatas = new ArrayList<WifiScanSingleData>();
	private Activity mActivity;

	public WifiScanBatchData(Activity activity, long cid, PointF position,
			long fpid) {
		mActivity = activity;
		mWifiPosition = new WifiPosition();
		mWifiPosition.cid = cid;
		mWifiPosition.fpid = fpid;
		mWifiPosition.x = position.x;
		mWifiPosition.y = position.y;
		mWifiPosition.ctime = new MyDate();
		mLastScanResultTimes = 0;
	}

	/**
	 * After this, storeResultsToDB stores nothing until some entries are marked storeable again.
	 */
	public void unselectAll() {
		for (WifiScanSingleData data : mWifiScanSingleDatas) {
			data.setIsStoreable(false);
		}
	}

	public void sorteSingleDatas() {
		Collections.sort(mWifiScanSingleDatas,
				new WifiScanSingleDataLevelComparator());
		// The map is rebuilt because sorting moves entries, and stale indexes would make
		// addWifiResult add readings to the wrong BSSID.
		for (int i = 0; i < mWifiScanSingleDatas.size(); i++) {
			mMapWifiDatas.put(mWifiScanSingleDatas.get(i).getWifiBssid(), i);
		}
	}

	public int getWifiSize() {
		return mWifiScanSingleDatas.size();
	}

	public WifiScanSingleData getWifiData(int index) {
		return index < 0 || index >= mWifiScanSingleDatas.size() ? null
				: mWifiScanSingleDatas.get(index);
	}

	public void addWifiResult(List<ScanResult> datas) {
		Integer index;
		if (datas != null) {
			for (ScanResult scanResult : datas) {
				if (scanResult == null || scanResult.BSSID == null) {
					continue;
				}

				String key = scanResult.BSSID;
				WifiData wifiData = new WifiData();
				wifiData.bssid = scanResult.BSSID;
				wifiData.ssid = scanResult.SSID;
				wifiData.level = scanResult.level;

				WifiScanSingleData singleData;
				// A new BSSID is appended at index size(); a known one gets another reading. For
				// example, scans [A, B] and then [B] leave A with 1 reading and B with 2.
				index = mMapWifiDatas.get(key);
				if (index == null) {
					singleData = new WifiScanSingleData(wifiData);
					index = mWifiScanSingleDatas.size();
					mWifiScanSingleDatas.add(singleData);
					mMapWifiDatas.put(key, index);
				} else {
					singleData = mWifiScanSingleDatas.get(index);
					singleData.add(wifiData);
				}
			}
		}

		mLastScanResultTimes++;
	}

	public void storeResultsToDB(final SimpleInterface<Boolean> listener) {
		// Counts only the BSSIDs kept for storing.
		int wifiSize = 0;
		for (WifiScanSingleData singleData : mWifiScanSingleDatas) {
			if (singleData.isStoreable()) {
				wifiSize++;
			}
		}
		// With nothing kept, the listener gets false at once and no database work starts.
		if (wifiSize == 0) {
			ToolToast.ShowUIMsg("No wifi has been found!");
			listener.CallFunction(false);
			return;
		}

		mWifiDataAverage = new ArrayList<WifiData>(wifiSize);

		WifiData wifiAverage;
		for (WifiScanSingleData singleData : mWifiScanSingleDatas) {
			if (!singleData.isStoreable()) {
				continue;
			}

			// Null only for an entry without readings, which is then left out of the stored list.
			wifiAverage = singleData.getAverageWifiData();
			if (wifiAverage == null) {
				ToolToast
						.ShowMsg(mActivity, "Wifi scan single data is null");
			} else {
				mWifiDataAverage.add(wifiAverage);
			}
		}

		LogTool.d(WifiScanBatchData.this,
				"stopScan:" + mWifiDataAverage.size());
		Collections.sort(mWifiDataAverage, new WifiData.WifiDataLevelComparator());

		WifiData wifiData;
		for (int i = 0; i < mWifiDataAverage.size(); i++) {
			wifiData = mWifiDataAverage.get(i);
			LogTool.d(WifiScanBatchData.this, i + ":" + wifiData);
		}

		AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				// Runs off the UI thread and hands DBCall this whole batch, including
				// mWifiPosition and mWifiDataAverage.
				return DBCall
						.storeWifiResults(WifiScanBatchData.this);
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// onPostExecute runs on the UI thread, so the toast and the listener are called
				// there.
				if (result) {
					ToolToast.ShowUIMsg("Success to store wifi data to db:"
							+ mWifiPosition.wpid);
				} else {
					ToolToast.ShowUIMsg("Fail to store wifi data to db");
				}

				listener.CallFunction(result);
			}
		};
		task.execute();
	}

	public static class WifiScanSingleData {
		private ArrayList<WifiData> wifis;
		/**
		 * Running sum of all levels, kept so that getAverageLevel needs no rescan.
		 */
		int mLevelAll = 0;
		private boolean mIsStoreable = true;

		public WifiScanSingleData(WifiData data) {
			add(data);
		}

		public boolean isStoreable() {
			return mIsStoreable;
		}

		public void setIsStoreable(boolean isStoreable) {
			this.mIsStoreable = isStoreable;
		}

		public void add(WifiData data) {
			if (wifis == null) {
				wifis = new ArrayList<WifiData>();
			}
			wifis.add(data);
			mLevelAll += data.level;
		}

		public int getAverageLevel() {
			// Integer division truncates toward zero, so levels -50 and -53 sum to -103 and
			// average -51. An empty entry gets Integer.MIN_VALUE.
			return wifis == null || wifis.size() == 0 ? Integer.MIN_VALUE
					: mLevelAll / wifis.size();
		}

		public String getWifiName() {
			return wifis == null || wifis.size() == 0 ? null : wifis.get(0).ssid;
		}

		public String getWifiBssid() {
			return wifis == null || wifis.size() == 0 ? null
					: wifis.get(0).bssid;
		}

		public int getWifiTimes() {
			return wifis == null ? 0 : wifis.size();
		}

		/**
		 * Recomputes the sum instead of using mLevelAll. The result copies the first reading, so
		 * its SSID and BSSID come from that reading, with only the level replaced by the average.
		 */
		public WifiData getAverageWifiData() {
			if (wifis == null) {
				return null;
			}

			int wifisSize = wifis.size();
			if (wifisSize <= 0) {
				return null;
			}

			WifiData wifiTemp;
			int levelAverage = 0;
			for (int i = 0; i < wifisSize; i++) {
				wifiTemp = wifis.get(i);
				levelAverage += wifiTemp.level;
			}
			levelAverage = levelAverage / wifisSize;

			WifiData wifiAverage = new WifiData(wifis.get(0));
			wifiAverage.level = levelAverage;
			return wifiAverage;
		}
	};

	public static class WifiScanSingleDataLevelComparator implements
			Comparator<WifiScanSingleData> {
		@Override
		public int compare(WifiScanSingleData o1, WifiScanSingleData o2) {
			// Null entries sort last. Otherwise the higher average comes first, so -40 sorts
			// before -70.
			if (o1 == null) {
				return 1;
			} else if (o2 == null) {
				return -1;
			}
			int level1 = o1.getAverageLevel(), level2 = o2.getAverageLevel();
			return level1 < level2 ? 1 : level1 > level2 ? -1 : 0;
		}
	}
}
