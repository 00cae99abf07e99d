/*
 * Shows the signed-in account's linked WeChat, phone and email and sends each row tap to a
 * binding, unbinding, verification, password or logout screen. initData takes the editable account
 * from SessionManager, and initView registers for account changes before drawing the page with
 * showPage. showPage fills the avatar, the account-number row and three switches from a User, and
 * it runs again through accountOnChange whenever the manager reports a change. Touches on each
 * switch are consumed and turned into a single-tap call to onViewClicked for the enclosing row, so
 * a tap never flips a switch directly. The account-number row's tag carries a type that is used
 * first for verification and then, on a successful result, for binding.
 */
package com.melvilin.school.activity.setting.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.melvilin.school.R;
import com.melvilin.school.activity.BaseActivity;
import com.melvilin.school.activity.login.LoginActivity;
import com.melvilin.school.db.User;
import com.melvilin.school.dialog.QRcodeDialog;
import com.melvilin.school.manager.GreenDaoManager;
import com.melvilin.school.manager.SessionManager;
import com.melvilin.school.widget.support.ToolbarTitleCenter;

import de.hdodenhof.circleimageview.CircleImageView;

public class AccountSettingActivity
        extends BaseActivity
        implements GreenDaoManager.AccountChangeListener {
    @BindView(R.id.toolbar)
    ToolbarTitleCenter mToolbar;
    @BindView(R.id.iv_avatar)
    CircleImageView mIvAvatar;
    @BindView(R.id.switch_weichat)
    Switch mSwitchWeichat;
    @BindView(R.id.switch_phone)
    Switch mSwitchPhone;
    @BindView(R.id.switch_email)
    Switch mSwitchEmail;
    @BindView(R.id.tv_pswd)
    TextView mTvPswd;
    @BindView(R.id.iv_account_number)
    ImageView mIvAccountNumber;
    @BindView(R.id.tv_account_number)
    TextView mTvAccountNumber;
    @BindView(R.id.layout_change)
    LinearLayout mLayoutChange;

    /**
     * Account currently on screen; every showPage call replaces it, and onViewClicked reads it to
     * find which binding is the login way.
     */
    User mAccount;

    /**
     * Starts the screen with no extras, because everything it shows comes from SessionManager.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, AccountSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_setting;
    }

    @Override
    protected void initData(Intent intent) {
        super.initData(intent);
        // initView passes this account straight to showPage, which dereferences it, so it must not
        // be null.
        mAccount = SessionManager.getInstance().getEditAccount();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in initView so the manager stops calling back into this
        // destroyed activity.
        GreenDaoManager.getInstance().unregisterAccountChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void accountOnChange(User account) {
        // Redraws the page with the changed account; showPage also stores it in mAccount, so later
        // taps use the new data.
        showPage(account);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // Registered before the first showPage, so a change that arrives after this point still
        // redraws the page.
        GreenDaoManager.getInstance().registerAccountChangeListener(this);

        setTransparentForWindow(mToolbar, true);

        // Switches swallow their own touches; a single tap is forwarded to the row's click handler instead
        GestureDetector weichatSingleTapDetector = new GestureDetector(
                this,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        // The row view is looked up so that onViewClicked switches on the row's
                        // id, not on the switch's id.
                        onViewClicked(findViewById(R.id.layout_weichat));
                        return true;
                    }
                });
        mSwitchWeichat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                weichatSingleTapDetector.onTouchEvent(event);
                // Returning true consumes every event, including the up event, so the Switch never
                // toggles itself. Its checked state is set only in showPage. A tap reaches the row
                // only after the detector confirms it is not the start of a double tap.
                return true;
            }
        });

        GestureDetector phoneSingleTapDetector = new GestureDetector(
                this,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        onViewClicked(findViewById(R.id.layout_phone));
                        return true;
                    }
                });

        mSwitchPhone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                phoneSingleTapDetector.onTouchEvent(event);
                return true;
            }
        });

        GestureDetector emailSingleTapDetector = new GestureDetector(
                this,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        onViewClicked(findViewById(R.id.layout_email));
                        return true;
                    }
                });

        mSwitchEmail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                emailSingleTapDetector.onTouchEvent(event);
                return true;
            }
        });

        // First render, using the account loaded in initData.
        showPage(mAccount);
    }

    /**
     * Redraws all bindings from the given account and makes it current. The row is made visible
     * first so that a later redraw with a secondary account can show it again after it was hidden.
     */
    public void showPage(User account) {
        mAccount = account;
        mIvAvatar.setImageDrawable(account.getLoginWayDrawable());

        mLayoutChange.setVisibility(View.VISIBLE);
        // When WeChat is the login way, the account-number row shows the secondary account if
        // there is one. With none, the row is hidden and its text, image and tag keep their
        // previous values.
        if (account.isLogin4Weichat()) {
            String secretPhone = account.getSecretAccountNumber();
            if (secretPhone != null) {
                mTvAccountNumber.setText(ResourceUtils.getString(R.string.t105, secretPhone));
                mIvAccountNumber.setBackground(account.getSecretAccountDrawable());
                // The tag holds the type as an Integer, which onViewClicked and onActivityResult
                // cast back.
                mIvAccountNumber.setTag(account.getSecretAccountType());
            } else {
                mLayoutChange.setVisibility(View.GONE);
            }
        } else {
            mTvAccountNumber.setText(
                    ResourceUtils.getString(R.string.t105, account.getLoginWaySecretAccountNumber()));
            mIvAccountNumber.setBackground(account.getLoginWayAccountDrawable());
            mIvAccountNumber.setTag(account.getLoginWayType());
        }

        // Each switch shows whether its field is non-empty, so a mobile of "" or null leaves the
        // phone switch off.
        mSwitchWeichat.setChecked(!TextUtils.isEmpty(account.getWx_openid()));
        mSwitchPhone.setChecked(!TextUtils.isEmpty(account.getMobile()));
        mSwitchEmail.setChecked(!TextUtils.isEmpty(account.getEmail()));
    }

    @OnClick({
            R.id.btn_corfim,
            R.id.layout_account_number,
            R.id.layout_email,
            R.id.layout_phone,
            R.id.layout_avatar,
            R.id.layout_pswd,
            R.id.layout_weichat
    })
    public void onViewClicked(View view) {
        // Routes taps from the seven bound ids; ids not listed here fall through and do nothing.
        switch (view.getId()) {
            case R.id.layout_avatar:
                // The avatar row has no action.
                break;
            case R.id.layout_weichat:
                // The binding used to sign in cannot be changed here, so the t80 message is shown
                // and nothing opens. The phone and email rows follow the same rule.
                if (mAccount.isLogin4Weichat()) {
                    showSnackbar(android.R.id.content, ResourceUtils.getString(R.string.t80), 0);
                    return;
                } else {
                    if (mSwitchWeichat.isChecked()) {
                        // The argument passed to the dialog depends on whether WeChat is currently
                        // bound.
                        showDialog(QRcodeDialog.getInstance(3));
                    } else {
                        showDialog(QRcodeDialog.getInstance(2));
                    }
                }
                break;
            case R.id.layout_phone:
                if (mAccount.isLogin4Phone()) {
                    showSnackbar(android.R.id.content, ResourceUtils.getString(R.string.t80), 0);
                    return;
                } else {
                    if (mSwitchPhone.isChecked()) {
                        // Type 1 is the phone: AccountUnbindActivity and AccountBindActivity
                        // receive the same number, and in the unbind screen 1 selects the mobile
                        // and 2 the email.
                        AccountUnbindActivity.open(this, 1);
                    } else {
                        AccountBindActivity.open(this, 1);
                    }
                }
                break;
            case R.id.layout_email:
                if (mAccount.isLogin4Email()) {
                    showSnackbar(android.R.id.content, ResourceUtils.getString(R.string.t80), 0);
                    return;
                } else {
                    if (mSwitchEmail.isChecked()) {
                        AccountUnbindActivity.open(this, 2);
                    } else {
                        AccountBindActivity.open(this, 2);
                    }
                }
                break;
            case R.id.layout_account_number:
                // 11 is the request code that onActivityResult checks; the tag set in showPage
                // tells verification which account type to check.
                VerifyAccountActivity.open(11, this, (Integer) mIvAccountNumber.getTag());
                break;
            case R.id.layout_pswd:
                VerifyPswdActivity.open(this);
                break;
            case R.id.btn_corfim:
                // Clears the session before opening login.
                SessionManager.getInstance().logout();
                LoginActivity.open(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After verification under request 11 returns RESULT_OK, binding opens for the same type
        // stored in the row's tag. Any other result does nothing.
        switch (requestCode) {
            case 11:
                if (resultCode == Activity.RESULT_OK) {
                    AccountBindActivity.open(this, (Integer) mIvAccountNumber.getTag());
                }
                break;
        }
    }
}
