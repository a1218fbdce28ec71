/*
 * Shows one growth-archive item fetched by the id passed in the launching intent, and lets the
 * user like it and comment on it. The order in onCreate matters: initData reads the ids that
 * getDetails sends, initView binds the views that the response callback fills, and setRegister
 * wires the listeners. Every response from getDetails goes through callback into setViewData,
 * which renders mGrowUpInfo and resets isLike. A successful comment or like calls getDetails
 * again, so the whole screen, comment list included, is redrawn from the server's copy instead of
 * being patched locally.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.GrideViewAdapter;
import com.sytalor.sytalor.app.AppHelper;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.CircleImageView;
import com.sytalor.sytalor.customView.ContainsEmojiEditText;
import com.sytalor.sytalor.customView.ImageItemGridview;
import com.sytalor.sytalor.entity.growup.GroupUpCommend;
import com.sytalor.sytalor.entity.growup.GroupUpImage;
import com.sytalor.sytalor.entity.growup.GrowUpEntity;
import com.sytalor.sytalor.entity.growup.GrowUpInfo;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.DateUtil;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the click and touch listener interfaces so that setRegister can pass this activity to
 * each view.
 */
public class GrowUpDetailsUI extends BaseActivity implements View.OnClickListener,View.OnTouchListener {

    private TextView Content;
    private TextView  createUser;
    private TextView createDate;
    private TextView address;
    private ImageItemGridview mImgsGv;
    private Button mVideoPlay;
    private RelativeLayout mVideoLayout;
    /**
     * The last archive rendered; a reload that returns no archive leaves it as it was and draws it
     * again.
     */
    private GrowUpInfo mGrowUpInfo;
    private String itemId;
    private CircleImageView  icon;
    private TextView shareView;
    private TextView likeView;
    private TextView commentView;
    private ContainsEmojiEditText mInputContent;
    private Button mCommendBtn;
    private LinearLayout mCommendListLl;
    private LayoutInflater mInflater;
    /**
     * The value sent by sendLike. setViewData sets it from the item's like flag; until the first
     * successful load it is the empty string.
     */
    private String isLike = "";
    private String mSchoolId;
    private String mUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_growup_details);
        // The dialog is dismissed in both branches of callback, so it stays up until the first
        // request ends either way.
        showProgressDialog(R.string.loading_dialog,  true);
        initData();
        initView();
        setRegister();
        getDetails();
    }


    /**
     * Used for the first load and for every reload after a comment or like; the result always
     * arrives in callback.
     */
    private void getDetails() {
        httpRequest.requestDetailsById(GrowUpDetailsUI.this, mSchoolId, mUserId, itemId,callback);
    }


    HttpRequestProxy.IHttpResponseCallback<GrowUpEntity> callback =new HttpRequestProxy.IHttpResponseCallback<GrowUpEntity>() {
        @Override
        public void httpResponseSuccess(int i, GrowUpEntity entity) {
            // Hiding the keyboard and clearing the input here is what empties the comment box
            // after a sent comment, because that path ends in this reload.
            dismissProgressDialog();
            AppHelper.hideSoftPad(GrowUpDetailsUI.this);
            mInputContent.setText("");
            // Only the first archive in the list is shown. On an empty or null response
            // mGrowUpInfo keeps its previous value, and the screen stays as it was (empty on the
            // first load, for example when the item was deleted).
            if(entity != null&&entity.getGrowArchivesList()!=null && entity.getGrowArchivesList().size()!=0){
                mGrowUpInfo=  entity.getGrowArchivesList().get(0);
            }

            if (mGrowUpInfo != null) {
                setViewData(mGrowUpInfo);
            }
        }

        @Override
        public void httpResponseEror(int i, String s) {
                dismissProgressDialog();
               Toast.makeText(GrowUpDetailsUI.this, s, Toast.LENGTH_LONG).show();
        }
    };


    /**
     * Fills every view from one archive; it may run many times, so each branch sets the visibility
     * of both the grid and the player.
     */
    private void setViewData(final GrowUpInfo growUpInfo) {
        Content.setText(growUpInfo.getContent());
        createUser.setText(growUpInfo.getCreateUser());
        createDate.setText(growUpInfo.getDateTime());
        address.setText(growUpInfo.getAddress());
        if(growUpInfo.getItems()!=null &&growUpInfo.getItems().size()!=0){
            final String url = growUpInfo.getItems().get(0).getImgUrl();
            // The media kind is chosen only from the first item's URL: if it contains "audio", the
            // play button is shown and the grid is hidden, and the other items are not used.
            if(url.contains("audio")){
                mVideoLayout.setVisibility(View.VISIBLE);
                mImgsGv.setVisibility(View.GONE);
                mVideoPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts VideoSurfaceUI with the first item's URL as videoPath, an empty
                        // datas list, an empty title and fixed playback extras.
                        Intent mIntent = new Intent(GrowUpDetailsUI.this, VideoSurfaceUI.class);
                        mIntent.putExtra("datas",new ArrayList<>());
                        mIntent.putExtra("title","");
                        mIntent.putExtra("videoPath",url);
                        mIntent.putExtra("mediaCodec", 2);
                        mIntent.putExtra("liveStreaming", 0);
                        mIntent.putExtra("cache", false);
                        mIntent.putExtra("loop", false);
                        mIntent.putExtra("video-data-callback", false);
                        mIntent.putExtra("audio-data-callback", false);
                        mIntent.putExtra("disable-log", false);
                        mIntent.putExtra("start-pos", 0);
                        startActivity(mIntent);
                    }
                });
            }else{
                mVideoLayout.setVisibility(View.GONE);
                mImgsGv.setVisibility(View.VISIBLE);
                // A fully transparent selector, so a tapped cell gets no highlight.
                mImgsGv.setSelector(new ColorDrawable(0x00000000));
                GrideViewAdapter adapter=new GrideViewAdapter(GrowUpDetailsUI.this, growUpInfo.getItems());
                mImgsGv.setAdapter(adapter);
                mImgsGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Builds the full URL list on each tap and opens the browser at the tapped
                        // cell; with four images, tapping the third passes position 2 and all four
                        // URLs.
                        ArrayList<String> stringArrayList = new ArrayList<>();
                        for (int i = 0; i < growUpInfo.getItems().size(); i++) {
                            stringArrayList.add(growUpInfo.getItems().get(i).getImgUrl());
                        }
                        imageBrower(position, stringArrayList);
                    }
                });
            }

        }

        ImageLoader.getInstance().displayImage(growUpInfo.getIcon(), icon, DisplayImageOptionsUtils.configUserIcon());
        // Overwrites the date text set above. The create time is parsed as a long and divided by
        // 1000 before formatting, so "90000" is passed as 90.
        createDate.setText(DateUtil.formatElapsedTime_Zh(this, Long.valueOf(growUpInfo.getCreateTime())/1000,true));
        if (growUpInfo.getCommentNum() != null) {
            commentView.setText(growUpInfo.getCommentNum());
        } else {
            commentView.setText("0");
        }
        // The like count shown is the size of the userlike list, and 0 when that list is null or
        // empty.
        if (growUpInfo.getUserlike() != null && growUpInfo.getUserlike().size() > 0) {
            likeView.setText(growUpInfo.getUserlike().size()+"");
        } else {
            likeView.setText("0");
        }
        Drawable leftDrawable = null;
        // isLike is the opposite of the current state: a flag of "1" shows the pressed icon and
        // sets isLike to "2"; any other flag sets it to "1".
        if ("1".equals(growUpInfo.getLikeFlag())) {
            leftDrawable = getResources().getDrawable(R.drawable.like_press);
            isLike="2";
        } else {
            isLike="1";
            leftDrawable = getResources().getDrawable(R.drawable.bg_like_selector);
        }
        // setCompoundDrawables draws using the drawable's own bounds, so the bounds must be set
        // first or the icon does not appear.
        leftDrawable.setBounds( 0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight() );
        likeView.setCompoundDrawables( leftDrawable, null, null, null );

        // The comment list is rebuilt only when the item has at least one comment.
        if(growUpInfo.getComments() !=null && growUpInfo.getComments().size() >0) {
            addCommendItem(growUpInfo.getComments());
        }


    }


    /**
     * Removes all existing rows first, so a reload does not add duplicates, then inflates one row
     * per comment in list order.
     */
    private void addCommendItem(List<GroupUpCommend> items) {
        mCommendListLl.removeAllViews();
        for (int i=0;i<items.size();i++){
            String userName = items.get(i).userName;
            String contentStr=  userName +":"+items.get(i).content;
            SpannableStringBuilder style=new SpannableStringBuilder(contentStr);
            // The color span covers the name and the colon: for user "Ann" with content "hi" the
            // text is "Ann:hi" and the span covers indexes 0 to 4, that is "Ann:".
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#017DE1")),0,userName.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            View view = mInflater.inflate(R.layout.item_commend_layout,null);
            TextView commendCotent = (TextView) view.findViewById(R.id.commend_cotent);
            commendCotent.setText(style);
            mCommendListLl.addView(view);
        }
    }


    /**
     * itemId and schoolid come from the launching intent; the user id comes from the stored
     * preferences.
     */
    private void initData() {
        itemId=getIntent().getStringExtra("itemId");
        mUserId = XsjPreference.getStringPreference(this, "user_id");
        mSchoolId= getIntent().getStringExtra("schoolid");
    }

    private void initView() {
        mInflater =LayoutInflater.from(this);
        Content= (TextView) findViewById(R.id.content);
        createUser= (TextView) findViewById(R.id.createUser);
        createDate= (TextView) findViewById(R.id.createdate);
        address= (TextView) findViewById(R.id.address);
        mImgsGv= (ImageItemGridview) findViewById(R.id.imagsGv);
        icon= (CircleImageView) findViewById(R.id.iv_head);
        shareView= (TextView) findViewById(R.id.share_view);
        likeView= (TextView) findViewById(R.id.like_view);
        commentView= (TextView) findViewById(R.id.comment_view);
        mInputContent= (ContainsEmojiEditText) findViewById(R.id.bottomll_commont_inputet);
        mCommendBtn=(Button) findViewById(R.id.comment_sendbtn);
        mCommendListLl=(LinearLayout) findViewById(R.id.commend_list_layout);
        mVideoPlay= (Button) findViewById(R.id.video_play);
        mVideoLayout= (RelativeLayout) findViewById(R.id.video_layout);
    }

    private void setRegister() {
        mCommendBtn.setOnClickListener(this);
        likeView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        commentView.setOnClickListener(this);
        mInputContent.setOnTouchListener(this);

        // The input takes focus when the screen opens, but the keyboard is hidden right away so it
        // only opens after a tap.
        mInputContent.setFocusable(true);
        mInputContent.setFocusableInTouchMode(true);
        mInputContent.requestFocus();
        AppHelper.hideSoftPad(GrowUpDetailsUI.this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Events other than ACTION_DOWN skip super and go to the window first, then fall back to
        // the activity's onTouchEvent, as in the default dispatch.
        if(ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            //触屏就隐藏软键盘
            AppHelper.hideSoftPad(this);
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        // The share view is registered in setRegister but has no case here, so tapping it does
        // nothing.
        switch (v.getId()) {
            case R.id.like_view:
                sendLike();
                break;
            case R.id.comment_view:
                mInputContent.setFocusable(true);
                mInputContent.setFocusableInTouchMode(true);
                mInputContent.requestFocus();

                // Gives the input focus before opening the keyboard, so the keyboard types into
                // the comment box.
                AppHelper.showSoftPad(GrowUpDetailsUI.this, mInputContent);
                break;
            case R.id.comment_sendbtn:
                sendComment();
                break;
        }

    }

    private void sendComment() {
        // Whitespace-only input counts as empty: a toast is shown and no request is sent.
        if(TextUtils.isEmpty(mInputContent.getText().toString().trim())){
            Toast.makeText(GrowUpDetailsUI.this,"请输入评论内容!", Toast.LENGTH_LONG).show();
            return;
        }
        // Sends the trimmed text; the input is cleared only by the reload that follows a
        // successful send.
        httpRequest.requestSendComment(GrowUpDetailsUI.this,mUserId, "2",itemId,  mInputContent.getText().toString().trim(), commendCallback);
    }

    private void sendLike() {
        httpRequest.requestSendLike(GrowUpDetailsUI.this,mUserId,  "2", itemId, isLike, likeCallback);
    }

    HttpRequestProxy.IHttpResponseCallback<GrowUpEntity> commendCallback=    new HttpRequestProxy.IHttpResponseCallback<GrowUpEntity>() {
        @Override
        public void httpResponseSuccess(int i, GrowUpEntity entity) {
            dismissProgressDialog();
            // Only status code "0" triggers a reload; any other code ends here with no message,
            // and the typed text stays in the box.
            if("0".equals(entity.getStatus().getCode())){
                getDetails();
            }
        }

        @Override
        public void httpResponseEror(int i, String s) {
            dismissProgressDialog();
            Toast.makeText(GrowUpDetailsUI.this, s, Toast.LENGTH_LONG).show();
        }
    };

    HttpRequestProxy.IHttpResponseCallback<GrowUpEntity> likeCallback=    new HttpRequestProxy.IHttpResponseCallback<GrowUpEntity>() {
        @Override
        public void httpResponseSuccess(int i, GrowUpEntity entity) {
                // Reloads on any successful response without checking the status code; the new
                // like state and isLike come from that reload.
                getDetails();
        }

        @Override
        public void httpResponseEror(int i, String s) {
            dismissProgressDialog();
            Toast.makeText(GrowUpDetailsUI.this, s, Toast.LENGTH_LONG).show();
        }
    };


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.bottomll_commont_inputet:
                                if (canVerticalScroll(mInputContent)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }

                break;
        }

        // Returning false lets the EditText handle the event as usual (cursor, selection,
        // scrolling).
        return false;
    }

    /**
     * EditText竖直方向是否可以滚动
     * @param editText  需要判断的EditText
     * @return  true：可以滚动   false：不可以滚动
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // The scroll range here is the text layout height minus the visible height inside the
        // padding; 0 means the text fits exactly.
        if(scrollDifference == 0) {
            return false;
        }

        // With layout height 300 and visible height 200 the difference is 100, and both scrollY 0
        // (0 < 99) and scrollY 100 (100 > 0) return true. With a difference of 1 and scrollY 0
        // both tests fail and the result is false, as it is when the text is shorter than the
        // view.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }
}
