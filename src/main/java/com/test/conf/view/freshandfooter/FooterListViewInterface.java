/*
 * Lets the footer controller reach its list and report refresh completion.
 */
package com.test.conf.view.freshandfooter;

import android.widget.ListView;

public interface FooterListViewInterface
{
	void onRefreshComplete(boolean isSuccess);
	ListView getListView();
}
