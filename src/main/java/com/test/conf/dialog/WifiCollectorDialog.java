/*
 * Shows the wifi networks of one scan batch in a list where each row can be ticked for storing.
 * Touching outside the dialog or pressing back does not cancel it. Callers supply every button
 * action through the setters, and the dialog only switches which controls are visible across three
 * states: scanning (stop button), stopped (save/cancel group) and saving (saving text). The nested
 * adapter reads rows from a WifiScanBatchData, sorts it when set, and writes checkbox changes
 * straight back into each row's data object.
 */
package com.test.conf.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.test.conf.R;
import com.test.conf.data.WifiScanBatchData;
import com.test.conf.tool.LayoutInflaterTool;
import com.test.conf.tool.StringTool;
import com.test.conf.tool.ViewTool;

public class WifiCollectorDialog extends Dialog
{
	Button buttonStopScan = null;
	Button buttonCancel = null;
	Button buttonSave = null;
	Button buttonUnselectAll = null;

	LinearLayout linearLayoutSaveRelated = null;
	TextView textViewSaving = null;

	ListView listViewMain = null;

	WifiCollectorAdpter mAdpter = null;
	
	public WifiCollectorDialog(Context context)
	{
		super(context, R.style.dialog);
		initControls();
	}

	/**
	 * initControls later calls setCancelable(false), so the cancelable argument passed here has no
	 * lasting effect.
	 */
	protected WifiCollectorDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener)
	{
		super(context, cancelable, cancelListener);
		initControls();
	}

	public WifiCollectorDialog(Context context, int theme)
	{
		super(context, theme);
		initControls();
	}

	TextView textViewTitle = null;
	
	/**
	 * setContentView must run before the findViewById calls, or they would find no views. The
	 * final changeToStartScanUI call makes every dialog open in the scanning state.
	 */
	protected void initControls()
	{
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		setContentView(R.layout.dialog_wifi_collector);
		
		mAdpter = new WifiCollectorAdpter(getContext());
		
		buttonStopScan = (Button)this.findViewById(R.id.buttonStopScan);
		buttonCancel = (Button)this.findViewById(R.id.buttonCancel);
		buttonSave = (Button)this.findViewById(R.id.buttonSave);
		buttonUnselectAll = (Button)this.findViewById(R.id.buttonUnselectAll);
		linearLayoutSaveRelated = (LinearLayout)this.findViewById(R.id.linearLayoutSaveRelated);
		textViewSaving = (TextView)this.findViewById(R.id.textViewSaving);

		textViewTitle = (TextView)this.findViewById(R.id.textViewTitle);
		
		listViewMain = (ListView)this.findViewById(R.id.listViewMain);
		listViewMain.setAdapter(mAdpter);
		
		changeToStartScanUI();
	}

	
	public void setData(WifiScanBatchData batchData)
	{
		mAdpter.setData(batchData);
	}
	
	/**
	 * Each of these setters replaces the button's previous listener; a button does nothing until
	 * one is set.
	 */
	public void setOnStopScanClickListener(View.OnClickListener l)
	{
		buttonStopScan.setOnClickListener(l);
	}
	
	public void setOnCancelClickListener(View.OnClickListener l)
	{
		buttonCancel.setOnClickListener(l);
	}
	
	public void setOnUnselectAllClickListener(View.OnClickListener l)
	{
		buttonUnselectAll.setOnClickListener(l);
	}
	
	public void setOnSaveClickListener(View.OnClickListener l)
	{
		buttonSave.setOnClickListener(l);
	}
	
	public void changeToStartScanUI()
	{
		buttonStopScan.setVisibility(View.VISIBLE);
		linearLayoutSaveRelated.setVisibility(View.GONE);
		textViewSaving.setVisibility(View.GONE);
	}
	
	/**
	 * Scanning finished: hides the stop button and shows the group holding the save-related
	 * controls.
	 */
	public void changeToStopScanUI()
	{
		buttonStopScan.setVisibility(View.GONE);
		linearLayoutSaveRelated.setVisibility(View.VISIBLE);
		textViewSaving.setVisibility(View.GONE);
	}
	
	/**
	 * Saving in progress: only the saving text stays visible, so none of the three buttons can be
	 * pressed again.
	 */
	public void changeToSaveScanUI()
	{
		buttonStopScan.setVisibility(View.GONE);
		linearLayoutSaveRelated.setVisibility(View.GONE);
		textViewSaving.setVisibility(View.VISIBLE);
	}
	
	public void unselectAll()
	{
		if(mAdpter != null)
		{
			mAdpter.unselectAll();
		}
	}
	
	/**
	 * Feeds rows from the current batch; a null batch yields zero rows.
	 */
	static class WifiCollectorAdpter extends BaseAdapter
	{
		Context mContext = null;
		WifiScanBatchData mWifiScanBatchData = null;
		public WifiCollectorAdpter(Context context)
		{
			mContext = context;
		}

		public void unselectAll()
		{
			if(mWifiScanBatchData != null)
			{
				mWifiScanBatchData.unselectAll();
			}
			// Redraws the visible rows so their checkboxes reread the cleared flags.
			notifyDataSetChanged();
		}
		
		/**
		 * Sorts the batch's entries through sorteSingleDatas before the list redraws, so row order
		 * follows that sort rather than the scan order.
		 */
		public void setData(WifiScanBatchData batchData)
		{
			mWifiScanBatchData = batchData;
			if(mWifiScanBatchData != null)
			{
				mWifiScanBatchData.sorteSingleDatas();
			}
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount()
		{
			return mWifiScanBatchData == null ? 0 : mWifiScanBatchData.getWifiSize();
		}

		@Override
		public Object getItem(int position)
		{
			return mWifiScanBatchData == null ? null : mWifiScanBatchData.getWifiData(position);
		}

		@Override
		public long getItemId(int position)
		{
			// Ids are just positions, so they change whenever setData re-sorts.
			return position;
		}

		/**
		 * Holds a row's views plus the data item currently bound to it. This lets the checkbox
		 * listener, created once per inflated row, act on whatever item a recycled row now shows.
		 */
		static class ViewCache
		{
			TextView textViewName;
			TextView textViewBssid;
			TextView textViewLevel;
			TextView textViewTimes;
			CheckBox checkBoxSelect;
			WifiScanBatchData.WifiScanSingleData data;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view = convertView;
			if (view == null)
			{
				view = LayoutInflaterTool.getView(mContext, R.layout.dialog_wifi_collector_item);
				final ViewCache vc = new ViewCache();
				vc.textViewName = (TextView)view
						.findViewById(R.id.textViewName);
				vc.textViewBssid = (TextView)view
						.findViewById(R.id.textViewBssid);
				vc.textViewLevel = (TextView)view
						.findViewById(R.id.textViewLevel);
				vc.textViewTimes = (TextView)view
						.findViewById(R.id.textViewTimes);
				vc.checkBoxSelect = (CheckBox)view
						.findViewById(R.id.checkBoxSelect);
				// This listener also fires when getView calls setChecked, not only on user taps.
				vc.checkBoxSelect
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
						{
							@Override
							public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
							{
								if(vc.data != null)
								{
									vc.data.setIsStoreable(isChecked);
								}
							}
						});
				view.setTag(vc);
			}

			ViewCache vc = (ViewCache) view.getTag();
			
			WifiScanBatchData.WifiScanSingleData data = null;
			Object object = getItem(position);
			if(object != null && object instanceof WifiScanBatchData.WifiScanSingleData)
			{
				data = ((WifiScanBatchData.WifiScanSingleData)object);
			}
			// vc.data must be assigned before setChecked below. Otherwise the listener would write
			// the new row's checkbox state into the previous item shown in this recycled row.
			vc.data = data;
			
			if(data == null)
			{
				vc.textViewName.setText("null");
				vc.textViewBssid.setText("null");
				vc.textViewLevel.setText("0");
				vc.textViewTimes.setText("0");
				// With vc.data null, the listener triggered by this call skips the write-back.
				vc.checkBoxSelect.setChecked(false);
			}
			else
			{
				// The name is limited through getMaxString with a limit of 15 so long network
				// names fit the row.
				String name = StringTool.getMaxString(data.getWifiName(), 15);
				ViewTool.setTextView(vc.textViewName, name);
				ViewTool.setTextView(vc.textViewBssid, data.getWifiBssid());
				String level = String.valueOf(data.getAverageLevel());
				ViewTool.setTextView(vc.textViewLevel, level);
				String times = String.valueOf(data.getWifiTimes());
				ViewTool.setTextView(vc.textViewTimes, times);
				vc.checkBoxSelect.setChecked(data.isStoreable());
			}
			return view;
		}
	}
}
