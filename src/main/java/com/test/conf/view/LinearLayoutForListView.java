/*
 * Lays out every adapter item as a direct child of this LinearLayout, inserting optional divider
 * strips between them, so the layout grows to the full height of its content. setAdapter registers
 * a DataSetObserver that calls bindLinearLayout on each data change. bindLinearLayout clears all
 * children, then adds item views and dividers in order and tags each item with its position.
 * onClick reads that tag back and forwards it to the OnItemClickListener. When view caching is on,
 * views from the previous bind are kept per item view type and handed to getView as convertView.
 */
package com.test.conf.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.test.conf.R;
import com.test.conf.tool.LogTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * @des 用Linear来疯转listView.主要应用在嵌套姓的listiew.需要动态调节高度.不能设置静态高度.
 * @note 暂不支持添加头部和尾部.
 */
public class LinearLayoutForListView extends LinearLayout implements
		View.OnClickListener {
	private static final String Namespace = "http://schemas.android.com/apk/res/android";
	private Adapter adapter = null;
	private AdapterView.OnItemClickListener mOnItemClickListener = null;
	private Context mContext;
	private int mDividerHeight = 0;
	private int mDividerColor = 0xFF888888;
	private Drawable mDividerDrawable = null;
	private boolean enableFooterDivideLine = true;
	private boolean enableHeaderDivideLine = true;
	private boolean mEnableCacheView = false;
	/**
	 * Reusable item views from the last bind, keyed by adapter item view type; read and rebuilt
	 * only when mEnableCacheView is set.
	 */
	private Map<Integer, ArrayList<View>> mCacheViews = new HashMap<Integer, ArrayList<View>>(
			1);

	public LinearLayoutForListView(Context context) {
		super(context);
		mContext = context;
		this.setOrientation(LinearLayout.VERTICAL);
	}

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Reads the standard android:orientation attribute; vertical is forced only when the XML
		// leaves it out, so an explicit horizontal setting is kept.
		String ori = attrs.getAttributeValue(Namespace, "orientation");
		if (ori == null) {// 没有设置orientation
			this.setOrientation(LinearLayout.VERTICAL);
		}
	}

	public void setEnableFooterDivideLine(boolean enable) {
		enableFooterDivideLine = enable;
	}

	public void setEnableHeaderDivideLine(boolean enable) {
		enableHeaderDivideLine = enable;
	}

	public void bindLinearLayout() {
		// 移除所有view.以避免数量与setadapter不匹配.
		this.removeAllViews();
		if (adapter != null) {

			// An empty adapter (count 0) leaves the layout with no children at all, not even the
			// header or footer divider.
			int count = adapter.getCount();
			Map<Integer, ArrayList<View>> newCacheViews = null;
			if (mEnableCacheView) {
				newCacheViews = new HashMap<Integer, ArrayList<View>>(1);
			}
			// Insertion index for the next child; addDivider and each added item advance it, so it
			// equals the number of children added so far.
			int pos = 0;
			for (int i = 0; i < count; i++) {
				if (i == 0 && enableHeaderDivideLine) {
					pos = addDivider(pos);
				}
				// Passes an old view of the same type, or null, to the adapter as convertView,
				// following the usual Adapter reuse contract.
				View cacheView = getCacheView(mCacheViews, i);
				View v = adapter.getView(i, cacheView, this);
				// A null view is logged and skipped: no child, no cache entry and no index
				// advance, though the dividers around it are still added.
				if (v != null) {
					addCacheView(newCacheViews, i, v);
					v.setClickable(isClickable());
					// Stores the item position under a dedicated tag key so onClick can recover it
					// without a parent AdapterView.
					v.setTag(R.id.LinearLayoutForListView, i);
					v.setOnClickListener(this);
					addView(v, pos);
					pos++;
				} else {
					LogTool.e("LinearLayoutForListView: null view");
				}

				// A divider follows every item except the last, and the last too when footer
				// dividers are on. With 3 items, header and footer on and a positive divider
				// height, the order is divider, item0, divider, item1, divider, item2, divider: 7
				// children. With footer off there are 6.
				if (enableFooterDivideLine || (i + 1) < count) {
					pos = addDivider(pos);
				}
			}

			if (mEnableCacheView) {
				// Old views that were not reused stay cached. A type missing from the new map
				// takes the old list whole; otherwise the leftovers are appended after the newly
				// bound views.
				Set<Map.Entry<Integer, ArrayList<View>>> sets = mCacheViews
						.entrySet();
				for (Map.Entry<Integer, ArrayList<View>> entry : sets) {
					int type = entry.getKey();
					ArrayList<View> views = entry.getValue();
					if (views != null && views.size() > 0) {
						ArrayList<View> newViews = newCacheViews.get(type);
						if (newViews == null) {
							newCacheViews.put(type, views);
						} else {
							newViews.addAll(views);
						}
					}
				}
				mCacheViews = newCacheViews;
			}
		}
	}

	/**
	 * Returns null when caching is off or no view of the position's type is left; otherwise
	 * removes and returns the first one, so each cached view is handed out at most once per bind.
	 */
	private View getCacheView(Map<Integer, ArrayList<View>> cacheViews,
			int position) {
		View view;
		if (!mEnableCacheView) {
			view = null;
		} else {
			int type = adapter.getItemViewType(position);
			ArrayList<View> views = cacheViews.get(type);
			if (views == null || views.size() == 0) {
				view = null;
			} else {
				view = views.remove(0);
			}
		}
		return view;
	}

	private void addCacheView(Map<Integer, ArrayList<View>> cacheViews,
			int position, View view) {
		if (mEnableCacheView) {
			int type = adapter.getItemViewType(position);
			ArrayList<View> views = cacheViews.get(type);
			if (views == null) {
				views = new ArrayList<View>(2);
				views.add(view);
				cacheViews.put(type, views);
			} else {
				views.add(view);
			}
		}
	}

	/**
	 * Inserts a full-width strip mDividerHeight tall at pos and returns the next index. With a
	 * height of 0 or less nothing is added and pos comes back unchanged, which is how dividers are
	 * switched off. A set drawable replaces the solid color.
	 */
	private int addDivider(int pos) {
		if (mDividerHeight > 0) {
			LinearLayout divider = new LinearLayout(getContext());
			LinearLayout.LayoutParams lp = new LayoutParams(
					LayoutParams.FILL_PARENT, mDividerHeight);
			divider.setLayoutParams(lp);
			divider.setBackgroundColor(mDividerColor);
			if (mDividerDrawable != null) {
				divider.setBackgroundDrawable(mDividerDrawable);
			}
			addView(divider, pos);
			pos++;
		}
		return pos;
	}

	public void setDividerHeight(int height) {
		mDividerHeight = height;
	}

	public void setDividerColor(int color) {
		mDividerColor = color;
	}

	@Override
	public void setClickable(boolean clickable) {
		super.setClickable(clickable);
		// Applies to every current child, dividers included; bindLinearLayout copies the flag onto
		// items it adds later.
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			v.setClickable(clickable);

		}
	}

	public Adapter getAdpater() {
		return adapter;
	}

	private DataSetObserver mDataSetObserver = null;

	public void setAdapter(Adapter adpater) {
		// Detaches the old adapter's observer first so the replaced adapter no longer triggers
		// rebinds.
		if (adapter != null && mDataSetObserver != null) {
			adapter.unregisterDataSetObserver(mDataSetObserver);
		}
		this.adapter = adpater;
		if (adapter != null) {
			adapter.registerDataSetObserver(mDataSetObserver = new DataSetObserver() {
				@Override
				public void onChanged() {
					super.onChanged();
					bindLinearLayout();
				}
			});
		}
		// Binds once right away, so a null adapter leaves an empty layout.
		bindLinearLayout();
	}

	public AdapterView.OnItemClickListener getOnItemClickListener() {
		return mOnItemClickListener;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onClickListener) {
		this.mOnItemClickListener = onClickListener;
	}

	@Override
	public void onClick(View v) {
		if (v != null && mOnItemClickListener != null) {
			Object tagObj = v.getTag(R.id.LinearLayoutForListView);
			if (tagObj instanceof Integer) {
				int position = (Integer) tagObj;
				// There is no AdapterView here, so the parent is null and the position is passed
				// as the id as well.
				mOnItemClickListener.onItemClick(null, v, position, position);
				return;
			}
		}
	}
}
