/*
 * Screen with a single button that opens FloorPlanActivity with TAG_OPEN_LOCATING set to true in
 * the bundle. The title bar gets a back button.
 */
package com.test.conf.activity.venue;

import android.os.Bundle;
import android.view.View;

import com.test.conf.R;
import com.test.conf.activity.base.VenueBaseActivity;
import com.test.conf.tool.SwitchActivityTool;

public class WifiActivity extends VenueBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi);
		
		setTitle(R.string.venue_by_wifi);
		addTitleBackButton();
		
		findViewById(R.id.buttonOpen).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openAndStart();
			}
			
		});
	}
	
	private void openAndStart() {
		Bundle bundle = new Bundle();
		// The flag is the only extra passed; FloorPlanActivity reads it under this key.
		bundle.putBoolean(FloorPlanActivity.TAG_OPEN_LOCATING, true);
		SwitchActivityTool.Switch(this, FloorPlanActivity.class, false, bundle);
	}

}
