/*
 * Binds sign-history entries to list rows, reusing inflated rows through a ViewHolder kept in each
 * row's tag. When the "is_teacher" preference is false and an entry has a replacement pickup with
 * status 1, a panel is shown. Its buttons either pass the pickup id to the callback supplied by
 * the caller or open the dialer with the teacher's number. Entries of type 5 show a leave period;
 * other types show the date and time split out of the start time, plus a photo that imageBrower
 * opens in ImagePagerActivity when tapped. Each row then gets a type icon decoded from a bundled
 * asset.
 */
package com.sytalor.sytalor.customView.calendar;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.activity.ImagePagerActivity;
import com.sytalor.sytalor.adapter.MyBaseAdapter;
import com.sytalor.sytalor.entity.sign.StuSignHistoryDayEntity.DataBean.SignListBean;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;

public class TestAdapter extends MyBaseAdapter<SignListBean> {

    private ArrayList<SignListBean> mList;
    private Context mContext;
    /**
     * Gets the pickup id when the confirm button is tapped; it is called with no null check, so it
     * must be non-null while rows can be clicked.
     */
    private OnSureTakeCallback mCallback;

    public TestAdapter(ArrayList<SignListBean> mList, Context context, OnSureTakeCallback callback) {
        super(mList, context);
        this.mList = mList;
        this.mContext = context;
        this.mCallback = callback;

    }

    /**
     * The host implements this to act on a confirmed pickup; the id arrives as a string built from
     * the bean's id.
     */
    public interface OnSureTakeCallback {
        void onSureTakeCallback(String takeId);
    }


    /**
     * Holds the row's child views so that a recycled row skips findViewById; one is created for
     * each inflated row.
     */
    class ViewHolder {
        private TextView mCircleTv;
        private TextView mTimeStartTv;
        private TextView mTimeEndTv;
        private TextView mClassTv;
        private TextView mContent;
        private TextView mAdressTV;
        private ImageView imageViewType;
        private ImageView mCircleImageView;
        TextView sure_take, call_teacher, takepeople;
        LinearLayout take_state;

        public ViewHolder(View view) {
            mContent = (TextView) view.findViewById(R.id.content);
            mClassTv = (TextView) view.findViewById(R.id.class_tv);
            mTimeStartTv = (TextView) view.findViewById(R.id.time_star);
            mTimeEndTv = (TextView) view.findViewById(R.id.time_end);
            mAdressTV = (TextView) view.findViewById(R.id.adress_tv);
            mCircleImageView = (ImageView) view.findViewById(R.id.image);
            imageViewType = (ImageView) view.findViewById(R.id.image_type);
            sure_take = (TextView) view.findViewById(R.id.sure_take);
            call_teacher = (TextView) view.findViewById(R.id.call_teacher);
            takepeople = (TextView) view.findViewById(R.id.takepeople);
            take_state = (LinearLayout) view.findViewById(R.id.take_state);
        }
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // holder stored as the tag; otherwise the holder from that earlier inflation is reused.
        if (convertView == null) {
            // 获得ViewHolder对象

            convertView = getInflater().inflate(R.layout.calendar_list_item_layout,
                    null);
            holder = new ViewHolder(convertView);

            // 保存ViewHolder
            convertView.setTag(holder);
        } else {
            // 取出ViewHolder对象
            holder = (ViewHolder) convertView.getTag();
        }

        final SignListBean item = getItem(position);

        // Every branch sets take_state's visibility because rows are recycled; without this, a
        // previous item's panel would show in this row.
        if (!XsjPreference.getBooleanPreference(mContext, "is_teacher")) {
            if (item.getReplaceTake() != null) {
                Log.i("xsj", "-----daijie" + item.getReplaceTake());
                if (item.getReplaceTake().getStatus() == 1) {

                    holder.take_state.setVisibility(View.VISIBLE);

                    // Listeners are replaced on each bind and capture this position's item, so a
                    // recycled row acts on the item it now shows.
                    holder.sure_take.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Appending an empty string turns the id into text, e.g. 42 becomes
                            // "42".
                            mCallback.onSureTakeCallback(item.getReplaceTake().getId() + "");
                        }
                    });
                    holder.takepeople.setText("待接人:" + item.getReplaceTake().getUserName());
                    holder.call_teacher.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent =
                                    new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.getReplaceTake().getTeacherTel()));
                            // The adapter's context need not be an Activity, and starting an
                            // activity from any other context requires the new-task flag.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                    });
                } else {
                    holder.take_state.setVisibility(View.GONE);
                }
            } else {
                holder.take_state.setVisibility(View.GONE);
            }

        } else {
            holder.take_state.setVisibility(View.GONE);
        }

        // The type is compared as text: item.getType() + "" turns 5 into "5".
        if ("5".equals(item.getType() + "")) {
            holder.mTimeEndTv.setText(item.getEndTime() + "结束请假");
            holder.mTimeStartTv.setText(item.getStartTime() + "开始请假");
            holder.mCircleImageView.setVisibility(View.GONE);
            // Content and address are hidden on an empty string and shown otherwise.
            holder.mAdressTV.setText(item.getSignAddress());
            holder.mContent.setText(item.getContent());
            holder.mContent.setVisibility("".equals(item.getContent()) ? View.GONE : View.VISIBLE);
            holder.mAdressTV.setVisibility("".equals(item.getSignAddress()) ? View.GONE : View.VISIBLE);
        } else {
            // The start time must have at least 16 characters; for "yyyy-MM-dd HH:mm:ss",
            // characters 11 to 15 give "HH:mm" and 0 to 10 give "yyyy-MM-dd ". A shorter value
            // throws here.
            holder.mTimeEndTv.setText(item.getStartTime().substring(11, 16) + item.getName());
            holder.mTimeStartTv.setText(item.getStartTime().substring(0, 11));
            // Visibility is reset first because a recycled row may have hidden the photo.
            holder.mCircleImageView.setVisibility(View.VISIBLE);
            holder.mAdressTV.setText(item.getSignAddress());
            holder.mContent.setText(item.getContent());
            holder.mContent.setVisibility("".equals(item.getContent()) ? View.GONE : View.VISIBLE);
            holder.mAdressTV.setVisibility("".equals(item.getSignAddress()) ? View.GONE : View.VISIBLE);

            // An empty URL still goes to the loader and the view is hidden just after; a null URL
            // is not equal to "", so the view stays visible.
            ImageLoader.getInstance().displayImage(item.getPicUrl(), holder.mCircleImageView,
                    DisplayImageOptionsUtils.configSquareImage());

            if ("".equals(item.getPicUrl())) {
                holder.mCircleImageView.setVisibility(View.GONE);
            }

            holder.mCircleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list holds only this item's photo URL, and index 0 opens it.
                    ArrayList<String> urls = new ArrayList<>();
                    for (int i = 0; i < 1; i++) {
                        String sign_icon = item.getPicUrl();
                        urls.add(sign_icon);
                    }

                    imageBrower(0, urls);
                }
            });
        }

        AssetManager assets = mContext.getAssets();
        try {
            // Picks an asset by type: 1 and 6 share sign_in.png, 2 and 7 share sign_out.png, 3 is
            // late, 4 leave_early, 5 the leave icon, and any other type the history icon. A failed
            // open is only logged, so a recycled row keeps its previous icon.
            Bitmap bitmap = BitmapFactory.decodeStream("3".equals(item.getType() + "") ? assets.open("late.png") :
                    "5".equals(item.getType() + "") ? assets.open("icon_askleave.png")
                            :
                            "6".equals(item.getType() + "") ? assets.open("sign_in.png")
                                    :
                                    "1".equals(item.getType() + "") ? assets.open("sign_in.png")
                                            :
                                            "7".equals(item.getType() + "") ? assets.open("sign_out.png")
                                                    :
                                                    "2".equals(item.getType() + "") ? assets.open("sign_out.png")
                                                            :
                                                            "4".equals(item.getType() + "") ? assets.open("leave_early.png")
                                                                    :
                                                                    assets.open("icon_sign_history.png")
            );
            holder.imageViewType.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }


        return convertView;

    }


    /**
     * Starts ImagePagerActivity with the URL list under "image_urls" and the start index under
     * "image_index"; unlike the dial intent, it sets no new-task flag.
     */
    public void imageBrower(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        mContext.startActivity(intent);
    }

}
