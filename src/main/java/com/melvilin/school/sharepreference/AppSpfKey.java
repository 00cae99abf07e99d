/*
 * Declares typed preference keys, each tagged with a level that SpfManager uses to pick its store:
 * level 0 goes to the account store and level 1 to the local config store. KeyGroup bundles the
 * keys into arrays that the two stores return as their keys to clear, and ALL joins those arrays.
 */
package com.melvilin.school.sharepreference;

import android.support.annotation.NonNull;

import com.cyvirel.quick.debug.utils.Language;
import com.cyvirel.quick.storage.persist.spf.PreferenceKey;

public class AppSpfKey<K> extends PreferenceKey<K> {

    /**
     * 当前成员组长登录用户
     */
    public static final AppSpfKey<String> ACCOUNT_MODEL_USER = new AppSpfKey<>(0, "account.model.user", String.class);
    /**
     * 当前成员组长登录调试用户
     */
    public static final AppSpfKey<String> ACCOUNT_MODEL_USER_DEBUG = new AppSpfKey<>(0, "account.model.user.debug", String.class);
    /**
     * 应用的语言
     */
    public static final AppSpfKey<String> LOCAL_CONFIG_LANGUAGE = new AppSpfKey<>(1, "local.config.language", String.class, Language.China.getNationCode());

    /**
     * 密度比
     */
    public static final AppSpfKey<Float> LOCAL_CONFIG_SCREEN_FACTOR = new AppSpfKey<>(1, "local.config.screen.factor", Float.class, 1f);

    /**
     * 心跳超时时间
     * unit：second
     */
    public static final AppSpfKey<Integer> LOCAL_HEART_TIME_OUT = new AppSpfKey<>(1, "local.heart.time.out", Integer.class, 10);

    /**
     * 抖动检测
     */
    public static final AppSpfKey<Integer> LOCAL_HEART_FLUCTUATION = new AppSpfKey<>(1, "local.heart.fluctuation", Integer.class, 2);

    /**
     * BLE蓝牙的扫描时间间隔
     * unit:millisecond
     */
    public static final AppSpfKey<Long> LOCAL_BLE_SCANF_VALID_INTERVAL = new AppSpfKey<>(1, "local.ble.scanf.valid.interval", Long.class, 500l);

    /**
     * 心跳的采样时间间隔
     * unit:second
     */
    public static final AppSpfKey<Integer> LOCAL_TAKE_SAMPLE_INTERVAL = new AppSpfKey<>(1, "local.take.sample.interval", Integer.class, 1);

    /**
     * 将内存中的数据保存到数据库的时间间隔
     * unit:second
     */
    public static final AppSpfKey<Integer> LOCAL_SAVE2SQL_INTERVAL = new AppSpfKey<>(1, "local.save2sql.interval", Integer.class, 15);

    /**
     * 默认的课程类型
     */
    public static final AppSpfKey<Integer> LOCAL_DEFAULT_COURSE_TYPE = new AppSpfKey<>(1, "local.course.type", Integer.class, 1);


    /**
     * 版本更新，温馨提示xxx次
     */
    public static final AppSpfKey<Integer> LOCAL_IGNORE_VERSION = new AppSpfKey<>(1, "local.ignore.version", Integer.class, 0);


    /**
     * 当前默认的登录账号
     */
    public static final AppSpfKey<String> LOCAL_CONFIG_ACCOUNT = new AppSpfKey<>(1, "local.config.account", String.class, "10000000000");

    /**
     * 当前默认的登录密码
     */
    public static final AppSpfKey<String> LOCAL_CONFIG_PSWD = new AppSpfKey<>(1, "local.config.pswd", String.class, "<default-password>");


    /**
     * Store selector read by SpfManager.getSharedPreference; only 0 and 1 map to a store.
     */
    private int level;

    /**
     * Key with no default value; the two level-0 account keys use this form.
     */
    public AppSpfKey(int level, @NonNull String key, @NonNull Class<K> type) {
        super(key, type);
        this.level = level;
    }

    /**
     * Key whose default is passed to the base class; every level-1 key above uses this form.
     */
    public AppSpfKey(int level, @NonNull String key, @NonNull Class<K> type, K defaultValue) {
        super(key, type, defaultValue);
        this.level = level;
    }

    public int getLevel() {
        return level;
    }


    /**
     * The arrays are instance fields, so each new KeyGroup builds its own arrays, and the stores
     * create one on every call.
     */
    public static class KeyGroup {

        /**
         * Holds every level-1 key except LOCAL_IGNORE_VERSION, which therefore sits in no group
         * and is not part of ALL().
         */
        public PreferenceKey[] Filter = new PreferenceKey[]{
                LOCAL_CONFIG_LANGUAGE,
                LOCAL_CONFIG_SCREEN_FACTOR,
                LOCAL_BLE_SCANF_VALID_INTERVAL,
                LOCAL_TAKE_SAMPLE_INTERVAL,
                LOCAL_SAVE2SQL_INTERVAL,
                LOCAL_DEFAULT_COURSE_TYPE,
                LOCAL_HEART_TIME_OUT,
                LOCAL_HEART_FLUCTUATION,
                LOCAL_CONFIG_ACCOUNT,
                LOCAL_CONFIG_PSWD
        };

        /**
         * The level-0 keys; AccountPreference returns this array as its keys to clear.
         */
        public PreferenceKey[] AccountGroup = new PreferenceKey[]{
                ACCOUNT_MODEL_USER,
                ACCOUNT_MODEL_USER_DEBUG
        };
        /**
         * Empty, so LocalConfigPreference reports no keys to clear.
         */
        public PreferenceKey[] LocalGroup = new PreferenceKey[]{};


        /**
         * Passes the groups to concatArray in the order AccountGroup, LocalGroup, Filter, which
         * together hold 2 + 0 + 10 keys.
         */
        public PreferenceKey[] ALL() {
            return concatArray(AccountGroup, LocalGroup, Filter);
        }

    }


}
