/*
 * Splash screen that starts the session and gets the app's required permissions either granted or
 * refused, then opens a login screen after a two-second delay. initView either proceeds at once or
 * issues a permission request with code 1. onRequestPermissionsResult hands the result to
 * PermissionsUtils, and the outcome arrives through onAccessAllPermissions or onLosedPermissions.
 * Those may show a dialog, ask again, or send the user to the system settings page. The
 * isPermissionGoSetting flag carries a settings trip over to onStart. The granted and refused
 * paths both end in next(), and onDestroy removes its pending Runnable.
 */
package com.melvilin.school.activity.loading;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.utils.android.DeviceUtils;
import com.cyvirel.quick.base_library.utils.android.Log;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.android.permission.PermissionsComponent;
import com.cyvirel.quick.base_library.utils.android.permission.PermissionsEnum;
import com.cyvirel.quick.base_library.utils.android.permission.PermissionsUtils;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.melvilin.school.R;
import com.melvilin.school.SdmsApplication;
import com.melvilin.school.activity.BaseActivity;
import com.melvilin.school.activity.login.Login4PswdActivity;
import com.melvilin.school.activity.login.LoginActivity;
import com.melvilin.school.manager.SessionManager;

import java.util.List;

public class LoadingActivity extends BaseActivity implements PermissionsComponent {

    /**
     * 是否进入了应用设置界面
     */
    private boolean isPermissionGoSetting;

    /**
     * 应用所需权限
     */
    private PermissionsEnum[] mReqPermission = SdmsApplication.getmReqPermission();

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        super.initView(v, savedInstanceState);
        setTransparentForWindow(false);
        // The session is started before any permission outcome is reported to it through
        // initAccessPermission.
        SessionManager.getInstance().start();

        //判断是否需要动态获取权限
        if (!PermissionsUtils.isLackPermission(mReqPermission)) {
            //不需要动态获取权限
            accessPermissions();
        } else {
            // Request code 1 must match the case handled in onRequestPermissionsResult and the
            // re-request made from the deny dialog.
            PermissionsUtils.requestPermissions(1, this, mReqPermission);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Acts only when returning from the settings page opened by goSetting. The flag is cleared
        // first so later onStart calls do nothing. Permissions are read again because the user may
        // have changed them there.
        if (isPermissionGoSetting && !PermissionsUtils.isLackPermission(mReqPermission)) {
            isPermissionGoSetting = false;
            accessPermissions();

        } else if (isPermissionGoSetting && PermissionsUtils.isLackPermission(mReqPermission)) {
            isPermissionGoSetting = false;
            refausePermissions();

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loading;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                // This activity is passed as the PermissionsComponent whose callbacks receive the
                // outcome.
                PermissionsUtils.onRequestPermissionsResult(this, this, permissions, grantResults);
            }
            break;
        }
    }

    @Override
    public void onAccessAllPermissions(List<PermissionsEnum> ss) {
        SessionManager.getInstance().initAccessPermission(ss);
        accessPermissions();
    }


    @Override
    public void onLosedPermissions(List<PermissionsEnum> neverAskAgain, List<PermissionsEnum> deny, List<PermissionsEnum> unknow) {

        // If the unknow list has entries, the deny list is merged into it, which changes the
        // passed list, so the message describes both groups. In that case the positive button
        // opens the settings page. Otherwise only the denied permissions are described and the
        // positive button asks again. Both dialogs cannot be cancelled, so the user must pick a
        // button, and the negative button continues without the permissions.
        if (unknow.size() > 0) {
            unknow.addAll(deny);
            new AlertDialog.Builder(this, R.style.AppTheme_SystemDialog)
                    .setTitle(ResourceUtils.getString(R.string.t6))
                    .setMessage(PermissionsUtils.getPermissionsDesc(unknow))
                    .setNegativeButton(R.string.t8, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            refausePermissions();
                        }
                    })
                    .setPositiveButton(R.string.t9, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            goSetting();
                        }
                    })
                    .setCancelable(false)
                    .create().show();
        } else {

            new AlertDialog.Builder(this, R.style.AppTheme_SystemDialog)
                    .setTitle(ResourceUtils.getString(R.string.t6))
                    .setMessage(PermissionsUtils.getPermissionsDesc(deny))
                    .setNegativeButton(R.string.t8, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            refausePermissions();
                        }
                    })
                    .setPositiveButton(R.string.t7, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Asks for the whole required set again with the same code 1, so the
                            // result comes back through onRequestPermissionsResult.
                            PermissionsUtils.checkAndReqPermission(1, LoadingActivity.this, mReqPermission);
                        }
                    })
                    .setCancelable(false)
                    .create().show();
        }
    }

    /**
     * 已经获取了所有权限
     */
    void accessPermissions() {
        // Granted and refused outcomes both lead to the same delayed navigation, so the app
        // continues even without the permissions.
        next();
    }

    /**
     * 拒绝权限
     */
    void refausePermissions() {
        next();
    }

    public void goSetting() {
        // Set before leaving so that onStart, which runs when the user comes back, knows to check
        // the permissions again.
        isPermissionGoSetting = true;
        Intent localIntent = new Intent();
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // Points at this app's own details page by its application id; FLAG_ACTIVITY_NEW_TASK lets
        // the settings screen open in its own task.
        Uri localUri = Uri.fromParts("package", ContextHolder.APPLICATION_ID, null);
        localIntent.setData(localUri);
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(localIntent);
    }

    Runnable nextRunnable = new Runnable() {
        @Override
        public void run() {
            // The Runnable fires two seconds after being posted, by which time the activity may
            // already be destroyed.
            if (CheckUtils.checkActivityIsDestory(LoadingActivity.this)) {
                return;
            }
            //开启登陆界面

            //如果网络可用，则进行网络登录，否则进行本地登录
            if (DeviceUtils.isNetworkAvailable()) {
                openLogin();
            } else {
                openLogin4Pswd();
            }

            // Debug builds log the network state. It is read again here, so it can differ from the
            // value the choice above used.
            if (ContextHolder.DEBUG)
                Log.w("NetWork", "network(%s),wifi(%s),mobile(%s)", DeviceUtils.isNetworkAvailable(), DeviceUtils.isWifiNetwork(), DeviceUtils.isMobileNetwork());
        }
    };

    private void next() {
        // The same Runnable instance is always posted, so onDestroy can cancel it by reference.
        postRunnableOnMainThread(nextRunnable, 2000);
    }

    private void openLogin() {
        if (CheckUtils.checkActivityIsDestory(this)) {
            return;
        }
        LoginActivity.open(this);
        // finish removes the splash, so going back from the login screen does not return here.
        finish();
    }

    private void openLogin4Pswd() {
        if (CheckUtils.checkActivityIsDestory(this)) {
            return;
        }
        Login4PswdActivity.open(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        cancelRunnableOnMainThread(nextRunnable);
        super.onDestroy();
    }

}
