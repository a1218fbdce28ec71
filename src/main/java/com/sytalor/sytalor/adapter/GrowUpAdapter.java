/*
 * Binds growth-record entries to list rows, filling in their text, an optional height and weight
 * block, an image grid or video button, inline comments and the action buttons. getView finds the
 * row views and hands them to setGrowUpData, which fills the row, wires its listeners and calls
 * setLikeIcon, while addItemView renders the comment lines. Every action goes out through
 * clickButtonCallback with the row position and one of the type constants. A like first updates
 * the row and the model in place: the count goes up by one, an animation plays and the flag
 * becomes "1", then the callback fires.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.activity.VideoSurfaceUI;
import com.sytalor.sytalor.customView.CircleImageView;
import com.sytalor.sytalor.customView.ImageItemGridview;
import com.sytalor.sytalor.entity.growup.GroupUpCommend;
import com.sytalor.sytalor.entity.growup.GroupUpImage;
import com.sytalor.sytalor.entity.growup.GrowUpInfo;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.DateUtil;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 成长记录 适配器
 */
public class GrowUpAdapter extends BaseListAdapter<GrowUpInfo> {

    /**
     * Codes sent as the type argument of onClickBack, so the receiver can tell share, like and
     * comment taps apart.
     */
    public static final int SHARE_TYPE = 1;
    public static final int LIKE_TYPE = 2;
    public static final int COMMENT_TYPE = 3;
    private clickButtonCallback mCallback;
    private LayoutInflater mInflater;
    private Context context;
    private String mUserId;

    public GrowUpAdapter(Context context, List<GrowUpInfo> growUpInfos, clickButtonCallback callback) {
        super(context, growUpInfos);
        this.mCallback = callback;
        this.mInflater = LayoutInflater.from(context);
        // Read once here, so setGrowUpData compares each record's creator against this value to
        // decide whether its delete button shows.
        mUserId = XsjPreference.getStringPreference(context, "user_id");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder;
        // A holder is reused only when the recycled view carries a tag; otherwise the row layout
        // is inflated and every child view is looked up again.
        if (convertView != null && convertView.getTag() != null) {
            holder = (HolderView) convertView.getTag();
        } else {
            holder = new HolderView();
            convertView = getLayoutInflater().inflate(R.layout.item_growup_layout, null);
            // Loaded per holder and played on likeAddOne when the user likes the record.
            holder.animation = AnimationUtils.loadAnimation(m_context, R.anim.like_add_one);
            holder.Content = (TextView) convertView.findViewById(R.id.content);
            holder.studentRl = (LinearLayout) convertView.findViewById(R.id.student_layout);
            holder.studentName=(TextView) convertView.findViewById(R.id.student_name);
            holder.height = (TextView) convertView.findViewById(R.id.student_height);
            holder.weight= (TextView) convertView.findViewById(R.id.student_weight);
            holder.createUser=(TextView) convertView.findViewById(R.id.createUser);

            holder.createDate = (TextView) convertView.findViewById(R.id.createdate);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            holder.deleteBtn = (TextView) convertView.findViewById(R.id.delete_growups);
            holder.mImgsGv = (ImageItemGridview) convertView.findViewById(R.id.imagsGv);
            holder.icon = (CircleImageView) convertView.findViewById(R.id.iv_head);
            holder.shareView = (TextView) convertView.findViewById(R.id.share_view);
            holder.likeView = (TextView) convertView.findViewById(R.id.like_view);
            holder.commentView = (TextView) convertView.findViewById(R.id.comment_view);
            holder.mCommendListLl = (LinearLayout) convertView.findViewById(R.id.commend_list_layout);

            holder.commentNum = (TextView) convertView.findViewById(R.id.commend_num);
            holder.likeAddOne = (TextView) convertView.findViewById(R.id.tv_one);
            holder.mVideoLayout = (RelativeLayout) convertView.findViewById(R.id.video_layout);
            holder.mVideoPlay = (Button) convertView.findViewById(R.id.video_play);
            holder.item=(LinearLayout) convertView.findViewById(R.id.item);
        }
        ImageLoader.getInstance().displayImage("", holder.icon, DisplayImageOptionsUtils.configUserIcon());

        // The listeners below capture this record and the row position, so each callback reports
        // the row that was bound here.
        final GrowUpInfo growUpInfo = getItems().get(position);
        setGrowUpData(holder, position, growUpInfo);
        final List<GroupUpImage> mGroupUpImage = growUpInfo.getItems();
        // The listener's position is the tapped grid cell, not the row; it collects every image
        // URL of the record and opens the browser at that index.
        holder.mImgsGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<String> temp = new ArrayList<>();
                for (int i = 0; i < mGroupUpImage.size(); i++) {
                    temp.add(mGroupUpImage.get(i).getImgUrl());
                }
                imageBrower(position, temp);
            }
        });

        // addItemView runs only when the record has at least one comment.
        if ((growUpInfo != null) && (growUpInfo.getComments() != null) && (growUpInfo.getComments().size() > 0)) {
            addItemView(holder.mCommendListLl, growUpInfo.getComments());
        }

        holder.shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing sends the first item's URL, or an empty string when the record has no
                // items or a null item list.
                String image = "";
                if (growUpInfo.getItems() != null && growUpInfo.getItems().size() != 0) {
                    image = growUpInfo.getItems().get(0).getImgUrl();
                }
                mCallback.onClickBack(position, SHARE_TYPE, growUpInfo.getLikeFlag(), growUpInfo.getContent(), image);
            }
        });

        // Both the comment count label and the comment button report COMMENT_TYPE with an empty
        // image string.
        holder.commentNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onClickBack(position, COMMENT_TYPE, growUpInfo.getLikeFlag(), growUpInfo.getContent(), "");
            }
        });

        holder.commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onClickBack(position, COMMENT_TYPE, growUpInfo.getLikeFlag(), growUpInfo.getContent(), "");
            }
        });
        return convertView;
    }

    private void setGrowUpData(final HolderView holder, final int position, final GrowUpInfo growUpInfo) {
        holder.Content.setText(growUpInfo.getContent());
        holder.createUser.setText(growUpInfo.getCreateUser());
        // createTime is a string of milliseconds; it is parsed and divided by 1000 to get seconds,
        // e.g. "90000" becomes 90, and a non-numeric value makes Long.valueOf throw
        // NumberFormatException.
        holder.createDate.setText(DateUtil.formatElapsedTime_Zh(m_context, Long.valueOf(growUpInfo.getCreateTime()) / 1000, true));
        // The student name and height/weight block appear only when sendObject is non-null and
        // non-empty; otherwise both are hidden.
        if((growUpInfo.getSendObject()!=null) && (!"".equals(growUpInfo.getSendObject()))) {
            holder.studentName.setVisibility(View.VISIBLE);
            holder.studentRl.setVisibility(View.VISIBLE);
            String sHeight="";
            String sWeight="";
            if (growUpInfo.getHeight()!=null){
                sHeight=growUpInfo.getHeight();
            }
            if (growUpInfo.getWeight()!=null){
                sWeight=growUpInfo.getWeight();
            }
            // A unit is appended unless the text already has it: "120" becomes "身高:120cm" while
            // "120cm" stays as is, and a null height shows just "cm".
            if (!sHeight.contains("cm")){
                sHeight=sHeight+"cm";
            }
            if (!sWeight.contains("公斤")){
                sWeight=sWeight+"公斤";
            }
            holder.height.setText("身高:"+sHeight);
            holder.weight.setText("体重:"+sWeight);
            // The name is set only when sendToName is non-empty.
            if((growUpInfo.getSendToName()!=null) && (!"".equals(growUpInfo.getSendToName()))) {
                holder.studentName.setText(""+growUpInfo.getSendToName());
            }
        }else{
            holder.studentRl.setVisibility(View.GONE);
            holder.studentName.setVisibility(View.GONE);
        }
        // A null comment count shows "0".
        if(growUpInfo.getCommentNum() != null) {
            holder.commentView.setText("" + growUpInfo.getCommentNum());
        } else {
            holder.commentView.setText("0");
        }

        // The delete button shows only for records whose creator id equals the user id read at
        // construction.
        if (growUpInfo.getCreateId().equals(mUserId)) {
            holder.deleteBtn.setVisibility(View.VISIBLE);
        } else {
            holder.deleteBtn.setVisibility(View.GONE);
        }

        // Null or empty addresses fall back to the fixed "未知地址" text.
        if((growUpInfo.getAddress()!=null) && (!TextUtils.isEmpty(growUpInfo.getAddress()))) {
            holder.address.setText(growUpInfo.getAddress());
        } else {
            holder.address.setText("未知地址");
        }

        // Only the first item decides the layout: if its URL contains "audio" the row shows the
        // video button and hides the grid, otherwise the grid gets every item; with no items
        // neither view's visibility is changed.
        if((growUpInfo.getItems()!=null) && (growUpInfo.getItems().size()!= 0)) {
            if(growUpInfo.getItems().get(0).getImgUrl().contains("audio")) {
                holder.mVideoLayout.setVisibility(View.VISIBLE);
                holder.mImgsGv.setVisibility(View.GONE);
                holder.mVideoPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts the player with the first item's URL as videoPath, plus the fixed
                        // media and decode type extras.
                        Intent mIntent = new Intent(m_context, VideoSurfaceUI.class);
                        mIntent.putExtra("media_type", "videoondemand");
                        mIntent.putExtra("decode_type", "software");
                        mIntent.putExtra("videoPath", growUpInfo.getItems().get(0).getImgUrl());
                        m_context.startActivity(mIntent);
                    }
                });
            } else {
                holder.mVideoLayout.setVisibility(View.GONE);
                holder.mImgsGv.setVisibility(View.VISIBLE);
                //去掉GridView的点击效果
                holder.mImgsGv.setSelector(new ColorDrawable(0));
                holder.mImgsGv.setAdapter(new GrideViewAdapter(m_context, growUpInfo.getItems()));
            }
        }

        // The comment count string is parsed with Integer.valueOf, and the extra label appears
        // only above 3, e.g. "5" shows it formatted and "3" hides it; a non-numeric count would
        // throw NumberFormatException.
        if((growUpInfo.getCommentNum() != null) && (!"".equals(growUpInfo.getCommentNum()))) {
            if (Integer.valueOf(growUpInfo.getCommentNum()) > 3) {
                holder.commentNum.setVisibility(View.VISIBLE);
                holder.commentNum.setText(String.format(m_context.getResources().getString(R.string.format_commend_num), growUpInfo.getCommentNum()));
            } else {
                holder.commentNum.setVisibility(View.GONE);
            }

        } else {
            holder.commentNum.setVisibility(View.GONE);
        }

        // The like count is the size of the userlike list, so a null or empty list shows "0".
        if ((growUpInfo.getUserlike() != null) && (growUpInfo.getUserlike().size() > 0)) {
            holder.likeView.setText("" + growUpInfo.getUserlike().size());
        } else {
            holder.likeView.setText("0");
        }
        setLikeIcon(holder, growUpInfo);
        ImageLoader.getInstance().displayImage(growUpInfo.getIcon(), holder.icon, DisplayImageOptionsUtils.configUserIcon());
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onDeleteGroup(position, growUpInfo.getId());
            }
        });

        holder.likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A record whose flag is already "1" only shows a toast, so a second tap sends no
                // callback.
                if ("1".equals(growUpInfo.getLikeFlag())) {
                    Toast.makeText(m_context, "您已经赞过了!", Toast.LENGTH_SHORT).show();
                } else {
                    holder.likeAddOne.setVisibility(View.VISIBLE);
                    holder.likeAddOne.startAnimation(holder.animation);
                    // The Handler posts to the thread that created it and hides the "+1" label
                    // 1000 ms later, once the animation has played.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.likeAddOne.setVisibility(View.GONE);
                        }
                    }, 1000);

                    // The shown count is raised locally to the list size plus one before the
                    // callback runs, e.g. 4 likes become "5".
                    if(growUpInfo.getUserlike() != null) {
                        holder.likeView.setText("" + (growUpInfo.getUserlike().size() + 1));
                    } else {
                        holder.likeView.setText("1");
                    }
                    if ("1".equals(growUpInfo.getLikeFlag())) {
                        mCallback.onClickBack(position, LIKE_TYPE, "2", growUpInfo.getContent(), "");
                    } else {
                        mCallback.onClickBack(position, LIKE_TYPE, "1", growUpInfo.getContent(), "");
                    }

                    // Marking the model as liked makes later taps take the toast branch and lets
                    // setLikeIcon switch to the pressed icon.
                    growUpInfo.setLikeFlag("1");
                    setLikeIcon(holder, growUpInfo);
                }
            }
        });

    }

    /**
     * Picks the pressed like drawable when the flag is "1" and the selector drawable otherwise,
     * and puts it to the left of the like count.
     */
    private void setLikeIcon(HolderView holder, GrowUpInfo growUpInfo) {
        Drawable likeIcon;
        if ("1".equals(growUpInfo.getLikeFlag())) {
            likeIcon = m_context.getResources().getDrawable(R.drawable.like_press);
        } else {
            likeIcon = m_context.getResources().getDrawable(R.drawable.bg_like_selector);
        }

        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first.
        likeIcon.setBounds(0, 0, likeIcon.getMinimumWidth(), likeIcon.getMinimumHeight());//设置显示图片的大小
        holder.likeView.setCompoundDrawables(likeIcon, null, null, null);//设置到哪个位置上去。
    }

    /**
     * Clears the container and then inflates one line per comment as "name:content", colouring the
     * name and colon blue, e.g. "Li:hi" colours the span 0 to 3, which covers "Li:".
     */
    private void addItemView(LinearLayout mCommendLl, List<GroupUpCommend> mComments) {
        mCommendLl.removeAllViews();
        String nickname;
        for (int i = 0; i < mComments.size(); i++) {
            nickname = mComments.get(i).userName;
            SpannableStringBuilder builder = new SpannableStringBuilder(nickname + ":" + mComments.get(i).content);
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#017DE1"));
            builder.setSpan(blueSpan, 0, nickname.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            View view = mInflater.inflate(R.layout.item_commend_layout, null);
            ((TextView) view.findViewById(R.id.commend_cotent)).setText(builder);
            mCommendLl.addView(view);
        }
    }

    /**
     * Caches the row's child views and the like animation so getView and setGrowUpData can reach
     * them without new lookups.
     */
    private class HolderView {
        private TextView Content;
        private LinearLayout studentRl;
        private TextView studentName;
        private TextView height;
        private TextView weight;
        private TextView createUser;

        private TextView createDate;
        private TextView address;
        private TextView deleteBtn;
        private ImageItemGridview mImgsGv;
        private CircleImageView icon;
        private TextView shareView;
        private TextView likeView;
        private TextView commentView;
        private LinearLayout mCommendListLl;
        private TextView commentNum;
        private TextView likeAddOne;
        private Animation animation;
        private RelativeLayout mVideoLayout;
        private Button mVideoPlay;
        private LinearLayout item;
    }

    /**
     * Implemented by the screen that owns the list: delete taps give the record id, and share,
     * like and comment taps give the type code, like flag, content and an image URL.
     */
    public interface clickButtonCallback {
        void onDeleteGroup(int position, String groupId);
        void onClickBack(int position, int type, String likeFlag, String content, String image);
    }
}
