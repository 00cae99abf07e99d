package com.melvilin.school.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melvilin.school.activity.upgrade.AppUpgradeDialogActivity;

/**
 * Sign-in screen opened when the network is up and after sign-out: the account and password
 * (or one-time code) sign-in of Login4PswdActivity, with its WeChat and register entries. Being
 * the online start screen, it also checks for a newer version of the app.
 */
public class LoginActivity extends Login4PswdActivity {

    /** As the first screen of a new task, so that after sign-out Back leads to no signed-in screen. */
    public static void open(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        super.initView(v, savedInstanceState);
        AppUpgradeDialogActivity.checkUpgrade();
    }
}
