/*
 * Keeps one help toggle for a screen: init adds a title-bar button, and each click flips a shared
 * flag and shows or hides help on every registered PatchView. The button image switches between
 * open and close icons to match the flag.
 */
package com.test.conf.view.patchview;

import android.view.View;
import android.widget.ImageView;

import com.test.conf.R;
import com.test.conf.activity.base.MyBaseActivity;

import java.util.ArrayList;

public class PatchViewHelpTool {
	/**
	 * Starts with room for two panels and grows as more are added.
	 */
	ArrayList<PatchView> mAllPatchViews = new ArrayList<PatchView>(2);
	/**
	 * Shared state applied to every registered view; the views' own visibility is not read back.
	 */
	private boolean mHelpIsShown = false;
	ImageView imageViewHelp;

	/**
	 * Must run before any toggle, since switchPatchViewsHelp uses the button it stores and is
	 * reached only through the listener set here.
	 */
	public void init(MyBaseActivity aActivity) {
		// --Add Help Toggle
		this.imageViewHelp = aActivity
				.addTitleRightImageView(R.drawable.help_open);
		imageViewHelp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchPatchViewsHelp();
			}
		});
	}

	/*
	 * call this method to add patch view, so when toggle help, this widget
	 * known that and will change the UI
	 */
	public void add(PatchView aPatchView) {
		// Null views are ignored, so the loop in switchPatchViewsHelp never meets a null.
		if (aPatchView != null) {
			mAllPatchViews.add(aPatchView);
		}
	}

	private void switchPatchViewsHelp() {
		// A view registered while help is shown stays hidden until the next toggle, which then
		// fades it out.
		this.mHelpIsShown = !this.mHelpIsShown;
		for (PatchView patchViewCur : this.mAllPatchViews) {
			patchViewCur.setHelpVisible(this.mHelpIsShown);
			patchViewCur.invalidate();
		}
		if (this.mHelpIsShown) {
			this.imageViewHelp.setImageResource(R.drawable.help_close);
		} else {
			this.imageViewHelp.setImageResource(R.drawable.help_open);
		}
	}
}
