/*
 * Login screen that signs a user in with an account plus either a password or a four-digit code,
 * with the mode chosen by a radio group. The selected mode controls whether the get-code button is
 * visible and which hint the password field shows. updateCaptchaViewState enables that button only
 * for an account that is 11 digits or looks like an email address. login checks both fields, then
 * sends the matching request when a network is available and passes the returned User to
 * loginSuccess. Without a network it compares the password against a cached user's salted MD5
 * hash. The open methods pass the starting mode and account as intent extras, which initData or
 * onNewIntent read.
 */
package com.melvilin.school.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.DeviceUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.config.SignatureEnum;
import com.cyvirel.quick.base_library.utils.java.MatcherUtils;
import com.cyvirel.quick.base_library.utils.java.SignatureUtils;
import com.melvilin.school.R;
import com.melvilin.school.activity.BaseActivity;
import com.melvilin.school.activity.forget_pswd.ForgetPswdStep1Activity;
import com.melvilin.school.activity.home.HomeActivity;
import com.melvilin.school.activity.register.RegisterActivity;
import com.melvilin.school.db.User;
import com.melvilin.school.dialog.QRcodeDialog;
import com.melvilin.school.http.HttpUtil;
import com.melvilin.school.http.model.EmptyResponse;
import com.melvilin.school.http.model.ErrorResponse;
import com.melvilin.school.http.model.Response;
import com.melvilin.school.http.net.Api;
import com.melvilin.school.http.subscriber.ProgressDialogSubscriber;
import com.melvilin.school.http.ui.LoadingDialog;
import com.melvilin.school.manager.GreenDaoManager;
import com.melvilin.school.manager.SessionManager;
import com.melvilin.school.sharepreference.AppSpfKey;
import com.melvilin.school.sharepreference.SpfManager;
import com.melvilin.school.widget.CaptchaTextView;
import com.melvilin.school.widget.design.TextInputLayout;
import com.melvilin.school.widget.support.Toolbar;

public class Login4PswdActivity extends BaseActivity implements CaptchaTextView.OnGetCaptchaClickListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.radio_phone)
    RadioButton mRadioPhone;
    @BindView(R.id.radio_pswd)
    RadioButton mRadioPswd;
    @BindView(R.id.radio_group)
    RadioGroup mRadioGroup;
    @BindView(R.id.input_account)
    TextInputEditText mInputAccount;
    @BindView(R.id.input_layout_account)
    TextInputLayout mInputLayoutAccount;
    @BindView(R.id.input_pswd)
    TextInputEditText mInputPswd;
    @BindView(R.id.captcha_view)
    CaptchaTextView mCaptchaView;
    @BindView(R.id.input_layout_pswd)
    TextInputLayout mInputLayoutPswd;
    @BindView(R.id.btn_login)
    Button mBtnLogin;
    @BindView(R.id.iv_login_weichat)
    ImageView mIvLoginWeichat;
    @BindView(R.id.tv_login_other)
    TextView mTvLoginOther;
    @BindView(R.id.tv_forget_pswd)
    TextView mTvForgetPswd;

    /**
     * Radio button id to check at start, taken from the "resid-radio" extra and defaulting to the
     * password option.
     */
    int mRadioCheckId;
    /**
     * Account to prefill; may be null when the screen is opened without one.
     */
    String mAccountNumber;

    public static void open(Context context) {
        // Defaults to password mode with no account prefilled.
        open(context, R.id.radio_pswd, null);
    }

    public static void open(Context context, String accountNumber) {
        open(context, R.id.radio_pswd, accountNumber);
    }

    public static void open(Context context, int radioCheckId, String accountNumber) {
        Intent i = new Intent(context, Login4PswdActivity.class);
        i.putExtra("resid-radio", radioCheckId);
        i.putExtra("account-number", accountNumber);
        // SINGLE_TOP together with CLEAR_TOP reuses an existing instance in the task and closes
        // screens above it. The new extras then go to onNewIntent, so no second login screen is
        // created.
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String accountNumber = intent.getStringExtra("account-number");
        int RadioId = intent.getIntExtra("resid-radio", 0);
        // A missing or empty account leaves the field as it is, so reopening without an account
        // keeps what was typed.
        if (!TextUtils.isEmpty(accountNumber)) {
            mAccountNumber = accountNumber;
            mInputAccount.setText(mAccountNumber);
        }
        if (RadioId >= 0) {
            mRadioCheckId = RadioId;
            mRadioGroup.check(mRadioCheckId);
        }
    }

    @Override
    protected void initData(Intent intent) {
        super.initData(intent);
        mAccountNumber = intent.getStringExtra("account-number");
        mRadioCheckId = getIntent().getIntExtra("resid-radio", R.id.radio_pswd);
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        super.initView(v, savedInstanceState);

        setTransparentForWindow(mToolbar, true);
        //这里代表背景要移动
        TransView transView = new TransView(findViewById(android.R.id.content), DensityUtils.dip2pxWithAdpater(-150));
        watchKeyBoard(R.id.input_account, transView);
        watchKeyBoard(R.id.input_pswd, transView);
        setKeepFocusId(R.id.btn_login);

        mToolbar.inflateMenu(R.menu.menu_register);
        // Every menu item click opens RegisterActivity, whichever item it is.
        mToolbar.setOnMenuItemClickListener(new android.support.v7.widget.Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                RegisterActivity.open(Login4PswdActivity.this);
                return true;
            }
        });
        mInputLayoutAccount.setToggleDrawableOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInputAccount.setText(null);
            }
        });
        // Clears any transformation so the account shows exactly as typed.
        mInputAccount.setTransformationMethod(null);
        // Each edit checks again whether the get-code button may be enabled.
        mInputAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateCaptchaViewState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Set after the watcher is attached so a prefilled account also runs the check; a null
        // account gives an empty field.
        mInputAccount.setText(mAccountNumber);

        mInputLayoutPswd.setToggleDrawableOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInputPswd.setText(null);
            }
        });
        // The keyboard's Done action submits like the login button; other actions return false and
        // get the default handling.
        mInputPswd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    login();
                    return true;
                }
                return false;
            }
        });
        // Starts disabled until a valid account is entered in code mode.
        mCaptchaView.setEnabled(false);
        mCaptchaView.setOnGetCaptchaClickListener(this);

        // Password mode hides the get-code button and code mode shows it. login later tells the
        // modes apart by this visibility, so it must follow the checked id.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_pswd) {
                    mCaptchaView.setVisibility(View.GONE);
                    mInputLayoutPswd.setHint(ResourceUtils.getString(R.string.t16));
                } else {
                    mCaptchaView.setVisibility(View.VISIBLE);
                    mInputLayoutPswd.setHint(ResourceUtils.getString(R.string.t20));
                }
                updateCaptchaViewState();
            }
        });

        // Checked after the listener is registered so that the starting mode's visibility and hint
        // can be set through it.
        mRadioGroup.check(mRadioCheckId);

        // Debug builds prefill both fields from locally stored values, replacing the account set
        // above.
        if (ContextHolder.DEBUG) {
            mInputAccount.setText(SpfManager.getInstance().getValue(AppSpfKey.LOCAL_CONFIG_ACCOUNT));
            mInputPswd.setText(SpfManager.getInstance().getValue(AppSpfKey.LOCAL_CONFIG_PSWD));
        }
    }

    private void updateCaptchaViewState() {
        String account = mInputAccount.getText().toString().trim();
        // Acts only while the button is visible and not counting down. During a countdown, or in
        // password mode, its enabled state is left alone. Example: an 11-digit account enables it,
        // and a 10-digit one disables it.
        if (mCaptchaView.getVisibility() == View.VISIBLE && !mCaptchaView.isCounting()) {
            if (MatcherUtils.isMatchPattern(account, "^\\d{11}$") || MatcherUtils.isMatchPattern(account, "^[A-Za-z0-9_\\-\\.\\+]+@[A-Za-z0-9_\\-\\.]+\\.[A-Za-z]+$")) {
                mCaptchaView.setEnabled(true);
            } else {
                mCaptchaView.setEnabled(false);
            }
        }
    }

    @Override
    public void onGetCaptchaClick() {
        String account = mInputAccount.getText().toString().trim();
        // Checks the account again at click time instead of relying on the enabled state, and
        // shows an error on the account field if it fails.
        if (MatcherUtils.isMatchPattern(account, "^\\d{11}$") || MatcherUtils.isMatchPattern(account, "^[A-Za-z0-9_\\-\\.\\+]+@[A-Za-z0-9_\\-\\.]+\\.[A-Za-z]+$")) {
            getLoginCode();
        } else {
            mInputLayoutAccount.setError(ResourceUtils.getString(R.string.t22));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login4pswd;
    }

    @OnClick({R.id.btn_login, R.id.tv_login_other, R.id.iv_login_weichat, R.id.tv_forget_pswd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_forget_pswd:
                ForgetPswdStep1Activity.open(this);
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.iv_login_weichat:
                showDialog(QRcodeDialog.getInstance(1));
                break;
        }
    }

    private void login() {
        String account = mInputAccount.getText().toString().trim();
        String password = mInputPswd.getText().toString().trim();
        // The account must be exactly 11 digits or match the email-like pattern. On failure the
        // error is shown, the keyboard reopens on that field after 100 ms, and the method stops.
        if (!MatcherUtils.isMatchPattern(account, "^\\d{11}$") && !MatcherUtils.isMatchPattern(account, "^[A-Za-z0-9_\\-\\.\\+]+@[A-Za-z0-9_\\-\\.]+\\.[A-Za-z]+$")) {
            mInputLayoutAccount.setError(ResourceUtils.getString(R.string.t22));
            showKeyboardDelay(mInputAccount, this, 100);
            return;
        }
        // Code mode (button visible) needs exactly four digits. Password mode needs 6 to 20 word
        // characters or hyphens, so "abc-123" passes and "abc12", with 5 characters, fails.
        if (mCaptchaView.getVisibility() == View.VISIBLE) {
            if (!MatcherUtils.isMatchPattern(password, "^\\d{4}$")) {
                mInputLayoutPswd.setError(ResourceUtils.getString(R.string.t23));
                showKeyboardDelay(mInputPswd, this, 100);
                return;
            }
        } else {
            if (!MatcherUtils.isMatchPattern(password, "^[\\w_-]{6,20}$")) {
                mInputLayoutPswd.setError(ResourceUtils.getString(R.string.t24));
                showKeyboardDelay(mInputPswd, this, 100);
                return;
            }
        }
        shiftFocus2FocusPoint();

        if (DeviceUtils.isNetworkAvailable()) {
            // The subscriber is given a LoadingDialog. On success the dialog is dismissed before
            // moving on. Errors go to the base handler first and then to a snackbar with the
            // response message.
            ProgressDialogSubscriber subscriber = new ProgressDialogSubscriber<Response<User>>(new LoadingDialog(this, true)) {
                @Override
                protected void _onNext(Response<User> response) {
                    dismissProgressDialog();
                    loginSuccess(response.getData());
                }

                @Override
                protected void _onCompleted() {
                    super._onCompleted();
                }

                @Override
                protected void _onError(ErrorResponse response) {
                    super._onError(response);
                    showSnackbar(android.R.id.content, response.getMessage(), Snackbar.LENGTH_LONG);
                }
            };
            // The API is picked by the checked radio id, while the validation above used the
            // button's visibility; the radio listener keeps the two in step.
            if (mRadioGroup.getCheckedRadioButtonId() == R.id.radio_pswd) {
                HttpUtil.request(Api.login4Psw(account, password), subscriber, mLifecycleSubject);
            } else {
                HttpUtil.request(Api.login4CheckCode(account, password), subscriber, mLifecycleSubject);
            }
        } else {
            //检查是否有缓存的用户
            User user = GreenDaoManager.getInstance().findAccount(account);
            // Offline, only accounts stored locally can sign in. The typed password is prefixed
            // with the stored salt, hashed with MD5 by SignatureUtils, and compared with the
            // stored password.
            if (user == null) {
                mInputLayoutAccount.setError(ResourceUtils.getString(R.string.t25));
            } else if (!user.getPassword().equals(SignatureUtils.encoding(user.getSalt() + password, SignatureEnum.MD5))) {
                mInputLayoutPswd.setError(ResourceUtils.getString(R.string.t26));
            } else {
                // login_way is 1 for an 11-digit account and 2 for any other, which after the
                // check above means an email-like one. setLogin_way returns the user, so it can be
                // passed straight on.
                if (MatcherUtils.isMatchPattern(account, "^\\d{11}$")) {
                    loginSuccess(user.setLogin_way(1));
                } else {
                    loginSuccess(user.setLogin_way(2));
                }
            }
        }
    }

    private void loginSuccess(User user) {
        // Stores the user in the session first, then opens HomeActivity.
        SessionManager.getInstance().login(user);
        HomeActivity.open(this);
    }

    private void getLoginCode() {
        String account = mInputAccount.getText().toString().trim();
        // No progress dialog is passed here. The countdown starts when the request starts, and
        // updateCaptchaViewState leaves the button alone while it counts. On error, resetInitState
        // restores the button so the user can ask again.
        ProgressDialogSubscriber subscriber = new ProgressDialogSubscriber<EmptyResponse>(null) {
            @Override
            public void _doOnStart() {
                super._doOnStart();
                mCaptchaView.startCountdown();
            }

            @Override
            protected void _onNext(EmptyResponse response) {
                showSnackbar(android.R.id.content, ResourceUtils.getString(R.string.t21), Snackbar.LENGTH_LONG);
            }

            @Override
            protected void _onError(ErrorResponse response) {
                super._onError(response);
                showSnackbar(android.R.id.content, response.getMessage(), Snackbar.LENGTH_LONG);
                mCaptchaView.resetInitState();
            }
        };
        // Requests a code for the trimmed account, tied to mLifecycleSubject like the login calls.
        HttpUtil.request(Api.getCheckCode(account, "1"), subscriber, mLifecycleSubject);
    }


}
