/*
 * Shows one student's scores for one exam in a pull-to-refresh list. A header holds the exam name
 * and the summed score, and a footer holds a WebView loading a page built from the same exam,
 * student, course and login token. onCreate must run initView first, because the header reads
 * examName and the footer loads m_currentLoadUrl, both set there. setAdapter then attaches the
 * header, the footer and an empty adapter before requestData fills it through scoreListCallback. A
 * pull-down clears the rows and repeats the request, while the footer buttons and lifecycle
 * callbacks drive the single m_webView.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.WebAllScoreAdapter;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.OnLoadMoreListener;
import com.sytalor.sytalor.customView.OnPullRefreshListener;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.dialog.DialogItem;
import com.sytalor.sytalor.entity.examScores.StudentExamScoreListEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;

import java.util.ArrayList;
import java.util.List;

public class WebAllScoreUI extends BaseActivity implements XueShiJiaActionBar.OnActionBarClickListerner, OnPullRefreshListener, OnLoadMoreListener, View.OnClickListener {
    private XueShiJiaActionBar mActionBar;
    private PullRefreshView mPullRefreshView;
    private WebAllScoreAdapter mAdapter;
    /**
     * Login token read from preferences; it is sent with the score request and also placed in the
     * footer page URL.
     */
    private String mToken;
    private String examId;
    private String examName;
    private String studentId;
    private String courseId;

    private TextView mExamName;//考试名称
    /**
     * Header view that receives the summed score from the score callback.
     */
    private TextView allScoreTv;
    private String id;

    private View mRecommendView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_all_score_ui);

        // Order matters: initView fills the intent fields and the URL that the header and footer
        // use, and mAdapter must exist before the callback from requestData calls addAll.
        initView();
        setRegister();
        setAdapter();
        requestData();
    }

    /**
     * Builds the header and footer only once, since the null checks stop repeated calls from
     * inflating new views. Both are added to the list before its adapter is set, and the adapter
     * starts empty so the score callback can append to it.
     */
    private void setAdapter() {
        if (mRecommendView == null) {
            mRecommendView = RecommendView();
        }

        if (mHeadView == null) {
            mHeadView = initHeadview();
        }
        mPullRefreshView.addFooterView(mRecommendView);
        List<StudentExamScoreListEntity.DataBean> data = new ArrayList<>();
        mPullRefreshView.addHeaderView(mHeadView);
        mAdapter = new WebAllScoreAdapter(data, this);
        mPullRefreshView.setAdapter(mAdapter);
    }

    private View mHeadView;

    private View initHeadview() {
        // Inflated without a parent, so the list supplies the layout params when it adds the view
        // as a header.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.item_allscore_head, null);
        mExamName = headView.findViewById(R.id.exam_name);
        allScoreTv = headView.findViewById(R.id.all_score);
        mExamName.setText(examName);
        return headView;
    }

    private ImageView m_ryLayoutBrowserRight;
    private ImageView m_ryLayoutBrowserLeft;
    private ImageView m_ryLayoutBrowserRefresh;
    private WebView m_webView;
    private ArrayList<DialogItem> m_arrItems;
    private String  m_currentLoadUrl;
    private ClipboardManager m_oClip;
    /**
     * Nothing in this class sets this to true, so the footer's back/forward/refresh bar is hidden
     * and the margin branch below is skipped.
     */
    private boolean m_showBottomBar = false;
    /**
     * Inflates the footer, finds the WebView and its control images, applies the settings, then
     * starts loading. The control fields must be assigned before dealWebViewBrowser runs, because
     * judgeWebBrowserStatue changes their images.
     */
    private View RecommendView() {


        View ConvertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_all_score_foot, null);//底部推荐

        m_webView = ((WebView) ConvertView.findViewById(R.id.webview_namewv_browser));

        m_ryLayoutBrowserLeft = ((ImageView) ConvertView.findViewById(R.id.control_left));
        m_ryLayoutBrowserRight = ((ImageView) ConvertView.findViewById(R.id.control_right));
        m_ryLayoutBrowserRefresh = ((ImageView) ConvertView.findViewById(R.id.control_refresh));

        // With the bar visible, the WebView gets 48dp top and bottom margins so its content is not
        // covered.
        if (m_showBottomBar) {
            ConvertView.findViewById(R.id.webview_namelayout_browser).setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            int dp48 = dip2px(48);
            params.setMargins(0, dp48, 0, dp48);
            m_webView.setLayoutParams(params);
        } else {
            ConvertView.findViewById(R.id.webview_namelayout_browser).setVisibility(View.GONE);
        }

        m_webView.getSettings().setDefaultTextEncodingName("UTF-8");
        m_webView.getSettings().setUseWideViewPort(false);
        m_webView.getSettings().setSupportZoom(true);  // 支持缩放
        m_webView.getSettings().setBuiltInZoomControls(true);  //显示缩放按钮
        m_webView.getSettings().setJavaScriptEnabled(true);
        m_webView.getSettings().setDomStorageEnabled(true);
        m_webView.getSettings().setAllowFileAccess(false); // 禁止访问本地文件
        m_webView.getSettings().setSavePassword(false);
        // Downloads are not handled in the WebView; they go to MyWebViewDownLoadListener.
        m_webView.setDownloadListener(new MyWebViewDownLoadListener());
        addListener();
        dealWebViewBrowser();
        return ConvertView;
    }

    private void addListener() {
        m_ryLayoutBrowserLeft.setOnClickListener(this);
        m_ryLayoutBrowserRight.setOnClickListener(this);
        m_ryLayoutBrowserRefresh.setOnClickListener(this);
    }

    /**
     * Converts dp to pixels and adds 0.5 so the int cast rounds to nearest: 48dp at density 1.5
     * gives 72.5, which becomes 72.
     */
    public int dip2px(float f) {
        return (int) (f * getResources().getDisplayMetrics().density + 0.5F);
    }


    /**
     * Loads the current URL, sets the arrow buttons from the WebView's history, and installs
     * clients that keep link navigation inside this WebView and refresh the arrows after each
     * page.
     */
    private void dealWebViewBrowser() {
        if (m_currentLoadUrl == null) {
            finish();
            return;
        }


        m_webView.loadUrl(m_currentLoadUrl);
        // Runs right after loadUrl so the arrows match the history even before the first page
        // finishes.
        judgeWebBrowserStatue();
        m_webView.setWebViewClient(new WebViewClient() {
            // Loads the link in this same WebView and returns true, so the page does not open in
            // another app; the new address is kept in m_currentLoadUrl.
            public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
                m_currentLoadUrl = paramString;
                paramWebView.loadUrl(paramString);
                return true;
            }

            public void onPageFinished(WebView paramWebView, String paramString) {
                judgeWebBrowserStatue();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }
        });
        m_webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView paramWebView, int paramInt) {
            }

            // Titles longer than 10 characters are cut to their first 10 plus "...", so a
            // 14-character title becomes 13 characters; the result is only passed on to the
            // superclass.
            public void onReceivedTitle(WebView paramWebView, String paramString) {
                if (paramString.length() > 10)
                    paramString = paramString.substring(0, 10) + "...";
                super.onReceivedTitle(paramWebView, paramString);
            }

            ;
        });
    }

    /**
     * 判断首页的可操作性
     */
    private void judgeWebBrowserStatue() {
        // Each arrow's image and enabled state follow canGoBack or canGoForward, so a disabled
        // arrow ignores taps.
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

    private List<String> items = new ArrayList<>();

    /***
     * 获取数据
     */
    private void requestData() {
        // The same callback serves the first load and every pull-down refresh.
        httpRequest.requestStuExamListForParent(this, mToken, studentId, examId, scoreListCallback);
    }

    HttpRequestProxy.IHttpResponseCallback<StudentExamScoreListEntity> scoreListCallback = new HttpRequestProxy.IHttpResponseCallback<StudentExamScoreListEntity>() {
        @Override
        public void httpResponseSuccess(int responseTag, StudentExamScoreListEntity result) {
            // Both spinners stop before any check, so an empty, null or failed response still ends
            // the refresh animation.
            mPullRefreshView.stopPullRefresh();
            mPullRefreshView.stopLoadMore();
            if (result == null || result.getStatus() == null) {
                return;
            }
            // Adding "" turns the code into text before it is compared with "0"; any other code
            // ends the callback with no message.
            if ("0".equals(result.getStatus().getCode() + "")) {
                if (result.getData() != null && result.getData().size() != 0) {
                    mAdapter.addAll(result.getData());
                    // Sums every row's score as a double and shows it through string
                    // concatenation: rows of 90 and 80 give 170.0, shown as "170.0".
                    double a = 0;
                    for (int i = 0; i < result.getData().size(); i++) {
                        double score = result.getData().get(i).getScore();
                        a += score;
                    }
                    allScoreTv.setText(a + "");
                } else {
                    Toast.makeText(WebAllScoreUI.this, "暂无考试成绩", Toast.LENGTH_LONG).show();
                }
            }

        }

        @Override
        public void httpResponseEror(int type, String error) {
            // Stops the refresh spinner and shows the error text as a long toast.
            mPullRefreshView.stopPullRefresh();
            Toast.makeText(WebAllScoreUI.this, error, Toast.LENGTH_LONG).show();
        }
    };

    private void setRegister() {
        mActionBar.setOnActionBarClickListerner(this);
        mPullRefreshView.setOnPullRefreshListener(this);
    }


    private void initView() {
        mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
        mPullRefreshView = (PullRefreshView) findViewById(R.id.score_search_list);
        mToken = XsjPreference.getStringPreference(this, "login_token");
        Intent intent = getIntent();
        examId = intent.getStringExtra("examId");
        examName = intent.getStringExtra("examName");
        studentId = intent.getStringExtra("studentId");
        courseId = intent.getStringExtra("courseId");
        // The action bar title is the student name passed in the intent.
        mActionBar.setTitleText(intent.getStringExtra("studentName"));

        // Course, student, token and exam are joined into the query string in that order; an extra
        // that is absent is written as the text "null".
        m_currentLoadUrl = "https://app.school.example/restapi/api/exam/examLine?courseId=" + courseId + "&" + "studentId=" + studentId + "&" + "token=" + mToken + "&" + "examId=" + examId;


    }


    @Override
    public void onPullDownRefresh(PullRefreshView view) {
        // Clearing first stops the callback's addAll from adding the rows already shown a second
        // time.
        mAdapter.clear();
        requestData();
    }

    @Override
    public void onLoadMore(PullRefreshView view) {

    }

    @Override
    public boolean onActionBarClickListener(int id) {
        // Id 8 closes the screen, and false is returned for every id.
        switch (id) {
            case 8://返回
                finish();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onResume() {
        // The WebView resumes before super.onResume; onPause runs the same steps in reverse order.
        m_webView.onResume();
        callHiddenWebViewMethod("onResume");
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The WebView is hidden and then destroyed after super.onDestroy.
        super.onDestroy();
        m_webView.setVisibility(View.GONE);
        m_webView.destroy();
    }

    @Override
    public void onPause() {
        callHiddenWebViewMethod("onPause");
        m_webView.onPause();
        super.onPause();
    }

    /**
     * Looks up a public no-argument WebView method by name and invokes it on m_webView. A null
     * WebView is skipped, and any lookup or invocation exception is caught and ignored so the
     * lifecycle call carries on.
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

    @Override
    public void onClick(View v) {
        // Back and forward act only when the history allows it; refresh reloads the page currently
        // shown.
        switch (v.getId()) {
            case R.id.control_left:
                if (m_webView.canGoBack())
                    m_webView.goBack();
                break;
            case R.id.control_right:
                if (m_webView.canGoForward())
                    m_webView.goForward();
                break;
            case R.id.control_refresh:
                m_webView.reload();
                break;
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
