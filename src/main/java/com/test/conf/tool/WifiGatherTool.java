/*
 * Repeatedly scans for Wi-Fi networks and hands each result list to an optional listener.
 * startScan enables Wi-Fi and starts a periodic Timer whose task asks WifiInfoManager for scan
 * results; a non-null scanWifiTimer doubles as the running flag. stopScan and destroy stop the
 * timer and release the manager.
 */
package com.test.conf.tool;

import android.content.Context;
import android.net.wifi.ScanResult;

import com.lanmelix.device.WifiInfoManager;
import com.lanmelix.utils.Console;
import com.lanmelix.utils.Timer;
import com.test.conf.interfaces.SimpleInterface;

import java.util.List;

public class WifiGatherTool {
	
	private WifiInfoManager wifiInfoManager;
	private Timer scanWifiTimer;
	public int mScanWifiIntevel = 8000;
	SimpleInterface<List<ScanResult>> mOnScanResultListener = null;
	public WifiGatherTool(Context context, int scanWifiInterval) {
		Console mConsole = new Console(null);
		wifiInfoManager = new WifiInfoManager(context, mConsole);
		mScanWifiIntevel = scanWifiInterval;
    }
	/**
	 * This constructor leaves mScanWifiIntevel at its default of 8000.
	 */
	public WifiGatherTool(Context context, Console console) {
		wifiInfoManager = new WifiInfoManager(context, console);
    }
	public boolean isInScan() { return scanWifiTimer != null; }
	
	/**
	 * Returns false without side effects if a scan is already running.
	 */
	public boolean startScan() {
		if (scanWifiTimer != null)
			return false;
		wifiInfoManager.openWifi();
		scanWifiTimer = new Timer(mScanWifiIntevel, new Runnable() {
			public void run() {
				processScanWifiResult(wifiInfoManager.startScan());
			}
		});
		scanWifiTimer.start();
		return true;
	}
	
	public void setOnScanResultListener(SimpleInterface<List<ScanResult>> l){
		this.mOnScanResultListener = l;
	}
	private void processScanWifiResult(List<ScanResult> listWifi) {
		// A null list is logged as 0 entries and still passed to the listener.
		LogTool.d(this, "==================wifi on receive:" + (listWifi == null ? 0 : listWifi.size()));
		if (mOnScanResultListener != null) {
			mOnScanResultListener.CallFunction(listWifi);
		}
	}

	public void stopScan() {
        this.destroy();
	}
	/**
	 * Each step swallows its exceptions, so the manager is released even if stopping the timer
	 * throws; isInScan is false afterwards.
	 */
	public void destroy() {
		try {
			if (scanWifiTimer != null) {
				scanWifiTimer.stop();
				scanWifiTimer = null;
			}
		} catch (Exception e) {
		}
		try {
			wifiInfoManager.destroy();
		} catch (Exception e) {
		}
	}
}
