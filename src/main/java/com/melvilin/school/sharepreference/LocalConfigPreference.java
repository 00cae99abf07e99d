/*
 * Names the preference store for the level-1 local configuration keys, reached through one lazily
 * created instance, and reports the empty LocalGroup as its keys to clear.
 */
package com.melvilin.school.sharepreference;

import com.cyvirel.quick.storage.persist.spf.PreferenceKey;
import com.cyvirel.quick.storage.spf.BaseSharedPreference;

public class LocalConfigPreference extends BaseSharedPreference {

    private static LocalConfigPreference mInstance = null;

    /**
     * The second check under the class lock stops racing first calls from both creating an
     * instance.
     */
    public static LocalConfigPreference getInstance() {
        if (mInstance == null)
            synchronized (LocalConfigPreference.class) {
                if (mInstance == null)
                    mInstance = new LocalConfigPreference();
            }
        return mInstance;
    }

    @Override
    protected String getName() {
        return "local_config_preference";
    }

    @Override
    protected PreferenceKey[] getAllkeyWhenClean() {
        return new AppSpfKey.KeyGroup().LocalGroup;
    }
}
