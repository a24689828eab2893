/*
 * Listens to the orientation sensor and reports the first value, x, to an angle listener. A
 * reading is sampled only when more than mCycle ms have passed since the last sample. It is
 * reported only when more than mEventCycle ms have passed since the last report and at least one
 * axis moved past its threshold. Sensor events reach this code only between start and stop. The
 * -999 starting values make the first sample count as a change.
 */
package com.test.conf.tool;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.test.conf.interfaces.SimpleInterface;

/**
 * 传感器管理类
 */
public class SensorManagerTool
{
	/**
	 * 获取传感器管理器
	 */
	private SensorManager mSensorManager;
	
	/**
	 * Null on devices without an orientation sensor, and then start and stop do nothing and return
	 * false.
	 */
	private Sensor mSensor;
	
	/**
	 * 测试发送频率 ,SensorManager.SENSOR_DELAY_NORMAL
	 */
	private int mRate = SensorManager.SENSOR_DELAY_NORMAL;
	
	/**
	 * 数据抽样的时间间隔，单位毫秒
	 */
	private int mCycle = 100;
	
	/**
	 * 数据回调的时间间隔，单位毫秒
	 */
	private int mEventCycle = 100;
	
	/**
	 * 最后一次更新时间
	 */
	private long lastUpdate = -1;
	
	/**
	 * 最后一次发出数据更新的回调时间
	 */
	private long lastEvent = -1;
	
	/**
	 * 监听强度差，三个方向数值任意一个发生变化，超过该值且回调时间超过了mEventCycle，那么发出数据更新的回调
	 * 负数表示不判断此类型数据的变化
	 */
	private float mAccuracyX = 0;
	private float mAccuracyY = 0;
	private float mAccuracyZ = 0;
	
	/**
	 * 当前的监听值
	 */
	private float x=-999, y=-999, z=-999;
	
	SensorEventListener mSensorListener;
	
	SimpleInterface<Float> mUpdateAngleListener = null;
	
	public SensorManagerTool(Context context)
	{
		init(context);
	}
	
	/**
	 * Must run before start, which the constructor ensures; calling it again replaces the manager,
	 * the sensor and the listener.
	 */
	public void init(Context context)
	{
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		//方向传感器
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		mSensorListener = new SensorEventListener() 
		{
			//test:监听事件是调用onSensorChanged参数event
			public void onSensorChanged(SensorEvent event) 
			{
				//只处理方向传感器的事件
				if (event.sensor.getType() == Sensor.TYPE_ORIENTATION)
				{
					long curTime = System.currentTimeMillis();
					//每隔一段时间，更新最新的数据
					if (lastUpdate == -1 || (curTime - lastUpdate) > mCycle) 
					{
						lastUpdate = curTime;
						//保存上一次的数据
		            	float lastX = x;
		            	float lastY = y;
		            	float lastZ = z;
		            	
		                //更新最新的xyz数据
		            	x = event.values[0];//x轴  --Z轴
		            	y = event.values[1];
		            	z = event.values[2];//y轴 --x轴
		            	
		            	//监听有强烈变化，并且超过最小的回调的间隔时间，回调数据监听
		            	if((lastEvent == -1 || (curTime - lastEvent) > mEventCycle)
		            		&& ((mAccuracyX >= 0 && Math.abs(x-lastX) > mAccuracyX)
		            		|| (mAccuracyY >= 0 && Math.abs(y-lastY) > mAccuracyY)
		            		|| (mAccuracyZ >= 0 && Math.abs(z-lastZ) > mAccuracyZ)))
		            	{
		            		lastEvent = curTime;
		            		//发出数据更新事件
		            		callOutsideListener();
		            	}
					}
				}
			}

			//当传感器精度改变时调用
			public void onAccuracyChanged(Sensor sensor, int accuracy) {}  
		}; 
	}
	
	public boolean isReady()
	{
		return mSensor != null;
	}

	public boolean start()
	{
		if(isReady())
		{
			mSensorManager.registerListener(mSensorListener,
					mSensor, mRate);
			return true;
		}
		return false;
	}

	public boolean stop()
	{
		if(isReady())
		{
			mSensorManager.unregisterListener(mSensorListener);
			return true;
		}
		return false;
	}
	
	public void setUpdateAngleListener(SimpleInterface<Float> l)
	{
		mUpdateAngleListener = l;
	}
	
	/**
	 * Only x is passed on; y and z are kept but never reported.
	 */
	private void callOutsideListener()
	{
		if(mUpdateAngleListener != null)
		{
			mUpdateAngleListener.CallFunction(x);
		}
	}
}
