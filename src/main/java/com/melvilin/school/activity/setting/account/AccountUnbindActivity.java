/*
 * Removes a phone or email binding from the account after the user enters a four-digit code sent
 * to that address. The launching screen passes type 1 for the mobile or 2 for the email. initData
 * reads that type and the session account and finishes when the type is missing, and initView
 * shows the masked value and wires the code field, the captcha view and the Done key. A captcha
 * tap sends the unmasked value to getCheckCode. next checks the code and calls unbindAccount,
 * which closes the screen on completion or shows the server's error under the account field. Both
 * requests are tied to mLifecycleSubject.
 */
package com.melvilin.school.activity.setting.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.java.MatcherUtils;
import com.melvilin.school.R;
import com.melvilin.school.activity.BaseActivity;
import com.melvilin.school.db.User;
import com.melvilin.school.http.HttpUtil;
import com.melvilin.school.http.model.EmptyResponse;
import com.melvilin.school.http.model.ErrorResponse;
import com.melvilin.school.http.model.Response;
import com.melvilin.school.http.net.Api;
import com.melvilin.school.http.subscriber.ProgressDialogSubscriber;
import com.melvilin.school.http.ui.LoadingDialog;
import com.melvilin.school.manager.SessionManager;
import com.melvilin.school.widget.CaptchaTextView;
import com.melvilin.school.widget.design.TextInputLayout;
import com.melvilin.school.widget.support.ToolbarTitleCenter;

public class AccountUnbindActivity
        extends BaseActivity
        implements CaptchaTextView.OnGetCaptchaClickListener {
    @BindView(R.id.toolbar)
    ToolbarTitleCenter mToolbar;
    @BindView(R.id.input_account)
    TextInputEditText mInputAccount;
    @BindView(R.id.input_layout_account)
    TextInputLayout mInputLayoutAccount;
    @BindView(R.id.captcha_view)
    CaptchaTextView mCaptchaView;
    @BindView(R.id.input_pswd)
    TextInputEditText mInputPswd;
    @BindView(R.id.input_layout_pswd)
    TextInputLayout mInputLayoutPswd;
    @BindView(R.id.btn_next)
    Button mBtnNext;

    /**
     * Session account whose mobile or email is unbound; its masked values are shown and its
     * unmasked values are sent.
     */
    User mAccount;
    /**
     * 1 means mobile and 2 means email; 0 means the extra was missing.
     */
    int mUnbindType;

    public static void open(Context context, int unbindType) {
        Intent intent = new Intent(context, AccountUnbindActivity.class);
        // The key must match the one read in initData.
        intent.putExtra("int-unbind-type", unbindType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_unbind;
    }

    @Override
    protected void initData(Intent intent) {
        super.initData(intent);
        mAccount = SessionManager.getInstance().getReadAccount();
        mUnbindType = intent.getIntExtra("int-unbind-type", 0);
        // Without the extra, getIntExtra returns 0 and the screen finishes, because no value could
        // be unbound.
        if (mUnbindType == 0) {
            finish();
        }
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        setTransparentForWindow(mToolbar, true);
        watchKeyBoard(R.id.input_pswd,
                new TransView(findViewById(android.R.id.content), DensityUtils.dip2pxWithAdpater(-150.0F)));
        setKeepFocusId(R.id.btn_next);

        // Only the masked value is displayed; a type other than 1 or 2 leaves the field empty.
        switch (mUnbindType) {
            case 1:
                mInputAccount.setText(mAccount.getSecretMobile());
                break;
            case 2:
                mInputAccount.setText(mAccount.getSecretEmail());
                break;
        }

        mInputLayoutPswd.setToggleDrawableOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle drawable on the code field clears the entered code.
                mInputPswd.setText(null);
            }
        });

        mInputPswd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done key submits just like the button; other actions return false
                // so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    next();
                    return true;
                }
                return false;
            }
        });

        mCaptchaView.setEnabled(true);
        mCaptchaView.setOnGetCaptchaClickListener(this);
    }

    @Override
    public void onGetCaptchaClick() {
        // The unmasked value is sent, because the masked one only serves for display.
        switch (mUnbindType) {
            case 1:
                getCheckCode(mAccount.getMobile());
                break;
            case 2:
                getCheckCode(mAccount.getEmail());
                break;
        }
    }

    @OnClick(R.id.btn_next)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                next();
                break;
        }
    }

    private void next() {
        String code = mInputPswd.getText().toString().trim();
        // The trimmed input must be exactly four digits. For example, " 0421 " passes, while "421"
        // or "04a1" shows the t23 error and reopens the keyboard after 100 ms.
        if (!MatcherUtils.isMatchPattern(code, "^\\d{4}$")) {
            mInputLayoutPswd.setError(ResourceUtils.getString(R.string.t23));
            showKeyboardDelay(mInputPswd, this, 100L);
            return;
        }
        // Focus moves to btn_next, set by setKeepFocusId, before the request starts.
        shiftFocus2FocusPoint();

        switch (mUnbindType) {
            case 1:
                unbindAccount(mAccount.getMobile(), code);
                break;
            case 2:
                unbindAccount(mAccount.getEmail(), code);
                break;
        }
    }


    /**
     * Shows a loading dialog for the request; the response body is not used.
     */
    private void unbindAccount(String account, String checkCode) {
        ProgressDialogSubscriber<Response<User>> subscriber =
                new ProgressDialogSubscriber<Response<User>>(new LoadingDialog(this, true)) {
                    @Override
                    protected void _onNext(Response<User> response) {
                    }

                    @Override
                    protected void _onCompleted() {
                        super._onCompleted();
                        // The screen closes only on completion; after an error it stays open with
                        // the message under the account field.
                        AccountUnbindActivity.this.finish();
                    }

                    @Override
                    protected void _onError(ErrorResponse errorResponse) {
                        super._onError(errorResponse);
                        mInputLayoutAccount.setError(errorResponse.getMessage());
                    }
                };
        HttpUtil.request(Api.unbindAccount(account, checkCode), subscriber, mLifecycleSubject);
    }

    private void getCheckCode(String account) {
        ProgressDialogSubscriber<EmptyResponse> subscriber =
                new ProgressDialogSubscriber<EmptyResponse>(null) {
                    @Override
                    public void _doOnStart() {
                        super._doOnStart();
                        // The countdown starts when the request starts, and _onError resets it so
                        // the user can ask again.
                        mCaptchaView.startCountdown();
                    }

                    @Override
                    protected void _onNext(EmptyResponse response) {
                        AccountUnbindActivity.this.showSnackbar(android.R.id.content, ResourceUtils.getString(R.string.t21), 0);
                    }

                    @Override
                    protected void _onError(ErrorResponse errorResponse) {
                        super._onError(errorResponse);
                        mCaptchaView.resetInitState();
                        AccountUnbindActivity.this.showSnackbar(android.R.id.content, errorResponse.getMessage(), 0);
                    }
                };
        // Both types pass the same fixed second argument; only the account value differs.
        HttpUtil.request(Api.getCheckCode(account, "5"), subscriber, mLifecycleSubject);
    }
}
