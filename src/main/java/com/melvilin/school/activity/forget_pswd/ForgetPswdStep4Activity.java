/*
 * Final step of password recovery: the user types a new password twice and it is submitted to the
 * server. `open()` passes in an `AccountBody` collected earlier, and `initData()` reads it back
 * from the intent. On the next button, `next()` first checks that both fields match the allowed
 * pattern and that they are equal. It then calls `registerAccount()`, which puts the password into
 * the body and sends it. When the request completes, the screen posts an `RxBus` event, opens the
 * password-login screen for the same account number and finishes itself.
 */
package com.melvilin.school.activity.forget_pswd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.java.MatcherUtils;
import com.melvilin.school.R;
import com.melvilin.school.activity.BaseActivity;
import com.melvilin.school.activity.login.Login4PswdActivity;
import com.melvilin.school.activity.register.model.AccountBody;
import com.melvilin.school.http.HttpUtil;
import com.melvilin.school.http.model.EmptyResponse;
import com.melvilin.school.http.model.ErrorResponse;
import com.melvilin.school.http.net.Api;
import com.melvilin.school.http.subscriber.ProgressDialogSubscriber;
import com.melvilin.school.http.ui.LoadingDialog;
import com.melvilin.school.widget.design.TextInputLayout;
import com.melvilin.school.widget.support.Toolbar;

public class ForgetPswdStep4Activity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.input_account)
    TextInputEditText mInputAccount;
    @BindView(R.id.input_layout_account)
    TextInputLayout mInputLayoutAccount;
    @BindView(R.id.input_again)
    TextInputEditText mInputAgain;
    @BindView(R.id.input_layout_again)
    TextInputLayout mInputLayoutAgain;

    /**
     * Request body restored from the intent extra. `registerAccount()` assumes it is non-null.
     */
    AccountBody mAccountBody;

    /**
     * Returns without starting anything when `account` is null, so this screen is never opened
     * without a body.
     */
    public static void open(Context context, AccountBody account) {
        if (account == null) {
            return;
        }
        Intent intent = new Intent(context, ForgetPswdStep4Activity.class);
        intent.putExtra("body-account", account);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pswd_step4;
    }

    @Override
    protected void initData(Intent intent) {
        super.initData(intent);
        // The extra key must match the one written in `open()`. The body travels through the
        // intent as a `Serializable`.
        mAccountBody = (AccountBody) intent.getSerializableExtra("body-account");
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        setTransparentForWindow(mToolbar, true);
        // Both inputs use the same view shift, a negative 140 dp computed by `DensityUtils`. This
        // applies to the content view whenever the keyboard is shown for that field.
        watchKeyBoard(R.id.input_account, new TransView(findViewById(android.R.id.content), DensityUtils.dip2pxWithAdpater(-140.0F)));
        watchKeyBoard(R.id.input_again, new TransView(findViewById(android.R.id.content), DensityUtils.dip2pxWithAdpater(-140.0F)));
        setKeepFocusId(R.id.btn_next);

        // Toggles masking on the first field. A non-null transformation means the text is
        // currently masked, so it is removed; otherwise the password mask is applied. The caret
        // position is saved first and restored afterwards, so the cursor does not jump when the
        // display changes.
        mInputLayoutAccount.setToggleDrawableOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectionEnd = mInputAccount.getSelectionEnd();
                if (mInputAccount.getTransformationMethod() != null) {
                    mInputAccount.setTransformationMethod(null);
                } else {
                    mInputAccount.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                mInputAccount.setSelection(selectionEnd);
            }
        });
        // The toggle drawable on the second field does not change masking. It clears the field's
        // text instead.
        mInputLayoutAgain.setToggleDrawableOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInputAgain.setText(null);
            }
        });
    }

    @OnClick(R.id.btn_next)
    public void onViewClicked() {
        next();
    }

    /**
     * Validation stops at the first failure. That failure's layout shows an error, and the
     * keyboard reopens on that field after 100 ms. Both values must be 6 to 20 characters of word
     * characters or hyphens. For example, "abc12" has 5 characters and is rejected at the first
     * check. "abc123" and "abc124" each pass the pattern but fail the equality check with the
     * `t47` message.
     */
    private void next() {
        String name = mInputAccount.getText().toString().trim();
        if (!MatcherUtils.isMatchPattern(name, "^[\\w_-]{6,20}$")) {
            mInputLayoutAccount.setError(ResourceUtils.getString(R.string.t24));
            showKeyboardDelay(mInputAccount, this, 100);
            return;
        }
        String code = mInputAgain.getText().toString().trim();
        if (!MatcherUtils.isMatchPattern(code, "^[\\w_-]{6,20}$")) {
            mInputLayoutAgain.setError(ResourceUtils.getString(R.string.t24));
            showKeyboardDelay(mInputAgain, this, 100);
            return;
        }

        if (!name.equals(code)) {
            mInputLayoutAgain.setError(ResourceUtils.getString(R.string.t47));
            showKeyboardDelay(mInputAgain, this, 100);
            return;
        }

        // Focus is moved away from the inputs before the request starts.
        shiftFocus2FocusPoint();
        registerAccount(name);
    }

    /**
     * Writes the new password into the shared body and posts it to `Api.updatePsw`. The loading
     * dialog from the subscriber is shown while the request runs.
     */
    private void registerAccount(String name) {
        mAccountBody.setNew_password(name);

        ProgressDialogSubscriber<EmptyResponse> subscriber = new ProgressDialogSubscriber<EmptyResponse>(new LoadingDialog(this, true)) {
            @Override
            protected void _onNext(EmptyResponse stringHttpResult) {
            }

            @Override
            protected void _onError(ErrorResponse error) {
                super._onError(error);
                // Server errors are shown under the first password field, not as a separate
                // message.
                mInputLayoutAccount.setError(error.getMessage());
            }

            @Override
            protected void _onCompleted() {
                super._onCompleted();
                RxBus.get().post("2");
                Login4PswdActivity.open(ForgetPswdStep4Activity.this, mAccountBody.getAccountNumber());
                ForgetPswdStep4Activity.this.finish();
            }
        };

        // `mLifecycleSubject` ties the request to this activity's lifecycle.
        HttpUtil.request(Api.updatePsw(mAccountBody), subscriber, mLifecycleSubject);
    }
}
