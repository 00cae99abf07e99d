/*
 * Routes each preference key to its store by the key's level, then forwards reads and writes to
 * that store; the manager itself is a lazily created single instance.
 */
package com.melvilin.school.sharepreference;

import android.support.annotation.NonNull;

import com.cyvirel.quick.storage.persist.spf.PreferenceKey;
import com.cyvirel.quick.storage.persist.spf.PreferenceManager;
import com.cyvirel.quick.storage.spf.BaseSharedPreference;

public class SpfManager extends PreferenceManager {

    private static SpfManager mInstance = null;

    public static SpfManager getInstance() {
        if (mInstance == null)
            synchronized (SpfManager.class) {
                if (mInstance == null)
                    mInstance = new SpfManager();
            }
        return mInstance;
    }

    private SpfManager() {

    }


    @Override
    public BaseSharedPreference getSharedPreference(PreferenceKey key) {
        // Keys must be AppSpfKey instances, otherwise this cast throws ClassCastException.
        AppSpfKey key_child = (AppSpfKey) key;
        if (key_child.getLevel() == 0) {
            return AccountPreference.getInstance();
        } else if (key_child.getLevel() == 1) {
            return LocalConfigPreference.getInstance();
        }
        // Any level other than 0 or 1 has no store and yields null, so getValue and setValue throw
        // NullPointerException for such keys.
        return null;
    }

    @Override
    public <T> T getValue(PreferenceKey<T> key) {
        return getSharedPreference(key).getValue(key);
    }

    @Override
    public <E> boolean setValue(PreferenceKey<E> key, @NonNull E value) {
        return getSharedPreference(key).setValue(key, value);
    }
}
