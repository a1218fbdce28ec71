/*
 * Shows a URL passed in the intent in a WebView with an action bar, a loading bar and an optional
 * back/forward/refresh bar. onCreate reads the bar flag, builds the views and settings, reads the
 * URL and type, wires the listeners and then loads the page. For type "shipu", a teacher gets an
 * extra action-bar button that opens AddRecipesUI. A posted "recipes_upload" EventBus string
 * reloads the last URL, and page titles, progress and history keep the action bar, the loading bar
 * and the arrows up to date.
 */
package com.sytalor.sytalor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 封装的WebView
 * 包含左右刷新控制栏
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener, XueShiJiaActionBar.OnActionBarClickListerner {


    private ImageView m_ryLayoutBrowserRight;
    private ImageView m_ryLayoutBrowserLeft;
    private ImageView m_ryLayoutBrowserRefresh;
    private WebView m_webView;
    private ArrayList<DialogItem> m_arrItems;
    private String m_currentLoadUrl;
    private XueShiJiaActionBar m_IpActionBar;
    private ClipboardManager m_oClip;
    private ProgressBar m_myWebLoadingPB;
    private boolean m_showBottomBar = false;
    /**
     * Compared only with "shipu" in initData to decide whether to offer the add button.
     */
    private String mType; //区别webview的内容来展示操作

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webviewui);
        // Registered here and unregistered in onDestroy so that onEventMainThread receives posted
        // strings while the screen exists.
        EventBus.getDefault().register(this);
        // Read before initView, because initView uses it for the bar's visibility and the WebView
        // margins; it defaults to true when the extra is missing.
        m_showBottomBar = getIntent().getBooleanExtra("showOtherControl", true);
        initView();
        initData();
        addListener();
        dealWebViewBrowser();
    }
    /**
     * EventBus calls this on the main thread for each posted String. On "recipes_upload" it
     * reloads m_currentLoadUrl, which holds the last link followed, and installs fresh clients.
     */
    public void onEventMainThread(String paramString) {
        if("recipes_upload".equals(paramString)){
            dealWebViewBrowser();
        }
    }


    private void addListener() {
        m_ryLayoutBrowserLeft.setOnClickListener(this);
        m_ryLayoutBrowserRight.setOnClickListener(this);
        m_ryLayoutBrowserRefresh.setOnClickListener(this);
        m_IpActionBar.setOnActionBarClickListerner(this);
    }

    private void initView() {
        m_IpActionBar = (XueShiJiaActionBar) findViewById(R.id.IpActionBar);
        m_webView = ((WebView) findViewById(R.id.webview_namewv_browser));
        m_ryLayoutBrowserLeft = ((ImageView) findViewById(R.id.control_left));
        m_ryLayoutBrowserRight = ((ImageView) findViewById(R.id.control_right));
        m_ryLayoutBrowserRefresh = ((ImageView) findViewById(R.id.control_refresh));
        m_myWebLoadingPB = ((ProgressBar) findViewById(R.id.Loading_progressBar));

        // With the bar visible, the WebView gets 48dp top and bottom margins so the action bar and
        // the control bar do not cover it.
        if (m_showBottomBar) {
            findViewById(R.id.webview_namelayout_browser).setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            int dp48 = dip2px(48);
            params.setMargins(0, dp48, 0, dp48);
            m_webView.setLayoutParams(params);
        } else {
            findViewById(R.id.webview_namelayout_browser).setVisibility(View.GONE);
        }

        m_webView.getSettings().setDefaultTextEncodingName("UTF-8");
        m_webView.getSettings().setUseWideViewPort(false);
        m_webView.getSettings().setSupportZoom(true);  // 支持缩放
        m_webView.getSettings().setBuiltInZoomControls(true);  //显示缩放按钮
        m_webView.getSettings().setJavaScriptEnabled(true);
        m_webView.getSettings().setDomStorageEnabled(true);
        m_webView.getSettings().setAllowFileAccess(false); // 禁止访问本地文件
        m_webView.getSettings().setSavePassword(false);
        m_webView.setDownloadListener(new MyWebViewDownLoadListener());
    }

    private void initData() {
        Intent m_intent = getIntent();
        m_showBottomBar = m_intent.getBooleanExtra("showOtherControl", true);
        // When url_name is missing, this is null and dealWebViewBrowser shows an error toast and
        // closes the screen.
        m_currentLoadUrl = m_intent.getStringExtra("url_name");
        mType = m_intent.getStringExtra("type");
        m_oClip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        Log.i("xjc","url--->"+m_currentLoadUrl);
        // A missing type is null, which passes this check and then fails the "shipu" match, so no
        // button is added.
        if(!"".equals(mType)){
            if("shipu".equals(mType)){//我的食谱 需要在这里实现添加食谱的权限 老师才有操作的权限
                // Only when the "is_teacher" preference is true does the action bar get function
                // 2, labelled "添加", which onActionBarClickListener maps to AddRecipesUI.
                boolean is_teacher = XsjPreference.getBooleanPreference(this, "is_teacher");
                if(is_teacher){
                    m_IpActionBar.addFunction(2);
                    m_IpActionBar.setRightText("添加");
                }
            }
        }
    }

    /**
     * Adds 0.5 before the int cast to round to nearest: 48dp at density 3.0 gives 144.5, which
     * becomes 144.
     */
    public int dip2px(float f) {
        return (int) (f * getResources().getDisplayMetrics().density + 0.5F);
    }


    public void onClick(View paramView) {
        // Back and forward act only when the history allows it; refresh reloads the page currently
        // shown.
        switch (paramView.getId()) {
            case R.id.control_left:
                if (m_webView.canGoBack())
                    m_webView.goBack();
                break;
            case R.id.control_refresh:
                m_webView.reload();
                break;
            case R.id.control_right:
                if (m_webView.canGoForward())
                    m_webView.goForward();
                break;
        }
    }


    /**
     * Stops with a toast when no URL was given. Otherwise it loads the URL, sets the arrows, and
     * installs clients for in-view navigation, arrow updates, progress and title.
     */
    private void dealWebViewBrowser() {
        if (m_currentLoadUrl == null) {
            showToast(R.string.url_wrong_check_you_url);
            finish();
            return;
        }

        m_webView.loadUrl(m_currentLoadUrl);
        judgeWebBrowserStatue();
        m_webView.setWebViewClient(new WebViewClient() {
            // Returning true after loading the link here keeps navigation inside this WebView; the
            // address is kept so a later "recipes_upload" event reloads it.
            public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
                m_currentLoadUrl = paramString;
                paramWebView.loadUrl(paramString);
                return true;
            }

            @Override
            public void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap) {

            }

            public void onPageFinished(WebView paramWebView, String paramString) {
                judgeWebBrowserStatue();
            }
        });
        m_webView.setWebChromeClient(new WebChromeClient() {
            // Progress runs from 0 to 100; the bar is hidden when it reaches 100, and nothing here
            // makes it visible again.
            public void onProgressChanged(WebView paramWebView, int paramInt) {
                m_myWebLoadingPB.setProgress(paramInt);

                if (paramInt == 100) {
                    m_myWebLoadingPB.setVisibility(View.GONE);
                }
            }

            // Titles over 10 characters become their first 10 plus "...", and that text becomes
            // the action bar title.
            public void onReceivedTitle(WebView paramWebView, String paramString) {
                if (paramString.length() > 10)
                    paramString = paramString.substring(0, 10) + "...";
                m_IpActionBar.setTitleText(paramString);
                super.onReceivedTitle(paramWebView, paramString);
            }

            ;
        });
    }

    /**
     * 判断首页的可操作性
     */
    private void judgeWebBrowserStatue() {
        // Each arrow's image and enabled state follow canGoBack or canGoForward; this runs after
        // every finished page.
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
    public boolean onActionBarClickListener(int id) {
        // 8 closes the screen, and 2 is the teacher-only button added in initData, which opens the
        // recipe form; false is returned for every id.
        switch (id) {
            case 8:
                finish();
                break;
            case 2:
                startActivity(new Intent(this, AddRecipesUI.class));
                break;
        }
        return false;
    }

    /**
     * The WebView resumes before super.onResume, and pausing runs the same steps in reverse order.
     */
    protected void onResume() {
        m_webView.onResume();
        callHiddenWebViewMethod("onResume");
        super.onResume();
    }

    protected void onPause() {
        callHiddenWebViewMethod("onPause");
        m_webView.onPause();
        super.onPause();
    }


    /**
     * Unregisters from EventBus to match onCreate, then hides and destroys the WebView.
     */
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        m_webView.setVisibility(View.GONE);
        m_webView.destroy();
    }

    /**
     * Closing also empties the window's view tree and destroys the WebView at once, so the page is
     * gone before onDestroy runs.
     */
    public void finish() {
        super.finish();
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        m_webView.destroy();
    }

    /**
     * Looks up a public no-argument WebView method by name and invokes it on m_webView. A null
     * WebView is skipped, and any lookup or invocation exception is caught and ignored.
     */
    private void callHiddenWebViewMethod(String paramString) {
        if (m_webView != null)
            try {
                Class.forName("android.webkit.WebView").getMethod(paramString).invoke(m_webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (java.lang.reflect.InvocationTargetException e) {
            } catch (java.lang.ClassNotFoundException e) {
            }
    }

    /**
     * Hands the download URL to whichever app handles ACTION_VIEW for it, rather than downloading
     * inside the WebView.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }
}
