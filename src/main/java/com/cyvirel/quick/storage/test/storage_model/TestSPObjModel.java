/*
 * A preference-backed model for tests that holds a Student, a name and an int value, and hands
 * them to the TestPreferenceManager singleton for storage. Change listeners are attached to and
 * removed from the preference wrapper that this manager returns for the model's own key.
 */
package com.cyvirel.quick.storage.test.storage_model;

import android.content.SharedPreferences;

import com.cyvirel.quick.storage.persist.StorageManager;
import com.cyvirel.quick.storage.persist.spf.PreferenceKey;
import com.cyvirel.quick.storage.persist.spf.PreferenceModel;
import com.cyvirel.quick.storage.test.spreference.TestPreferenceManager;

import java.io.Serializable;

public class TestSPObjModel extends PreferenceModel<TestSPObjModel> implements Serializable {

    @Override
    public PreferenceKey<String> getKey() {
        // The key is one fixed constant, so every instance of this model reads and writes the same
        // preference slot.
        return Constant.PREF_STORAGE_OBJ_TEST;
    }

    @Override
    public StorageManager getStorageManager() {
        return TestPreferenceManager.getInstance();
    }

    private Student mStudent;

    public Student getStudent() {
        return mStudent;
    }

    public void setStudent(Student student) {
        mStudent = student;
    }

    private String name;

    public String getName() {
        return name;
    }

    /**
     * Returns this so that calls can be chained, as in setName("a").setValue(1); setStudent
     * returns nothing and cannot be chained.
     */
    public TestSPObjModel setName(String name) {
        this.name = name;
        return this;
    }

    private int value;

    public int getValue() {
        return value;
    }

    public TestSPObjModel setValue(int value) {
        this.value = value;
        return this;
    }

    @Override
    public void registerChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // The wrapper is looked up through getKey(), so the listener only tracks changes made
        // under this model's key.
        TestPreferenceManager.getInstance().getSharedPreference(getKey()).registerOnChangedListener(listener);
    }

    @Override
    public void unregisterChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        TestPreferenceManager.getInstance().getSharedPreference(getKey()).unregisterOnChangedListener(listener);
    }
}
