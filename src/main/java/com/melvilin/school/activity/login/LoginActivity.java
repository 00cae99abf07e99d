package com.melvilin.school.activity.login;

import android.content.Context;
import android.content.Intent;

/**
 * Sign-in screen opened when the network is up and after sign-out: the account and password
 * (or one-time code) sign-in of Login4PswdActivity, with its WeChat and register entries.
 */
public class LoginActivity extends Login4PswdActivity {

    public static void open(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }
}
