/*
 * Shows the three notification flags of the account being edited as switches, and sends each
 * change to the server. The account comes from SessionManager in initData, and initView then
 * renders it. Tapping a row or its switch leads to onViewClicked, which flips the matching flag on
 * mAccount and posts the whole user through updateAccount. A switch's checked state changes only
 * when showPage renders the server's reply; on failure the flags on the user are set back to match
 * the switches.
 */
package com.melvilin.school.activity.setting.notify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.melvilin.school.R;
import com.melvilin.school.activity.BaseActivity;
import com.melvilin.school.db.User;
import com.melvilin.school.http.HttpUtil;
import com.melvilin.school.http.model.ErrorResponse;
import com.melvilin.school.http.model.Response;
import com.melvilin.school.http.net.Api;
import com.melvilin.school.http.subscriber.ProgressDialogSubscriber;
import com.melvilin.school.http.ui.LoadingDialog;
import com.melvilin.school.manager.SessionManager;
import com.melvilin.school.widget.support.ToolbarTitleCenter;

public class NotifySettingActivity extends BaseActivity {

	@BindView(R.id.toolbar)
	ToolbarTitleCenter mToolbar;
	@BindView(R.id.switch_app)
	Switch mSwitchApp;
	@BindView(R.id.layout_app)
	LinearLayout mLayoutApp;
	@BindView(R.id.switch_phone)
	Switch mSwitchPhone;
	@BindView(R.id.layout_phone)
	LinearLayout mLayoutPhone;
	@BindView(R.id.switch_email)
	Switch mSwitchEmail;
	@BindView(R.id.layout_email)
	LinearLayout mLayoutEmail;

	public static void open(Context context) {
		context.startActivity(new Intent(context, NotifySettingActivity.class));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_notify_setting;
	}

	@Override
	protected void initData(Intent intent) {
		super.initData(intent);
		// showPage at the end of initView reads this field, so it has to be set before that call.
		mAccount = SessionManager.getInstance().getEditAccount();
	}

	@Override
	protected void initView(View rootView, Bundle savedInstanceState) {
		super.initView(rootView, savedInstanceState);
		setTransparentForWindow(mToolbar, true);
		// the switches consume their touches; a single tap is routed to the row's click handler
		GestureDetector detectorWeichat = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				onViewClicked(findViewById(R.id.layout_app));
				return true;
			}
		});
		// Returning true consumes every touch, so the switch never toggles itself; only a
		// confirmed single tap reaches the row handler.
		mSwitchApp.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				detectorWeichat.onTouchEvent(event);
				// Only taps reach the handler, so drags and other gestures on the switch do
				// nothing.
				return true;
			}
		});
		GestureDetector detectorPhone = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				onViewClicked(findViewById(R.id.layout_phone));
				return true;
			}
		});
		mSwitchPhone.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				detectorPhone.onTouchEvent(event);
				return true;
			}
		});
		GestureDetector detectorEmail = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				onViewClicked(findViewById(R.id.layout_email));
				return true;
			}
		});
		mSwitchEmail.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				detectorEmail.onTouchEvent(event);
				return true;
			}
		});
		// Renders the account loaded in initData; with no account set here, showPage would fail on
		// the first getter.
		showPage(mAccount);
	}

	/**
	 * The user whose flags are edited and sent; it is replaced by the server's returned user after
	 * each successful update.
	 */
	User mAccount;

	/**
	 * Any non-zero flag counts as on: a flag of 2 shows a checked switch just as 1 does.
	 */
	public void showPage(User user) {
		mAccount = user;
		mSwitchApp.setChecked(user.getRec_app_flag() != 0);
		mSwitchPhone.setChecked(user.getRec_sms_flag() != 0);
		mSwitchEmail.setChecked(user.getRec_email_flag() != 0);
	}

	@OnClick({R.id.layout_app, R.id.layout_email, R.id.layout_phone})
	public void onViewClicked(View view) {
		// findViewById in the tap handlers can return null, so a missing row is ignored instead of
		// failing on getId.
		if (view == null) return;
		switch (view.getId()) {
			case R.id.layout_app:
				// The new flag is the opposite of what the switch shows: a checked switch sets 0,
				// an unchecked one sets 1.
				mAccount.setRec_app_flag(!mSwitchApp.isChecked() ? 1 : 0);
				break;
			case R.id.layout_phone:
				// Without a mobile number the SMS flag stays unchanged and no request is sent.
				if (TextUtils.isEmpty(mAccount.getMobile())) {
					showSnackbar(android.R.id.content, ResourceUtils.getString(R.string.t126), 0);
					return;
				}
				mAccount.setRec_sms_flag(!mSwitchPhone.isChecked() ? 1 : 0);
				break;
			case R.id.layout_email:
				// The e-mail flag likewise needs an address on the account before it can be
				// changed.
				if (TextUtils.isEmpty(mAccount.getEmail())) {
					showSnackbar(android.R.id.content, ResourceUtils.getString(R.string.t127), 0);
					return;
				}
				mAccount.setRec_email_flag(!mSwitchEmail.isChecked() ? 1 : 0);
				break;
		}
		// Every flag change sends the whole user, so any earlier unsent change on mAccount goes
		// out with it.
		updateAccount(mAccount);
	}

	private void updateAccount(User user){
		ProgressDialogSubscriber<Response<User>> subscriber = new ProgressDialogSubscriber<Response<User>>(new LoadingDialog(NotifySettingActivity.this, true)) {

			@Override
			protected void _onNext(Response<User> response) {
				// showPage stores this returned user as mAccount, so the next change builds on the
				// server's copy.
				User body = response.getData();
				showPage(body);
			}

			@Override
			protected void _onError(ErrorResponse error) {
				// For example, with the app switch checked a tap sets the app flag to 0; if the
				// request fails, 0 disagrees with the checked switch and the flag is set back to
				// 1.
				super._onError(error);
				// Put back any flag that no longer matches its switch, so the next request does not send it.
				if ((user.getRec_app_flag() != 0) != mSwitchApp.isChecked()) user.setRec_app_flag(mSwitchApp.isChecked() ? 1 : 0);
				if ((user.getRec_sms_flag() != 0) != mSwitchPhone.isChecked()) user.setRec_sms_flag(mSwitchPhone.isChecked() ? 1 : 0);
				if ((user.getRec_email_flag() != 0) != mSwitchEmail.isChecked()) user.setRec_email_flag(mSwitchEmail.isChecked() ? 1 : 0);
				showSnackbar(android.R.id.content, error.getMessage(), 0);
			}
		};

		HttpUtil.request(Api.updateAccount(user), subscriber, mLifecycleSubject);
	}
}
