/*
 * Lists the languages the app offers. Each has a display name, an icon and a code; the code is
 * stored in preferences and handed to LocaleUtils.
 */
package com.cyvirel.quick.debug.utils;

import android.support.annotation.DrawableRes;

import com.melvilin.school.R;

/**
 * 描述：应用支持的语言
 * 类名：Language
 */
public enum Language {
    China("中文", R.mipmap.ic_launcher_round, "zh"),
    /**
     * LocaleUtils.updateResources matches "zh-Hk" literally to build a Hong Kong locale.
     */
    China_HK("繁體", R.mipmap.ic_launcher_round, "zh-Hk");

    private String mLanguage;
    private int mIconId;
    private String mNationCode;

    Language(String language, @DrawableRes int iconId,String nationCode) {
        mLanguage = language;
        mIconId = iconId;
        mNationCode = nationCode;
    }

    /**
     * Searches linearly by code. An unknown or null code falls back to China rather than returning
     * null.
     */
    public static Language getByNationCode(String nationCode){
        for (Language language : Language.values()) {
            if (language.getNationCode().equals(nationCode)){
                return language;
            }
        }
        return China;
    }

    public String getLanguage() {
        return mLanguage;
    }
    @DrawableRes
    public int getIconId() {
        return mIconId;
    }

    public String getNationCode() {
        return mNationCode;
    }
}
