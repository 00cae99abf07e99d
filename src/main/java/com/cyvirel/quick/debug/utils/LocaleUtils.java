/*
 * Applies and persists the app language. The chosen Language code is stored in shared preferences.
 * setLocale reapplies the stored code to a context, while setNewLocale stores a new code and
 * applies it both to the context held by ContextHolder and to the given context. updateResources
 * turns the code into a Locale, makes it the JVM default and writes it into that context's
 * resources configuration.
 */
package com.cyvirel.quick.debug.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.utils.android.Log;
import com.melvilin.school.sharepreference.AppSpfKey;
import com.melvilin.school.sharepreference.SpfManager;

import java.util.Locale;

/**
 *  locale国际化
 */
public class LocaleUtils {

    public static Locale getLocale(Resources res) {
        Configuration config = res.getConfiguration();
        // From Android N the configuration holds a list of locales, and the first one is the
        // primary.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? config.getLocales().get(0) : config.locale;
    }

    /**
     * 获取当前使用的语言配置
     */
    public static Language getLanguage(){
        return  Language.getByNationCode(SpfManager.getInstance().getValue(AppSpfKey.LOCAL_CONFIG_LANGUAGE));
    }

    /**
     * 保存当前的语言配置
     */
    private static void saveLanguage(Language language) {
        SpfManager.getInstance().setValue(AppSpfKey.LOCAL_CONFIG_LANGUAGE,language.getNationCode());
    }

    /**
     * 设置当前的语言
     */
    public static Context setLocale(Context context ) {
        // Reads the stored code on each call, so it reflects the last setNewLocale.
        return updateResources(context, SpfManager.getInstance().getValue(AppSpfKey.LOCAL_CONFIG_LANGUAGE));
    }
    /**
     * 设置并保存最新的语言配置
     */
    public static Context setNewLocale(Context context, Language language) {
        saveLanguage(language);
        // The context held by ContextHolder is updated first, so code that reads it also sees the
        // new language.
        ContextHolder.getInstance().initContext(updateResources(ContextHolder.getInstance().getContext(), language.getNationCode()));
        return updateResources(context, language.getNationCode());
    }
    private static Context updateResources(Context context, String language) {
        Locale locale;
        // Locale(String) does not understand "zh-Hk", so that code becomes language "zh" (taken
        // from TRADITIONAL_CHINESE) with country "HK". Any other code, such as "zh", is used as a
        // bare language.
        if("zh-Hk".equals(language)){
            locale = new Locale(Locale.TRADITIONAL_CHINESE.getLanguage(),"HK");
        }else{
            locale = new Locale(language);
        }
        Locale.setDefault(locale);
        Resources res = context.getResources();

        Configuration baseConfig = res.getConfiguration();
        // A copy is edited and then passed to updateConfiguration, which changes the resources of
        // the given context in place; the same context object is returned.
        Configuration config = new Configuration(baseConfig);
        Log.d("LocaleUtils" , "context(%s) change config(%s) language to %s" , context.hashCode() , config.hashCode(), language);
        // The two newer branches do the same thing; only below API 17 is the public locale field
        // set directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(locale);
            res.updateConfiguration(config, res.getDisplayMetrics());
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
            res.updateConfiguration(config, res.getDisplayMetrics());
        } else {
            config.locale = locale;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return context;
    }
    /**
     * This is an instance method, unlike the rest of the class. It updates the context's resources
     * and the system Resources, then the JVM default locale.
     */
    public  void forceLocale(Context ctxt, Locale locale) {
        Configuration conf = ctxt.getResources().getConfiguration();
        updateConfiguration(conf, locale);
        ctxt.getResources().updateConfiguration(conf, ctxt.getResources().getDisplayMetrics());
        Configuration systemConf = Resources.getSystem().getConfiguration();
        updateConfiguration(systemConf, locale);
        Resources.getSystem().updateConfiguration(systemConf, ctxt.getResources().getDisplayMetrics());

        Locale.setDefault(locale);
    }

    public void updateConfiguration(Configuration conf, Locale locale) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(locale);
        } else {
            conf.locale = locale;
        }
    }

}
