/*
 * Keeps the logged-in User as a preference model stored under ACCOUNT_MODEL_USER: saveUser sets
 * the field and persists it, and restoreUser runs the base restore and returns the field. Because
 * that key has level 0, SpfManager routes storage and change listeners to AccountPreference.
 */
package com.melvilin.school.sharepreference.model;

import android.content.SharedPreferences;

import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.storage.persist.StorageManager;
import com.cyvirel.quick.storage.persist.spf.PreferenceKey;
import com.cyvirel.quick.storage.persist.spf.PreferenceModel;
import com.melvilin.school.db.User;
import com.melvilin.school.sharepreference.AppSpfKey;
import com.melvilin.school.sharepreference.SpfManager;

import java.io.Serializable;

public class AccountPrefModel extends PreferenceModel implements Serializable {


    private User mAccountInfo;


    /**
     * Returns this so calls can chain; the boolean result of save() is dropped.
     */
    public AccountPrefModel saveUser(User newValue) {
        mAccountInfo = newValue;
        save();
        return this;
    }

    public User restoreUser() {
        restore();
        return mAccountInfo;
    }


    @Override
    public PreferenceKey getKey() {
        return AppSpfKey.ACCOUNT_MODEL_USER;
    }

    @Override
    public StorageManager<PreferenceKey<String>, PreferenceModel> getStorageManager() {
        return SpfManager.getInstance();
    }

    @Override
    public void registerChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // Finds the store through the same key used for storage, so listeners attach to
        // AccountPreference.
        SpfManager.getInstance().getSharedPreference(getKey()).registerOnChangedListener(listener);
    }

    @Override
    public void unregisterChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        SpfManager.getInstance().getSharedPreference(getKey()).unregisterOnChangedListener(listener);
    }

    @Override
    public synchronized boolean save() {
        // Debug builds also write the user's toString() to the debug key first. A null user skips
        // the debug write.
        if (ContextHolder.DEBUG && mAccountInfo != null) {
            SpfManager.getInstance().setValue(AppSpfKey.ACCOUNT_MODEL_USER_DEBUG, mAccountInfo.toString());
        }
        return super.save();
    }
}
