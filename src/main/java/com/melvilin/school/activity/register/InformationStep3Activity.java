/*
 * Final registration screen. It takes the AccountBody from InformationStep2Activity, reads a
 * password, checks it against a 6 to 20 character pattern, and sends the body to the register API.
 * On success it posts the string "1" on RxBus so InformationStep2Activity finishes, shows a toast,
 * opens Login4PswdActivity with the account number, and finishes itself. On failure the server
 * message appears as an error on the password layout.
 */
package com.melvilin.school.activity.register;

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
import com.cyvirel.quick.base_library.utils.android.ToastUtils;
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

public class InformationStep3Activity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.input_account)
    TextInputEditText mInputAccount;
    @BindView(R.id.input_layout_account)
    TextInputLayout mInputLayoutAccount;

    /**
     * Received from the previous step in initData; registerAccount sets its password just before
     * sending.
     */
    AccountBody mAccountBody;

    /**
     * Returns without starting anything when body is null; the extra key must match the one read
     * in initData.
     */
    public static void open(Context context, AccountBody body) {
        if (null == body) {
            return;
        }
        Intent intent = new Intent(context, InformationStep3Activity.class);
        intent.putExtra("body-account", body);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Intent intent) {
        super.initData(intent);
        mAccountBody = (AccountBody) intent.getSerializableExtra("body-account");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_information_step3;
    }

    @Override
    protected void initView(View savedInstanceState, Bundle bundle) {
        super.initView(savedInstanceState, bundle);
        setTransparentForWindow(mToolbar, true);
        // The keyboard watcher for the password input uses the root content view and a -130 dp
        // offset converted to pixels.
        watchKeyBoard(R.id.input_account, new TransView(findViewById(android.R.id.content), DensityUtils.dip2pxWithAdpater(-130.0F)));
        setKeepFocusId(R.id.btn_next);
        // Toggles between showing and hiding the password, keeping the cursor position
        mInputLayoutAccount.setToggleDrawableOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saved first because swapping the transformation method can move the cursor; it
                // is restored after the swap.
                int selectionEnd = mInputAccount.getSelectionEnd();
                // A non-null method means the text is masked, so setting null reveals it;
                // otherwise the password mask is put back.
                if (null != mInputAccount.getTransformationMethod()) {
                    mInputAccount.setTransformationMethod(null);
                } else {
                    mInputAccount.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                mInputAccount.setSelection(selectionEnd);
            }
        });
    }

    @OnClick(R.id.btn_next)
    public void onViewClicked(View view) {
        // Only the next button is bound to this handler; the default branch ignores any other
        // view.
        switch (view.getId()) {
            case R.id.btn_next:
                next();
                break;
            default:
                break;
        }
    }

    private void next() {
        String pswd = mInputAccount.getText().toString().trim();
        // The trimmed input must be 6 to 20 characters of ASCII letters, digits, underscore or
        // hyphen: "abc12" (5 characters) fails, "abc-123" (7) passes, and any inner space fails.
        if (!MatcherUtils.isMatchPattern(pswd, "^[\\w_-]{6,20}$")) {
            mInputLayoutAccount.setError(ResourceUtils.getString(R.string.t24));
            // On a mismatch the error is shown and the keyboard is brought back to the password
            // field, passing 100L as the delay.
            showKeyboardDelay(mInputAccount, this, 100L);
        } else {
            shiftFocus2FocusPoint();
            // Only input that matches the pattern reaches the request.
            registerAccount(pswd);
        }
    }


    private void registerAccount(String password) {
        // Written into the body before the request, so after a failed attempt the body still holds
        // the last password tried.
        mAccountBody.setPassword(password);
        ProgressDialogSubscriber subscriber = new ProgressDialogSubscriber<EmptyResponse>(new LoadingDialog(this, true)) {
            @Override
            protected void _onNext(EmptyResponse response) {
            }

            @Override
            protected void _onCompleted() {
                super._onCompleted();
                // Navigation runs in _onCompleted, not in the empty _onNext. The "1" event lets
                // the subscribed InformationStep2Activity finish before the login screen opens.
                RxBus.get().post("1");
                ToastUtils.show(R.string.t385);
                Login4PswdActivity.open(InformationStep3Activity.this, mAccountBody.getAccountNumber());
                finish();
            }

            @Override
            protected void _onError(ErrorResponse response) {
                super._onError(response);
                mInputLayoutAccount.setError(response.getMessage());
            }
        };
        HttpUtil.request(Api.registerAccount(mAccountBody), subscriber, mLifecycleSubject);
    }

}
