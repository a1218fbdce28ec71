/*
 * Opens a page in an embedded WebView, either a school news, notice or safety detail built from
 * intent extras plus the stored login token, or a URL passed in directly. onCreate binds the
 * views, resolves the address, wires the click listeners and then starts loading. The WebView
 * client keeps every link inside this WebView and records it as the current URL. The chrome client
 * drives the progress bar and the action bar title. Back and forward arrows are enabled or
 * disabled from the WebView history after each page finishes.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.dialog.DialogItem;
import com.sytalor.sytalor.manager.XsjPreference;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class DetailWebUI extends BaseActivity implements View.OnClickListener,XueShiJiaActionBar.OnActionBarClickListerner{
	
    /**
     * Set once in initData, then overwritten with every link followed through
     * shouldOverrideUrlLoading; if it is still null when loading starts, the screen closes.
     */
    private String m_currentLoadUrl;
    /**
     * Assigned only here, so initView always takes the branch that hides the bottom browser bar.
     */
    private boolean m_showBottomBar =false;
    
	//Activity界面中 所有的组件
	private WebView m_webView;
	private ImageView m_ryLayoutBrowserLeft;
	private ImageView m_ryLayoutBrowserRight;
	private ImageView m_ryLayoutBrowserRefresh;
	
	private ProgressBar m_myWebLoadingPB;
	
	private ClipboardManager m_oClip ;
	private  XueShiJiaActionBar  m_IpActionBar;
	private ArrayList<DialogItem> m_arrItems;
	private  String  mToken;
	private String mId;
	private String mSchoolId;
	private String mType;
	/**
	 * Order matters: views must exist before addListener attaches to them, and initData must
	 * resolve the URL before dealWebViewBrowser reads it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_web_ui);
		
		initView();
		initData();
		addListener();
        dealWebViewBrowser();
	}
	
	private void addListener() {
		m_ryLayoutBrowserLeft.setOnClickListener(this);
		m_ryLayoutBrowserRight.setOnClickListener(this);
		m_ryLayoutBrowserRefresh.setOnClickListener(this);
        m_IpActionBar.setOnActionBarClickListerner( this);
	}
	
	private void initView(){
		m_IpActionBar=(XueShiJiaActionBar)findViewById(R.id.IpActionBar);
		
		m_webView = (WebView)findViewById(R.id.webview_namewv_browser);
		m_ryLayoutBrowserLeft = (ImageView)findViewById(R.id.control_left);
		m_ryLayoutBrowserRight = (ImageView)findViewById(R.id.control_right);
		m_ryLayoutBrowserRefresh = (ImageView)findViewById(R.id.control_refresh);
		m_myWebLoadingPB = (ProgressBar) findViewById(R.id.Loading_progressBar);
		// With the bottom bar shown, the WebView gets 48dp top and bottom margins so it sits
		// between the action bar and the control bar.
		if(m_showBottomBar) {
			findViewById(R.id.webview_namelayout_browser).setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			int margin = dip2px(48f);
			layoutParams.setMargins(0, margin, 0, margin);
			m_webView.setLayoutParams(layoutParams);
		} else {
			findViewById(R.id.webview_namelayout_browser).setVisibility(View.GONE);
		}

		m_webView.getSettings().setDefaultTextEncodingName("UTF-8");
		m_webView.getSettings().setUseWideViewPort(false);
		m_webView.getSettings().setSupportZoom(true);
		m_webView.getSettings().setBuiltInZoomControls(true);
		m_webView.getSettings().setJavaScriptEnabled(true);
		m_webView.getSettings().setAllowFileAccess(false);
		m_webView.getSettings().setSavePassword(false);
		// The test is strictly greater than 21, so the mixed content mode is set only from API 22
		// upward.
		if(Build.VERSION.SDK_INT>21){
			m_webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		m_webView.getSettings().setDomStorageEnabled(true);
		m_webView.getSettings().setLoadWithOverviewMode(true);
		// Downloads are not handled in the WebView but passed to MyWebViewDownLoadListener.
		m_webView.setDownloadListener(new MyWebViewDownLoadListener());

	}
	private void initData(){
		mToken = XsjPreference.getStringPreference(this, "login_token");
		Intent intent = getIntent();
		mId = intent.getStringExtra("id");
		mSchoolId = intent.getStringExtra("school_id");
		// Each of the three fixed flag values picks a detail endpoint, with id, token and schoolId
		// appended unencoded; a missing extra is concatenated as the text "null".
		if("校园新闻".equals(intent.getStringExtra("flag"))){
			m_currentLoadUrl = "https://app.campus.example/restapi/api/appschool/newsdetailnew?id=" + mId + "&token="+mToken+"&schoolId="+mSchoolId;
			Log.i("xsj", mId+"----校园新闻-");
		}else if("校园通知".equals(intent.getStringExtra("flag"))){
			m_currentLoadUrl = "https://app.campus.example/restapi/api/notify/schoolnotify/detailnew?id=" + mId + "&token="+mToken+"&schoolId="+mSchoolId;
		}else if("校园安全".equals(intent.getStringExtra("flag"))){
			m_currentLoadUrl = "https://app.campus.example/restapi/api/schoolsecurity/detailnew?id=" + mId + "&token="+mToken+"&schoolId="+mSchoolId;
		}else{
			// Any other flag, or none, falls back to the "url_name" extra, which is null if absent
			// and then ends the screen in dealWebViewBrowser.
			m_currentLoadUrl = intent.getStringExtra("url_name");
		}
		m_oClip = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
	}
    /**
     * Converts dp to pixels, rounding half up: 48dp at density 1.5 gives 72 + 0.5 = 72.5, cast to
     * 72.
     */
    public  int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
	/**
	 * The arrows are disabled by judgeWebBrowserStatue when there is no history, so the
	 * canGoBack/canGoForward checks cover clicks that arrive before that update.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v){
		switch(v.getId()){
		//后退
		case R.id.control_left:
			if(m_webView.canGoBack()){
				m_webView.goBack();
			}
			break;
		//刷新
		case R.id.control_refresh:
			m_webView.reload();
			break;
		case R.id.control_right:
			if(m_webView.canGoForward())
			{    
				m_webView.goForward();
			}
			break;
			default:
				break;
		}
	}
	
	private void dealWebViewBrowser()
	{
        // With no URL to show, the user sees a toast and the activity closes before any client is
        // installed.
        if (m_currentLoadUrl == null) {
            showToast(R.string.url_wrong_check_you_url);
            finish();
            return;
        } else {
            m_webView.loadUrl(m_currentLoadUrl);
            // Runs right after loadUrl to set the initial arrow state; onPageFinished runs it
            // again once history has changed.
            judgeWebBrowserStatue();
        }

        m_webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL here keeps every link inside this WebView
                // instead of handing it to another app.
                m_currentLoadUrl = url;
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                judgeWebBrowserStatue();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }
        });

        m_webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                m_myWebLoadingPB.setProgress(newProgress);
                // The bar is hidden on reaching 100, and nothing in this class makes it visible
                // again.
                if (newProgress == 100) {
                    m_myWebLoadingPB.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Titles longer than 10 characters are cut: a 14-character title shows its first
                // 10 characters followed by "...".
                if (title.length() > 10) title = title.substring(0, 10)+"...";
                m_IpActionBar.setTitleText(title);
                super.onReceivedTitle(view, title);
            }
        });

	}

	
	//判断网页浏览器控件的状况
	private void judgeWebBrowserStatue()
	{
		//左侧return键
		if(m_webView.canGoBack())
		{
			// Changing the enabled state together with the image means a disabled arrow also stops
			// delivering clicks to onClick.
			m_ryLayoutBrowserLeft.setImageResource(R.drawable.left_enable);
			m_ryLayoutBrowserLeft.setEnabled(true);
		}
		else
		{
			m_ryLayoutBrowserLeft.setImageResource(R.drawable.left_disable);
			m_ryLayoutBrowserLeft.setEnabled(false);
		}
		
		//右侧advance键
		if(m_webView.canGoForward())
		{
			m_ryLayoutBrowserRight.setImageResource(R.drawable.right_enable);
			m_ryLayoutBrowserRight.setEnabled(true);
		}
		else
		{
			m_ryLayoutBrowserRight.setImageResource(R.drawable.right_disable);
			m_ryLayoutBrowserRight.setEnabled(false);
		}
	}

	
	@Override
	public boolean onActionBarClickListener(int resId) {
		// Only resource id 8 closes the screen; every call returns false.
		if(resId == 8) {
			finish();
		}
		return false;
	}

	
	@Override
	protected void onResume() {
        // The WebView resumes before the activity's own onResume, and onPause pauses it before
        // super.onPause.
        m_webView.onResume();
        callHiddenWebViewMethod("onResume");
		super.onResume();
	}
	
	@Override
	protected void onPause() {
        callHiddenWebViewMethod("onPause");
        m_webView.onPause();

		super.onPause();
	}
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is hidden before destroy so it is not drawn while being torn down.
        m_webView.setVisibility(View.GONE);
        m_webView.destroy();
    }
	@Override
	public void finish() {
		// Removing all decor views detaches the WebView from the window before it is destroyed.
		super.finish();
		((ViewGroup)getWindow().getDecorView()).removeAllViews();
		m_webView.destroy();
	}

    /**
     * Looks up a public no-argument WebView method by name and invokes it on m_webView; a missing
     * method or a failing call is silently ignored.
     */
    private void callHiddenWebViewMethod(String methodName) {
        if (m_webView != null) {
            try {
                Method method = WebView.class.getMethod(methodName);
                method.invoke(m_webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // The download URL is sent out as an ACTION_VIEW intent, so whichever installed app
            // handles that URI performs the download.
            Uri uri = Uri.parse(url);
            Intent en2 = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(en2);
        }
    }
}
