/*
 * Builds a compound view from an inflated layout that holds two LinearLayoutForListView lists: one
 * for a session's template content fields and one for its items. setData fills both lists from the
 * adapters a Session returns. A list is shown only when the session gives an adapter for it, and a
 * null session hides both lists. A tap on a field row reports the whole held session to the
 * session listener. A tap on an item row looks up the Item at that position in the items adapter
 * and reports it to the item listener.
 */
package com.test.conf.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.test.conf.App;
import com.test.conf.R;
import com.test.conf.activity.agenda.adapter.AgendaSessionItemAdapter;
import com.test.conf.activity.agenda.adapter.AgendaSessionTemplateContentAdapter;
import com.test.conf.db.data.Item;
import com.test.conf.db.data.Session;
import com.test.conf.db.data.SessionTemplate;
import com.test.conf.db.data.SessionTemplateContent;
import com.test.conf.interfaces.SimpleInterface;
import com.test.conf.tool.AttributeTool;
import com.test.conf.tool.LayoutInflaterTool;

public class SessionFieldsAndItemsView extends LinearLayout {

	public SessionFieldsAndItemsView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		init();
	}

	public SessionFieldsAndItemsView(Context context) {
		super(context);
		init();
	}

	LinearLayoutForListView listViewSessionTemplateContent;
	LinearLayoutForListView listViewItems;

	private void init() {
		// In the layout editor nothing is inflated, so both list fields stay null and the other
		// methods would fail on them there.
		if (!isInEditMode()) {
			View view = LayoutInflaterTool.getView(getContext(),
					R.layout.session_fields_and_items_view);
			AttributeTool.SetSize(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, false);
			addView(view);

			// This lookup runs on this view after addView, so it finds ids inside the inflated
			// child.
			listViewSessionTemplateContent = (LinearLayoutForListView) findViewById(R.id.listViewSessionTemplateContent);
			listViewSessionTemplateContent.setDividerHeight(1);
			listViewSessionTemplateContent.setDividerColor(Color.GRAY);
			listViewSessionTemplateContent.setEnableFooterDivideLine(false);
			listViewSessionTemplateContent
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// clickOnField ignores the position, so every field row reports the
							// same session.
							SessionFieldsAndItemsView.this.clickOnField(position);
						}
					});

			listViewItems = (LinearLayoutForListView) findViewById(R.id.listViewItems);
			listViewItems.setDividerHeight(1);
			listViewItems.setDividerColor(Color.GRAY);
			listViewItems.setEnableFooterDivideLine(false);
			listViewItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int index, long id) {
					clickOnItem(index);
				}
			});
		}
	}

	private void setSessionTemplateContentVisibility(int visibility) {
		listViewSessionTemplateContent.setVisibility(visibility);
	}

	private void setItemVisibility(int visibility) {
		listViewItems.setVisibility(visibility);
	}

	/**
	 * Holds the session last passed to setData, which is null until then or after a null call.
	 * clickOnField reads it.
	 */
	Session mSession = null;

	public Session getData() {
		return mSession;
	}

	public void setData(Session data) {
		mSession = data;
		if (data == null) {
			setSessionTemplateContentVisibility(GONE);
			setItemVisibility(GONE);
		} else {
			AgendaSessionTemplateContentAdapter<SessionTemplate, SessionTemplateContent> stcAdapter = data
					.getSessionTemplateContentAdapter(App.CONTEXT, false);
			if (stcAdapter == null) {
				setSessionTemplateContentVisibility(GONE);
			} else {
				setSessionTemplateContentVisibility(VISIBLE);
				listViewSessionTemplateContent.setAdapter(stcAdapter);
			}

			AgendaSessionItemAdapter siAdapter = data
					.getAgendaSessionItemAdapter(App.CONTEXT);
			if (siAdapter == null) {
				setItemVisibility(GONE);
			} else {
				// The label is built from the adapter's count before the adapter is attached. For
				// example, sid "S1" with 3 rows and title "Opening" gives "S1(3):Opening".
				siAdapter.mSessionName = data.sid + "(" + siAdapter.getCount() + "):" + data.title;
				setItemVisibility(VISIBLE);
				listViewItems.setAdapter(siAdapter);
			}
		}
	}

	private void clickOnItem(int index) {
		if (mOnItemClickListener != null) {
			Adapter adapter = listViewItems.getAdpater();
			// Positions outside the adapter's current range are dropped. For example, index 3 with
			// getCount 3 reports nothing.
			if (adapter != null && index >= 0 && index < adapter.getCount()) {
				Object obj = adapter.getItem(index);
				// Rows whose data is not an Item are ignored, and so is a null row.
				if (obj != null && obj instanceof Item) {
					mOnItemClickListener.CallFunction((Item) obj);
				}
			}
		}
	}

	private void clickOnField(int index) {
		if (mOnSessionClickListener != null && mSession != null) {
			mOnSessionClickListener.CallFunction(mSession);
		}
	}

	SimpleInterface<Session> mOnSessionClickListener = null;
	SimpleInterface<Item> mOnItemClickListener = null;

	public void setOnSessionClickListener(SimpleInterface<Session> l) {
		mOnSessionClickListener = l;
	}

	public void setOnItemClickListener(SimpleInterface<Item> l) {
		mOnItemClickListener = l;
	}
}
