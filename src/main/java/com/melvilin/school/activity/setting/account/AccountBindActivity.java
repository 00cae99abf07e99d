package com.melvilin.school.activity.setting.account;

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
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;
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
import com.melvilin.school.widget.CaptchaTextView;
import com.melvilin.school.widget.design.TextInputLayout;
import com.melvilin.school.widget.support.ToolbarTitleCenter;

public class AccountBindActivity extends BaseActivity implements CaptchaTextView.OnGetCaptchaClickListener {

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
     * Bind mode from the extra, expected to be 1 to 4; the default 0 means the extra was absent or
     * zero.
     */
    int mBindType;

    public static void open(Context context, int bindType) {
        Intent intent = new Intent(context, AccountBindActivity.class);
        intent.putExtra("int-bind-type", bindType);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Intent intent) {
        super.initData(intent);
        mBindType = intent.getIntExtra("int-bind-type", 0);
        // Type 0 ends the screen at once; other values outside 1–4 are not rejected here.
        if (mBindType == 0) {
            finish();
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        setTransparentForWindow(mToolbar, true);
        // Both inputs share one TransView, built from the content view and a -150 offset converted
        // by DensityUtils.dip2pxWithAdpater, and each input is registered with watchKeyBoard.
        TransView transView = new TransView(findViewById(android.R.id.content),
                DensityUtils.dip2pxWithAdpater(-150));
        watchKeyBoard(R.id.input_account, transView);
        watchKeyBoard(R.id.input_pswd, transView);
        // btn_next is set as the keep-focus view, and next() calls shiftFocus2FocusPoint() before
        // it sends the request.
        setKeepFocusId(R.id.btn_next);
        // Types outside 1–4 set none of these, so the layout's own hint, button text and title
        // stay.
        switch (mBindType) {
            case 1:
                mInputLayoutAccount.setHint(ResourceUtils.getString(R.string.t109));
                mBtnNext.setText(ResourceUtils.getString(R.string.t107));
                mToolbar.setTitle(ResourceUtils.getString(R.string.t106));
                break;
            case 2:
                mInputLayoutAccount.setHint(ResourceUtils.getString(R.string.t110));
                mBtnNext.setText(ResourceUtils.getString(R.string.t107));
                mToolbar.setTitle(ResourceUtils.getString(R.string.t106));
                break;
            case 3:
                mInputLayoutAccount.setHint(ResourceUtils.getString(R.string.t109));
                mBtnNext.setText(ResourceUtils.getString(R.string.t31));
                mToolbar.setTitle(ResourceUtils.getString(R.string.t111));
                break;
            case 4:
                mInputLayoutAccount.setHint(ResourceUtils.getString(R.string.t110));
                mBtnNext.setText(ResourceUtils.getString(R.string.t31));
                mToolbar.setTitle(ResourceUtils.getString(R.string.t111));
                break;
        }
        mInputLayoutAccount.setToggleDrawableOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInputAccount.setText(null);
            }
        });
        mInputAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int i1, int i2) {
                // The check runs on every edit and reads the field's current trimmed text, not the
                // charSequence argument.
                updateCaptchaViewState(mInputAccount.getText().toString().trim());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mInputLayoutPswd.setToggleDrawableOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInputPswd.setText(null);
            }
        });

        // The keyboard's Done action on the code field submits the same way as the button and
        // consumes the event.
        mInputPswd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    next();
                    return true;
                }
                return false;
            }
        });

        // The button starts disabled, and only updateCaptchaViewState enables it.
        mCaptchaView.setEnabled(false);
        mCaptchaView.setOnGetCaptchaClickListener(this);
    }

    private void updateCaptchaViewState(String str) {
        if (!mCaptchaView.isCounting()) {
            if (mBindType == 1 || mBindType == 3) {
                if (MatcherUtils.isMatchPattern(str, "^\\d{11}$")) {
                    mCaptchaView.setEnabled(true);
                } else {
                    mCaptchaView.setEnabled(false);
                }
            } else if (mBindType == 2 || mBindType == 4) {
                if (MatcherUtils.isMatchPattern(str, "^[A-Za-z0-9_\\-\\.\\+]+@[A-Za-z0-9_\\-\\.]+\\.[A-Za-z]+$")) {
                    mCaptchaView.setEnabled(true);
                } else {
                    mCaptchaView.setEnabled(false);
                }
            } else {
                mCaptchaView.setEnabled(false);
            }
        }
    }

    @Override
    public void onGetCaptchaClick() {
        String account = mInputAccount.getText().toString().trim();
        if (mBindType == 1 || mBindType == 3) {
            if (!MatcherUtils.isMatchPattern(account, "^\\d{11}$")) {
                mInputLayoutAccount.setError(ResourceUtils.getString(R.string.t22));
                return;
            }
        } else if (mBindType == 2 || mBindType == 4) {
            if (!MatcherUtils.isMatchPattern(account, "^[A-Za-z0-9_\\-\\.\\+]+@[A-Za-z0-9_\\-\\.]+\\.[A-Za-z]+$")) {
                mInputLayoutAccount.setError(ResourceUtils.getString(R.string.t22));
                return;
            }
        }
        getBindCheckCode(account);
    }

    @OnClick(R.id.btn_next)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                next();
                break;
        }
    }

    /**
     * Checks run in order, account then code, and stop at the first failure. That failure shows an
     * error on its field and reopens the keyboard there after 100 ms; for example, a valid account
     * with code "123" fails the ^\d{4}$ check.
     */
    private void next() {
        String account = mInputAccount.getText().toString().trim();
        String pswd = mInputPswd.getText().toString().trim();

        if (mBindType == 1 || mBindType == 3) {
            if (!MatcherUtils.isMatchPattern(account, "^\\d{11}$")) {
                mInputLayoutAccount.setError(ResourceUtils.getString(R.string.t22));
                showKeyboardDelay(mInputAccount, this, 100);
                return;
            }
        } else if (mBindType == 2 || mBindType == 4) {
            if (!MatcherUtils.isMatchPattern(account, "^[A-Za-z0-9_\\-\\.\\+]+@[A-Za-z0-9_\\-\\.]+\\.[A-Za-z]+$")) {
                mInputLayoutAccount.setError(ResourceUtils.getString(R.string.t22));
                showKeyboardDelay(mInputAccount, this, 100);
                return;
            }
        }
        if (!MatcherUtils.isMatchPattern(pswd, "^\\d{4}$")) {
            mInputLayoutPswd.setError(ResourceUtils.getString(R.string.t23));
            showKeyboardDelay(mInputPswd, this, 100);
            return;
        }
        shiftFocus2FocusPoint();

        bindAccount(account, pswd);
    }


    /**
     * The captcha argument is the 4-digit code from the second field. _onNext ignores the
     * Response<User> body: success shows only through _onCompleted finishing the screen, while an
     * error keeps the screen open and shows the server message in a Snackbar.
     */
    private void bindAccount(String account, String captcha) {
        ProgressDialogSubscriber subscriber = new ProgressDialogSubscriber<Response<User>>(new LoadingDialog(this, true)) {
            @Override
            protected void _onNext(Response<User> response) {
            }

            @Override
            protected void _onCompleted() {
                super._onCompleted();
                AccountBindActivity.this.finish();
            }

            @Override
            protected void _onError(ErrorResponse errorResponse) {
                super._onError(errorResponse);
                showSnackbar(android.R.id.content, errorResponse.getMessage(),
                        Snackbar.LENGTH_LONG);
            }
        };
        HttpUtil.request(Api.bindAccount(account, captcha), subscriber, mLifecycleSubject);
    }

    private void getBindCheckCode(final String phoneNumber) {
        // This request passes null instead of a LoadingDialog, unlike bindAccount, and drives the
        // countdown view from the request's lifecycle.
        ProgressDialogSubscriber subscriber = new ProgressDialogSubscriber<EmptyResponse>(null) {
            @Override
            protected void _onNext(EmptyResponse response) {
                // The success Snackbar appears only if the account field still holds the value the
                // code was requested for, so a reply that arrives after the user edited the field
                // stays silent.
                if (phoneNumber.equals(mInputAccount.getText().toString().trim())) {
                    showSnackbar(android.R.id.content, ResourceUtils.getString(R.string.t21),
                            Snackbar.LENGTH_LONG);
                }
            }

            @Override
            public void _doOnStart() {
                super._doOnStart();
                // The countdown starts when the request starts, before any reply arrives.
                mCaptchaView.startCountdown();
            }

            @Override
            protected void _onError(ErrorResponse errorResponse) {
                super._onError(errorResponse);
                // The views are left alone if the activity is already destroyed when the error
                // arrives.
                if (CheckUtils.checkActivityIsDestory(AccountBindActivity.this)) {
                    return;
                }
                // The countdown is reset, the account text cleared, and the error shows the
                // rejected value followed by the server message, e.g. "12345678901" plus the
                // message. Clearing the text also fires the text watcher, which re-checks the
                // button against an empty string.
                mCaptchaView.resetInitState();
                mInputAccount.setText(null);
                mInputLayoutAccount.setError(phoneNumber + errorResponse.getMessage());
            }
        };
        HttpUtil.request(Api.getBindCheckCode(phoneNumber), subscriber, mLifecycleSubject);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_bind;
    }
}
