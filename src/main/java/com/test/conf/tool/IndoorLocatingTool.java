/*
 * Estimates the device's indoor position from Wi-Fi scans and forwards orientation-sensor angles.
 * Each scan result reaches onScanResult, which runs getLocatingPosition on an AsyncTask and hands
 * the Position to the update listener on the main thread. The estimate takes the strongest access
 * point in the scan and looks up stored records for that BSSID under the current account's cid.
 * open, close and restore start and stop the Wi-Fi scanner and sensor together, and restore
 * reopens only after close found them running.
 */
package com.test.conf.tool;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.AsyncTask;

import com.test.conf.DBCall;
import com.test.conf.data.AccountManager;
import com.test.conf.db.data.FloorPlan;
import com.test.conf.db.data.Position;
import com.test.conf.db.data.WifiData;
import com.test.conf.db.data.WifiPosition;
import com.test.conf.interfaces.SimpleInterface;

import java.util.ArrayList;
import java.util.List;

public class IndoorLocatingTool
{
	WifiGatherTool mWifiGatherTool;
	SensorManagerTool mSensorManagerTool;
	
	SimpleInterface<Position> mUpdateLocationListener = null;
	
	/**
	 * Returns false after passing each scan list on.
	 */
	SimpleInterface<List<ScanResult>> mOnScanResultListener = new SimpleInterface<List<ScanResult>>()
	{ 
		@Override
		public boolean CallFunction(List<ScanResult> obj)
		{
			//获取扫描结果
			onScanResult(obj);
			return false;
		}
	};
	
	/**
	 * True between a successful open or restore and the next close.
	 */
	public boolean isOpened = false;
	
	/**
	 * Set by close to whether scanning was running, which restore uses to decide whether to
	 * reopen.
	 */
	private boolean isOpenedBefore = false;
	
	public IndoorLocatingTool(SimpleInterface<Position> updateCallBack,
			SimpleInterface<Float> updateAngleListener, Context context)
	{
		mUpdateLocationListener = updateCallBack;
		
		mWifiGatherTool = new WifiGatherTool(context, 8000);
		mWifiGatherTool.setOnScanResultListener(mOnScanResultListener);
		
		mSensorManagerTool = new SensorManagerTool(context);
		mSensorManagerTool.setUpdateAngleListener(updateAngleListener);
	}
	
	/**
	 * No task is started while there is no location listener. The listener is checked again after
	 * the background work because it may have been cleared meanwhile.
	 */
	private void onScanResult(final List<ScanResult> datas)
	{
		//获得结果 
		if(mUpdateLocationListener != null)
		{
			//更新位置的计算算法
			AsyncTask<Void,Void,Position> task = new AsyncTask<Void, Void, Position>()
			{
				@Override
				protected Position doInBackground(Void... args)
				{ 
					//计算当前位置
					return getLocatingPosition(datas);
				}
				@Override
				protected void onPostExecute(Position result)
				{
					//调用回调方法
					if(mUpdateLocationListener != null)
					{
						mUpdateLocationListener.CallFunction(result);
					}
				}
			};
			task.execute();
		}
	}
	
	/**
	 * 计算当前位置算法
	 */
	private Position getLocatingPosition(List<ScanResult> datas)
	{
		// An empty or null scan yields a null position, which is still passed to the listener.
		if(datas == null || datas.size() == 0)
		{
			return null;
		}
		else
		{
			//过滤，直接得到信号最强的wifi热点信息
			String bssidMax = null;
			String ssidMax = null;
			// Starting at Integer.MIN_VALUE lets any real level win; on equal levels the earlier
			// result is kept.
			int levelMax = Integer.MIN_VALUE;
			for (ScanResult scanResult : datas)
			{
				if(scanResult.level>levelMax)
				{
					bssidMax = scanResult.BSSID;
					ssidMax = scanResult.SSID;
					levelMax = scanResult.level;
				}
			}
			
			if(bssidMax == null)
			{
				return null;
			}
			else
			{
				LogTool.d(this, "SSID:"+ssidMax+",BSSID:"+bssidMax+", level:"+levelMax);
				//查询相同bssid、信号最强的记录
				int calWifiPositionCount = 3;
				// Asks for at most 3 matching records, but only the first one is used below.
				ArrayList<WifiData> wifiDatas = DBCall.getSameWifiDatasWithMaxLevel(AccountManager.getCid(), bssidMax, calWifiPositionCount);
				int realSize = 0;
				if(wifiDatas != null)
				{
					realSize = wifiDatas.size();
				}
				
				LogTool.d(this, "getSameWifiPositionWithMaxLevel:"+realSize);
				
				if(realSize == 0)
				{
					return null;
				}
				else
				{
					//取第一条记录作为当前位置
					WifiData wifiData = wifiDatas.get(0);
					if(wifiData == null)	return null;
					WifiPosition wifiPosition = wifiData.wifiPosition;
					if(wifiPosition == null)	return null;
					Position position = new Position();
					position.fpid = wifiPosition.fpid;
					position.x = wifiPosition.x;//x
					position.y = wifiPosition.y;//y
					position.name = "[Indoor locating]";
					// Accuracy is the gap between the live and stored signal levels: a live -50
					// against a stored -62 gives 12.
					position.accuracy = Math.abs((levelMax-wifiData.level))*1;
					//关联楼层平面图和建筑
					FloorPlan floorPlan = DBCall.getFloorPlan(position.fpid, true);
					if(floorPlan != null)
					{
						position.floorPlan = floorPlan;
						position.building = floorPlan.building;
					}
					return position;
				}
			}
		}
	}

	public static boolean isLocationServiceOpened()
	{
		return true;
	}
	
	public boolean close()
	{
		// Recorded before the check, so calling close twice clears isOpenedBefore and a later
		// restore does nothing.
		isOpenedBefore = isOpened;
		if(isOpened)
		{
			closeRightNow();
			isOpened = false;
			return true;
		}
		return false;
	}
	
	public boolean open()
	{
		return openRightNow();
	}
	
	/**
	 * Reopens only if close last found scanning running and nothing has reopened it since; returns
	 * whether it reopened.
	 */
	public boolean restore()
	{
		if(!isOpened && isOpenedBefore)
		{
			openRightNow();
			return true;
		}
		return false;
	}
	
	private void closeRightNow()
	{
		mWifiGatherTool.stopScan();
		mSensorManagerTool.stop();
	}
	/**
	 * Returns false without restarting anything when already open.
	 */
	private boolean openRightNow()
	{
		if(!isOpened)
		{
			mWifiGatherTool.startScan();
			mSensorManagerTool.start();
			isOpened = true;
			return true;
		}
		return false;
	}
}
