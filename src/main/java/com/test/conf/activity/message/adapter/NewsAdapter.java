/*
 * Renders News items as list rows with an image, a title, a formatted time and content shown as
 * HTML. The ViewCache in each row's tag keeps the bound News in a public field, so click handlers
 * can read it from the view.
 */
package com.test.conf.activity.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.test.conf.R;
import com.test.conf.activity.adapter.MyBaseAdapter;
import com.test.conf.db.data.News;
import com.test.conf.tool.LayoutInflaterTool;
import com.test.conf.tool.StringTool;
import com.test.conf.tool.TimeTool;
import com.test.conf.tool.ViewTool;
import com.test.conf.view.WebImageView;

public class NewsAdapter extends MyBaseAdapter<News> {

	public NewsAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache vc;
		View view = convertView;
		// Only a missing convertView causes inflation. A recycled view reuses the ViewCache
		// already stored in its tag.
		if (view == null) {
			view = LayoutInflaterTool.getView(mContext, R.layout.news_adapter);
			vc = new ViewCache();
			vc.webImageView = (WebImageView) view.findViewById(R.id.webImageView);
			vc.textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
			vc.textViewTime = (TextView) view.findViewById(R.id.textViewTime);
			vc.textViewMsg = (TextView) view.findViewById(R.id.textViewMsg);
			view.setTag(vc);
		}
		vc = (ViewCache) view.getTag();

		News data = getData(position);
		// Assigned before the null check, so a recycled view never keeps the previous row's News,
		// even when the current item is null.
		vc.data = data;
		if (data != null) {
			// Set on every bind so that a recycled row's image is replaced by the current item's
			// low-resolution picture.
			vc.webImageView.setNewImageSrc(data.piclow);

			ViewTool.setTextView(vc.textViewTitle, StringTool.getMaxString(data.title, 30));
			// ctime is turned into a local long date string by TimeTool.
			ViewTool.setTextView(vc.textViewTime, TimeTool.getLocalDateLongDate(data.ctime));
			// The content is cut to the 70 limit and then rendered as HTML instead of plain text.
			ViewTool.setTextViewHtml(vc.textViewMsg, StringTool.getMaxString(data.content, 70));
		}
		return view;
	}

	public static class ViewCache {
		/**
		 * Public so that code outside this package can read the bound item. The view fields stay
		 * package-private.
		 */
		public News data;
		WebImageView webImageView;
		TextView textViewTitle;
		TextView textViewTime;
		TextView textViewMsg;
	}

}
