/*
 * Renders Contact items as list rows with a title and content text, shortened by
 * StringTool.getMaxString with limits of 30 and 70.
 */
package com.test.conf.activity.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.test.conf.R;
import com.test.conf.activity.adapter.MyBaseAdapter;
import com.test.conf.db.data.Contact;
import com.test.conf.tool.LayoutInflaterTool;
import com.test.conf.tool.StringTool;
import com.test.conf.tool.ViewTool;

public class ContactAdapter extends MyBaseAdapter<Contact> {

	public ContactAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache vc;
		View view = convertView;
		if (view == null) {
			view = LayoutInflaterTool.getView(mContext, R.layout.contact_adapter);
			vc = new ViewCache();
			vc.textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
			vc.textViewContent = (TextView) view.findViewById(R.id.textViewContent);
			view.setTag(vc);
		}
		vc = (ViewCache) view.getTag();

		Contact data = getData(position);
		// When the item is null the text views are not updated, so a recycled view keeps the
		// previous row's text.
		if (data != null) {
			ViewTool.setTextView(vc.textViewTitle, StringTool.getMaxString(data.title, 30));
			ViewTool.setTextView(vc.textViewContent, StringTool.getMaxString(data.content, 70));
		}
		return view;
	}

	public static class ViewCache {
		TextView textViewTitle;
		TextView textViewContent;
	}

}
