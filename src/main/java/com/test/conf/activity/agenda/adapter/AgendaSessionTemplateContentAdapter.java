/*
 * Shows a template's field contents as key/value rows: the key is the name the template gives for
 * the content's field id, and the value is the content text. initView stores a ViewCache in each
 * new view's tag, and getView reuses it for recycled views and fills it through initData. Failed
 * inflation, a foreign tag or a null item each yield LayoutInflaterTool's null view instead.
 */
package com.test.conf.activity.agenda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.test.conf.R;
import com.test.conf.activity.adapter.MyBaseAdapter;
import com.test.conf.db.data.base.BaseTemplate;
import com.test.conf.db.data.base.BaseTemplateContent;
import com.test.conf.tool.LayoutInflaterTool;

public class AgendaSessionTemplateContentAdapter<T extends BaseTemplate, TContent extends BaseTemplateContent>
	extends	MyBaseAdapter<TContent>
{
	/**
	 * The layout must contain textViewKey and textViewValue. Views already inflated keep the
	 * layout they were created with, even after setLayoutResID.
	 */
	private int mLayoutResID = R.layout.agenda_session_template_content_adapter;
	T mSessionTemplate;
	public AgendaSessionTemplateContentAdapter(Context context, T sessionTemplate) {
		super(context);
		mSessionTemplate = sessionTemplate;
	}
	public void setLayoutResID(int resID)
	{
		mLayoutResID = resID;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		if (view == null)
		{
			view = LayoutInflaterTool.getView(mContext, mLayoutResID);
			if (view == null)
			{
				view = LayoutInflaterTool.getViewNull(mContext);
				return view;
			}
			ViewCache<T, TContent> vc = new ViewCache<T, TContent>();
			vc.initView(view);
		}
		
		Object object = view.getTag();
		// Checked against the raw class, since generic type arguments are erased at runtime.
		if (object != null && (object instanceof AgendaSessionTemplateContentAdapter.ViewCache))
		{
			Object data = getItem(position);
			if (data == null)
			{
				// A null item replaces the row with the null view, so initData's own null branch
				// is never reached from here.
				view = LayoutInflaterTool.getViewNull(mContext);
			}
			else
			{
				@SuppressWarnings("unchecked")
				ViewCache<T, TContent> vc =(ViewCache<T, TContent>)object;
				vc.initData((TContent)data, mSessionTemplate);
			}
		}
		else
		{
			view = LayoutInflaterTool.getViewNull(mContext);
		}
		
		return view;
	}
	private static class ViewCache <T extends BaseTemplate, TContent extends BaseTemplateContent>
	{
		TextView textViewKey;
		TextView textViewValue;
		TContent data;

		public void initView(View view)
		{
			textViewKey = (TextView)view.findViewById(R.id.textViewKey);
			textViewValue = (TextView)view.findViewById(R.id.textViewValue);
			view.setTag(this);
		}
		
		public void initData(TContent dataIn, T sessionTemplate)
		{
			String defaultKey = "[key]";
			String defaultContent = "";
			
			data = dataIn;
			if (data == null)
			{
				textViewKey.setText(defaultKey);
				textViewValue.setText(defaultContent);
			}
			else
			{
				if (sessionTemplate != null)
				{
					// The label comes from the template by field id. A missing template, or an id
					// it has no name for, shows the "[key]" placeholder.
					String name = sessionTemplate.getName(data.getFid());
					if (name != null)
					{
						textViewKey.setText(name);
					} else
					{
						textViewKey.setText(defaultKey);
					}
				}
				else
				{
					textViewKey.setText(defaultKey);
				}
				
				if (data.getContent() != null)
				{
					textViewValue.setText(data.getContent());
				} 
				else
				{
					textViewValue.setText(defaultContent);
				}
				
			}
		}
	}
}
