/*
 * Shows a small-broadcast banner that slides down into place and runs SmallBroadcastView over the
 * entries in the static smallBroadCastInfos list. The adapter is created in onCreate and handed
 * the list in initData, which runs after initView has found the views. The close icon only hides
 * the root view. The fragment registers with EventBus when it is created.
 */
package com.sytalor.sytalor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.SmallBroadcastDataAdapter;
import com.sytalor.sytalor.app.AppHelper;
import com.sytalor.sytalor.customView.broadCase.SmallBroadcastView;
import com.sytalor.sytalor.entity.SmallBroadCastInfo;
import com.sytalor.sytalor.service.SimpleAnimatorListener;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 小喇叭数据状态显示
 */
public class SmallBroadcastFragment extends BaseFragment {
    //小喇叭数据
    public static ArrayList<SmallBroadCastInfo> smallBroadCastInfos = new ArrayList<>();
    private SmallBroadcastView smallBroadcastView;
    private ImageView mCancleIv;
    private View rootView;
    private SmallBroadcastDataAdapter smallBroadcastDataAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        smallBroadcastDataAdapter = new SmallBroadcastDataAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters on the layout's root element are not
        // applied.
        View view = inflater.inflate(R.layout.fragment_small_broadcast, null);
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        // Hands over the static list itself, so the adapter sees whatever entries were placed
        // there before this runs.
        smallBroadcastDataAdapter.setData(smallBroadCastInfos);
        if (smallBroadcastView != null) {
            rootView.setVisibility(View.VISIBLE);
            smallBroadcastView.setAdapter(smallBroadcastDataAdapter);
            // The slide-in starts before the broadcast view begins cycling; both happen once per
            // view creation.
            startAnimation();
            smallBroadcastView.start();
        }
    }

    private void initView(View view) {
        rootView = view.findViewById(R.id.rootView);
        smallBroadcastView = (SmallBroadcastView) view.findViewById(R.id.small_broadcast_view);
        mCancleIv = (ImageView) view.findViewById(R.id.small_broadcast_cancle);
        mCancleIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootView.setVisibility(View.GONE);
            }
        });
    }

    private ObjectAnimator objectAnimator;

    private void startAnimation() {
        // Cancels a slide that is still running, so two animators never drive translationY at
        // once.
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        // Moves rootView from minus the AppHelper.dipTopx value for 36 up to 0 over 500 ms, so it
        // ends at its laid-out position.
        objectAnimator = ObjectAnimator.ofFloat(rootView, "translationY", -AppHelper.dipTopx(getActivity(), 36), 0f);
        objectAnimator.setDuration(500);
        objectAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the field on end means the next startAnimation finds nothing to cancel.
                objectAnimator = null;
            }
        });
        objectAnimator.start();
    }
}
