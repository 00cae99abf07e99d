/*
 * Base class for the home screen's content fragments. It keeps the latest `User` passed in by
 * `onChangeAccountModel`. Subclasses that override that method must still call the base version,
 * so the stored account stays current.
 */
package com.melvilin.school.activity.home;

import android.support.annotation.CallSuper;

import com.melvilin.school.activity.BaseFragment;
import com.melvilin.school.db.User;

public abstract class HomeFragment extends BaseFragment {
    protected User mAccount;

    @CallSuper
    public void onChangeAccountModel(User account) {
        mAccount = account;
    }

    public void refresh() {}
}
