/*
 * Stacks two horizontally scrolling item rows with a 1 px gray line between them. Each row is a
 * SelfHorizontalScrollView holding a horizontal LinearLayoutForListView. One TwoRowListViewAdapter
 * feeds both rows: it fills the first row and supplies the second row's adapter through
 * getSubAdapter. Each row has its own click listener setter.
 */
package com.test.conf.view.TwoRowListView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.test.conf.view.LinearLayoutForListView;
import com.test.conf.view.SelfHorizontalScrollView;

public class TwoRowListView extends LinearLayout {
	LinearLayoutForListView listViewBuilding;
	LinearLayoutForListView listViewRoom;
	TwoRowListViewAdapter mAdapter = null;


	/**
	 * getSubAdapter is read once, in setAdapter, so a new sub adapter takes effect only after
	 * setAdapter is called again.
	 */
	public static abstract class TwoRowListViewAdapter extends BaseAdapter {
		public abstract BaseAdapter getSubAdapter();
	}

	public TwoRowListView(Context context) {
		super(context);
		init();
	}

	public TwoRowListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		listViewBuilding = addViews();
		
		LinearLayout l = new LinearLayout(getContext());
		l.setBackgroundColor(Color.GRAY);
		// The separator is 1 px tall and spans the full width.
		addView(l, LayoutParams.FILL_PARENT, 1);
		
		listViewRoom = addViews();
		
		listViewBuilding.setDividerHeight(0);
		listViewRoom.setDividerHeight(0);
		
		listViewBuilding.setOrientation(LinearLayout.HORIZONTAL);
		listViewRoom.setOrientation(LinearLayout.HORIZONTAL);
	}

	/**
	 * Builds one scroll row, adds it to this layout below the views already added, and returns the
	 * inner list so init can adapt it.
	 */
	private LinearLayoutForListView addViews() {
		SelfHorizontalScrollView scrollView = new SelfHorizontalScrollView(getContext());
		scrollView.setFadingEdgeLength(0);
		LinearLayoutForListView linearLayoutForListView = new LinearLayoutForListView(getContext());
		scrollView.addView(linearLayoutForListView, ViewGroup.LayoutParams.WRAP_CONTENT
			    , ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(scrollView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		return linearLayoutForListView;
	}

	public void setAdapter(TwoRowListViewAdapter adapter) {
		mAdapter = adapter;
		listViewBuilding.setAdapter(mAdapter);
		// A null adapter clears both rows.
		if(mAdapter == null) {
			listViewRoom.setAdapter(null);
		}else {
			listViewRoom.setAdapter(mAdapter.getSubAdapter());
		}

	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		this.listViewBuilding.setOnItemClickListener(l);
	}
	
	public void setOnSubItemClickListener(AdapterView.OnItemClickListener l) {
		this.listViewRoom.setOnItemClickListener(l);
	}
}
