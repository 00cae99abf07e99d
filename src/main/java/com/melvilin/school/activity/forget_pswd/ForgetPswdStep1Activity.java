/*
 * First step of password recovery: the user enters a phone number or email, the server checks that
 * the account exists, then a code is requested and step 3 opens with the account. next validates
 * the input locally. checkAccountExit then chains the existence check into the code request with
 * flatMap, so both calls share one loading dialog and one subscriber. The flatMap and _onCompleted
 * each compare the account with the field's current text and drop the result if the user has
 * edited it since. The activity also listens on RxBus from initView until onDestroy and finishes
 * when it receives the string "2".
 */
package com.melvilin.school.activity.forget_pswd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.android.ToastUtils;
import com.cyvirel.quick.base_library.utils.java.MatcherUtils;
import com.melvilin.school.R;
import com.melvilin.school.activity.BaseActivity;
import com.melvilin.school.activity.register.model.AccountBody;
import com.melvilin.school.http.HttpUtil;
import com.melvilin.school.http.exception.ApiException;
import com.melvilin.school.http.model.EmptyResponse;
import com.melvilin.school.http.model.ErrorResponse;
import com.melvilin.school.http.net.Api;
import com.melvilin.school.http.subscriber.ProgressDialogSubscriber;
import com.melvilin.school.http.ui.LoadingDialog;
import com.melvilin.school.widget.design.TextInputLayout;
import com.melvilin.school.widget.support.Toolbar;

import rx.Observable;
import rx.functions.Func1;

public class ForgetPswdStep1Activity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.input_account)
    TextInputEditText mInputAccount;
    @BindView(R.id.input_layout_account)
    TextInputLayout mInputLayoutAccount;
    @BindView(R.id.btn_next)
    Button mBtnNext;


    /**
     * CLEAR_TOP together with SINGLE_TOP reuses an instance already on the back stack and closes
     * the activities above it, instead of stacking a second copy.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, ForgetPswdStep1Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pswd_step1;
    }


    @Override
    protected void onDestroy() {
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Subscribe()
    public void reveiveEvent(String msg) {
        // Posted strings other than "2" are ignored.
        if (msg.equals("2")) {
            finish();
        }
    }


    @Override
    protected void initView(View parentView, Bundle savedInstanceState) {

        RxBus.get().register(this);
        super.initView(parentView, savedInstanceState);

        setTransparentForWindow(mToolbar, true);


        // The TransView wraps the content root with an offset of -130 dp converted to pixels, and
        // is used while watching the keyboard for input_account.
        watchKeyBoard(R.id.input_account, new TransView(findViewById(android.R.id.content), DensityUtils.dip2pxWithAdpater(-130)));


        setKeepFocusId(R.id.btn_next);


        // The layout's toggle drawable clears the account field here.
        mInputLayoutAccount.setToggleDrawableOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInputAccount.setText(null);
            }
        });

    }


    @OnClick({
            R.id.btn_next
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                next();
                break;
            default:
                break;

        }
    }


    private void next() {
        // The trimmed text is both validated and sent, so surrounding spaces never reach the
        // server.
        String accountNumber = mInputAccount.getText().toString().trim();

        if (TextUtils.isEmpty(accountNumber) || !(MatcherUtils.isMatchPattern(accountNumber, "^\\d{11}$") || MatcherUtils.isMatchPattern(accountNumber, "^[A-Za-z0-9_\\-\\.\\+]+@[A-Za-z0-9_\\-\\.]+\\.[A-Za-z]+$"))) {
            //账号输入错误
            mInputLayoutAccount.setError(ResourceUtils.getString(R.string.t22));
            // The keyboard is reopened on the field after 100 ms so the user can correct the input
            // at once.
            showKeyboardDelay(mInputAccount, this, 100);
            return;
        }

        shiftFocus2FocusPoint();

        checkAccountExit(accountNumber);
    }


    private void checkAccountExit(final String accountNumber) {
        // The loading dialog covers the whole chained request; _onError puts the server's message
        // under the account field.
        ProgressDialogSubscriber<EmptyResponse> sbr = new ProgressDialogSubscriber<EmptyResponse>(new LoadingDialog(this, true)) {
            @Override
            protected void _onError(ErrorResponse error) {
                super._onError(error);
                mInputLayoutAccount.setError(error.getMessage());
            }

            @Override
            protected void _onNext(EmptyResponse o) {

            }

            @Override
            protected void _onCompleted() {
                super._onCompleted();

                // 用户发生输入改变 验证回调无效
                if (!accountNumber.equals(mInputAccount.getText().toString().trim())) {
                    return;
                }


                AccountBody accountBody = new AccountBody();
                // This uses the same eleven-digit test as next, so any other input that passed
                // validation there is an email.
                if (MatcherUtils.isMatchPattern(accountNumber, "^\\d{11}$")) {
                    accountBody.setMobile(accountNumber);
                } else {
                    accountBody.setEmail(accountNumber);
                }

                ToastUtils.show(ResourceUtils.getString(R.string.t21));

                ForgetPswdStep3Activity.open(ForgetPswdStep1Activity.this, accountBody);
            }
        };

        Observable<EmptyResponse> observable = Api
                .checkAccountExit(accountNumber)
                .flatMap(new Func1<EmptyResponse, Observable<EmptyResponse>>() {
                    // Status 200 leads to a code request, and its response replaces this one.
                    // _onCompleted therefore runs only after the code request has succeeded too.
                    @Override
                    public Observable<EmptyResponse> call(EmptyResponse emptyResponse) {


                        // 账号已被注册
                        if (emptyResponse.getStatus() == 200) {
                            // 用户已修改输入，本次结果无效
                            if (!accountNumber.equals(mInputAccount.getText().toString().trim())) {
                                // Throwing inside flatMap turns into onError, so the subscriber
                                // runs _onError instead of _onCompleted and no code is requested.
                                throw new ApiException(102);
                            }

                            return Api.getCheckCode(accountNumber, "2");
                        } else if (emptyResponse.getStatus() == 400) { //账号未被注册
                            // This ends the chain as an error, so step 3 is not opened.
                            throw new ApiException(400);
                        }

                        // Any other status becomes an error, so no code is requested and step 3
                        // is not opened.
                        throw new ApiException(emptyResponse.getStatus());
                    }
                });

        HttpUtil.request(observable, sbr, mLifecycleSubject);
    }

}
