/*
 * Third step of password recovery: shows the account from step 1, lets the user request the
 * verification code again, and checks the entered four-digit code with the server. On success it
 * opens step 4 with the account body, which now also holds the code. mAccountBody comes from the
 * intent in initData and is read by initView and by both requests. A countdown on the captcha view
 * starts on first start, because step 1 has already requested a code, and starts again whenever a
 * new request begins; a failed request resets it. Like step 1, it finishes on the RxBus string
 * "2".
 */
package com.melvilin.school.activity.forget_pswd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.java.MatcherUtils;
import com.melvilin.school.R;
import com.melvilin.school.activity.BaseActivity;
import com.melvilin.school.activity.register.model.AccountBody;
import com.melvilin.school.http.HttpUtil;
import com.melvilin.school.http.model.EmptyResponse;
import com.melvilin.school.http.model.ErrorResponse;
import com.melvilin.school.http.net.Api;
import com.melvilin.school.http.subscriber.ProgressDialogSubscriber;
import com.melvilin.school.http.ui.LoadingDialog;
import com.melvilin.school.widget.CaptchaTextView;
import com.melvilin.school.widget.design.TextInputLayout;
import com.melvilin.school.widget.support.Toolbar;

import rx.Observable;

public class ForgetPswdStep3Activity extends BaseActivity implements CaptchaTextView.OnGetCaptchaClickListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;


    @BindView(R.id.input_number)
    TextInputEditText mInputNumber;
    @BindView(R.id.input_code)
    TextInputEditText mInputCode;
    @BindView(R.id.input_layout_code)
    TextInputLayout mInputLayoutCode;
    @BindView(R.id.captcha_view)
    CaptchaTextView mCaptchaView;
    @BindView(R.id.btn_next)
    Button mBtnNext;

    AccountBody mAccountBody;

    /**
     * The body is stored under the key that initData reads back with getSerializableExtra, so both
     * places must use the same key.
     */
    public static void open(Context context, AccountBody accountBody) {
        Intent intent = new Intent(context, ForgetPswdStep3Activity.class);
        intent.putExtra("body-account", accountBody);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pswd_step3;
    }

    @Override
    protected void initData(Intent intent) {
        super.initData(intent);
        mAccountBody = (AccountBody) intent.getSerializableExtra("body-account");
    }


    @Override
    protected void onDestroy() {
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Subscribe()
    public void reveiveEvent(String msg) {
        if (msg.equals("2")) {
            finish();
        }
    }

    @Override
    protected void initView(View parentView, Bundle savedInstanceState) {

        RxBus.get().register(this);

        super.initView(parentView, savedInstanceState);

        setTransparentForWindow(mToolbar, true);

        watchKeyBoard(R.id.input_account, new TransView(findViewById(android.R.id.content), DensityUtils.dip2pxWithAdpater(-130)));

        setKeepFocusId(R.id.btn_next);

        // Shows the account number from the body so the user can see where the code was sent.
        mInputNumber.setText(mAccountBody.getAccountNumber());


        mInputLayoutCode.setToggleDrawableOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInputCode.setText(null);
            }
        });


        // The captcha view is enabled here and wired to onGetCaptchaClick, which requests the code
        // again.
        mCaptchaView.setEnabled(true);
        mCaptchaView.setOnGetCaptchaClickListener(this);

    }

    @Override
    protected void onFirstStart() {
        super.onFirstStart();
        // The countdown starts on first start because step 1's request has already sent a code.
        mCaptchaView.startCountdown();
    }

    @Override
    public void onGetCaptchaClick() {
        getCheckCode();
    }

    private void getCheckCode() {

        ProgressDialogSubscriber<EmptyResponse> sbr = new ProgressDialogSubscriber<EmptyResponse>(new LoadingDialog(this, true)) {
            @Override
            protected void _onNext(EmptyResponse o) {
                // The dialog is dismissed before the snackbar reports the send, using the same t21
                // message that step 1 shows as a toast.
                dismissProgressDialog();
                showSnackbar(android.R.id.content, ResourceUtils.getString(R.string.t21), 0);
            }

            @Override
            public void _doOnStart() {
                super._doOnStart();
                // The countdown starts as the request begins rather than on success; _onError
                // resets it if the request fails.
                mCaptchaView.startCountdown();
            }

            @Override
            protected void _onError(ErrorResponse error) {
                super._onError(error);
                mCaptchaView.resetInitState();
                showSnackbar(android.R.id.content, error.getMessage(), 0);
            }
        };

        Observable<EmptyResponse> observable = Api
                .getCheckCode(mAccountBody.getAccountNumber(), "2");

        HttpUtil.request(observable, sbr, mLifecycleSubject);
    }


    @OnClick({
            R.id.btn_next
    })
    public void onViewClicked(View view) {
        String checkCode = mInputCode.getText().toString().trim();

        // Exactly four digits are accepted: "1234" passes, while "123", "12a4" and empty input
        // fail.
        if (!MatcherUtils.isMatchPattern(checkCode, "^\\d{4}$")) {
            mInputLayoutCode.setError(ResourceUtils.getString(R.string.t23));
            showKeyboardDelay(mInputCode, this, 100);
            return;
        }

        shiftFocus2FocusPoint();


        // The code is stored in the body before verifying, so step 4 receives it together with the
        // account.
        mAccountBody.setCheck_code(checkCode);
        verifyCheckCode(mAccountBody.getAccountNumber(), mAccountBody.getCheck_code());
    }


    private void verifyCheckCode(String account, String checkCode) {

        ProgressDialogSubscriber<EmptyResponse> sbr = new ProgressDialogSubscriber<EmptyResponse>(new LoadingDialog(this, true)) {


            @Override
            protected void _onCompleted() {
                super._onCompleted();
                // Step 4 opens only on completion; on an error the server message is shown and the
                // user stays on this screen.
                ForgetPswdStep4Activity.open(ForgetPswdStep3Activity.this, mAccountBody);
            }

            @Override
            protected void _onError(ErrorResponse error) {
                super._onError(error);

                showSnackbar(android.R.id.content, error.getMessage(), 0);
            }

            @Override
            protected void _onNext(EmptyResponse o) {

            }
        };


        // The second argument "2" is the same value used for both code requests.
        Observable<EmptyResponse> observable = Api.
                verifyCheckCode(account, "2", checkCode);

        HttpUtil.request(observable, sbr, mLifecycleSubject);
    }

}
