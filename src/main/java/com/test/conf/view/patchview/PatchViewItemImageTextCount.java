/*
 * Variant of the image-and-text item that inflates a layout with an extra count badge. The badge
 * is hidden at first and shown by refreshNbr only for positive counts, with values above 99 shown
 * as 99.
 */
package com.test.conf.view.patchview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.test.conf.R;
import com.test.conf.tool.LayoutInflaterTool;

public class PatchViewItemImageTextCount extends PatchViewItemImageText {
	RelativeLayout relativeLayoutCount;
	TextView textViewCount;

	public PatchViewItemImageTextCount(Context context) {
		super(context);
	}

	public PatchViewItemImageTextCount(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Replaces the parent's inflation entirely and is run from the superclass constructor, before
	 * this class's constructor body.
	 */
	@Override
	protected void init() {
		View view = LayoutInflaterTool.getView(getContext(),
				R.layout.patch_view_item_image_text_count);
		addView(view);
		initSubViews();
		this.relativeLayoutCount = (RelativeLayout) this
				.findViewById(R.id.relativeLayoutCount);
		this.textViewCount = (TextView) this.findViewById(R.id.textViewCount);
		// The badge stays hidden until refreshNbr receives a positive count.
		relativeLayoutCount.setVisibility(View.GONE);
	}

	public void refreshNbr(int aNbr) {
		// Zero or negative counts hide the badge instead of showing a number.
		if (aNbr <= 0) {
			relativeLayoutCount.setVisibility(View.GONE);
		} else {
			if (aNbr > 99) {
				// Caps the shown number at two digits: 150 is shown as "99".
				aNbr = 99;
			}
			String toShow = String.valueOf(aNbr);
			textViewCount.setText(toShow);
			relativeLayoutCount.setVisibility(View.VISIBLE);
		}

	}
}
