/*
 * Shows a single configurable page for the current account. The page appears either as an embedded
 * web view or as text with an optional image and an underlined link. On every resume the cached
 * page is drawn from the database and a server request is then sent. setPage skips any page equal
 * to the one already shown, so the server answer only causes a redraw when it differs. In web mode
 * the back key walks the web history, and tapping the text group opens the page's url.
 */
package com.test.conf.activity.more;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.test.conf.DBCall;
import com.test.conf.R;
import com.test.conf.activity.base.MoreBaseActivity;
import com.test.conf.api.API;
import com.test.conf.api.all.PageBean;
import com.test.conf.api.common.AbstractRequestListener;
import com.test.conf.api.exception.APIServerError;
import com.test.conf.data.AccountManager;
import com.test.conf.db.data.Page;
import com.test.conf.tool.ConfActivityTool;
import com.test.conf.tool.LogTool;
import com.test.conf.tool.SwitchActivityTool;
import com.test.conf.tool.ToolToast;
import com.test.conf.tool.ViewTool;
import com.test.conf.view.WebImageView;
import com.test.conf.view.WebViewHelper;

public class MoreActivity extends MoreBaseActivity implements View.OnClickListener {
	View groupWebView;
	/**
	 * Created with the activity. setPage calls parse(this) before every goToUrl, so the helper is
	 * bound to this activity before it loads anything.
	 */
	WebViewHelper mWebViewHelper = new WebViewHelper();
	View groupTextAndImg;
	WebImageView webImageView;
	TextView textViewText;
	TextView textViewUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_more);

		setNoFinishWhenSwitch();

		setTitle(R.string.main_tab_more);
		ImageView imageViewSetting = addTitleRightImageView(R.drawable.navi_setting);
		imageViewSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SwitchActivityTool.Switch(MoreActivity.this, SettingActivity.class);
			}
		});

		groupWebView = findViewById(R.id.groupWebView);
		groupTextAndImg = findViewById(R.id.groupTextAndImg);
		groupTextAndImg.setOnClickListener(this);
		webImageView = (WebImageView) findViewById(R.id.webImageView);
		textViewText = (TextView) findViewById(R.id.textViewText);
		textViewUrl = (TextView) findViewById(R.id.textViewUrl);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The database page is drawn first so content appears at once; the server result may then
		// replace it.
		loadPageFromDB();
		loadPageFromServer();
	}

	private void loadPageFromServer() {
		API.page(AccountManager.getCid(), listenerPage);
	}

	AbstractRequestListener<PageBean> listenerPage = new AbstractRequestListener<PageBean>() {

		@Override
		public void onComplete(PageBean bean) {
			// Only the first page in the response is used. A null or empty list leaves the current
			// display untouched.
			if (bean != null && bean.pages != null && bean.pages.size() > 0) {
				setPage(bean.pages.get(0), true);
			}
		}

		@Override
		public void onFault(Throwable fault) {
		}

		@Override
		public void onAPIServerError(APIServerError error) {
		}

	};

	private void loadPageFromDB() {
		Page newPage = DBCall.getPage(AccountManager.getCid());
		setPage(newPage, false);
	}

	/**
	 * The page currently displayed, or null if none. onKeyDown and onButtonGroupTextAndImg read it
	 * to decide what to do.
	 */
	Page mPage;

	private void setPage(Page newPage, boolean fromAPIOrDB) {
		// Equality is decided by Page.equals, which avoids reloading the web view when the server
		// returns the cached page. A null newPage never matches, so a missing page hides both
		// groups on every call.
		if (newPage != null && mPage != null && newPage.equals(mPage)) {
			LogTool.d(this, "Same page");
			return;
		}
		mPage = newPage;
		if (mPage == null) {
			ToolToast.ShowUIMsg("Invalid conference inforamtion");
			groupWebView.setVisibility(View.GONE);
			groupTextAndImg.setVisibility(View.GONE);
		} else if (mPage.type == Page.TYPE_WEBVIEW) {
			groupWebView.setVisibility(View.VISIBLE);
			groupTextAndImg.setVisibility(View.GONE);
			mWebViewHelper.parse(this);
			mWebViewHelper.goToUrl(mPage.url);
		} else {
			groupWebView.setVisibility(View.GONE);
			groupTextAndImg.setVisibility(View.VISIBLE);

			// The image is hidden when pic is null or empty, so no blank image area is left.
			if (mPage.pic == null || mPage.pic.length() <= 0) {
				webImageView.setVisibility(View.GONE);
			} else {
				webImageView.setVisibility(View.VISIBLE);
				webImageView.setNewImageSrc(mPage.pic);
			}

			ViewTool.setTextView(textViewText, mPage.text);
			// The url is wrapped in <u> and parsed with Html.fromHtml so it shows underlined.
			textViewUrl.setText(Html.fromHtml("<u>" + mPage.url + "</u>"));
		}
	}

	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		// Back is consumed only in web mode when the web view has history. For example, after
		// following one link, back returns to the first url and true is returned.
		if (keyCoder == KeyEvent.KEYCODE_BACK && mPage != null && mPage.type == Page.TYPE_WEBVIEW
				&& mWebViewHelper.canGoBack()) {
			mWebViewHelper.onButtonBackward();
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.groupTextAndImg:
			onButtonGroupTextAndImg();
			break;
		default:
			break;
		}
	}

	private void onButtonGroupTextAndImg() {
		// Only the url is checked, not the page type, so the tap works whenever a url exists.
		if (mPage != null && mPage.url != null) {
			ConfActivityTool.switchToUrlPage(this, mPage.url);
		} else {
			ToolToast.ShowUIMsg("Invalid conference inforamtion");
		}
	}

}
