/*
 * Provides a dialog shell whose own layout holds a title, a close icon and a container. Content
 * views set by subclasses are appended to that container instead of replacing the window content.
 * initControls runs from every constructor before any content is set, so the container already
 * exists when a subclass calls setContentView. Tapping the close icon or touching outside the
 * dialog cancels it.
 */
package com.test.conf.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.test.conf.R;
import com.test.conf.tool.LayoutInflaterTool;
import com.test.conf.tool.LogTool;

public class CloseableDialog extends Dialog {
	
	LinearLayout linearLayoutMain;
	ImageView imageViewClose;
	TextView textViewTitle;

	public CloseableDialog(Context context) {
		super(context, R.style.dialog);
		
		initControls();
	}

	public CloseableDialog(Context context, int theme) {
		super(context, theme);
		
		initControls();
	}

	protected CloseableDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		
		initControls();
	}
	
	protected void initControls()
	{

		setCanceledOnTouchOutside(true);
		setCancelable(true);
		
		// The super call is needed because this class's own setContentView appends to
		// linearLayoutMain, which is still null at this point.
		super.setContentView(R.layout.dialog_closeable);
		
		linearLayoutMain = (LinearLayout) findViewById(R.id.linearLayoutMain);
		imageViewClose = (ImageView) findViewById(R.id.imageViewClose);
		
		imageViewClose.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				LogTool.d("CloseableDialog:cancel");
				cancel();
			}
		});
		
		textViewTitle = (TextView) findViewById(R.id.textViewTitle);
	}
	
	/**
	 * Inflates the resource and routes it to the View overload, so it is appended to the
	 * container.
	 */
	@Override
	public void setContentView(int layoutResID) {
		View view = LayoutInflaterTool.getView(getContext(), layoutResID);
		setContentView(view);
	}
	
	/**
	 * Each call appends another child rather than replacing the previous one; a null view is only
	 * logged.
	 */
	@Override
	public void setContentView(View view) {
		if(view==null)
		{
			LogTool.d("CloseableDialog: null child view");
		}
		else
			linearLayoutMain.addView(view);
	}
	
	/**
	 * Both overloads set the window title and also the title text shown in this dialog's own
	 * layout.
	 */
	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		textViewTitle.setText(title);
	}
	
	@Override
	public void setTitle(int titleId) {
		super.setTitle(titleId);
		textViewTitle.setText(titleId);
	}
}
