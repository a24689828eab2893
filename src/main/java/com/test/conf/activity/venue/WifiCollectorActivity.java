package com.test.conf.activity.venue;

import android.graphics.PointF;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.view.View;

import com.test.conf.APICall;
import com.test.conf.APPSetting;
import com.test.conf.DBCall;
import com.test.conf.R;
import com.test.conf.api.all.WifiUploadBean;
import com.test.conf.api.common.AbstractRequestListener;
import com.test.conf.api.exception.APIServerError;
import com.test.conf.data.AccountManager;
import com.test.conf.data.WifiScanBatchData;
import com.test.conf.dialog.WifiCollectorDialog;
import com.test.conf.interfaces.SimpleInterface;
import com.test.conf.tool.ToolToast;
import com.test.conf.tool.WifiGatherTool;
import com.test.conf.view.floorplan.FloorPlanMapView;

import java.util.List;

/**
 * WiFi fingerprint collector on a floor plan. The point collected is the map position under the
 * centre of the map view, the one its hint shows. Scans repeat until Stop; Save stores one averaged
 * reading per kept BSSID, and Upload sends every stored fingerprint of the conference.
 */
public class WifiCollectorActivity extends FloorPlanBaseActivity implements View.OnClickListener {

	WifiGatherTool mWifiGatherTool;
	WifiCollectorDialog mDialog;
	WifiScanBatchData mBatchData = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_collector);
		setTitle("WiFi collector");
		addTitleBackButton();

		initFloorPlan();
		findViewById(R.id.buttonCollect).setOnClickListener(this);
		findViewById(R.id.buttonUpload).setOnClickListener(this);

		mWifiGatherTool = new WifiGatherTool(this, APPSetting.INDOOR_LOCATING_COLLECT_INTERVAL);
		mWifiGatherTool.setOnScanResultListener(new SimpleInterface<List<ScanResult>>() {
			@Override
			public boolean CallFunction(List<ScanResult> obj) {
				// The timer runs on the main thread, so the dialog is refreshed directly.
				mBatchData.addWifiResult(obj);
				mDialog.setData(mBatchData);
				return false;
			}
		});

		mDialog = new WifiCollectorDialog(this);
		mDialog.setOnStopScanClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mWifiGatherTool.stopScan();
				mDialog.changeToStopScanUI();
			}
		});
		mDialog.setOnUnselectAllClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.unselectAll();
			}
		});
		mDialog.setOnSaveClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onButtonSave();
			}
		});
		mDialog.setOnCancelClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mWifiGatherTool.stopScan();
				mDialog.dismiss();
			}
		});

		loadAllBuilding(null, true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mWifiGatherTool.destroy();
		mDialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.buttonCollect:
			onButtonCollect();
			break;
		case R.id.buttonUpload:
			onButtonUpload();
			break;
		}
	}

	private void onButtonCollect() {
		if(mCurrentFloorPlan == null) {
			ToolToast.ShowUIMsg(R.string.invalid_floor_plan);
			return;
		}
		FloorPlanMapView view = mFloorPlanHelper.getMapView();
		PointF position = view.getProjection().fromPixels(view.getWidth() / 2, view.getHeight() / 2);
		mBatchData = new WifiScanBatchData(this, AccountManager.getCid(), position, mCurrentFloorPlan.fpid);
		mDialog.setData(mBatchData);
		mDialog.changeToStartScanUI();
		mDialog.show();
		mWifiGatherTool.startScan();
	}

	private void onButtonSave() {
		mDialog.changeToSaveScanUI();
		mBatchData.storeResultsToDB(new SimpleInterface<Boolean>() {
			@Override
			public boolean CallFunction(Boolean obj) {
				// A failed save goes back to the stopped state, so it can be retried or cancelled.
				if(obj) {
					mDialog.dismiss();
				} else {
					mDialog.changeToStopScanUI();
				}
				return false;
			}
		});
	}

	private void onButtonUpload() {
		// wifi_upload refuses with its own message when no account was scanned.
		long cid = AccountManager.getCid();
		APICall.wifi_upload(cid, DBCall.getAllWifiDatas(cid), DBCall.getAllWifiPositions(cid), listenerUpload);
	}

	AbstractRequestListener<WifiUploadBean> listenerUpload = new AbstractRequestListener<WifiUploadBean>() {
		@Override
		public void onComplete(WifiUploadBean bean) {
			ToolToast.ShowUIMsg("Success to upload wifi data:" + bean.result);
		}

		@Override
		public void onAPIServerError(APIServerError error) {
			APICall.showUIMsg("Fail to upload wifi data", error);
		}

		@Override
		public void onFault(Throwable fault) {
			APICall.showUIMsg("Fail to upload wifi data", fault);
		}
	};
}
