/*
 * About screen that shows the app's version name and turns taps on its rows into actions. The
 * email row opens a send Intent addressed to the text shown in mTvEmail, and the phone row opens
 * the dialer on the number shown in mTvPhone. The agreement and policy rows open WebActivity with
 * a string-resource title and a fixed page address. Email and dial Intents are started only when
 * IntentUtils reports a handler; otherwise a Snackbar with a string-resource message appears over
 * the content view.
 */
package com.melvilin.school.activity.setting.about;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvirel.quick.base_library.utils.android.AppUtils;
import com.cyvirel.quick.base_library.utils.android.IntentUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.melvilin.school.R;
import com.melvilin.school.activity.BaseActivity;
import com.melvilin.school.activity.web.WebActivity;
import com.melvilin.school.widget.support.ToolbarTitleCenter;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    ToolbarTitleCenter mToolbar;
    @BindView(R.id.tv_verson)
    TextView mTvVerson;
    @BindView(R.id.tv_email)
    TextView mTvEmail;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;

    public static void open(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        setTransparentForWindow(mToolbar, true);
        mTvVerson.setText(AppUtils.getAppVersionName());
    }

    /**
     * One handler serves all the rows bound here and dispatches on the clicked view's id.
     */
    @OnClick({R.id.layout_email, R.id.layout_phone, R.id.layout_weichat, R.id.layout_agreement, R.id.layout_policy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_email:
                sendEmail();
                break;
            case R.id.layout_phone:
                callPhone();
                break;
            case R.id.layout_weichat:
                break;
            case R.id.layout_agreement:
                WebActivity.open(AboutActivity.this, ResourceUtils.getString(R.string.t86), "https://app.example/docs/agreements.htm");
                break;
            case R.id.layout_policy:
                WebActivity.open(AboutActivity.this, ResourceUtils.getString(R.string.t87), "https://app.example/docs/privacy.htm");
                break;
        }
    }

    /**
     * The recipient is whatever text the email row displays, trimmed, and it is passed as a
     * one-element array because EXTRA_EMAIL takes a String array.
     */
    private void sendEmail() {
        // 邮件发送
        Intent intent = new Intent(Intent.ACTION_SEND);
        // 接收人
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mTvEmail.getText().toString().trim()});
        // 邮件标题
        intent.putExtra(Intent.EXTRA_SUBJECT, "DEMO");
        // The message/rfc822 type limits matching apps to ones that handle email messages, and
        // that set is what isIntentAvailable checks.
        intent.setType("message/rfc822");

        if (IntentUtils.isIntentAvailable(AboutActivity.this, intent)) {
            startActivity(intent);
        } else {
            showSnackbar(android.R.id.content, ResourceUtils.getString(R.string.t102),
                    Snackbar.LENGTH_LONG);
        }
    }

    private void callPhone() {
        // ACTION_DIAL only fills the dialer with "tel:" plus the trimmed row text and does not
        // place the call, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mTvPhone.getText().toString().trim()));
        if (IntentUtils.isIntentAvailable(AboutActivity.this, intent)) {
            startActivity(intent);
        } else {
            showSnackbar(android.R.id.content, ResourceUtils.getString(R.string.t103),
                    Snackbar.LENGTH_LONG);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }
}
