/*
 * Collects an account (an 11-digit number or an email-style address) and a 4-digit check code,
 * asks the server to send a code, then verifies it before opening InformationStep1Activity with an
 * AccountBody. Every edit to the account field decides whether the captcha button is enabled,
 * unless its countdown is running. Tapping that button calls getRegisterCode, which starts the
 * countdown when the request starts and resets it on error. next() validates both fields, and
 * veriflyCheckCode fills mAccountBody only in its completion callback. The activity registers on
 * RxBus in initView, unregisters in onDestroy, and finishes itself when the string event "1"
 * arrives.
 */
package com.melvilin.school.activity.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.base_library.utils.java.MatcherUtils;
import com.melvilin.school.R;
import com.melvilin.school.activity.BaseActivity;
import com.melvilin.school.activity.login.Login4PswdActivity;
import com.melvilin.school.activity.register.model.AccountBody;
import com.melvilin.school.dialog.QRcodeDialog;
import com.melvilin.school.dialog.TipDialog;
import com.melvilin.school.dialog.TipMsgDilaog;
import com.melvilin.school.http.HttpUtil;
import com.melvilin.school.http.model.EmptyResponse;
import com.melvilin.school.http.model.ErrorResponse;
import com.melvilin.school.http.net.Api;
import com.melvilin.school.http.subscriber.ProgressDialogSubscriber;
import com.melvilin.school.http.ui.LoadingDialog;
import com.melvilin.school.widget.CaptchaTextView;
import com.melvilin.school.widget.design.TextInputLayout;
import com.melvilin.school.widget.support.Toolbar;

public class RegisterActivity extends BaseActivity implements CaptchaTextView.OnGetCaptchaClickListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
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

    /**
     * Reused across verification attempts, so the completion callback nulls whichever of mobile or
     * email does not apply rather than relying on a fresh object.
     */
    AccountBody mAccountBody = new AccountBody();

    public static void open(Context context){
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance on the back stack and removes the
        // activities above it, instead of stacking a second register screen.
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        // Matches the register call in initView; unregistering first stops bus events reaching an
        // activity that is being torn down.
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    //接受返回
    @Subscribe
        public void reveiveEvent(String msg) {
            // Only the exact string "1" closes the screen; any other string posted on the bus is
            // ignored.
            if(msg.equals("1")){
                finish();
            }
        }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Events posted before this registration are not received by reveiveEvent.
        RxBus.get().register(this);
        super.initView(view, savedInstanceState);
        setTransparentForWindow(mToolbar, true);

        // Each field attaches its own TransView to the root content view, with a different dip
        // offset converted to pixels by DensityUtils.
        watchKeyBoard(R.id.input_account, new TransView(findViewById(android.R.id.content), DensityUtils.dip2pxWithAdpater(-90)));
        watchKeyBoard(R.id.input_pswd, new TransView(findViewById(android.R.id.content), DensityUtils.dip2pxWithAdpater(-150)));
        setKeepFocusId(R.id.btn_next);
        mInputLayoutAccount.setToggleDrawableOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInputAccount.setText(null);
            }
        });
        // With no transformation method, the account text is shown exactly as typed.
        mInputAccount.setTransformationMethod(null);
        mInputAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the trimmed field text rather than s, so leading or trailing spaces do not
                // stop a valid account from matching.
                updateCaptchaViewState(mInputAccount.getText().toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mInputLayoutPswd.setToggleDrawableOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInputPswd.setText(null);
            }
        });
        mInputPswd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the DONE action submits; returning false for other actions leaves them to
                // the default handling.
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    next();
                    return true;
                }
                return false;
            }
        });


        // Starts disabled because an empty account matches neither pattern; the text watcher
        // enables it once one matches.
        mCaptchaView.setEnabled(false);
        mCaptchaView.setOnGetCaptchaClickListener(this);
    }

    private void updateCaptchaViewState(String account) {
        // While the countdown runs the button is left as is, so editing the account cannot
        // re-enable it early.
        if (mCaptchaView.isCounting()) {
            return;
        }
        if (MatcherUtils.isMatchPattern(account, "^\\d{11}$")
                || MatcherUtils.isMatchPattern(account, "^[A-Za-z0-9_\\-\\.\\+]+@[A-Za-z0-9_\\-\\.]+\\.[A-Za-z]+$")) {
            mCaptchaView.setEnabled(true);
        } else {
            mCaptchaView.setEnabled(false);
        }
    }

    @Override
    public void onGetCaptchaClick() {
        String account = mInputAccount.getText().toString().trim();
        // The pattern is checked again at click time; a non-matching account gets the t22 error
        // and no request is sent.
        if (MatcherUtils.isMatchPattern(account, "^\\d{11}$")
                || MatcherUtils.isMatchPattern(account, "^[A-Za-z0-9_\\-\\.\\+]+@[A-Za-z0-9_\\-\\.]+\\.[A-Za-z]+$")) {
            getRegisterCode(account);
        }else {
            mInputLayoutAccount.setError(ResourceUtils.getString(R.string.t22));
            return;
        }

    }

    @OnClick({R.id.btn_next, R.id.tv_login_other, R.id.iv_login_weichat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                next();
                break;
            case R.id.iv_login_weichat:
                showDialog(QRcodeDialog.getInstance(1));
                break;
        }
    }

    private void next() {
        String account = mInputAccount.getText().toString().trim();
        String checkCode = mInputPswd.getText().toString().trim();
        // The account is checked first; if it fails, its error is set, the keyboard reopens on it
        // after 100 ms, and the check code is not examined.
        if (!MatcherUtils.isMatchPattern(account, "^\\d{11}$")
                && !MatcherUtils.isMatchPattern(account, "^[A-Za-z0-9_\\-\\.\\+]+@[A-Za-z0-9_\\-\\.]+\\.[A-Za-z]+$")) {
            mInputLayoutAccount.setError(ResourceUtils.getString(R.string.t22));
            showKeyboardDelay(mInputAccount, this, 100L);
            return;
        }
        // Exactly four digits are required: "1234" passes, while "123", "12345" and "12a4" fail.
        if (!MatcherUtils.isMatchPattern(checkCode, "^\\d{4}$")) {
            mInputLayoutPswd.setError(ResourceUtils.getString(R.string.t23));
            showKeyboardDelay(mInputPswd, this, 100L);
            return;
        }

        shiftFocus2FocusPoint();
        veriflyCheckCode(account, checkCode);
    }

    private void veriflyCheckCode(final String account, final String checkCode) {
        // The loading dialog covers the request; nothing is done in _onNext, and the follow-up
        // work sits in _onCompleted.
        ProgressDialogSubscriber<EmptyResponse> subscriber = new ProgressDialogSubscriber<EmptyResponse>(new LoadingDialog(this, true)) {
            @Override
            protected void _onNext(EmptyResponse response) {

            }

            @Override
            protected void _onError(ErrorResponse errorResponse) {
                super._onError(errorResponse);
                // The server's message is shown as the account field's error.
                mInputLayoutAccount.setError(errorResponse.getMessage());
            }

            @Override
            protected void _onCompleted() {
                super._onCompleted();
                // An 11-digit account goes into mobile and any other (already validated in next)
                // into email; user_name always gets the raw account.
                if (MatcherUtils.isMatchPattern(account, "^\\d{11}$")) {
                    mAccountBody.setMobile(account);
                    mAccountBody.setEmail(null);
                } else {
                    mAccountBody.setEmail(account);
                    mAccountBody.setMobile(null);
                }
                mAccountBody.setUser_name(account);
                mAccountBody.setCheck_code(checkCode);
                InformationStep1Activity.open(RegisterActivity.this, mAccountBody);
            }
        };
        // The literal "3" is passed unchanged with the account and code, together with
        // mLifecycleSubject.
        HttpUtil.request(Api.verifyCheckCode(account, "3", checkCode), subscriber, mLifecycleSubject);
    }

    private void getRegisterCode(final String phoneNumber) {
        // No loading dialog here; the countdown starts in _doOnStart as the request begins, before
        // any reply arrives.
        ProgressDialogSubscriber<EmptyResponse> subscriber = new ProgressDialogSubscriber<EmptyResponse>(null) {
            @Override
            public void _doOnStart() {
                super._doOnStart();
                mCaptchaView.startCountdown();
            }

            @Override
            protected void _onNext(EmptyResponse response) {
                // If the account was edited after the request, the success snackbar is suppressed
                // for the outdated value.
                if (!phoneNumber.equals(mInputAccount.getText().toString().trim())) {
                    return;
                }
                showSnackbar(android.R.id.content, ResourceUtils.getString(R.string.t21), Snackbar.LENGTH_LONG);
            }

            @Override
            protected void _onError(ErrorResponse errorResponse) {
                super._onError(errorResponse);
                // Returns before touching any view once the activity is destroyed.
                if(CheckUtils.checkActivityIsDestory(RegisterActivity.this)){
                    return;
                }
                // The countdown is reset so a new code can be requested, the field is cleared, and
                // the error text is prefixed with the requested account.
                mCaptchaView.resetInitState();
                mInputAccount.setText(null);
                mInputLayoutAccount.setError(phoneNumber + errorResponse.getMessage());
                // Only when the error status is 200 is a dialog offered; confirming opens password
                // login and finishes this screen, and cancelling does nothing.
                if(errorResponse.getStatus()==200){
                    showDialog(TipMsgDilaog.Builder.create()
                            .setContent(ResourceUtils.getString(R.string.t29))
                            .setLeftBtnText(ResourceUtils.getString(R.string.t30))
                            .setRightBtnText(ResourceUtils.getString(R.string.t31))
                            .setTipListener(new TipDialog.TipDialogListener() {
                                @Override
                                public void _onConfirm(Object... object) {
                                    // the input field was cleared above, so pass the requested account
                                    Login4PswdActivity.open(RegisterActivity.this, phoneNumber);
                                    finish();
                                }

                                @Override
                                public void _onCancel(Object... object) {

                                }
                            })
                            .build());

                }
            }
        };
        HttpUtil.request(Api.getRegisterCheckCode(phoneNumber), subscriber, mLifecycleSubject);
    }
}
