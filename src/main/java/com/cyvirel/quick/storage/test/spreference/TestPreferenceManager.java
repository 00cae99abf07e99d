/*
 * Singleton PreferenceManager that returns one lazily built BaseSharedPreference named
 * "test_preference" for every key, with PREF_STORAGE_OBJ_TEST as the only key it lists for
 * cleaning.
 */
package com.cyvirel.quick.storage.test.spreference;

import com.cyvirel.quick.storage.persist.spf.PreferenceKey;
import com.cyvirel.quick.storage.persist.spf.PreferenceManager;
import com.cyvirel.quick.storage.spf.BaseSharedPreference;
import com.cyvirel.quick.storage.test.storage_model.Constant;

/**
 * Sample manager keeping every key in the "test_preference" store.
 */
public class TestPreferenceManager extends PreferenceManager {

    private static TestPreferenceManager mInstance = null;

    private BaseSharedPreference mPreference;

    public static TestPreferenceManager getInstance() {
        if (mInstance == null)
            synchronized (TestPreferenceManager.class) {
                // Checks again inside the lock, so two callers racing past the first check still
                // create only one instance.
                if (mInstance == null)
                    mInstance = new TestPreferenceManager();
            }
        return mInstance;
    }

    private TestPreferenceManager() {
    }

    @Override
    public synchronized BaseSharedPreference getSharedPreference(PreferenceKey preferenceKey) {
        // The key is ignored; the first call builds the store, and the method's lock keeps a
        // second caller from building another.
        if (mPreference == null) {
            mPreference = new BaseSharedPreference() {
                @Override
                protected String getName() {
                    return "test_preference";
                }

                @Override
                protected PreferenceKey[] getAllkeyWhenClean() {
                    return new PreferenceKey[]{Constant.PREF_STORAGE_OBJ_TEST};
                }
            };
        }
        return mPreference;
    }
}
