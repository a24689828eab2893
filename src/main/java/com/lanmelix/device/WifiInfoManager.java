package com.lanmelix.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.lanmelix.utils.Console;

import java.util.List;

/**
 * Switches Wi-Fi on and scans for access points. Each startScan asks for a new scan and returns the
 * results of the latest finished one; a receiver reports every finished scan to the console. destroy
 * drops the receiver, and the next startScan registers it again.
 */
public class WifiInfoManager {

	private final Context context;
	private final Console console;
	private final WifiManager wifiManager;
	private BroadcastReceiver scanReceiver = null;

	public WifiInfoManager(Context context, Console console) {
		this.context = context.getApplicationContext();
		this.console = console;
		this.wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * Returns whether Wi-Fi is on or being switched on.
	 */
	public boolean openWifi() {
		if (wifiManager == null) {
			println("No Wi-Fi on this device");
			return false;
		}
		if (wifiManager.isWifiEnabled()) {
			return true;
		}
		println("Turning Wi-Fi on");
		return wifiManager.setWifiEnabled(true);
	}

	/**
	 * Returns the latest scan results, or null when they cannot be read.
	 */
	public List<ScanResult> startScan() {
		if (wifiManager == null) {
			return null;
		}
		if (scanReceiver == null) {
			scanReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context c, Intent intent) {
					println("Scan finished");
				}
			};
			context.registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		}
		List<ScanResult> results;
		try {
			wifiManager.startScan();
			results = wifiManager.getScanResults();
		} catch (SecurityException e) {
			println("Wi-Fi scan not allowed: " + e.getMessage());
			return null;
		}
		println("Scan: " + (results == null ? 0 : results.size()) + " access points");
		if (results != null) {
			for (ScanResult r : results) {
				println(r.SSID + " " + r.BSSID + " " + r.level + "dBm");
			}
		}
		return results;
	}

	public void destroy() {
		if (scanReceiver != null) {
			try {
				context.unregisterReceiver(scanReceiver);
			} catch (IllegalArgumentException e) {
				// not registered
			}
			scanReceiver = null;
		}
	}

	private void println(String line) {
		if (console != null) {
			console.println(line);
		}
	}
}
