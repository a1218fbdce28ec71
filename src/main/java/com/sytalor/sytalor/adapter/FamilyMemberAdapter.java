/*
 * Lists the family members linked to a child, showing each member's name with their relationship,
 * and their phone number. Unless the user type is "slave", tapping a row toggles a hidden action
 * panel. Its dial button calls that member, and its terminate button sends a request, using the
 * stored login token, to end the relationship. The response goes first to the shared callback2,
 * which shows the server message or logs a failure, and on status code 0 the member is removed
 * from the adapter. setUserType must be called before rows are bound, because getItemView calls
 * equals on mUserType.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.customView.CircleImageView;
import com.sytalor.sytalor.entity.FamilyMemberEntity;
import com.sytalor.sytalor.entity.StatuEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FamilyMemberAdapter extends MyBaseAdapter<FamilyMemberEntity.ChildListBean>{

    /**
     * Compared with "slave" on every bind; any other value, including an empty string, enables the
     * action panel.
     */
    private String mUserType;
    private Context mContext;

    public FamilyMemberAdapter(List<FamilyMemberEntity.ChildListBean> list, Context mContext) {
        super(list, mContext);
        this.mContext = mContext;
    }

    public void setUserType(String userType){
        mUserType = userType;
    }

    @Override
    public View getItemView(final int i, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if(convertView==null){
            convertView = getInflater().inflate(R.layout.item_invitemember_layout,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final FamilyMemberEntity.ChildListBean item = getItem(i);
        // Collapses the action panel on each bind, so a recycled view never shows a panel left
        // expanded by another row.
        viewHolder.mRelativeLayout.setVisibility(View.GONE);
        // The name line is set only when the item, its relationship and its name are all present;
        // name "Li" with relationship "爸爸" gives "Li(宝贝的爸爸)". Otherwise the TextView keeps its
        // previous text.
        if(item!=null&&item.getRelationship()!=null&&item.getUserName()!=null){
            viewHolder.userName.setText(item.getUserName()+"(宝贝的"+item.getRelationship()+")");
        }
        // An empty URI is passed, so no member image is fetched here; what the icon shows depends
        // on configUserIcon.
        ImageLoader.getInstance().displayImage("",viewHolder.mIcon, DisplayImageOptionsUtils.configUserIcon());

        if(item!=null&&item.getUserPhone()!=null){
            viewHolder.mPhone.setText(item.getUserPhone().toString());
        }

        // Rows for "slave" users get no click listener in this bind.
        if(!mUserType.equals("slave")){
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap flips the panel between GONE and VISIBLE.
                    if(viewHolder.mRelativeLayout.getVisibility()==View.GONE){
                        viewHolder.mRelativeLayout.setVisibility(View.VISIBLE);
                    }else{
                        viewHolder.mRelativeLayout.setVisibility(View.GONE);
                    }

                    // The button listeners are attached only inside the row tap, so they exist
                    // once the row has been tapped. Each tap replaces them with listeners for this
                    // row's item.
                    viewHolder.mButton_dial.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // ACTION_CALL places the call directly instead of opening the dialer,
                            // which on Android needs the CALL_PHONE permission.
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            Log.i("xsj",item.getUserPhone().toString());
                            intent.setData(Uri.parse("tel:" + item.getUserPhone().toString()));
                            mContext.startActivity(intent);
                        }
                    });

                    viewHolder.mButton_terminate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The session token is read from the preference stored under
                            // "login_token".
                            String token = XsjPreference.getStringPreference(mContext, "login_token");
                            // The request runs asynchronously. notifyDataSetChanged runs right
                            // away and does not wait for the result; the item is removed from the
                            // list once the server reports success.
                            httpRequest.requestTerminateData(mContext,token,item.getId()+"",i,new HttpRequestProxy.IHttpResponseCallback<StatuEntity>() {
                                @Override
                                public void httpResponseSuccess(int requestId, StatuEntity obj) {
                                    // callback2 runs first, so its toast or log happens before the
                                    // removal below.
                                    callback2.httpResponseSuccess(requestId, obj);
                                    // The code is turned into a string and compared with "0",
                                    // which counts as success; only then is this item removed
                                    // through the base adapter.
                                    if("0".equals(obj.getStatus().getCode()+"")){
                                        remove(item);
                                    }
                                }

                                @Override
                                public void httpResponseEror(int requestId, String errorMsg) {
                                    // Request or network errors go only to callback2, and the list
                                    // is left unchanged.
                                    callback2.httpResponseEror(requestId, errorMsg);
                                }
                            });
                            notifyDataSetChanged();
                        }
                    });

                }
            });
        }


        return convertView;
    }

    /**
     * Shared by every terminate request made from this adapter; requestId is not used.
     */
    HttpRequestProxy.IHttpResponseCallback<StatuEntity> callback2 = new HttpRequestProxy.IHttpResponseCallback<StatuEntity>() {
        @Override
        public void httpResponseSuccess(int requestId, StatuEntity obj) {
            // Status code 0 shows the server's message as a long toast; any other code only writes
            // a log line.
            if("0".equals(obj.getStatus().getCode()+"")){
                Toast.makeText(mContext,obj.getStatus().getMessage(),Toast.LENGTH_LONG).show();
            }else{
                Log.i("xsj","解除关系失败");
            }
        }

        @Override
        public void httpResponseEror(int requestId, String errorMsg) {
            // A failed request is logged and a long toast asks the user to check the network.
            Log.i("xsj","返回失败");
            Toast.makeText(mContext,"网络状态异常，请检查网络",Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Holds a row's views, including the hidden action panel and its two buttons.
     */
    class ViewHolder{
        private TextView userName;

        private TextView mPhone;
        private CircleImageView mIcon;
        private RelativeLayout mRelativeLayout;
        private Button mButton_terminate,mButton_dial;

        public ViewHolder(View view) {
            userName = (TextView)view.findViewById(R.id.baby_parent_id);
            mPhone = (TextView)view.findViewById(R.id.baby_relation_phone_id);
            mIcon = (CircleImageView)view.findViewById(R.id.invitemember_SimpleDraweeView_id);

            mRelativeLayout = (RelativeLayout)view.findViewById(R.id.item_rl_id);
            mButton_terminate = (Button)view.findViewById(R.id.terminate_relationship_id);
            mButton_dial = (Button)view.findViewById(R.id.dial);
        }
    }


}
