/*
 * List item of an image and a text, filled from the patch_view_item_image_text layout. Subclasses
 * can inflate a different layout by overriding init and reuse initSubViews to find the shared
 * image and text views.
 */
package com.test.conf.view.patchview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.test.conf.R;
import com.test.conf.tool.LayoutInflaterTool;
import com.test.conf.view.WebImageView;

public class PatchViewItemImageText extends LinearLayout {
	WebImageView imageViewMain;
	TextView textViewMain;

	public PatchViewItemImageText(Context context) {
		super(context);
		this.init();
	}

	public PatchViewItemImageText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}

	/**
	 * Called from the constructors, so an override in a subclass runs before that subclass's own
	 * constructor body.
	 */
	protected void init() {
		View view = LayoutInflaterTool.getView(getContext(),
				R.layout.patch_view_item_image_text);
		addView(view);
		initSubViews();
	}

	/**
	 * Any layout inflated by a subclass must contain views with the imageViewMain and textViewMain
	 * ids, or the setters below will fail.
	 */
	protected void initSubViews() {
		this.imageViewMain = (WebImageView) this
				.findViewById(R.id.imageViewMain);
		this.textViewMain = (TextView) this.findViewById(R.id.textViewMain);
	}

	public void setImage(int aResID) {
		this.imageViewMain.setImageResource(aResID);
	}

	public void setImageUrl(String aUrl) {
		this.imageViewMain.setNewImageSrc(aUrl);
	}

	public void setText(int aResID) {
		this.textViewMain.setText(aResID);
	}

	public void setText(String aText) {
		this.textViewMain.setText(aText);
	}
}
