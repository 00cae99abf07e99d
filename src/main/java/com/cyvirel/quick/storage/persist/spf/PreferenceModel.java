package com.cyvirel.quick.storage.persist.spf;

import android.content.SharedPreferences;

import com.cyvirel.quick.storage.persist.StorageObject;

/**
 * Model saved as one serialized String preference through a PreferenceManager; subclasses must
 * implement Serializable.
 */
public abstract class PreferenceModel<SELF extends PreferenceModel> extends StorageObject<PreferenceKey<String>, SELF> {

    public abstract void registerChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener);

    public abstract void unregisterChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener);
}
