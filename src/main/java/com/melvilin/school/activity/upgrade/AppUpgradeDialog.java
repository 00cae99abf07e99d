/*
 * Shows an upgrade prompt for a VersionResponse. The response travels as a JSON string in the
 * fragment arguments under "json-version". initArguments parses it back, and initView then fills
 * the title and the HTML release notes and sets up the buttons. When isAutoUpdate is true, the
 * dialog cannot be cancelled, the left button is hidden, and the right button opens the download
 * URL without dismissing. Otherwise the left button dismisses and saves the version code as
 * ignored, and the right button dismisses and then opens the URL. openBrowser prefers an installed
 * browser from a fixed list and otherwise falls back to any app that handles a VIEW intent.
 */
package com.melvilin.school.activity.upgrade;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;
import com.cyvirel.quick.ui.dialog.BaseDialogFragment;
import com.melvilin.school.R;
import com.melvilin.school.sharepreference.AppSpfKey;
import com.melvilin.school.sharepreference.SpfManager;
import com.melvilin.school.utils.FabricUtils;

public class AppUpgradeDialog extends BaseDialogFragment {

    /**
     * Serialises the response so it can be stored as a plain string argument, which the fragment
     * framework restores if the dialog is recreated.
     */
    public static AppUpgradeDialog getInstance(VersionResponse version) {
        String jsonVersion = JsonUtils.write(version);
        return getInstance(jsonVersion);
    }

    public static AppUpgradeDialog getInstance(String jsonVersion) {
        AppUpgradeDialog dialog = new AppUpgradeDialog();
        Bundle bundle = new Bundle();
        // This key must match the one read back in initArguments.
        bundle.putString("json-version", jsonVersion);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_upgrade;
    }

    Unbinder unbinder;
    @BindView(R.id.tv_title)
    AppCompatTextView mTvTitle;
    @BindView(R.id.tv_content)
    AppCompatTextView mTvContent;
    @BindView(R.id.btn_left)
    Button            mBtnLeft;
    @BindView(R.id.btn_right)
    Button            mBtnRight;

    VersionResponse   mVersion;

    @Override
    protected void initArguments(Bundle arguments) {
        super.initArguments(arguments);
        mVersion = JsonUtils.read(arguments.getString("json-version"), VersionResponse.class);
    }

    @Override
    protected void initView(View v) {
        // In forced mode both the back key and taps outside the dialog are ignored.
        setCancelable(!mVersion.isAutoUpdate());
        getDialog().setCanceledOnTouchOutside(!mVersion.isAutoUpdate());

        mTvTitle.setText(ResourceUtils.getString(R.string.t373, mVersion.getVersion_name()));
        // Null or empty content hides the text view instead of leaving a blank area.
        if (TextUtils.isEmpty(mVersion.getContent())) {
            mTvContent.setVisibility(View.GONE);
        } else {
            mTvContent.setVisibility(View.VISIBLE);
            // API 24 and later use the overload that takes flags; older releases only have the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mTvContent.setText(Html.fromHtml(mVersion.getContent(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                mTvContent.setText(Html.fromHtml(mVersion.getContent()));
            }
        }

        if (mVersion.isAutoUpdate()) {
            mBtnLeft.setVisibility(View.GONE);
        } else {
            mBtnLeft.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutWidth() {
        // Fixed width of 410, converted to pixels by DensityUtils.
        return (int) DensityUtils.dip2pxWithAdpater(410);
    }

    @Override
    protected void configWindow(Window window) {
        super.configWindow(window);
        window.setWindowAnimations(R.style.dialog_tip_animation);
    }

    @OnClick({ R.id.btn_left, R.id.btn_right })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                dismissDialog();
                // Only a positive code is saved; checkUpgrade skips any version whose code is not
                // greater than the saved one, so ignoring 12 hides later offers of 12, but 13 is
                // shown again.
                if (mVersion.getVersion_code() > 0) {
                    SpfManager.getInstance().setValue(AppSpfKey.LOCAL_IGNORE_VERSION, mVersion.getVersion_code());
                }
                break;
            case R.id.btn_right:
                // In forced mode the dialog stays up after the browser opens, so it is still there
                // on return to the app.
                if (!mVersion.isAutoUpdate()) {
                    dismissDialog();
                }
                startAppStore(mVersion.getDownload_url());
                break;
        }
    }

    /**
     * 用浏览器打开下载地址
     */
    private void startAppStore(String url) {
        // Failures while opening the browser, for example no activity able to handle the URL, are
        // logged through FabricUtils instead of escaping the click handler.
        try {
            openBrowser(getActivity(), url);
        } catch (Exception e) {
            FabricUtils.log(e);
        }
    }

    /**
     * Returns true when PackageManager has an entry for the package, and GET_UNINSTALLED_PACKAGES
     * also counts packages removed with their data kept; null or empty names return false without
     * a lookup.
     */
    public static boolean checkApkExist(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        ApplicationInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Walks the candidate packages in order, stops at the first installed one whose launcher
     * activity resolves, and sends an explicit VIEW intent for the URL to that activity's class.
     */
    public static void openBrowser(Context context, String url) {
        final String BROWSER_DEFAULT = "com.android.browser";
        final String BROWSER_CHROME = "com.android.chrome";
        final String BROWSER_TECENT = "com.tencent.mtt";
        final String BROWSER_UC = "com.UCMobile";
        final String BROWSER_UC_INTL = "com.uc.browser";
        final String BROWSER_OPERA_NORMAL = "com.oupeng.browser";
        final String BROWSER_OPERA_MINI = "com.oupeng.mini.android";
        Intent intent = null;
        for (String browser : new String[] { BROWSER_DEFAULT, BROWSER_CHROME, BROWSER_TECENT, BROWSER_UC, BROWSER_UC_INTL, BROWSER_OPERA_NORMAL, BROWSER_OPERA_MINI }) {
            if (checkApkExist(context, browser)) {
                String mainActivityClass = null;
                try {
                    PackageManager pManager = context.getApplicationContext().getPackageManager();
                    Intent appIntent = pManager.getLaunchIntentForPackage(browser);
                    // A package without a launch intent makes this throw; the empty catch leaves
                    // mainActivityClass null, so the loop moves on to the next candidate.
                    mainActivityClass = appIntent.resolveActivity(pManager).getClassName();
                } catch (Exception e) {
                }
                if (!TextUtils.isEmpty(mainActivityClass)) {
                    intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    intent.setClassName(browser, mainActivityClass);
                    break;
                }
            }
        }
        if (intent == null) {
            //没有app安装浏览器，则直接使用系统自带的
            intent = new Intent();
            // An implicit VIEW intent lets the system pick whichever app handles the URL.
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
        }
        context.startActivity(intent);
    }
}
