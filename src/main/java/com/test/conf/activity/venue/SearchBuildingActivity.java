/*
 * An activity that adds nothing to VenueBaseActivity.
 */
package com.test.conf.activity.venue;

import com.test.conf.activity.base.VenueBaseActivity;

public class SearchBuildingActivity extends VenueBaseActivity {

}
