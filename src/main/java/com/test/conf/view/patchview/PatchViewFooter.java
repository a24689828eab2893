/*
 * Footer widget that inflates a fixed image-and-text layout into itself and exposes the image for
 * animation and the text for updates.
 */
package com.test.conf.view.patchview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.test.conf.App;
import com.test.conf.R;
import com.test.conf.tool.LayoutInflaterTool;

public class PatchViewFooter extends LinearLayout {
	ImageView imageViewFooterMain;
	TextView textViewFooterMain;

	public PatchViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}

	public PatchViewFooter(Context context) {
		super(context);
		this.init();
	}

	private void init() {
		// Inflates with the app-wide App.CONTEXT rather than the context passed to the
		// constructor.
		View view = LayoutInflaterTool.getView(App.CONTEXT,
				R.layout.patch_view_footer);
		this.addView(view);
		imageViewFooterMain = (ImageView) this
				.findViewById(R.id.imageViewFooterMain);
		textViewFooterMain = (TextView) this
				.findViewById(R.id.textViewFooterMain);
	}

	public View getAnimationView() {
		// Returns the footer image so callers can run animations on it.
		return this.imageViewFooterMain;
	}

	public void setText(int aResID) {
		// Guarded because findViewById returns null when the inflated layout has no view with that
		// id.
		if (textViewFooterMain != null) {
			textViewFooterMain.setText(aResID);
		}
	}

	public void setText(String aText) {
		if (textViewFooterMain != null) {
			textViewFooterMain.setText(aText);
		}
	}
}
