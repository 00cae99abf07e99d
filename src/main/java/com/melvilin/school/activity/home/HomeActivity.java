/*
 * Main screen that swaps content fragments inside a single container. The choice comes from a
 * six-button radio group, plus an avatar button that shows settings and a message button that
 * starts a data sync. `open()` picks the starting tab, and `initView()` checks it and shows its
 * fragment. Each fragment is created on first use and reused afterwards; `mCurrentFragment` tracks
 * the one on screen so `switchContent` can move from it to the new one. The activity registers
 * with `GreenDaoManager` for account changes and forwards each new account to every fragment
 * created so far.
 */
package com.melvilin.school.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvirel.quick.base_library.utils.android.DeviceUtils;
import com.cyvirel.quick.ui.fragment.BaseFragment;
import com.melvilin.school.R;
import com.melvilin.school.activity.BaseActivity;
import com.melvilin.school.activity.home.course.Tab1Fragemnt;
import com.melvilin.school.activity.home.courseware.Tab2Fragemnt;
import com.melvilin.school.activity.home.device.Tab6Fragemnt;
import com.melvilin.school.activity.home.lesson.Tab3Fragemnt;
import com.melvilin.school.activity.home.member.Tab5Fragemnt;
import com.melvilin.school.activity.home.report.Tab4Fragemnt;
import com.melvilin.school.activity.home.setting.SettingFragemnt;
import com.melvilin.school.ble.PolarScanner;
import com.melvilin.school.db.User;
import com.melvilin.school.dialog.SyncDialog;
import com.melvilin.school.http.HttpUtil;
import com.melvilin.school.http.model.ErrorResponse;
import com.melvilin.school.http.net.Api;
import com.melvilin.school.http.subscriber.ProgressDialogSubscriber;
import com.melvilin.school.manager.GreenDaoManager;
import com.melvilin.school.manager.SessionManager;
import com.melvilin.school.utils.StatusBarUtils;
import com.melvilin.school.widget.RadioGroup;

import de.hdodenhof.circleimageview.CircleImageView;

public class HomeActivity extends BaseActivity implements GreenDaoManager.AccountChangeListener, RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.iv_avatar)
    CircleImageView mIvAvatar;
    @BindView(R.id.radio_tab1)
    RadioButton mRadioTab1;
    @BindView(R.id.radio_tab2)
    RadioButton mRadioTab2;
    @BindView(R.id.radio_tab3)
    RadioButton mRadioTab3;
    @BindView(R.id.radio_tab4)
    RadioButton mRadioTab4;
    @BindView(R.id.radio_tab5)
    RadioButton mRadioTab5;
    @BindView(R.id.radio_tab6)
    RadioButton mRadioTab6;
    @BindView(R.id.radio_group)
    RadioGroup mRadioGroup;
    @BindView(R.id.fragment_container)
    FrameLayout mFragmentContainer;

    User mAccount;
    /**
     * Radio id of the tab to show first, read from the intent extra.
     */
    int mCheckedId;
    /**
     * Fragment currently in the container. It is null until the first switch, and passed to
     * `switchContent` as the fragment being replaced.
     */
    private BaseFragment mCurrentFragment;
    /**
     * These stay null until their tab or button is first used; `accountOnChange` skips those that
     * are still null.
     */
    private HomeFragment mFragmentTab1, mFragmentTab2, mFragmentTab3, mFragmentTab4, mFragmentTab5, mFragmentTab6, mFragmentSetting, mFragmentMessage;

    /**
     * Starts on tab 1 when a network is available, otherwise on tab 3.
     */
    public static void open(Context context) {
        open(context, DeviceUtils.isNetworkAvailable() ? R.id.radio_tab1 : R.id.radio_tab3);
    }

    public static void open(Context context, int checkedId) {
        Intent intent = new Intent(context, HomeActivity.class);
        // `NEW_TASK` with `CLEAR_TASK` removes every existing activity in the task, so this screen
        // becomes the only one in the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("id-checked", checkedId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initData(Intent intent) {
        super.initData(intent);
        mAccount = SessionManager.getInstance().getReadAccount();
        // Falls back to tab 1 when the extra is absent.
        mCheckedId = intent.getIntExtra("id-checked", R.id.radio_tab1);
    }

    @Override
    protected void onDestroy() {
        // The session is ended and the account listener is unregistered whenever this screen is
        // destroyed.
        SessionManager.getInstance().end();
        super.onDestroy();
        GreenDaoManager.getInstance().unregisterAccountChangeListener(this);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);

        setTransparentForWindow(true);
        // The window is drawn behind the status bar, so the radio group and the container are each
        // pushed down by its height. For example, with a 24 px status bar and 8 px top padding,
        // the new top padding is 32 px.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        mRadioGroup.setPadding(mRadioGroup.getPaddingLeft(), mRadioGroup.getPaddingTop() + statusBarHeight, mRadioGroup.getPaddingRight(), mRadioGroup.getPaddingBottom());
        mFragmentContainer.setPadding(mFragmentContainer.getPaddingLeft(), mFragmentContainer.getPaddingTop() + statusBarHeight, mFragmentContainer.getPaddingRight(), mFragmentContainer.getPaddingBottom());

        GreenDaoManager.getInstance().registerAccountChangeListener(this);

        // The initial tab is checked before the listener is attached, so the check does not fire
        // the callback. The direct `onCheckedChanged` call below then shows that tab's fragment
        // exactly once.
        mRadioGroup.check(mCheckedId);

        mRadioGroup.setOnCheckedChangeListener(this);
        onCheckedChanged(mRadioGroup, mCheckedId);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Any BLE scan still running from another screen is stopped whenever this screen comes to
        // the foreground.
        if (PolarScanner.getInstance().isStarted()) {
            PolarScanner.getInstance().stopScan();
        }
    }

    @OnClick({R.id.iv_avatar, R.id.iv_message})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_avatar:
                if (mFragmentSetting == null) {
                    mFragmentSetting = SettingFragemnt.getInstance();
                }
                switchContent(mCurrentFragment, mFragmentSetting);
                mCurrentFragment = mFragmentSetting;
                break;
            case R.id.iv_message:
                syncDownData();
                return;

        }
        mRadioGroup.setOnCheckedChangeListener(null);
        mRadioGroup.clearCheck();
        mRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radio_tab1:
                if (mFragmentTab1 == null) {
                    mFragmentTab1 = Tab1Fragemnt.getInstance();
                }
                switchContent(mCurrentFragment, mFragmentTab1);
                mCurrentFragment = mFragmentTab1;
                break;
            case R.id.radio_tab2:
                if (mFragmentTab2 == null) {
                    mFragmentTab2 = Tab2Fragemnt.getInstance();
                }
                switchContent(mCurrentFragment, mFragmentTab2);
                mCurrentFragment = mFragmentTab2;
                break;
            case R.id.radio_tab3:
                if (mFragmentTab3 == null) {
                    mFragmentTab3 = Tab3Fragemnt.getInstance();
                }
                switchContent(mCurrentFragment, mFragmentTab3);
                mCurrentFragment = mFragmentTab3;
                break;
            case R.id.radio_tab4:
                if (mFragmentTab4 == null) {
                    mFragmentTab4 = Tab4Fragemnt.getInstance();
                }
                switchContent(mCurrentFragment, mFragmentTab4);
                mCurrentFragment = mFragmentTab4;
                break;
            case R.id.radio_tab5:
                if (mFragmentTab5 == null) {
                    mFragmentTab5 = Tab5Fragemnt.getInstance();
                }
                switchContent(mCurrentFragment, mFragmentTab5);
                mCurrentFragment = mFragmentTab5;
                break;
            case R.id.radio_tab6:
                if (mFragmentTab6 == null) {
                    mFragmentTab6 = Tab6Fragemnt.getInstance();
                }
                switchContent(mCurrentFragment, mFragmentTab6);
                mCurrentFragment = mFragmentTab6;
                break;
        }
    }

    @Override
    public void accountOnChange(User account) {
        mAccount = account;
        if (mFragmentSetting != null) mFragmentSetting.onChangeAccountModel(mAccount);
        if (mFragmentTab1 != null) mFragmentTab1.onChangeAccountModel(mAccount);
        if (mFragmentTab2 != null) mFragmentTab2.onChangeAccountModel(mAccount);
        if (mFragmentTab3 != null) mFragmentTab3.onChangeAccountModel(mAccount);
        if (mFragmentTab4 != null) mFragmentTab4.onChangeAccountModel(mAccount);
        if (mFragmentTab5 != null) mFragmentTab5.onChangeAccountModel(mAccount);
        if (mFragmentTab6 != null) mFragmentTab6.onChangeAccountModel(mAccount);
        if (mFragmentMessage != null) mFragmentMessage.onChangeAccountModel(mAccount);
    }

    /**
     * Runs `Api.startSyncData` with a sync dialog shown as the subscriber's progress dialog. The
     * Boolean result is ignored. On failure, the message is shown in a snackbar on the content
     * view.
     */
    private void syncDownData() {
        final ProgressDialogSubscriber<Boolean> subscriber = new ProgressDialogSubscriber<Boolean>(new SyncDialog(HomeActivity.this, false)) {
            @Override
            protected void _onNext(Boolean stringHttpResult) {

            }

            @Override
            protected void _onError(ErrorResponse error) {
                super._onError(error);
                HomeActivity.this.showSnackbar(android.R.id.content, error.getMessage(), 0);
            }
        };
        HttpUtil.request(Api.startSyncData(), subscriber, mLifecycleSubject);
    }
}
