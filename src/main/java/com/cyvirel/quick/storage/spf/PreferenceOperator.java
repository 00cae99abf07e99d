/*
 * Translates between Object values and the typed SharedPreferences getters and putters for
 * Boolean, Integer, String, Long, Float and HashSet of strings, throwing IllegalParamException for
 * anything else. One Editor, created in the constructor, is reused for every write, and each
 * setValue and remove call commits synchronously and returns the commit result.
 */
package com.cyvirel.quick.storage.spf;

import android.content.SharedPreferences;

import com.cyvirel.quick.base_library.exception.runtime.IllegalParamException;
import com.cyvirel.quick.storage.persist.spf.PreferenceKey;

import java.util.HashSet;
import java.util.Map;

public class PreferenceOperator {

    private SharedPreferences mSharedPreferences;
    /**
     * Shared by all writes; anything queued on it is sent with whichever commit comes next.
     */
    private SharedPreferences.Editor mEditor;

    public PreferenceOperator(SharedPreferences sharedPreferences){
        mSharedPreferences = sharedPreferences;
        mEditor = mSharedPreferences.edit();
    }

    /**
     * Dispatch uses instanceof, so HashSet subclasses pass here even though getValue matches
     * classes by identity.
     */
    public boolean setValue(String key, Object data) {
        if (data instanceof Boolean) {
            mEditor.putBoolean(key, (Boolean)data);
        } else if (data instanceof Integer) {
            mEditor.putInt(key, (Integer)data);
        } else if (data instanceof String) {
            mEditor.putString(key, (String)data);
        } else if (data instanceof Long) {
            mEditor.putLong(key, (Long)data);
        } else if (data instanceof Float) {
            mEditor.putFloat(key, (Float)data);
        } else {
            if (data instanceof HashSet) {
                mEditor.putStringSet(key, (HashSet<String>) data);
            } else {
                throw new IllegalParamException("share preference only can be save 5 basic data types And HashSet<String> values.");
            }
        }
        // commit writes synchronously and returns true only when the change was persisted.
        return mEditor.commit();
    }

    /**
     * For Boolean, Integer, Long and Float the default is unboxed and must be non-null;
     * PreferenceKey.getDefaultValue supplies a non-null one for those classes when none was given.
     */
    public Object getValue(Class<?> clazz, String key, Object defaultValue) throws ClassCastException{
        Object result;

        if (clazz == String.class) {
            result = mSharedPreferences.getString(key, (String) defaultValue);
        } else if (clazz == Boolean.class) {
            result = mSharedPreferences.getBoolean(key, (Boolean) defaultValue);
        } else if (clazz == Integer.class) {
            result = mSharedPreferences.getInt(key, (Integer) defaultValue);
        } else if (clazz == Long.class) {
            result = mSharedPreferences.getLong(key, (Long) defaultValue);
        } else if (clazz == Float.class) {
            result = mSharedPreferences.getFloat(key, (Float) defaultValue);
        } else {
            if (clazz == HashSet.class) {
                result = (HashSet<String>) mSharedPreferences.getStringSet(key, (HashSet<String>) defaultValue);
            } else {
                throw new IllegalParamException("share preference only can be save 5 basic data types And HashSet<String> values.");
            }
        }

        return result;
    }

    public boolean remove(String key, Object defaultValue) {
        mEditor.remove(key);
        // Committed at once, so the entry is gone from storage when this returns true.
        return mEditor.commit();
    }

    public boolean remove(PreferenceKey... keys) {
        if (keys == null || keys.length == 0) {
            return false;
        } else {
            // Each key commits separately; because of &&, after one commit returns false the later
            // removals are only queued on the shared editor and go out with its next commit.
            boolean result = true;
            for (PreferenceKey key : keys) {
                mEditor.remove(key.getKey());
                result = result && mEditor.commit();
            }
            return result;
        }
    }

    public Map<String, ?> getAll() {
        return mSharedPreferences.getAll();
    }

}
