/*
 * Shows a score comparison web page for two students in an embedded WebView, with optional back,
 * forward and refresh controls. onCreate runs in order: views and WebView settings, then the page
 * address built from the stored login token and the ids passed in the intent, then click
 * listeners, then loading and the WebView clients. The clients keep the arrow buttons' image and
 * enabled state in step with the WebView history after each page. Lifecycle hooks pause, resume
 * and destroy the WebView alongside the activity.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.dialog.DialogItem;
import com.sytalor.sytalor.manager.XsjPreference;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class ContractScoreWebUI extends BaseActivity implements View.OnClickListener {


	private WebView m_webView;
	private ImageView m_ryLayoutBrowserLeft;
	private ImageView m_ryLayoutBrowserRight;
	private ImageView m_ryLayoutBrowserRefresh;
	private ArrayList<DialogItem> m_arrItems;
	/**
	 * When true, the bottom control bar is shown and the WebView is inset by 48dp at top and
	 * bottom; when false the bar is removed from the layout.
	 */
	private boolean m_showBottomBar = false;
	private ProgressBar m_myWebLoadingPB;
	@SuppressWarnings("unused")
	private ClipboardManager m_oClip;
	private String m_currentLoadUrl;
	private String mToken;
	private String studentId1;
	private String studentId2;
	private String examId;
	private String courseId;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contract_score_web_ui);
		initView();
		initData();
		addListener();
		dealWebViewBrowser();

	}

	private void initView() {
		m_webView = (WebView) findViewById(R.id.webview_namewv_browser);
		m_ryLayoutBrowserLeft = (ImageView) findViewById(R.id.control_left);
		m_ryLayoutBrowserRight = (ImageView) findViewById(R.id.control_right);
		m_ryLayoutBrowserRefresh = (ImageView) findViewById(R.id.control_refresh);
		m_myWebLoadingPB = (ProgressBar) findViewById(R.id.Loading_progressBar);
		if (m_showBottomBar) {
			findViewById(R.id.webview_namelayout_browser).setVisibility(
					View.VISIBLE);
			RelativeLayout.LayoutParams oLayout = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			// On a screen of density 2.0 this gives margins of 96 px.
			int bottomHeight = dip2px(48);
			oLayout.setMargins(0, bottomHeight, 0, bottomHeight);
			m_webView.setLayoutParams(oLayout);
		} else {
			findViewById(R.id.webview_namelayout_browser)
					.setVisibility(View.GONE);
		}
		m_webView.getSettings().setDefaultTextEncodingName("UTF-8");
		m_webView.getSettings().setUseWideViewPort(false);
		m_webView.getSettings().setSupportZoom(true);// 是否支持缩放
		m_webView.getSettings().setBuiltInZoomControls(true);// 设置缩放按钮是否显示
		m_webView.getSettings().setJavaScriptEnabled(true);
		m_webView.getSettings().setDomStorageEnabled(true);
		m_webView.getSettings().setAllowFileAccess(false);
		m_webView.getSettings().setSavePassword(false);
		//直接添加下载监听器
		m_webView.setDownloadListener(new MyWebViewDownLoadListener());

	}

	private void initData() {
		mToken = XsjPreference.getStringPreference(this, "login_token");

		Intent intent = getIntent();
		studentId1 = intent.getStringExtra("studentId1");
		studentId2 = intent.getStringExtra("studentId2");
		courseId = intent.getStringExtra("courseId");
		examId = intent.getStringExtra("examId");
		// Query parameters are appended without encoding, in the order courseId, studentId1,
		// studentId2, token, examId.
		m_currentLoadUrl = "https://app.school.example/restapi/api/exam/contrastLine?courseId=" +courseId + "&studentId1=" + studentId1 + "&studentId2="
				+ studentId2 + "&token=" + mToken + "&examId=" + examId;
	}

	private void addListener() {
		m_ryLayoutBrowserLeft.setOnClickListener(ContractScoreWebUI.this);
		m_ryLayoutBrowserRight.setOnClickListener(ContractScoreWebUI.this);
		m_ryLayoutBrowserRefresh.setOnClickListener(ContractScoreWebUI.this);
	}

	public int dip2px(float dipValue) {
		final float scale = getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 48dp at density 1.5 gives
		// 72.5, truncated to 72; at 2.0 it gives 96.5, truncated to 96.
		return (int) (dipValue * scale + 0.5f);
	}

	private void dealWebViewBrowser() {
		// Without an address to load, the activity closes at once instead of showing an empty
		// browser.
		if (m_currentLoadUrl == null) {
			finish();
			return;
		}
		m_webView.loadUrl(m_currentLoadUrl);
		// Sets the buttons right after starting the load; onPageFinished repeats this once the
		// history has changed.
		judgeWebBrowserStatue();
		m_webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				judgeWebBrowserStatue();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Remembering the URL and loading it in the same WebView keeps link navigation
				// inside this screen; returning true tells the WebView the app has handled it.
				m_currentLoadUrl = url;
				view.loadUrl(url);
				return true;
			}
		});
		m_webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				m_myWebLoadingPB.setProgress(newProgress);
				// The bar is hidden once loading reaches 100 percent.
				if (newProgress == 100) {
					m_myWebLoadingPB.setVisibility(View.GONE);
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				// Titles longer than 10 characters are cut to their first 10 plus "...", so a
				// 14-character title becomes 13 characters.
				super.onReceivedTitle(view,
						title.length() > 10 ? title.substring(0, 10) + "..."
								: title);
			}
		});
	}

	/**
	 * Derives each arrow's image and enabled state from canGoBack and canGoForward, so a disabled
	 * arrow cannot be clicked.
	 */
	private void judgeWebBrowserStatue() {
		if (m_webView.canGoBack()) {
			m_ryLayoutBrowserLeft.setImageResource(R.drawable.left_enable);
			m_ryLayoutBrowserLeft.setEnabled(true);
		} else {
			m_ryLayoutBrowserLeft.setImageResource(R.drawable.left_disable);
			m_ryLayoutBrowserLeft.setEnabled(false);
		}
		if (m_webView.canGoForward()) {
			m_ryLayoutBrowserRight.setImageResource(R.drawable.right_enable);
			m_ryLayoutBrowserRight.setEnabled(true);
		} else {
			m_ryLayoutBrowserRight.setImageResource(R.drawable.right_disable);
			m_ryLayoutBrowserRight.setEnabled(false);
		}
	}

	@Override
	public void onResume() {
		m_webView.onResume();
		// After the WebView's own onResume, the same-named method is also invoked by reflection; a
		// missing method is silently ignored.
		callHiddenWebViewMethod("onResume");
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The WebView is hidden and then destroyed, after the activity's own teardown has run.
		m_webView.setVisibility(View.GONE);
		m_webView.destroy();
	}

	@Override
	public void onPause() {
		// Pausing runs in the reverse order of onResume: the reflective call first, then the
		// WebView's onPause, then the activity's.
		callHiddenWebViewMethod("onPause");
		m_webView.onPause();
		super.onPause();
	}

	/**
	 * 调用隐藏的webview方法
	 * 
	 * @param name 方法名
	 */
	private void callHiddenWebViewMethod(String name) {
		// Looks up a public no-argument WebView method by name and calls it on this WebView; a
		// missing, inaccessible or throwing method is caught and ignored, so callers never see an
		// error.
		if (m_webView != null) {
			try {
				Method method = WebView.class.getMethod(name);
				method.invoke(m_webView);
			} catch (NoSuchMethodException e) {

			} catch (IllegalAccessException e) {

			} catch (InvocationTargetException e) {
			}
		}
	}

	@Override
	public void onClick(View v) {
		int iId = v.getId();
		switch (iId) {
		// Back and forward check the history first, so a click with nowhere to go does nothing;
		// refresh reloads the current page.
		case R.id.control_left:
			if (m_webView.canGoBack()) {
				m_webView.goBack();
			}
			break;
		case R.id.control_right:
			if (m_webView.canGoForward()) {
				m_webView.goForward();
			}
			break;
		case R.id.control_refresh:
			m_webView.reload();
			break;

		default:
			break;
		}
	}

	//下载链接交给外部应用打开
	private class MyWebViewDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
										String contentDisposition, String mimetype, long contentLength) {
			// Download links are not fetched here; the URL is handed to whichever app handles
			// ACTION_VIEW for it.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

}
