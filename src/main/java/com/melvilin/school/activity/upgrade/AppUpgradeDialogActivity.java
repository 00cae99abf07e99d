/*
 * Asks the server for version info and starts this activity only when three checks pass: the app
 * is in the foreground, the server code is newer than the installed one, and it is above the
 * stored ignored code. The activity has no layout of its own. It hosts an AppUpgradeDialog built
 * from the JSON string it received and finishes as soon as that dialog is dismissed, so the prompt
 * can be raised from the application context.
 */
package com.melvilin.school.activity.upgrade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Space;

import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.utils.android.AppUtils;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;
import com.cyvirel.quick.ui.dialog.BaseDialogFragment;
import com.melvilin.school.activity.BaseActivity;
import com.melvilin.school.http.HttpUtil;
import com.melvilin.school.http.model.ErrorResponse;
import com.melvilin.school.http.model.Response;
import com.melvilin.school.http.net.Api;
import com.melvilin.school.http.subscriber.BaseSubscriber;
import com.melvilin.school.sharepreference.AppSpfKey;
import com.melvilin.school.sharepreference.SpfManager;

public class AppUpgradeDialogActivity extends BaseActivity {

    /**
     * 检测版本升级
     */
    public static void checkUpgrade() {
        HttpUtil.request(Api.checkVersion(), new BaseSubscriber<Response<VersionResponse>>() {

            @Override
            protected void _onNext(Response<VersionResponse> response) {
                // The result is dropped while the app is in the background; nothing is queued to
                // show later.
                if (AppUtils.isActivityBackground(AppUtils.getPackageName())) {
                    //软件在后台中
                    return;
                }
                VersionResponse versionResponse = response.getData();
                boolean isNewVersion = versionResponse.hasNewVersion();
                int ignoreVersion = SpfManager.getInstance().getValue(AppSpfKey.LOCAL_IGNORE_VERSION);

                // Example: installed 10 and server 12; a stored ignored code of 11 shows the
                // prompt, and 12 does not.
                if (isNewVersion && versionResponse.getVersion_code() > ignoreVersion) {
                    //有新版本
                    AppUpgradeDialogActivity.open(ContextHolder.getInstance().getContext(), versionResponse);
                }
            }

            // Errors and completion are ignored, so a failed check shows nothing.
            @Override
            protected void _onError(ErrorResponse error) {

            }

            @Override
            protected void _onCompleted() {

            }
        });
    }

    public static void open(Context context, VersionResponse version) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AppUpgradeDialogActivity.class);
        intent.putExtra("json-version", JsonUtils.write(version));
        // Required because the caller passes the application context, and starting an activity
        // from a non-Activity context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected View getLayoutView(Context context) {
        // A blank Space is the only content, so just the dialog is visible.
        return new Space(context);
    }

    @Override
    protected void initView(View v, Bundle state) {
        super.initView(v, state);
        // Passes the received JSON string straight through rather than parsing and re-serialising
        // it.
        AppUpgradeDialog dialog = AppUpgradeDialog.getInstance(getIntent().getStringExtra("json-version"));
        // Finishing on dismiss keeps the empty host from staying on screen.
        dialog.setOnDialogDismissListener(new BaseDialogFragment.OnDialogDismissListener() {
            @Override
            public void onDialogDismissListener() {
                finish();
            }
        });
        showDialog(dialog);
    }

}
