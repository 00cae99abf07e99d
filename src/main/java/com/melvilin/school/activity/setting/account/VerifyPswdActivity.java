/*
 * Changes the signed-in user's password. Judging by the checks and the request body, the account
 * field holds the current password and the again field holds the new one. initView sets masking
 * and toggle behaviour, and next checks both values against the same character rule. updatePswd
 * then sends the passwords with the session account's mobile and email, and the screen closes once
 * that request completes.
 */
package com.melvilin.school.activity.setting.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.android.ToastUtils;
import com.cyvirel.quick.base_library.utils.java.MatcherUtils;
import com.melvilin.school.R;
import com.melvilin.school.activity.BaseActivity;
import com.melvilin.school.activity.register.model.AccountBody;
import com.melvilin.school.db.User;
import com.melvilin.school.http.HttpUtil;
import com.melvilin.school.http.model.ErrorResponse;
import com.melvilin.school.http.model.Response;
import com.melvilin.school.http.net.Api;
import com.melvilin.school.http.subscriber.ProgressDialogSubscriber;
import com.melvilin.school.http.ui.LoadingDialog;
import com.melvilin.school.manager.SessionManager;
import com.melvilin.school.widget.design.TextInputLayout;
import com.melvilin.school.widget.support.ToolbarTitleCenter;

public class VerifyPswdActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    ToolbarTitleCenter mToolbar;
    @BindView(R.id.input_account)
    TextInputEditText mInputAccount;
    @BindView(R.id.input_layout_account)
    TextInputLayout mInputLayoutAccount;
    @BindView(R.id.input_again)
    TextInputEditText mInputAgain;
    @BindView(R.id.input_layout_again)
    TextInputLayout mInputLayoutAgain;
    @BindView(R.id.btn_next)
    Button mBtnNext;

    /**
     * Started without a result; the screen closes itself only after the change succeeds.
     */
    public static void open(Context context) {
        context.startActivity(new Intent(context, VerifyPswdActivity.class));
    }

    @Override
    protected void initData(Intent intent) {
        super.initData(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_pswd;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        setTransparentForWindow (mToolbar, true);
        // The content root and a -150 dp offset in pixels are handed to watchKeyBoard for both
        // fields.
        TransView transView = new TransView(findViewById(android.R.id.content), DensityUtils.dip2pxWithAdpater ( -150.0F));
        watchKeyBoard(R.id.input_account, transView);
        watchKeyBoard(R.id.input_again, transView);
        setKeepFocusId(R.id.btn_next);

        // The toggle on the current-password field switches between masked and plain text. The
        // selection end is read before the switch and set again afterwards, so the cursor stays
        // where it was.
        mInputLayoutAccount.setToggleDrawableOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = mInputAccount.getSelectionEnd();
                // A non-null transformation means the text is masked, and setting null shows it
                // plainly.
                if (mInputAccount.getTransformationMethod() != null) {
                    mInputAccount.setTransformationMethod(null);
                } else {
                    mInputAccount.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                mInputAccount.setSelection(pos);
            }
        });

        // The new-password field starts unmasked, and its toggle clears the text instead of
        // switching masking.
        mInputAgain.setTransformationMethod(null);
        mInputLayoutAgain.setToggleDrawableOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInputAgain.setText(null);
            }
        });
    }

    @OnClick(R.id.btn_next)
    public void onViewClicked() {
        next ();
    }

    private void next () {
        String oldPswd = mInputAccount.getText().toString().trim();
        // After trimming, each password must be 6 to 20 letters, digits, underscores or hyphens;
        // "abc-12" passes, while "abc12" and "abc 123" fail.
        if (!MatcherUtils.isMatchPattern(oldPswd, "^[\\w_-]{6,20}$")) {
            mInputLayoutAccount.setError(ResourceUtils.getString(R.string.t24));
            showKeyboardDelay(mInputAccount, this, 100);
            return;
        }

        // The new password is checked only once the old one passes, so each tap sets at most one
        // error.
        String newPswd = mInputAgain.getText().toString().trim();
        if (!MatcherUtils.isMatchPattern(newPswd, "^[\\w_-]{6,20}$")) {
            mInputLayoutAgain.setError(ResourceUtils.getString(R.string.t24));
            showKeyboardDelay(mInputAgain, this, 100);
            return;
        }

        shiftFocus2FocusPoint();
        // Mobile and email both come from the session account, which is read twice through
        // SessionManager.
        AccountBody body = new AccountBody().setMobile(SessionManager.getInstance().getReadAccount().getMobile())
                .setEmail(SessionManager.getInstance().getReadAccount().getEmail())
                .setOld_password(oldPswd)
                .setNew_password(newPswd);
        updatePswd(body);
    }

    private void updatePswd(AccountBody body) {
        // The returned user in _onNext is ignored; success is handled in _onCompleted with a toast
        // and finish.
        ProgressDialogSubscriber<Response<User>> subscriber = new ProgressDialogSubscriber<Response<User>>(new LoadingDialog(this, true)) {
            @Override
            protected void _onCompleted() {
                super._onCompleted();
                ToastUtils.show(ResourceUtils.getString(R.string.t118));
                VerifyPswdActivity.this.finish();
            }

            @Override
            protected void _onNext(final Response<User> userResponse) {

            }

            @Override
            protected void _onError(ErrorResponse response) {
                super._onError(response);
                // A failure keeps the screen open and shows the server message in a snackbar, so
                // the user can edit the fields and retry.
                showSnackbar(android.R.id.content, response.getMessage(), 0);
            }
        };
        HttpUtil.request(Api.updatePswAndRefreshAccount(body), subscriber, mLifecycleSubject);
    }
}
