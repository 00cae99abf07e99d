/*
 * Settings screen fragment. It inflates fragment_setting, writes the read account's validity time
 * into one text view, and turns taps on six rows into opening six different settings activities.
 * initView reads mTvAvailableDate, so that field must already be bound when it runs.
 */
package com.melvilin.school.activity.home.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.melvilin.school.R;
import com.melvilin.school.activity.home.HomeFragment;
import com.melvilin.school.activity.setting.about.AboutActivity;
import com.melvilin.school.activity.setting.account.AccountSettingActivity;
import com.melvilin.school.activity.setting.feedback.FeedbackActivity;
import com.melvilin.school.activity.setting.notify.NotifySettingActivity;
import com.melvilin.school.activity.setting.person.PersonSettingActivity;
import com.melvilin.school.activity.setting.timezone.TimeZoneSettingActivity;
import com.melvilin.school.manager.SessionManager;

/**
 * function:设置页面
 */
public class SettingFragemnt extends HomeFragment {

    @BindView(R.id.tv_available_date)
    TextView mTvAvailableDate;

    /**
     * Each call builds a new fragment with no arguments; no instance is cached.
     */
    public static SettingFragemnt getInstance() {
        return new SettingFragemnt();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The t131 format string gets the read account's valid_time. This assumes SessionManager
        // already holds a read account, since getValid_time is called on it directly.
        mTvAvailableDate.setText(ResourceUtils.getString(R.string.t131, SessionManager.getInstance().getReadAccount().getValid_time()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    /**
     * Each of the six listed row ids matches exactly one case. An id added to this list without a
     * matching case is ignored by the switch.
     */
    @OnClick({R.id.layout_person, R.id.layout_account, R.id.layout_message, R.id.layout_zone, R.id.layout_about, R.id.layout_feedback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_person:
                PersonSettingActivity.open(getActivity());
                break;
            case R.id.layout_account:
                AccountSettingActivity.open(getActivity());
                break;
            case R.id.layout_message:
                NotifySettingActivity.open(getActivity());
                break;
            case R.id.layout_zone:
                TimeZoneSettingActivity.open(getActivity());
                break;
            case R.id.layout_about:
                AboutActivity.open(getActivity());
                break;
            case R.id.layout_feedback:
                FeedbackActivity.open(getActivity());
                break;
        }
    }
}
