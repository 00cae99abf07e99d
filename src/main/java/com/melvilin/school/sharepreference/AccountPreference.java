/*
 * Names the preference store that holds the level-0 account keys, reached through one lazily
 * created instance, and hands the base class the account key group as its keys to clear.
 */
package com.melvilin.school.sharepreference;

import com.cyvirel.quick.storage.persist.spf.PreferenceKey;
import com.cyvirel.quick.storage.spf.BaseSharedPreference;

public class AccountPreference extends BaseSharedPreference {

    private static AccountPreference mInstance = null;

    /**
     * Checks again under the class lock so that two threads racing on the first call do not both
     * construct an instance.
     */
    public static AccountPreference getInstance() {
        if (mInstance == null)
            synchronized (AccountPreference.class) {
                if (mInstance == null)
                    mInstance = new AccountPreference();
            }
        return mInstance;
    }

    private AccountPreference() {

    }

    @Override
    protected String getName() {
        return "account_preference";
    }

    @Override
    protected PreferenceKey[] getAllkeyWhenClean() {
        return new AppSpfKey.KeyGroup().AccountGroup;
    }
}
