/*
 * Plays one live video per grid cell, where an entry's url is either an RTMP address or a device
 * serial number. A serial entry goes through a chain of FunSupport callbacks. getView requests the
 * device status, then onDeviceStatusChanged stores credentials and requests login. Finally
 * onDeviceLoginSuccess binds the cell's FunVideoView. Each cell's root is tagged with its
 * position, so the callbacks and the start, stop and switch methods find it with findViewWithTag.
 * Each FunVideoView's tag holds the url it plays. The constructor's registrations last until
 * removeListener.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.entity.babyVideo.BabyVideoInfo;
import com.lib.FunSDK;
import com.lib.funsdk.support.FunDevicePassword;
import com.lib.funsdk.support.FunSupport;
import com.lib.funsdk.support.OnFunDeviceListener;
import com.lib.funsdk.support.OnFunDeviceOptListener;
import com.lib.funsdk.support.models.FunDevStatus;
import com.lib.funsdk.support.models.FunDevType;
import com.lib.funsdk.support.models.FunDevice;
import com.lib.funsdk.support.models.FunStreamType;
import com.lib.funsdk.support.widget.FunVideoView;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;

import java.util.List;

public class BabyVideoGridAdapter extends BaseAdapter implements OnFunDeviceListener, OnFunDeviceOptListener {

    private LayoutInflater inflater;
    private List<BabyVideoInfo> datas;
    private GridView mGridView;
    private boolean mShowGrid;

    public BabyVideoGridAdapter(Context context, List<BabyVideoInfo> datas, GridView gridView) {
        inflater = LayoutInflater.from(context);
        this.datas = datas;
        this.mGridView = gridView;
        FunSupport.getInstance().registerOnFunDeviceListener(this);
        FunSupport.getInstance().registerOnFunDeviceOptListener(this);

        mShowGrid = false;
    }

    @Override
    public int getCount() {
        System.out.println("TTT---->>> count");
        return datas.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }


    /**
     * Shared by all cells. onDeviceLoginSuccess and switchMediaStream apply it, and
     * switchMediaStream flips it between main and secondary.
     */
    public FunStreamType mStreamType = FunStreamType.STREAM_SECONDARY;

    /**
     * A new ChannelsItem is filled on each call, because the root's tag holds the position rather
     * than a holder.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelsItem item = new ChannelsItem();
        LinearLayout listItemLinerLayout = null;
        if (convertView == null) {
            if (inflater != null) {
                System.out.println("TTT---->>> new");
                listItemLinerLayout = (LinearLayout) inflater.inflate(R.layout.layout_channelspreview_list_item, null);

                item.textView = (TextView) listItemLinerLayout.findViewById(R.id.textVideoStat1);
                item.funVideoView = (FunVideoView) listItemLinerLayout.findViewById(R.id.funVideoView1);
            }
        } else {
            listItemLinerLayout = (LinearLayout) convertView;
            item.textView = (TextView) listItemLinerLayout.findViewById(R.id.textVideoStat1);
            item.funVideoView = (FunVideoView) listItemLinerLayout.findViewById(R.id.funVideoView1);
        }
        // findViewWithTag compares with equals, so this boxed Integer matches the index i used
        // later. A recycled view takes its new position.
        listItemLinerLayout.setTag(position);

        // While the grid is INVISIBLE, cells collapse and no status request or playback is
        // started.
        if (mGridView.getVisibility() == View.INVISIBLE) {
            listItemLinerLayout.setVisibility(View.GONE);
        } else {
            listItemLinerLayout.setVisibility(View.VISIBLE);
            BabyVideoInfo babyVideoInfo = datas.get(position);
            // A url without "rtmp:" is treated as a serial. The status request starts the login
            // chain. Clearing the tag lets a later RTMP entry in this view start playing.
            if (!babyVideoInfo.url.contains("rtmp:")) {
                FunSupport.getInstance().requestDeviceStatus(FunDevType.EE_DEV_NORMAL_MONITOR, babyVideoInfo.url);
                item.funVideoView.setTag(null);
            } else if (!babyVideoInfo.url.equals(item.funVideoView.getTag())) {
                item.funVideoView.stopPlayback();
                item.funVideoView.setVideoPath(babyVideoInfo.url);
                item.funVideoView.setTag(babyVideoInfo.url);
            }
        }


        return listItemLinerLayout;
    }

    @Override
    public void onDeviceListChanged() {

    }

    @Override
    public void onAPDeviceListChanged() {

    }

    @Override
    public void onLanDeviceListChanged() {

    }

    /**
     * Returns early while the grid is invisible or the device is not online. A missing or unknown
     * type becomes normal monitor.
     */
    @Override
    public void onDeviceStatusChanged(FunDevice funDevice) {
        if (mGridView.getVisibility() == View.INVISIBLE) {
            return;
        }

        if (funDevice.devStatus == FunDevStatus.STATUS_ONLINE) {
            if (funDevice.devType == null || funDevice.devType == FunDevType.EE_DEV_UNKNOWN) {
                funDevice.devType = FunDevType.EE_DEV_NORMAL_MONITOR;
            }
            // Only the first row whose url equals the serial is used. An empty user name falls
            // back to admin, and the password is saved and set in the SDK before any login
            // request.
            for (int i = 0; i < datas.size(); i++) {
                BabyVideoInfo mFunDevice = datas.get(i);
                if (mFunDevice.url.equals(funDevice.getDevSn())) {
                    funDevice.loginName = mFunDevice.userName;
                    if (funDevice.loginName.length() == 0) {
                        funDevice.loginName = "admin";
                    }
                    funDevice.loginPsw = mFunDevice.password;
                    FunDevicePassword.getInstance().saveDevicePassword(funDevice.getDevSn(), funDevice.loginPsw);
                    FunSDK.DevSetLocalPwd(funDevice.getDevSn(), funDevice.loginName, funDevice.loginPsw);


                    // The device is looked up by id so the check and the request act on
                    // FunSupport's own record. A device already logged in and connected is not
                    // logged in again.
                    FunDevice mDevice = FunSupport.getInstance().findDeviceById(funDevice.getId());
                    if (mDevice.hasLogin() && mDevice.hasConnected()) {
                        // 设备已经登录成功
                        return;
                    } else {
                        // 设备未登陆，开始登陆设备
                        FunSupport.getInstance().requestDeviceLogin(mDevice);
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void onDeviceChangeInfoSuccess(FunDevice funDevice) {

    }

    @Override
    public void onDeviceChangeInfoFailed(FunDevice funDevice, Integer integer) {

    }

    @Override
    public void onDeviceSetConfigSuccess(FunDevice funDevice, String s) {

    }

    @Override
    public void onDeviceSetConfigFailed(FunDevice funDevice, String s, Integer integer) {

    }

    @Override
    public void onDeviceGetConfigSuccess(FunDevice funDevice, String s, int i) {

    }

    @Override
    public void onDeviceGetConfigFailed(FunDevice funDevice, Integer integer) {

    }

    /**
     * Every matching row is visited, so two cells with the same serial are both bound. Rows with
     * no view on screen are skipped.
     */
    @Override
    public void onDeviceLoginSuccess(FunDevice funDevice) {
        if (mGridView.getVisibility() == View.INVISIBLE) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            BabyVideoInfo mFunDevice = datas.get(i);
            if (mFunDevice.url.equals(funDevice.getDevSn())) {

                View view = mGridView.findViewWithTag(i);
                if (view == null) {
                    continue;
                }


                FunVideoView funVideoView = (FunVideoView) view.findViewById(R.id.funVideoView1);
                // The current mStreamType is applied before binding. Remote devices are addressed
                // by serial, local ones by the gateway IP.
                funVideoView.setStreamType(mStreamType);
                if (funDevice.isRemote) {
                    funVideoView.setRealDevice(funDevice.getDevSn(), funDevice.CurrChannel);
                } else {
                    //第一参数为设备ip，所以这里的getDeviceWifiManager().getGatewayIp()指的是设备的ip
                    funVideoView.setRealDevice(FunSupport.getInstance().getDeviceWifiManager().getGatewayIp(), funDevice.CurrChannel);
                }
            }
        }
    }

    @Override
    public void onDeviceLoginFailed(FunDevice funDevice, Integer integer) {

    }

    @Override
    public void onDeviceRemovedSuccess() {

    }

    @Override
    public void onDeviceRemovedFailed(Integer integer) {

    }

    @Override
    public void onDeviceOptionSuccess(FunDevice funDevice, String s) {

    }

    @Override
    public void onDeviceOptionFailed(FunDevice funDevice, String s, Integer integer) {

    }

    @Override
    public void onDeviceFileListChanged(FunDevice funDevice) {

    }

    @Override
    public void onDeviceFileListChanged(FunDevice funDevice, H264_DVR_FILE_DATA[] h264_dvr_file_datas) {

    }

    @Override
    public void onDeviceFileListGetFailed(FunDevice funDevice) {

    }

    /**
     * Undoes the constructor's registrations on the shared FunSupport instance, which otherwise
     * keep calling this adapter.
     */
    public void removeListener() {
        FunSupport.getInstance().removeOnFunDeviceOptListener(this);
        FunSupport.getInstance().removeOnFunDeviceListener(this);
    }

    /**
     * Toggles the type, then restarts each on-screen cell. Playback stops and the url tag is
     * cleared so getView restarts RTMP rows. A device FunSupport knows by serial is bound again;
     * an unknown one stays stopped.
     */
    public void switchMediaStream() {
        if (mStreamType == FunStreamType.STREAM_MAIN) {
            mStreamType = FunStreamType.STREAM_SECONDARY;
        } else {
            mStreamType = FunStreamType.STREAM_MAIN;
        }
        for (int i = 0; i < datas.size(); i++) {
            BabyVideoInfo mFunDevice = datas.get(i);

            View view = mGridView.findViewWithTag(i);
            if (view != null) {
                FunVideoView funVideoView = (FunVideoView) view.findViewById(R.id.funVideoView1);
                funVideoView.setStreamType(mStreamType);
                funVideoView.stopPlayback();
                funVideoView.setTag(null);
                FunDevice mDevice = FunSupport.getInstance().findDeviceBySn(mFunDevice.url);
                if (mDevice != null) {
                    if (mDevice.isRemote) {
                        funVideoView.setRealDevice(mDevice.getDevSn(), mDevice.CurrChannel);
                    } else {
                        //第一参数为设备ip，所以这里的getDeviceWifiManager().getGatewayIp()指的是设备的ip
                        funVideoView.setRealDevice(FunSupport.getInstance().getDeviceWifiManager().getGatewayIp(), mDevice.CurrChannel);
                    }
                }
            }
        }
    }


    /**
     * Same restart without changing the type. Each view keeps the stream type it already has.
     */
    public void startMedia() {
        for (int i = 0; i < datas.size(); i++) {
            BabyVideoInfo mFunDevice = datas.get(i);

            View view = mGridView.findViewWithTag(i);
            if (view != null) {
                FunVideoView funVideoView = (FunVideoView) view.findViewById(R.id.funVideoView1);
                funVideoView.stopPlayback();
                funVideoView.setTag(null);
                FunDevice mDevice = FunSupport.getInstance().findDeviceBySn(mFunDevice.url);
                if (mDevice != null) {
                    if (mDevice.isRemote) {
                        funVideoView.setRealDevice(mDevice.getDevSn(), mDevice.CurrChannel);
                    } else {
                        //第一参数为设备ip，所以这里的getDeviceWifiManager().getGatewayIp()指的是设备的ip
                        funVideoView.setRealDevice(FunSupport.getInstance().getDeviceWifiManager().getGatewayIp(), mDevice.CurrChannel);
                    }
                }
            }
        }
    }

    /**
     * Clearing each tag makes the next getView for an RTMP row start that stream again.
     */
    public void stopMedia() {
        for (int i = 0; i < datas.size(); i++) {
            BabyVideoInfo mFunDevice = datas.get(i);

            View view = mGridView.findViewWithTag(i);
            if (view != null) {
                FunVideoView funVideoView = (FunVideoView) view.findViewById(R.id.funVideoView1);
                funVideoView.stopPlayback();
                funVideoView.setTag(null);
            }
        }
    }

    public final class ChannelsItem {
        public TextView textView;
        public FunVideoView funVideoView;
    }
}
