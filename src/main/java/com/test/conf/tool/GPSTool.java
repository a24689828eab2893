/*
 * Wraps the system LocationManager so that one listener receives both network and GPS fixes. open
 * first replays each provider's last known location, then registers for updates; close removes
 * them. Every non-null fix bumps mGetTimes, is shown as a toast and is passed to the constructor's
 * callback. close records whether updates were running so that restore can restart them. Static
 * helpers check whether providers are enabled, open the system location settings, and replace a
 * location's coordinates with ones fetched from a web service, either on the calling thread or
 * through an AsyncTask.
 */
package com.test.conf.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;

import com.test.conf.App;
import com.test.conf.interfaces.SimpleInterface;

/**
 * GPS数据采集器
 * 
 */
public class GPSTool {
	
	// 最小更新时间(秒)
	private static final long MIN_UPDATE_TIME_NETWORK = 60;
	/**
	 * Times are in seconds and are multiplied by 1000 at registration, e.g. 120 becomes 120000 ms
	 * for GPS.
	 */
	private static final long MIN_UPDATE_TIME_GPS = 120;
	// 最小更新距离(米)
	private static final long MIN_UPDATE_DISTANCE_NETWORK = 10;
	private static final long MIN_UPDATE_DISTANCE_GPS = 10;
	private static final String TAG = "GPSTool";

	/**
	 * Shared by all instances: the first is set on every getCorrectLocation call, the second only
	 * when a correction succeeds.
	 */
	public static Location testLocationBefore = null;
	public static Location testLocationAfter = null;
	/**
	 * Checked by open, restore and close, so the listener is not registered twice or removed while
	 * idle.
	 */
	public boolean isOpened = false;
	LocationManager locationManager = null;
	LocationListener locationListener = null;
	SimpleInterface<Location> mUpdateCallBack = null;
	/**
	 * Counts non-null locations delivered, whether from last-known replays or live updates.
	 */
	public int mGetTimes = 0;
	
	/**
	 * 构造函数
	 * 
	 * @param updateCallBack
	 *            位置更新时的回调
	 */
	public GPSTool(SimpleInterface<Location> updateCallBack) {

		mUpdateCallBack = updateCallBack;
		locationManager = (LocationManager) App.CONTEXT
				.getSystemService(Context.LOCATION_SERVICE);
		
		// Only location changes are acted on; status changes and provider on/off events are
		// ignored.
		locationListener = new LocationListener() {

			@Override
			public void onStatusChanged(String provider, int status,
					Bundle extras) {

			}

			@Override
			public void onProviderEnabled(String provider) {

			}

			@Override
			public void onProviderDisabled(String provider) {

			}

			@Override
			public void onLocationChanged(Location location) {
				UpdateLocation(location);
			}
		};
	}

	/**
	 * Null is ignored because getLastKnownLocation returns null when a provider has no cached fix.
	 */
	protected void UpdateLocation(Location location) {
		if (location != null) {
			mGetTimes++;
			double longitude = location.getLongitude(); // 获取经度
			double latitude = location.getLatitude(); // 获取纬度
			float acc = location.getAccuracy();

			ToolToast.ShowMsg(
					App.CONTEXT,
					new StringBuilder().append(location.getProvider())
							.append(":").append(longitude).append(",")
							.append(latitude).append(":").append(acc)
							.append("m").toString());
			
			if (mUpdateCallBack != null) {
				mUpdateCallBack.CallFunction(location);
			}
		} 
	}

	/**
	 * Any exception from the lookup, such as a missing permission or provider, is logged and gives
	 * null.
	 */
	private Location getLastBestKnownLocation(String provider) {
		Location result = null;
		
		try {
			result = locationManager.getLastKnownLocation(provider);
			if (result == null) {
				result = locationManager.getLastKnownLocation(provider);
			}
			
			UpdateLocation(result);
		} catch (Exception e) {
			LogTool.e("gps", e.getMessage());
			result = null;
		}

		return result;
	}

	/**
	 * 打开Gps,重启
	 * 
	 */
	public boolean open() {
		return openGPSRightNow();
	}

	protected boolean openGPSRightNow() {

		boolean flag = false;
		if (!isOpened) {
			 // Cached fixes go through the callback before registering, so the caller gets a
			 // position without waiting for the first update interval.
			 getLastBestKnownLocation(LocationManager.NETWORK_PROVIDER);
			 getLastBestKnownLocation(LocationManager.GPS_PROVIDER);
			
			 locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER,
					MIN_UPDATE_TIME_NETWORK * 1000, MIN_UPDATE_DISTANCE_NETWORK,
					locationListener);
			// Set before the GPS registration, which throws where there is no GPS provider, so
			// that close still removes the network updates.
			isOpened = true;
			 
			 locationManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER, MIN_UPDATE_TIME_GPS * 1000,
						MIN_UPDATE_DISTANCE_GPS, locationListener);

			// Returns true only when this call registered the listener; an exception from either
			// registration propagates to the caller.
			flag = true;
		}

		return flag;
	}

	
	/**
	 * 检测到gps状态之后，进行相应的回复
	 * 即之前关闭了，就恢复；之前没打开，就不变
	 */
	private boolean isOpenedBefore = false;
	
	/**
	 * 还原gps到之前的状态
	 * 目前仅在gps之前是关闭的状态下有效
	 * @return 是否打开了
	 */
	public boolean restore() {
		boolean flag = false;
		// Restarts only if updates are stopped and the last close found them running; e.g. open,
		// close, close leaves isOpenedBefore false, so restore does nothing.
		if (!isOpened) {
			if (isOpenedBefore) {
				openGPSRightNow();
				flag = true;
			}
		}

		return flag;
	}

	/**
	 * 关闭Gps,不重启
	 * 
	 */
	public boolean close() {
		// Recorded on every call, even when updates are already stopped.
		isOpenedBefore = isOpened;

		boolean flag = false;
		if (isOpened) {
			locationManager.removeUpdates(locationListener);
			isOpened = false;
			flag = true;
		}

		return flag;
	}

	/**
	 * 打开GPS接口
	 */
	public static void openGPSSettings(Activity act) {
		LocationManager alm = (LocationManager) App.CONTEXT
				.getSystemService(Context.LOCATION_SERVICE);
		if (alm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			ToolToast.ShowMsg(App.CONTEXT, "GPS模块正常");
			return;
		}
		ToolToast.ShowMsg(App.CONTEXT, "请开启GPS!");
		// Reached only when GPS is off; the network provider is not considered here.
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// 此为设置完成后返回到获取界面
		act.startActivityForResult(intent, 0);
	}
	
	/**
	 * 判断用户是否打开了定位服务
	 */
	public static boolean isLocationServiceOpened() {
		// True if either the GPS or the network provider is enabled.
		LocationManager alm = (LocationManager) App.CONTEXT
				.getSystemService(Context.LOCATION_SERVICE);

		boolean gpsEnabled = alm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean netEnabled = alm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		
		return gpsEnabled || netEnabled;
	}
	
	/**
	 * 获取正确的经纬度
	 */
	public static Location getCorrectLocation(Location location) {
		// Requires a non-null location with a non-null provider; other providers give null. The
		// HTTP request runs on the calling thread, and asyncGetCorrectLocation moves it to a
		// background thread.
		testLocationBefore = location;
		String url = null;
		
		if (location.getProvider().equals(LocationManager.GPS_PROVIDER)) {
			url = "http://gps-correct.example/gps2mar.aspx?id=YOUR_APP_ID&lng=[lon]&lat=[lat]";
		} else if (location.getProvider().equals(LocationManager.NETWORK_PROVIDER)) {
			url = "http://gps-correct.example/gps2mar.aspx?id=YOUR_APP_ID&lng=[lon]&lat=[lat]";
		} 

		if (url == null) {
			return null;
		}
		
		// The placeholders are replaced with the coordinates as String.valueOf renders them.
		url = url.replace("[lon]", String.valueOf(location.getLongitude()));
		url = url.replace("[lat]", String.valueOf(location.getLatitude()));
		
		LogTool.d("gps correct:", url);
		byte[] b = null;
		try {
			b = UrlTool.getBytes(url, null, "GET");
			
			String string = new String(b, "UTF-8");
			
			String longitude = null;
			String latitude = null;
			
			try {
				// The reply is read as longitude, comma, latitude, comma, with either an ASCII or
				// a full-width comma. For example, "116.4,39.9,x" gives lon 116.4 and lat 39.9,
				// while a reply with a single comma gives null.
				int end = string.indexOf(",");
				
				if (end < 0) {
					end = string.indexOf("，");
					if (end < 0) {
						return null;
					}
				}
				
				longitude = string.substring(0, end);
				string = string.substring(end + 1);
				
				end = string.indexOf(",");
				if (end < 0) {
					end = string.indexOf("，");
					if (end < 0) {
						return null;
					}
				}
				latitude = string.substring(0, end);
				
				double lon = 0, lat = 0;
				
				// A non-numeric field throws here and the catch below turns it into null.
				lon = Double.valueOf(longitude);
				lat = Double.valueOf(latitude);
				
				// Copies the input so that provider, time, accuracy and the other fields are kept
				// and only the coordinates change.
				Location locaNew = new Location(location);
				locaNew.setLongitude(lon);
				locaNew.setLatitude(lat);
				testLocationAfter = locaNew;
				return locaNew;
			} catch (Exception e) {
				LogTool.e(TAG, "getCorrectLocation:" + e);
				return null;
			}
		} catch (Exception e) {
			LogTool.e(TAG, "getCorrectLocation:" + e);
			return null;
		}
	}
	
	/**
	 * 获取校正后的经纬度
	 * @param listener 要通过这个来接收异步获取到的数据
	 */
	public static void asyncGetCorrectLocation(final Location location, final SimpleInterface<Location> listener) {
		// getCorrectLocation runs on a background thread, and the listener is then called on the
		// main thread with the result, which is null on any failure.
		AsyncTask<Void, Void, Location> task = new AsyncTask<Void, Void, Location>() {
			@Override
			protected Location doInBackground(Void... params) {
				return getCorrectLocation(location);
			}
			@Override
			protected void onPostExecute(Location result) {
				listener.CallFunction(result);
				super.onPostExecute(result);
			}
		};
		task.execute();
	}
}
