/*
 * Shows a centred loading dialog on a weakly held Activity and closes it, and asks the request to
 * cancel whenever that dialog is cancelled or dismissed. Callers drive it either through
 * onStartProgress/onEndProgress or by sending SHOW_PROGRESS_DIALOG / DISMISS_PROGRESS_DIALOG
 * messages to this Handler, which runs them on its own Looper. Both paths reuse a single Dialog
 * instance until it is closed. The RequestControll given to setRequestControll is called from both
 * dialog listeners, so it must be set before the dialog can close.
 */
package com.melvilin.school.http.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.melvilin.school.R;

import java.lang.ref.WeakReference;

public class LoadingDialog extends Handler implements ProgressComponent, DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {


    /**
     * Held weakly so an open dialog does not keep a finished Activity in memory; every use
     * re-reads it and stops when it has been collected.
     */
    private final WeakReference<Activity> reference;
    private Dialog mDialog =null;
    private RequestControll mProgressListener;

    private boolean cancelable;

    public LoadingDialog(Activity context,boolean cancelable) {
        reference=new WeakReference<>(context);
        this.cancelable=cancelable;
    }

    private void create() {
        Activity context=reference.get();
        // A window cannot be shown for an Activity that is finishing or destroyed. isDestroyed
        // only exists from API 17, so older devices check only for null and finishing.
        if(context==null || context.isFinishing() || Build.VERSION.SDK_INT>=17 && context.isDestroyed()){
            return;
        }
        // The same Dialog is reused across repeated show requests until onEndProgress clears it.
        if (mDialog == null) {
            Activity activity=reference.get();
            mDialog = new Dialog(activity, R.style.dialog_half_translucent);
            View layout = null;
            layout = LayoutInflater.from(activity).inflate(R.layout.dialog_loading, null);
            // Touching outside never closes the dialog; the back key closes it only when the
            // constructor was given cancelable = true, which then reaches onCancel.
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(cancelable);
            mDialog.setContentView(layout);
            mDialog.setOnCancelListener(this);
            mDialog.setOnDismissListener(this);
            mDialog.getWindow().setGravity(Gravity.CENTER);
        }
        // Guards against calling show() twice when several start requests arrive before an end.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    @Override
    public void onStartProgress() {
        create();
    }

    @Override
    public void onEndProgress() {
        Activity mContext=reference.get();
        // When the activity is already gone, nothing is dismissed and mDialog is released.
        if (mContext == null || Build.VERSION.SDK_INT>=17 && mContext.isDestroyed()) {
            mDialog = null;
            return;
        }
        // dismiss() fires onDismiss below, so a normal end also reaches cancelRequest on the
        // listener.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    @Override
    public void setRequestControll(RequestControll listener) {
        this.mProgressListener=listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        mProgressListener.cancelRequest();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        mProgressListener.cancelRequest();
    }

    /**
     * Values of Message.what understood by handleMessage; any other value is ignored.
     */
    public static final int SHOW_PROGRESS_DIALOG = 1;
    public static final int DISMISS_PROGRESS_DIALOG = 2;


    @Override
    public void handleMessage(Message msg) {
        // SHOW builds or re-shows the dialog, and DISMISS runs the same path as onEndProgress.
        switch (msg.what) {
            case SHOW_PROGRESS_DIALOG: {
                create();
                break;
            }
            case DISMISS_PROGRESS_DIALOG: {
                onEndProgress();
            }
            break;
        }
    }

}
