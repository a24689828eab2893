/*
 * Shows a closeable dialog with a list of ListViewDialogItem rows, each having main text, an
 * optional second line and an optional delete icon. Every row view carries a ViewCache tag
 * pointing at the item it currently shows. Item clicks and delete-icon clicks read that tag and
 * pass the item's data object to the matching listener. An item click also dismisses the dialog. A
 * delete click leaves it open, so the caller can call delete(data) to drop every row holding that
 * same object.
 */
package com.test.conf.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.test.conf.App;
import com.test.conf.R;
import com.test.conf.activity.adapter.MyBaseAdapter;
import com.test.conf.interfaces.SimpleInterface;
import com.test.conf.tool.LayoutInflaterTool;
import com.test.conf.view.LinearLayoutForListView;

import java.util.ArrayList;

public class ListViewDialog extends CloseableDialog {
	
	public ListViewDialog(Context context) {
		super(context);
		
		// The layout is appended into CloseableDialog's container, so listViewMain can only be
		// found after this call.
		setContentView(R.layout.dialog_list_view);
		
		// mOnClickDeleteImageViewListener is set by a field initializer, which runs before this
		// constructor body, so the adapter receives a non-null listener.
		mAdapter = new ListViewDialogAdapter(getContext(), mOnClickDeleteImageViewListener);
		listViewMain = (LinearLayoutForListView) findViewById(R.id.listViewMain);
		listViewMain.setAdapter(mAdapter);
		listViewMain.setDividerHeight(1);
		listViewMain.setDividerColor(getContext().getResources().getColor(R.color.room_filter_dialog_line));
		listViewMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onClickItemView(view);
			}
		});
	}
	
	ListViewDialogAdapter mAdapter;
	LinearLayoutForListView listViewMain;
	
	SimpleInterface<Object> onClickDialogItemListener = null;
	public void setOnClickDialogItemListener(SimpleInterface<Object> l)
	{
		onClickDialogItemListener = l;
	}
	
	/**
	 * Only a row whose tag is a ViewCache holding an item fires the listener and dismisses; a row
	 * with no item leaves the dialog open.
	 */
	private void onClickItemView(View view)
	{
		Object object = view.getTag();
		if(object!=null && object instanceof ListViewDialogAdapter.ViewCache)
		{
			ListViewDialogAdapter.ViewCache viewCache = (ListViewDialogAdapter.ViewCache) object;
			
			final ListViewDialogItem viewData = viewCache.data;
			if(viewData!=null)
			{
	        	if(onClickDialogItemListener!=null)
	        	{
	        		onClickDialogItemListener.CallFunction(viewData.data);
	        	}
	        	
	        	dismiss();
			}
        }
		
	}
	
    // View列表的删除点击
	View.OnClickListener mOnClickDeleteImageViewListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			ListViewDialog.this.onClickDeleteItemView(v);
		}
	};
	SimpleInterface<Object> onClickDeleteItemListener = null;
	public void setOnClickDeleteItemListener(SimpleInterface<Object> l)
	{
		onClickDeleteItemListener = l;
	}
	/**
	 * The view here is the delete icon, which getView tags with the same ViewCache as its row; the
	 * dialog stays open after this.
	 */
	private void onClickDeleteItemView(View view)
	{
		Object object = view.getTag();
		if(object!=null && object instanceof ListViewDialogAdapter.ViewCache)
		{
			ListViewDialogAdapter.ViewCache viewCache = (ListViewDialogAdapter.ViewCache) object;
			
			final ListViewDialogItem viewData = viewCache.data;
			if(viewData!=null && onClickDeleteItemListener!=null)
				onClickDeleteItemListener.CallFunction(viewData.data);
        }
		
	}
	
	// View列表的数据
	public void setDatas(ArrayList<ListViewDialogItem> datas)
	{
		mAdapter.setDatas(datas);
	}
	
	/**
	 * Matches rows by identity of the data object, not by equals.
	 */
	public void delete(Object data)
	{
		mAdapter.delete(data);
	}
	
	// ListViewDialog标准数据结构
	public static class ListViewDialogItem
	{
		public String text;
		public String textSecond = null;
		public Object data = null;
		public boolean canDelete = false;
	}
	
	private static class ListViewDialogAdapter extends MyBaseAdapter<ListViewDialogItem>
	{
		View.OnClickListener mOnClickDeleteListener = null;
		
		public ListViewDialogAdapter(Context context, View.OnClickListener onClickDeleteListener)
		{
			super(context);
			
			mOnClickDeleteListener = onClickDeleteListener;
		}
		
		/**
		 * Walks from the end so that removing index i does not shift indexes still to be visited:
		 * with matches at 1 and 2, index 2 goes first and then 1. Every match is removed, and the
		 * list refreshes even when datas is null.
		 */
		public void delete(Object data)
		{
			if(datas!=null)
			{
				for(int i=datas.size()-1;i>=0;i--)
				{
					ListViewDialogItem item = datas.get(i);
					
					if(item!=null && item.data==data)
					{
						datas.remove(i);
					}
				}
			}
			
			this.notifyDataSetChanged();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if(view==null)
			{
				view = LayoutInflaterTool.getView(App.CONTEXT, R.layout.dialog_list_view_item);
				ViewCache vc = new ViewCache();
		       	vc.textView = (TextView) view.findViewById(R.id.textView);
		       	vc.textViewSecond = (TextView) view.findViewById(R.id.textViewSecond);
		       	vc.imageViewDelete = (ImageView) view.findViewById(R.id.imageViewDelete);
		       	
		       	vc.imageViewDelete.setOnClickListener(mOnClickDeleteListener);
		       	// Tagging the icon with its row's cache lets onClickDeleteItemView find the item
		       	// from the icon alone.
		       	if(vc.imageViewDelete!=null)
		       		vc.imageViewDelete.setTag(vc);
		       	
		       	view.setTag(vc);
			}
			
			ViewCache vc = (ViewCache) view.getTag();
			vc.data = getData(position);
			if(vc.data!=null && vc.data.text != null)
				vc.textView.setText(vc.data.text);
			else
				vc.textView.setText("[null]");
			
			if(vc.data!=null && vc.data.textSecond != null)
			{
				vc.textViewSecond.setVisibility(View.VISIBLE);
				vc.textViewSecond.setText(vc.data.textSecond);
			}
			else
				vc.textViewSecond.setVisibility(View.GONE);
			
			// Visibility is set on every bind, so a recycled row does not keep the delete icon of
			// the item it showed before.
			if(vc.imageViewDelete!=null)
			{
				if(vc.data!=null && vc.data.canDelete)
					vc.imageViewDelete.setVisibility(View.VISIBLE);
				else
					vc.imageViewDelete.setVisibility(View.GONE);
			}
			
			return view;
		}
		
		private static class ViewCache
		{
	       	public TextView textView;
	       	public TextView textViewSecond;
	       	public ListViewDialogItem data;
	       	public ImageView imageViewDelete;
		}
	}
}
