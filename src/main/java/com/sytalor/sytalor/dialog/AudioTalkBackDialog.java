/*
 * Push-to-talk bottom sheet. Pressing the status image calls the listener's openAudio, and lifting
 * or cancelling the touch calls closeAudio, with the label and icon switched to match. The
 * listener comes in through the constructor, and a dialog created without one dismisses itself in
 * onCreate. onStart puts the window at the bottom, full width and 300dp high, with a light dim,
 * its own background and an animation style.
 */
package com.sytalor.sytalor.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.customView.calendar.Constant;

public class AudioTalkBackDialog extends DialogFragment {

    /**
     * Only the one-argument constructor sets this. The touch handler calls it unchecked, which is
     * why onCreate closes the dialog when it is missing.
     */
    private OnTouchListener onTouchListener;
    private TextView tvStatus;
    private ImageView ivStatus;

    public AudioTalkBackDialog(OnTouchListener mOnTouchListener){
        this.onTouchListener = mOnTouchListener;
    }

    /** For the fragment manager when it recreates the dialog; with no listener it closes at once. */
    public AudioTalkBackDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (onTouchListener == null) {
            // dismissAllowingStateLoss does not throw when the fragment's state has already been
            // saved.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_audio_talkback,container,false);
        tvStatus = view.findViewById(R.id.tvStatus);
        ivStatus = view.findViewById(R.id.ivStatus);
        // Runs only after ivStatus and tvStatus are looked up, because the handler uses both.
        initClick();
        return view;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initClick() {
        // Returning true consumes ACTION_DOWN, which is what makes the view receive the later UP
        // or CANCEL. Without it, closeAudio would never be reached.
        ivStatus.setOnTouchListener((v,event) -> {
            switch(event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    tvStatus.setText("请说话");
                    ivStatus.setImageResource(R.drawable.icon_audio_open);
                    onTouchListener.openAudio();
                    break;
                case MotionEvent.ACTION_UP:
                // CANCEL is handled like UP, so audio also closes when the system cancels the
                // gesture instead of the finger lifting.
                case MotionEvent.ACTION_CANCEL:
                    tvStatus.setText("长按语音对讲");
                    ivStatus.setImageResource(R.drawable.icon_audio_close);
                    onTouchListener.closeAudio();
                    break;
                default:
                    break;
            }

            return true;
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        //背景变暗程度
        Window window = getDialog().getWindow();
        window.setDimAmount(0.2f);
        //位置
        window.setGravity(Gravity.BOTTOM);
        //背景
        window.setBackgroundDrawableResource(R.drawable.shape_audio_talk_background);
        //动画
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        // Clears the decor view's padding so the MATCH_PARENT width reaches the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        WindowManager.LayoutParams dialogParams = window.getAttributes();
        dialogParams.width = ViewGroup.LayoutParams.MATCH_PARENT;  // 宽度
        dialogParams.height = Constant.dip2px(getActivity(),300f);  // 高度为300dp
        window.setAttributes(dialogParams);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        getDialog().setCancelable(true);           //可取消Dialog显示
    }

    /**
     * Each press produces one openAudio call, and its matching UP or CANCEL produces one
     * closeAudio call.
     */
    public interface OnTouchListener{
        void openAudio();
        void closeAudio();
    }
}
