/*
 * Declares the String-typed preference key "pref.storage.obj.test" for the storage object test.
 */
package com.cyvirel.quick.storage.test.storage_model;

import com.cyvirel.quick.storage.persist.spf.PreferenceKey;

public class Constant {
    public static final PreferenceKey<String> PREF_STORAGE_OBJ_TEST = new PreferenceKey<>("pref.storage.obj.test", String.class);
}
