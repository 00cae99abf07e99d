/*
 * Shows a blocking progress dialog while an HTTP request runs, and asks the request to cancel when
 * that dialog closes. onStartProgress or a SHOW_PROGRESS_DIALOG message creates the dialog once
 * and shows it. onEndProgress or a DISMISS_PROGRESS_DIALOG message dismisses it and drops it. Both
 * paths do nothing when the weakly held activity is gone, finishing or destroyed. As a Handler, it
 * lets these steps be posted as messages to its looper's thread.
 */
package com.melvilin.school.dialog;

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
import com.melvilin.school.http.ui.ProgressComponent;

import java.lang.ref.WeakReference;

/**
 * Http请求时，同步请求加载对话框
 *
 */
public class SyncDialog extends Handler implements ProgressComponent, DialogInterface.OnCancelListener , DialogInterface.OnDismissListener {
	private final WeakReference<Activity> reference;
	private ProgressComponent.RequestControll mProgressListener;

	public static final int SHOW_PROGRESS_DIALOG = 1;
	public static final int DISMISS_PROGRESS_DIALOG = 2;
	private Dialog mDialog = null;
	/**
	 * Governs back-press cancel only, because touches outside the dialog never cancel it.
	 */
	private boolean cancelable;

	public SyncDialog(Activity activity, boolean cancelable) {
		this.reference = new WeakReference<Activity>(activity);
		this.cancelable = cancelable;
	}

	private void create() {
		Activity activity;
		// Activity.isDestroyed exists only from API 17, so older devices rely on the null and
		// finishing checks alone.
		if ((activity = reference.get()) == null || activity.isFinishing() || Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
			return;
		}
		// The dialog is built once and reused across repeated starts until onEndProgress sets it
		// to null.
		if (mDialog == null) {
			activity = reference.get();
			mDialog = new Dialog(activity, R.style.dialog_half_translucent);
			View view = LayoutInflater.from(activity).inflate(R.layout.dialog_syncing , null);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.setCancelable(cancelable);
			mDialog.setContentView(view);
			mDialog.setOnCancelListener(this);
			mDialog.setOnDismissListener(this);
			mDialog.getWindow().setGravity(Gravity.CENTER);
		}
		//如果对话框没有显示就显示
		if (!mDialog.isShowing()) {
			mDialog.show();
		}
	}

	/**
	 * 如果未关闭，则显示对话框
	 */
	@Override
	public void onStartProgress() {

		create();
	}

	/**
	 * 对话框如果正在显示则关闭对话框
	 */
	@Override
	public void onEndProgress() {
		Activity activity;
		if ((activity = reference.get()) == null || activity.isFinishing() || Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
			return;
		}
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			// Set to null so the next start builds a new dialog.
			mDialog = null;
		}
	}

	@Override
	public void setRequestControll(RequestControll controll) {
		this.mProgressListener = controll;
	}


	@Override
	public void onCancel(DialogInterface dialog) {
		// setRequestControll must be called before the dialog can close, or mProgressListener is
		// null here.
		mProgressListener.cancelRequest();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Runs on every dismissal, including the one in onEndProgress, so cancelRequest is called
		// whenever a shown dialog closes. A back-press cancel triggers both onCancel and this
		// method.
		mProgressListener.cancelRequest();
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case SHOW_PROGRESS_DIALOG:
				create();
				break;
			case DISMISS_PROGRESS_DIALOG:
				onEndProgress();
				break;
			default:
				break;
		}
	}
}
