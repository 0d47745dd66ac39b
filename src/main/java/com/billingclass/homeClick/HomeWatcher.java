/*
 * Turns the system's close-system-dialogs broadcast into home-key callbacks. A listener has to be
 * set before startWatch, because setOnHomePressedListener is what creates the receiver. startWatch
 * then registers it with the context, and the inner receiver reads the "reason" extra and calls
 * onHomePressed or onHomeLongPressed. Any other reason is ignored.
 */
package com.billingclass.homeClick;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches the home key through the ACTION_CLOSE_SYSTEM_DIALOGS broadcast: reason "homekey" is a
 * home press, "recentapps" a long press.
 */
public class HomeWatcher {
    static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    private final Context mContext;
    private final IntentFilter mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private OnHomePressedListener mListener;
    private InnerReceiver mReceiver;

    public HomeWatcher(Context context) {
        mContext = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
        // The receiver exists only from this point, so startWatch does nothing until this has run.
        mReceiver = new InnerReceiver();
    }

    public void startWatch() {
        if (mReceiver != null) {
            // With no listener set there is no receiver, and the call is a no-op.
            mContext.registerReceiver(mReceiver, mFilter, Context.RECEIVER_EXPORTED);
        }
    }

    class InnerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            // The listener can be set to null, so both values are checked before dispatch, and a
            // broadcast without a reason is dropped.
            if (reason == null || mListener == null) {
                return;
            }
            if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                mListener.onHomePressed();
            } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                mListener.onHomeLongPressed();
            }
        }
    }
}
