/*
 * Draws each Item as one horizontal row of small text cells, one per non-detail field of the
 * ItemTemplate given at construction. Rows are built in code rather than inflated: each new row
 * gets as many TextViews as the template has such fields, weighted by field width, and keeps them
 * in a ViewCache tag. Binding walks the same field list. It puts the item's title in cells whose
 * field id is 0 and the matching template content, or "null", in the others.
 */
package com.test.conf.activity.agenda.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.test.conf.activity.adapter.MyBaseAdapter;
import com.test.conf.db.data.Item;
import com.test.conf.db.data.ItemTemplate;
import com.test.conf.db.data.ItemTemplateContent;
import com.test.conf.db.data.ItemTemplateFields;
import com.test.conf.tool.AttributeTool;
import com.test.conf.tool.DensityTool;
import com.test.conf.tool.LayoutInflaterTool;
import com.test.conf.tool.LogTool;

import java.util.ArrayList;

public class AgendaSessionItemAdapter extends MyBaseAdapter<Item> {

	/**
	 * When set, every getView call logs this name with the position and count; null turns that
	 * logging off.
	 */
	public String mSessionName = null;

	public AgendaSessionItemAdapter(Context context,
			ItemTemplate itemTemplate) {
		super( context );
		mItemTemplate = itemTemplate;
	}

	/**
	 * Holds one row's cells in field order; getItemView returns null for an index outside the
	 * list, as when a recycled row was built for fewer fields.
	 */
	private static class ViewCache {
		Item data;
		ArrayList<TextView> itemViews;

		public TextView getItemView(int index, Context context) {
			if (itemViews == null) {
				return null;
			}
			if (index < 0 || index >= itemViews.size()) {
				return null;
			}
			return itemViews.get(index);
		}
	}

	ItemTemplate mItemTemplate;
	
	/**
	 * Number of cells a row needs, or 0 when there is no template or it gives no field list.
	 */
	public int getItemViewsSize() {
		if (mItemTemplate == null) {
			return 0;
		}
		ArrayList<ItemTemplateFields> array = mItemTemplate
				.getNotDetailFields();
		if (array == null) {
			return 0;
		}
		return array.size();
	}
	
 	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		int itemViewsSize = getItemViewsSize();
		ArrayList<ItemTemplateFields> fields = null;
		if( mItemTemplate != null ){
			fields = mItemTemplate.getNotDetailFields();
		}
		

		if (view == null) {
			LinearLayout root = new LinearLayout(mContext);
			int paddingRoot = DensityTool.dip2px(mContext, 8);
			root.setPadding(0, paddingRoot, 0, paddingRoot);
			view = root;
			root.setOrientation(LinearLayout.HORIZONTAL);
			android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			root.setLayoutParams(lp);
			root.setGravity(Gravity.CENTER);

			ViewCache vc = new ViewCache();
			vc.itemViews = new ArrayList<TextView>(itemViewsSize);
			int padding = DensityTool.dip2px(mContext, 5);

			// Weight defaults to 1.0; a field width above 0 gives 100 divided by it, so width 25
			// gives 4.0 and width 50 gives 2.0.
			for (int i = 0; i < itemViewsSize; i++) {
				TextView textView = new TextView(mContext);
				float weight = 1.0f;
				if (fields != null) {
					ItemTemplateFields itf = fields.get(i);
					if (itf.width > 0) {
						weight = 100.0f / itf.width;
					}
				}
				
				AttributeTool.SetSize(textView, LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT, weight, false);
				
				LogTool.d(new StringBuilder().append(i).append(":").append(weight).toString() );
				textView.setMaxLines(2);
				// Only cells after the first get a 5 dp left padding, so the first cell starts at
				// the row's edge.
				if (i > 0) {
					textView.setPadding(padding, 0, 0, 0);
				}

				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
				textView.setTextColor(Color.BLACK);
				vc.itemViews.add(textView);
				root.addView(textView);
			}
			// The cell count is fixed when the row is built; a recycled row keeps it even if the
			// template's field count later differs.
			view.setTag(vc);
		}

		Object object = view.getTag();
		if (object == null || object instanceof ViewCache == false) {
			return LayoutInflaterTool.getViewNull(mContext);
		}

		Object data = getItem(position);
		// Rows whose data is null or not an Item get the null view instead of a bound row.
		if (data == null || data instanceof Item == false) {
			return LayoutInflaterTool.getViewNull(mContext);
		}

		ViewCache vc = (ViewCache) object;
		vc.data = (Item) data;

		if (mSessionName != null) {
			LogTool.d(this, new StringBuilder().append(mSessionName)
					.append(":getView:").append(position).append("/")
					.append(getCount()).toString());
		}

		// bind data
		if (itemViewsSize > 0) {
			// Binding needs the field list to match the cell count; otherwise it logs and leaves
			// the cells with whatever text they already had.
			if (fields == null || fields.size() != itemViewsSize) {
				LogTool.e("Agenda session item adapter: invalid fields");
			} else {
				for (int i = 0; i < itemViewsSize; i++) {
					TextView textView = vc.getItemView(i, mContext);
					if (textView == null) {
						LogTool.e("Agenda session item adapter: get null textview");
						continue;
					}
					int fid = fields.get(i).fid;
					// Field id 0 shows the item's title; any other id is looked up in the item's
					// template contents.
					if (fid == 0) {
						textView.setText(vc.data.title);
					} else {
						ItemTemplateContent itc = vc.data
								.getItemTemplateContent(fid);
						if (itc == null || itc.content == null) {
							textView.setText("null");
						} else {
							textView.setText(itc.content);
						}
					}
				}
			}
		}
		

		return view;
	}
}
