/*
 * Shows the result of a QR scan, handed over through the static fields rawResult and barcode,
 * which must be set before this screen starts. onCreate reads both fields and clears them so a
 * later launch doesn't reuse an old scan. If the text is JSON with both an account and a password,
 * it stores them as upload credentials and switches to ManageActivity without building the view.
 * Otherwise it shows the image and text and parses the text into a QRCodeResult; when that yields
 * a position, it also shows the position's name and its floor plan and building. The View button
 * opens the floor plan at that position, and both the Scan button and the title button go back to
 * the scanner.
 */
package com.test.conf.activity.venue;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.Result;
import com.test.conf.DBCall;
import com.test.conf.R;
import com.test.conf.activity.ManageActivity;
import com.test.conf.activity.base.VenueBaseActivity;
import com.test.conf.data.AccountManager;
import com.test.conf.data.QRCodeResult;
import com.test.conf.db.data.FloorPlan;
import com.test.conf.tool.ConfActivityTool;
import com.test.conf.tool.LogTool;
import com.test.conf.tool.SwitchActivityTool;
import com.test.conf.tool.ToolToast;

import org.json.JSONObject;

public class QRCodeResultActivity extends VenueBaseActivity implements View.OnClickListener  {
	
	/**
	 * 暂时保存解码结果，默认直接显示解码内容。
	 */
	public static Result rawResult = null;
	
	/**
	 * Bitmap of the scanned image, with the same hand-off life as rawResult. When it is null, the
	 * image view is left empty.
	 */
	public static Bitmap barcode = null;
	
	ImageView imageViewQRCode;
	TextView textViewResult;
	TextView textViewBuilding;
	TextView textViewName;
	
	/**
	 * Parsed scan text. It stays null when there is no text or the parser returns null, and
	 * onButtonView then shows an invalid-position toast.
	 */
	public QRCodeResult mResult = null;
	
	/**
	 * Floor plan looked up from the parsed position's fpid. It stays null when there is no
	 * position or the lookup finds nothing.
	 */
	private FloorPlan mFloorPlan = null;

	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Also dropped here, so the static fields hold no bitmap or result after the screen is
		// gone.
		rawResult = null;
		barcode = null;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode_result);
		setTitle(R.string.qrcode_result_title);
		View view = addTitleBackButton();
		// The title button reopens the scanner instead of just going back.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onButtonScan();
			}
		});
		
		// Returning here skips every findViewById, so the view fields stay null on this path and
		// nothing below touches them.
		if(rawResult != null && goToManageActivity(rawResult.getText())) {
			//not show view if is going to ManageActivity
			return;
		}
		
		imageViewQRCode = (ImageView)findViewById(R.id.imageViewQRCode); 
		textViewResult = (TextView)findViewById(R.id.textViewResult);
		textViewBuilding = (TextView)findViewById(R.id.textViewBuilding);
		textViewName = (TextView)findViewById(R.id.textViewName);
		Button buttonView = (Button)findViewById(R.id.buttonView);
		buttonView.setOnClickListener(this);
		Button buttonScan = (Button)findViewById(R.id.buttonScan);
		buttonScan.setOnClickListener(this);

		if(barcode == null) {
			imageViewQRCode.setImageBitmap(null);
		} else {
			imageViewQRCode.setImageBitmap(barcode);
		}
		
		if(rawResult == null) {
			textViewResult.setText("[null]");
		} else {
			// setFlags replaces all paint flags, so anti-aliasing has to be turned back on right
			// after the underline is set.
			textViewResult.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			textViewResult.getPaint().setAntiAlias(true);
			textViewResult.setText(rawResult.getText());
			
			String text = rawResult.getText();
			if(text != null) {
				mResult = QRCodeResult.parseQRCode(text);
			}
		}
		
		// With no parsed position, the View button and both position labels are hidden, and only
		// the raw text and image remain.
		if(mResult == null || mResult.position == null) {
			buttonView.setVisibility(View.GONE);
			textViewBuilding.setVisibility(View.GONE);
			textViewName.setVisibility(View.GONE);
		} else {
			String name = mResult.position.getName();
			if(name == null) {
				textViewName.setText("[null]");
			} else {
				textViewName.setText(name);
			}
			
			mFloorPlan = DBCall.getFloorPlan(mResult.position.fpid, true);
			if(mFloorPlan == null) {
				textViewBuilding.setVisibility(View.GONE);
			} else {
				textViewBuilding.setVisibility(View.VISIBLE);
				// Built as the floor name followed by ", " and the building name, each added only
				// if non-null. For example, "Floor 2" and "Main" give "Floor 2, Main", and a null
				// floor name gives ", Main".
				String show = "";
				if(mFloorPlan.name != null) {
					show += mFloorPlan.name;
				}
				if(mFloorPlan.building != null) {
					if(mFloorPlan.building.name != null) {
						show += ", " + mFloorPlan.building.name;
					}
				}
				textViewBuilding.setText(show);
			}
		}
		
		// Cleared after use, so a launch without a fresh scan shows "[null]" and no position.
		barcode = null;
		rawResult = null;
	}
	
	/**
	 * Returns true only after the credentials are stored and the switch to ManageActivity has
	 * started. The substring test skips JSON parsing for ordinary text. Text that contains
	 * "account" but isn't valid JSON throws; the exception is logged and the method returns false.
	 * optString with a null default returns null for a missing key, so a missing account or
	 * password also gives false.
	 */
	private boolean goToManageActivity(String qrtext) {
		boolean go = false;
		if(qrtext == null) {
			return false;
		}
		if(qrtext.indexOf("account") < 0) {
			return false;
		}
		try {
			JSONObject json = new JSONObject(qrtext);
			String account = json.optString("account", null);
			if(account == null) {
				LogTool.d(this, "null account");
				return false;
			}
			String password = json.optString("password", null);
			if(password == null) {
				LogTool.d(this, "null password");
				return false;
			}
			go = true;
			ToolToast.ShowUIMsg("account: " + account);
			AccountManager.setUploadPassword(account, password);
			barcode = null;
			rawResult = null;
			SwitchActivityTool.Switch(this, ManageActivity.class, true);
			return true;
		} catch(Exception e) {
			LogTool.e(this, "goToManageActivity:" + e + ":" + e.getMessage());
		}
		return go;
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the view id; any id other than the two buttons is ignored.
		switch(v.getId()) {
		case R.id.buttonView:
			onButtonView();
			break;
		case R.id.buttonScan:
			onButtonScan();
			break;
		}
	}
	
	private void onButtonScan() {
		SwitchActivityTool.Switch(this, QRCodeActivity.class, true);
	}
	
	private void onButtonView() {
		// Repeats the onCreate visibility check, because the button could still be reached when no
		// position was parsed.
		if(mResult == null || mResult.position == null) {
			ToolToast.ShowUIMsg(R.string.invalid_position);
			return;
		}
		
		ConfActivityTool.switchToFloorPlanActivity(mResult.position, this);
	}
}
