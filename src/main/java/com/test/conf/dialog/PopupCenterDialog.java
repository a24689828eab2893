/*
 * Shows a centered dialog listing buttons whose labels are string resource IDs passed to setData.
 * A row click hands that row's text ID to the listener. The dialog is then cancelled if
 * mCancelWhenClickAnyItem is set or the ID is R.string.cancel, and otherwise stays open. The title
 * is hidden until setTitle is called.
 */
package com.test.conf.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.test.conf.R;
import com.test.conf.dialog.adapter.PopupCenterDialogAdapter;
import com.test.conf.interfaces.SimpleInterface;

import java.util.ArrayList;

public class PopupCenterDialog extends Dialog {

	ListView listView;
	TextView textViewTitle;
	
	// Adapter
	private PopupCenterDialogAdapter baseDialogAdapter = null;
	
	public PopupCenterDialog(Context context) {
		super(context, R.style.dialog);
		
		initControls();
	}
	
	private void initControls()
	{
		setContentView(R.layout.dialog_pop_up_center);
		
		listView = (ListView) findViewById(R.id.listView);
		textViewTitle = (TextView) findViewById(R.id.textViewTitle);
		
		textViewTitle.setVisibility(View.GONE);
		
		baseDialogAdapter = new PopupCenterDialogAdapter(getContext());
		listView.setAdapter(baseDialogAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onButtonItemClick(view);
			}
		});
	}
	
	/**
	 * False by default, so only the row labelled with R.string.cancel closes the dialog.
	 */
	private boolean mCancelWhenClickAnyItem = false;
	public void setCancelWhenClickAnyItem(boolean value)
	{
		mCancelWhenClickAnyItem = value;
	}
	
	SimpleInterface<Integer> mButtonItemClickListener = null;
	/**
	 * The listener runs before any cancel; rows whose tag is not the adapter's ViewCache are
	 * ignored.
	 */
	private void onButtonItemClick(View view)
	{
		Object object = view.getTag();
		if(object!=null && object instanceof PopupCenterDialogAdapter.ViewCache)
		{
			PopupCenterDialogAdapter.ViewCache vc = (PopupCenterDialogAdapter.ViewCache) object;
			
			int textID = vc.textID;
			if(mButtonItemClickListener!=null)
				mButtonItemClickListener.CallFunction(textID);
			
			if(mCancelWhenClickAnyItem)
			{
				cancel();
			}
			else if(textID==R.string.cancel)
			{
				// 点击取消后关闭对话框
				cancel();
			}
		}
	}
	
	/**
	 * Copies the array into a list of boxed IDs, one row each: an array of two IDs whose second is
	 * R.string.cancel gives two rows, and clicking the second closes the dialog. A null array
	 * hands null to the adapter.
	 */
	public void setData(int[] buttonTextResID)
	{
		if(buttonTextResID!=null)
		{
			int size = buttonTextResID.length;

			ArrayList<Integer> datas = new ArrayList<Integer>(size);
			for (int i = 0; i < size; i++) {
				datas.add(buttonTextResID[i]);
			}
			baseDialogAdapter.setDatas(datas);
		}
		else
		{
			baseDialogAdapter.setDatas(null);
		}
		
	}
	
	public void setOnButtonItemClickListener(SimpleInterface<Integer> l)
	{
		mButtonItemClickListener = l;
	}
	
	/**
	 * Makes the title visible, since initControls hid it.
	 */
	public void setTitle(String title)
	{
		textViewTitle.setText(title);
		textViewTitle.setVisibility(View.VISIBLE);
	}

}
