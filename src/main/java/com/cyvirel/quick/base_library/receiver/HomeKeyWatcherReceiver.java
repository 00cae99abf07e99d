/*
 * Turns the system's close-system-dialogs broadcast into home-key callbacks. The inner receiver
 * reads the broadcast's reason extra: "homekey" goes to onHomePressed, "recentapps" goes to
 * onHomeLongPressed, and any other reason is ignored. Callers set the listener first, because that
 * call creates the receiver. They then pair startWatch with stopWatch, and both use the Context
 * given to the constructor.
 */
package com.cyvirel.quick.base_library.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.cyvirel.quick.base_library.utils.java.CheckUtils;

/**
 * 功能：广播接收器 用于检测用户手机的home键操作
 */
public class HomeKeyWatcherReceiver {
    private IntentFilter    mFilter;
    private InnerRecevier   mRecevier;

    class InnerRecevier extends BroadcastReceiver {
        final String SYSTEM_DIALOG_REASON_KEY    = "reason";
        final String SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS    = "globalactions";
        final String SYSTEM_DIALOG_REASON_RECENT_APPS    = "recentapps";
        final String SYSTEM_DIALOG_REASON_HOME_KEY    = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            // The listener field is read on each broadcast, so a listener replaced through the
            // setter takes effect without registering again.
            if(mListener == null) return;
            String action = intent.getAction();
            if (!action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                return;
            }
            // android.intent.action.CLOSE_SYSTEM_DIALOGS
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            // Stops when CheckUtils.checkStrHasEmpty flags the reason, so only reasons that pass
            // that check reach the string comparisons below.
            if(CheckUtils.checkStrHasEmpty(reason)) return;
            if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                //短按Home key
                mListener.onHomePressed();
            } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                // 长按Home key
                mListener.onHomeLongPressed();
            }
        }
    }

    private Context mContext;

    public HomeKeyWatcherReceiver(Context context) {
        mContext = context;

        // The filter admits only the close-system-dialogs action; it is built once here and reused
        // on every startWatch call.
        mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    private OnHomeKeyClickLstener mListener;
    /**
     * The receiver exists only after this call, so startWatch and stopWatch do nothing before it.
     * The first call builds the receiver; later calls keep it and only replace the listener it
     * reads.
     */
    public void setOnHomeKeyClickLstener(OnHomeKeyClickLstener listener) {
        mListener = listener;
        if (mRecevier == null) mRecevier = new InnerRecevier();
    }

    public void startWatch() {
        if(mRecevier != null) {
            // Registers through the Context held since construction, the same one stopWatch
            // unregisters from.
            mContext.registerReceiver(mRecevier,mFilter);
        }
    }

    public void stopWatch() {
        if(mRecevier != null) mContext.unregisterReceiver(mRecevier);
    }

    /**
     * The interface On home key click lstener.
     */
    public interface OnHomeKeyClickLstener {
        void onHomePressed();

        void onHomeLongPressed();
    }
}
