/*
 * Shows a horizontally scrolling strip of item views held in one inner horizontal LinearLayout.
 * Each item added through addItem gets a shared click listener, which finds the item's index with
 * getChildID and forwards it to an AdapterView.OnItemClickListener. When the measured size
 * changes, onMeasure calls recalChildren, which sets left margins to spread spare width between
 * items, or applies a fixed minimum margin when they do not fit. Vertical padding and the minimum
 * margin default to 5dp, set during init.
 */
package com.test.conf.view.patchview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.test.conf.tool.AttributeTool;
import com.test.conf.tool.DensityTool;
import com.test.conf.tool.LogTool;

public class PatchViewList extends HorizontalScrollView
{
	/**
	 * Every item is a child of this layout, so indexes from getChildID and getItem are positions
	 * in it.
	 */
	LinearLayout	linearLayoutMain;

	int mLastMeasuredWidth	= Integer.MAX_VALUE;
	int mLastMeasuredHeight	= Integer.MAX_VALUE;

	/**
	 * One listener serves all items; a view that is not a child maps to position -1.
	 */
	OnClickListener mOnClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (mOnItemClickListener != null)
			{
				int position = getChildID(v);
				// The parent is passed as null and the id as -1, so a listener can rely only on
				// the view and the position.
				mOnItemClickListener.onItemClick(null, v, position, -1);
			}
		}
	};

	AdapterView.OnItemClickListener mOnItemClickListener = null;

	/**
	 * Pixel margin used only when items do not fit; a value of 0 or less leaves their margins
	 * unchanged.
	 */
	int	mMinWidthMargin = 0;
	
	public PatchViewList(Context context)
	{
		super(context);
		init();
	}

	public PatchViewList(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public PatchViewList(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	private void init()
	{
		linearLayoutMain = new LinearLayout(getContext());
		linearLayoutMain.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
		        ViewGroup.LayoutParams.MATCH_PARENT,
		        ViewGroup.LayoutParams.MATCH_PARENT
		);
		lp.gravity=Gravity.CENTER;
		linearLayoutMain.setLayoutParams(lp);

		addView(linearLayoutMain);
		
		setDefaultTopAndBottomMargin();
		setDefaultMinWidthMargin();
		
		setHorizontalFadingEdgeEnabled(false);
		setHorizontalScrollBarEnabled(false);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int mw = getMeasuredWidth();
		int mh = getMeasuredHeight();

		// Starting at Integer.MAX_VALUE makes the first pass always recalculate, and later passes
		// recalculate only when the size changes.
		if ((mLastMeasuredWidth != mw) || (mLastMeasuredHeight != mh))
		{
			LogTool.d(this, "onMeasure:" + mw + ":" + mh);
			mLastMeasuredWidth	= mw;
			mLastMeasuredHeight	= mh;

			recalChildren();
		}
	}

	// Spreads leftover width evenly between the items, or applies the minimum margin when they overflow
	public void recalChildren()
	{
		int mw = getMeasuredWidth();
		int mh = getMeasuredHeight();

		// UNSPECIFIED lets each child report its natural width, not one limited by this view.
		int mws = MeasureSpec.makeMeasureSpec(mw, MeasureSpec.UNSPECIFIED);
		int mhs = MeasureSpec.makeMeasureSpec(mh, MeasureSpec.UNSPECIFIED);

		View	v;
		int i;
		int totalWidth = 0;
		
		int childCount = linearLayoutMain.getChildCount();
		for (i = 0; i < childCount; i++)
		{
			v = linearLayoutMain.getChildAt(i);
			v.measure(mws, mhs);
			totalWidth += v.getMeasuredWidth();
		}
		
		float otherSpace = mw - totalWidth;
		if(otherSpace > 0.0f)
		{
			// Example: width 400, children totalling 250, three children gives 150 / 4 = 37.5,
			// cast to a 37px left margin each; the fourth share stays free at the right.
			float eachSpace = otherSpace/(childCount + 1);
			for (i = 0; i < childCount; i++)
			{
				v = linearLayoutMain.getChildAt(i);
				AttributeTool.SetMargin(v, (int)eachSpace, 0, 0, 0, true);
			}
		}
		else
		{
			// Also reached on an exact fit, where otherSpace is 0.
			if(mMinWidthMargin > 0)
			{
				int lastChildID = childCount-1;
				for (i = 0; i < childCount; i++)
				{
					v = linearLayoutMain.getChildAt(i);
					// Only the last child also gets a right margin, so the scrolled end keeps a
					// gap.
					if(i==lastChildID)
						AttributeTool.SetMargin(v, mMinWidthMargin, 0, mMinWidthMargin, 0, true);
					else
						AttributeTool.SetMargin(v, mMinWidthMargin, 0, 0, 0, true);
				}
			}
		}
	}


	public int getChildID(View v)
	{
		if (v != null)
		{
			int childCount = linearLayoutMain.getChildCount();
			for (int i = 0; i < childCount; i++)
			{
				View view = linearLayoutMain.getChildAt(i);
				if (view == v)
					return i;
			}
		}
		return -1;
	}

	/**
	 * Replaces any click listener already set on v; margins for the new item are set only by the
	 * next recalChildren run.
	 */
	public void addItem(View v)
	{
		v.setOnClickListener(mOnClickListener);
		linearLayoutMain.addView(v);
	}
	
	public View getItem(int index)
	{
		int	itemCount = linearLayoutMain.getChildCount();
		if(index >= 0 && index < itemCount)
		{
			return linearLayoutMain.getChildAt(index);
		}
		else
		return null;
	}
	
	public void clearItems()
	{
		linearLayoutMain.removeAllViews();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener l)
	{
		mOnItemClickListener = l;
	}

	protected void setDefaultTopAndBottomMargin()
	{
		int top = DensityTool.dip2px(getContext(), 5.0f);
		setTopAndBottomMargin(top,top);
	}

	public void setTopAndBottomMargin(int topMargin, int bottomMargin)
	{
		// Applied as padding on the inner layout, with horizontal padding forced to 0.
		linearLayoutMain.setPadding(0, topMargin, 0, bottomMargin);
	}
	
	protected void setDefaultMinWidthMargin()
	{
		int px = DensityTool.dip2px(getContext(), 5.0f);
		setMinWidthMargin(px);
	}
	
	/**
	 * Takes effect only at the next recalChildren.
	 */
	public void setMinWidthMargin(int m)
	{
		mMinWidthMargin = m;
	}
}
