/*
 * Shows a student's exam result page in an embedded WebView, with a teacher comment section above
 * it. onCreate runs initView, which sets up the views and WebView settings, then initData, which
 * builds m_currentLoadUrl, then addListener, and finally dealWebViewBrowser, which loads that URL
 * and installs the clients. The order matters because dealWebViewBrowser reads the URL that
 * initData sets. initData reads the ids from a serialized student record when the stored
 * "is_teacher" flag is true, and from separate string extras otherwise. The back, forward and
 * refresh image buttons drive the WebView's history, and lifecycle callbacks pass pause, resume
 * and destroy on to the WebView.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.dialog.DialogItem;
import com.sytalor.sytalor.entity.examScores.TeacherExamScoreEntity;
import com.sytalor.sytalor.manager.XsjPreference;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class ScoreDetailForTeacherUI extends BaseActivity implements View.OnClickListener {
    private WebView m_webView;
    /**
     * URL of the page last requested: initData sets it first, and shouldOverrideUrlLoading
     * replaces it with each link the page follows.
     */
    private String m_currentLoadUrl;
    private ImageView m_ryLayoutBrowserLeft;
    private ImageView m_ryLayoutBrowserRight;
    private ImageView m_ryLayoutBrowserRefresh;

    private ClipboardManager m_oClip;
    private ProgressBar m_myWebLoadingPB;
    /**
     * Only ever assigned false in this class, so initView takes the branch that hides the browser
     * bar layout; when true, that layout is shown and the WebView is inset 48dp at the top and
     * bottom.
     */
    private boolean m_showBottomBar = false;
    private ArrayList<DialogItem> m_arrItems;

    private String mToken;

    private TeacherExamScoreEntity.DataBean stuInfo;
    private boolean isTeacher;
    private TextView mCommentTv;//老师评语
    private LinearLayout mCommentLinear;
    private String commentContent;//老师评语
    private  String  examId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_detail_for_teacher_ui);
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

        mCommentTv=(TextView)findViewById(R.id.teacher_comment_content);
        mCommentLinear=(LinearLayout)findViewById(R.id.comment_teacher_score);

        m_myWebLoadingPB = (ProgressBar) findViewById(R.id.Loading_progressBar);
        if (m_showBottomBar != false) {
            findViewById(R.id.webview_namelayout_browser).setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams pl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            // Converts 48dp to pixels for the current screen; on a density 2.0 screen it gives 96,
            // used for both the top and bottom margins.
            int bottomBarDP = dip2px(48);
            pl.setMargins(0, bottomBarDP, 0, bottomBarDP);
            m_webView.setLayoutParams(pl);
        } else {
            findViewById(R.id.webview_namelayout_browser).setVisibility(View.GONE);
        }
        //编码UTF-8
        m_webView.getSettings().setDefaultTextEncodingName("UTF-8");

        // With the wide viewport off, pages are laid out at the WebView's own width instead of a
        // wider desktop-style viewport.
        m_webView.getSettings().setUseWideViewPort(false);
        m_webView.getSettings().setSupportZoom(true);//支持缩放
        m_webView.getSettings().setBuiltInZoomControls(true);//显示控制
        m_webView.getSettings().setJavaScriptEnabled(true);  // 允许使用脚本
        m_webView.getSettings().setDomStorageEnabled(true);  // 开启本地DOM存储

        m_webView.getSettings().setAllowFileAccess(false);//禁止文件访问

        // 不保存密码
        m_webView.getSettings().setSavePassword(false);

        // 添加下载功能
        m_webView.setDownloadListener(new MyWebViewDownLoadListener());
    }

    private void initData() {

        // The role flag and the login token both come from stored preferences; the token is
        // appended to the request URL in both branches below.
        isTeacher = XsjPreference.getBooleanPreference(this, "is_teacher");
        mToken = XsjPreference.getStringPreference(this, "login_token");
        if(isTeacher){
            Intent intent=getIntent();
            // Teacher mode expects a serialized DataBean under the "studentInfo" extra; the
            // comment, course, student and exam ids are all read from it.
            stuInfo = (TeacherExamScoreEntity.DataBean)intent.getSerializableExtra("studentInfo");
            commentContent=stuInfo.getContent();
            // Appending "" turns the course id into text, whatever its type, so it can be compared
            // with "0"; course id 0 hides the comment section entirely.
            if("0".equals(stuInfo.getCourseId()+"")){
                mCommentLinear.setVisibility(View.GONE);
            }else{
                // An empty comment makes the section visible; a non-empty comment only fills in
                // the text and leaves the section's visibility as the layout sets it.
                if(commentContent.equals("")){
                    mCommentLinear.setVisibility(View.VISIBLE);
                }else{
                    mCommentTv.setText(commentContent);
                }
            }

            // The query string is built by plain concatenation; for example, course 3, student 7
            // and exam 12 give "...?courseId=3&studentId=7&token=<token>&examId=12".
            m_currentLoadUrl = "https://api.school-app.example/restapi/api/exam/examLine?" +
                    "courseId=" +stuInfo.getCourseId() +
                    "&studentId=" + stuInfo.getStudentId() +
                    "&token=" + mToken+
                    "&examId="+stuInfo.getExam();
        }else{
            // Outside teacher mode the ids arrive as separate string extras, and the comment comes
            // in "commentContent"; the local examId hides the field of the same name.
            Intent intent=getIntent();
            String courseId=intent.getStringExtra("courseId");
            String studentId=intent.getStringExtra("studentId");
            String examId=intent.getStringExtra("examId");
            commentContent=intent.getStringExtra("commentContent");
            if("0".equals(courseId)){
                mCommentLinear.setVisibility(View.GONE);
            }else{
                if(commentContent.equals("")){
                    mCommentLinear.setVisibility(View.VISIBLE);
                }else{
                    mCommentTv.setText(commentContent);
                }
            }

            m_currentLoadUrl = "https://api.school-app.example/restapi/api/exam/examLine?" +
                    "courseId=" +courseId +
                    "&studentId=" + studentId +
                    "&token=" + mToken+
                    "&examId="+examId;
        }

    }

    private void addListener() {
        m_ryLayoutBrowserLeft.setOnClickListener(this);
        m_ryLayoutBrowserRight.setOnClickListener(this);
        m_ryLayoutBrowserRefresh.setOnClickListener(this);
    }

    /**
     * Multiplies by the display density and adds 0.5 before truncating, which rounds to the
     * nearest pixel; for example, 48dp at density 1.33 is 63.84, plus 0.5 is 64.34, giving 64.
     */
    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void dealWebViewBrowser() {
        // The activity closes instead of showing an empty WebView when no URL was built.
        if (m_currentLoadUrl == null) {
            finish();
            return;
        }

        m_webView.loadUrl(m_currentLoadUrl);
        // Sets the arrow buttons from the WebView's history right away, before the first page
        // finishes.
        judgeWebBrowserStatue();

        m_webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                m_currentLoadUrl = url;
                view.loadUrl(m_currentLoadUrl);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Refreshing the arrows after each finished page keeps them in step with the
                // history as the user moves between pages.
                judgeWebBrowserStatue();
            }
        });

        m_webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // In this class the progress bar is only ever set to GONE, so once a load reaches
                // 100 it stays hidden for later loads and reloads.
                m_myWebLoadingPB.setProgress(newProgress);
                if (newProgress == 100) {
                    m_myWebLoadingPB.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Titles longer than 10 characters are cut to their first 10 plus "..."; for
                // example, a 14-character title becomes 13 characters. Only the superclass
                // receives the shortened title.
                if (title.length() > 10) {
                    title = title.substring(0, 10) + "...";
                }
                super.onReceivedTitle(view, title);
            }
        });

    }

    /**
     * For each arrow, picks the enabled or disabled drawable and the enabled flag from canGoBack
     * and canGoForward, so a disabled arrow ignores clicks.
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
        // Resumes the WebView before the activity's own resume, then calls onResume again through
        // reflection by name.
        m_webView.onResume();
        callHiddenWebViewMethod("onResume");
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The WebView is hidden and destroyed after the activity's own destroy; no WebView call
        // may follow this.
        super.onDestroy();
        m_webView.setVisibility(View.GONE);
        m_webView.destroy();
    }

    @Override
    public void onPause() {
        // On pause the order is the reverse of resume: the reflected call first, then the
        // WebView's own onPause, then the superclass.
        callHiddenWebViewMethod("onPause");
        m_webView.onPause();
        super.onPause();
    }

    /**
     * Looks up a public no-argument WebView method by name and invokes it on m_webView. Lookup and
     * invocation failures are caught and ignored, and a null WebView skips the call.
     */
    private void callHiddenWebViewMethod(String name) {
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
        switch (v.getId()) {
            // Back and forward act only when the history allows it, which matches the arrows'
            // enabled state; refresh reloads whatever page is current.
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

        }
    }


    /**
     * Downloads are not saved by the WebView; each download URL is handed to whatever app handles
     * ACTION_VIEW for it.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimetype, long contentLength) {

            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);

        }

    }
}
