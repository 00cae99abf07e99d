/*
 * Confirms the signed-in user's mobile number or email with a four-digit code before an unbind,
 * then returns RESULT_OK to the activity that started it. open passes the unbind type as an intent
 * extra, and initData reads it along with the session account. initView, next and
 * onGetCaptchaClick each switch on that type to choose between mobile and email. Tapping the
 * captcha view requests a code through getCheckCode. The next button or the keyboard's done action
 * checks the typed code and sends it through verifyCheckCode, and that request's completion ends
 * the screen.
 */
package com.melvilin.school.activity.setting.account;

import android.app.Activity;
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
import com.melvilin.school.http.net.Api;
import com.melvilin.school.http.subscriber.ProgressDialogSubscriber;
import com.melvilin.school.http.ui.LoadingDialog;
import com.melvilin.school.manager.SessionManager;
import com.melvilin.school.widget.CaptchaTextView;
import com.melvilin.school.widget.design.TextInputLayout;
import com.melvilin.school.widget.support.ToolbarTitleCenter;

/**
 * Description: 解绑第一步: 验证账号
 */
public class VerifyAccountActivity extends BaseActivity implements CaptchaTextView.OnGetCaptchaClickListener {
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
     * Session account read once in initData. Its getSecretMobile or getSecretEmail value is what
     * the account field shows, while getMobile or getEmail is what both requests send.
     */
    User mAccount;
    /**
     * Unbind type taken from the intent. Any value other than 0 and 1 to 4 matches no case in the
     * three switches, so the account field stays empty and neither request is sent.
     */
    int mUnbindType;
    /**
     * Starts the screen for a result, so the caller receives RESULT_OK under requstCode once the
     * code is verified; for example open(REQ, activity, 3) treats the account as a mobile number.
     */
    public static void open(int requstCode, Activity activity, int unbindType) {
        Intent intent = new Intent(activity, VerifyAccountActivity.class);
        intent.putExtra("int-unbind-type", unbindType);
        activity.startActivityForResult(intent, requstCode);
    }

    @Override
    protected void initData(Intent intent) {
        super.initData(intent);
        mAccount = SessionManager.getInstance().getReadAccount();
        mUnbindType = intent.getIntExtra("int-unbind-type", 0);
        // getIntExtra falls back to 0 when the screen was launched without the extra that open
        // sets, and such a launch is closed here.
        if (mUnbindType == 0) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_account;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        setTransparentForWindow (mToolbar, true);
        // The content root and an offset of -150 dp, converted to pixels, are handed to
        // watchKeyBoard for the code field.
        TransView transView = new TransView(findViewById(android.R.id.content), DensityUtils.dip2pxWithAdpater ( -150.0F));
        watchKeyBoard(R.id.input_pswd, transView);

        setKeepFocusId(R.id.btn_next);
        // 1/3: mobile account, 2/4: email account
        switch (mUnbindType) {
            case 1:
            case 3:
                // The same type-to-account mapping is repeated in next and onGetCaptchaClick, so a
                // new unbind type has to be added in all three switches.
                mInputAccount.setText(mAccount.getSecretMobile());
                break;
            case 2:
            case 4:
                mInputAccount.setText(mAccount.getSecretEmail());
                break;
            default:
                break;
        }

        // The code field's toggle icon clears the typed code instead of switching its visibility.
        mInputLayoutPswd.setToggleDrawableOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInputPswd.setText(null);
            }
        });
        mInputPswd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the keyboard runs the same check and request as the next button; other
                // actions return false so their default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    next();
                    return true;
                }
                return false;
            }
        });

        // The activity itself receives captcha taps through onGetCaptchaClick.
        mCaptchaView.setEnabled(true);
        mCaptchaView.setOnGetCaptchaClickListener(this);
    }


    @OnClick({R.id.btn_next})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_next) {
            next ();
        }
    }

    private void next () {
        String pswd = mInputPswd.getText().toString().trim();
        // The input is trimmed first, so " 1234 " passes while "123" or "12a4" fails. On failure
        // the error is set on the code layout, showKeyboardDelay is given 100, and no request is
        // made.
        if (!MatcherUtils.isMatchPattern(pswd, "^\\d{4}$")) {
            mInputLayoutPswd.setError(ResourceUtils.getString(R.string.t23));
            showKeyboardDelay(mInputPswd, this, 100);
            return;
        }

        // Focus is shifted only after the code is well formed, just before the request starts.
        shiftFocus2FocusPoint();
        switch (mUnbindType) {
            case 1:
            case 3:
                verifyCheckCode(mAccount.getMobile(), pswd);
                break;
            case 2:
            case 4:
                verifyCheckCode(mAccount.getEmail(), pswd);
                break;

            default:
                break;
        }
    }

    /**
     * Sends the account and the code with the fixed argument "6". Success is acted on in
     * _onCompleted, and _onNext ignores the empty body.
     */
    private void verifyCheckCode(String account, String checkCode) {
        ProgressDialogSubscriber<EmptyResponse> subscriber = new ProgressDialogSubscriber<EmptyResponse>(new LoadingDialog(this, true)) {
            @Override
            protected void _onCompleted() {
                super._onCompleted();
                // Completion reports the step as passed to the caller waiting in onActivityResult.
                setResult(RESULT_OK, null);
                finish();
            }

            @Override
            protected void _onError(ErrorResponse response) {
                super._onError(response);
                // Server errors are shown on the account layout, not on the code layout that
                // receives format errors.
                mInputLayoutAccount.setError(response.getMessage());
            }

            @Override
            protected void _onNext(EmptyResponse response) {

            }
        };
        HttpUtil.request(Api.verifyCheckCode(account, "6", checkCode), subscriber, mLifecycleSubject);
    }

    @Override
    public void onGetCaptchaClick() {
        switch (mUnbindType) {
            case 1:
            case 3:
                getCheckCode(mAccount.getMobile());
                break;
            case 2:
            case 4:
                getCheckCode(mAccount.getEmail());
                break;

            default:
                break;
        }
    }

    /**
     * Requests a code for the account with the same "6" argument; null is passed where
     * verifyCheckCode passes a LoadingDialog.
     */
    private void getCheckCode(String account) {
        ProgressDialogSubscriber<EmptyResponse> subscriber = new ProgressDialogSubscriber<EmptyResponse>(null) {
            @Override
            public void _doOnStart() {
                super._doOnStart();
                // The countdown starts as soon as the request starts, not when it succeeds.
                mCaptchaView.startCountdown();
            }

            @Override
            protected void _onNext(EmptyResponse response) {
                // Success is reported from _onNext here, unlike verifyCheckCode, which acts on
                // completion.
                showSnackbar(android.R.id.content, ResourceUtils.getString(R.string.t21), 0);
            }

            @Override
            protected void _onError(ErrorResponse response) {
                super._onError(response);
                // Undoes the countdown begun in _doOnStart before the server message is shown.
                mCaptchaView.resetInitState();
                showSnackbar(android.R.id.content, response.getMessage(), 0);
            }
        };
        HttpUtil.request(Api.getCheckCode(account, "6"), subscriber, mLifecycleSubject);
    }

}
