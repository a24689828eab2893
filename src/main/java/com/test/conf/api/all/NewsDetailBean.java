/*
 * Reads one news object from the "news" key of the response data into data.
 */
package com.test.conf.api.all;

import com.test.conf.api.common.ResponseBean;
import com.test.conf.db.data.News;

public class NewsDetailBean extends ResponseBean {
	public News data;

	@Override
	public void initData() throws Exception {
		data = News.parse(getDataObject().optJSONObject("News".toLowerCase()));
	}
}
