/*
 * Holds one shared instance with a single agreement listener and forwards agree or decline events
 * to it, skipping them while no listener is set.
 */
package com.sytalor.sytalor;

import android.content.Context;

/**
 * 同意条款回调管理
 */
public class IsAgressListenerManager {
    private static IsAgressListenerManager manager;
    private Context mContext;
    private IsAgressListener isAgressListener;

    /**
     * Creates the instance on the first call; later calls return it and ignore their context
     * argument.
     */
    public static IsAgressListenerManager getInstance(Context context) {
        if (manager == null) {
            manager = new IsAgressListenerManager(context);
        }
        return manager;
    }

    public IsAgressListenerManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Replaces any earlier listener.
     */
    public void setInformUpdateListener(IsAgressListener isAgressListener) {
        this.isAgressListener = isAgressListener;
    }

    public void onAgree() {
        if (isAgressListener != null) {
            isAgressListener.onAgree();
        }
    }

    public void onDisAgree() {
        if (isAgressListener != null) {
            isAgressListener.onDisAgree();
        }
    }
}
