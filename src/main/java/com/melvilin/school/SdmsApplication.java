/*
 * Application class that prepares process-wide state in a fixed order. attachBaseContext sets up
 * ContextHolder, reads the saved screen factor, and applies locale and density adaptation before
 * the base context is attached. onCreate registers a callback that repeats that adaptation on
 * every configuration change, then publishes the singleton. It then sets up crash reporting, the
 * shared Gson used by JsonUtils and the database and session managers, plus Stetho in debug
 * builds. onTrimMemory ends the process at the moderate trim level.
 */
package com.melvilin.school;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;

import com.facebook.stetho.Stetho;
import com.google.gson.GsonBuilder;
import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.Log;
import com.cyvirel.quick.base_library.utils.android.permission.PermissionsEnum;
import com.cyvirel.quick.base_library.utils.java.JodaFormatUtils;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;
import com.cyvirel.quick.debug.utils.LocaleUtils;
import com.melvilin.school.http.okhttp.DoubleAdapter;
import com.melvilin.school.http.okhttp.IntegerAdapter;
import com.melvilin.school.manager.GreenDaoManager;
import com.melvilin.school.manager.SessionManager;
import com.melvilin.school.sharepreference.AppSpfKey;
import com.melvilin.school.sharepreference.SpfManager;
import com.melvilin.school.utils.FabricUtils;

/**
 * APP全局上下文
 */

public class SdmsApplication extends MultiDexApplication {

    /**
     * Set only in onCreate, so getInstance returns null before that point.
     */
    private static SdmsApplication mInstance;
    private GreenDaoManager mGreenDaoManager;
    private ContextHolder  mContextHolder;
    private SessionManager mSessionManager;
    String mTag = getClass().getSimpleName();

    /**
     * Builds a new array on each call; both branches list location, phone state and external
     * storage.
     */
    public static PermissionsEnum[] getmReqPermission() {
        if (ContextHolder.DEBUG){
                return  new PermissionsEnum[]{
                        PermissionsEnum.ACCESS_FINE_LOCATION,
                        PermissionsEnum.READ_PHONE_STATE,
                        PermissionsEnum.WRITE_EXTERNAL_STORAGE,
                };
        } else {
            return new PermissionsEnum[]{
                    PermissionsEnum.ACCESS_FINE_LOCATION,
                    PermissionsEnum.READ_PHONE_STATE,
                    PermissionsEnum.WRITE_EXTERNAL_STORAGE,
            };
     }


    }

    @Override
    protected void attachBaseContext(Context base) {

        JodaFormatUtils.WEEK_START = 7;
        // ContextHolder gets the raw base context and the build's debug flag; its DEBUG value is
        // what later code checks, and its context is what the configuration callback adapts again.
        mContextHolder = ContextHolder.getInstance().initContext(base).initDebug(BuildConfig.APPLICATION_ID, BuildConfig.DEBUG);
        //读取preference中持久化的全局变量设置
        DensityUtils.SCREEN_FACTOR = SpfManager.getInstance().getValue(AppSpfKey.LOCAL_CONFIG_SCREEN_FACTOR).floatValue();
        // The locale-wrapped context, not the raw base, is adapted and passed to super, so
        // application resources follow the chosen locale and the adjusted metrics.
        Context localeContext = LocaleUtils.setLocale(base);
        DensityUtils.adaptiveMetrics(localeContext, DensityUtils.Direction.MAX, 1462);
        super.attachBaseContext(localeContext);
    }

    @Override
    public void onCreate() {
        super.onCreate();



        // On each configuration change, the locale and density adaptation from attachBaseContext
        // is applied again to the ContextHolder context.
        registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                if (ContextHolder.DEBUG){
                    Log.i(SdmsApplication.this.getClass().getSimpleName(), "application newConfig=[%s(%s,%s),%s],%s",
                            newConfig.orientation,
                            newConfig.screenWidthDp,
                            newConfig.screenHeightDp,
                            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? newConfig.getLocales().get(0).toString() : newConfig.locale.toString(),
                            newConfig.toString()
                            );
                }

                LocaleUtils.setLocale(mContextHolder.getContext());
                //系统配置变化后重新适配屏幕尺寸
                DensityUtils.adaptiveMetrics(mContextHolder.getContext(), DensityUtils.Direction.MAX, 1462);
            }

            @Override
            public void onLowMemory() {

            }
        });

        //日志不输出到控制台的包名前缀
        Log.addUnLogoutPackage("quick.");
        // The starting configuration and display size are logged only in debug builds. The size is
        // given in dp as pixels divided by density, so 1080 px at density 3.0 logs 360.
        if (ContextHolder.DEBUG) {
            //配置修改调试
            Configuration configuration = getResources().getConfiguration();
            Log.d(mTag,
                    "application config=[%s(%s,%s),%s] , %s",
                    configuration.orientation,
                    configuration.screenWidthDp,
                    configuration.screenHeightDp,
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? configuration.getLocales().get(0).toString() : configuration.locale.toString(),
                    configuration.toString()
            );

            DisplayMetrics dm = getResources().getDisplayMetrics();
            Log.d(mTag, String.format(
                    "application context DisplayMetrics(%s)--> %s x %s ,density=%s",
                    dm.hashCode(),
                    (int) (dm.widthPixels / dm.density),
                    (int) (dm.heightPixels / dm.density),
                    dm.density)
            );
        }
        // Published after super.onCreate and the callback registration, and before the managers
        // are built.
        mInstance = this;

        FabricUtils.init(this);//fabric 初始化

        /**
         * create json utils instance,unique
         */
        JsonUtils.init(new GsonBuilder()
                .setVersion(1.0)
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .registerTypeAdapter(Integer.class, new IntegerAdapter())
                .registerTypeAdapter(int.class, new IntegerAdapter())
                .registerTypeAdapter(Double.class, new DoubleAdapter())
                .registerTypeAdapter(double.class, new DoubleAdapter())
        );

        // Created after JsonUtils receives the shared Gson. That Gson's setVersion(1.0) leaves out
        // fields marked with a higher @Since, and its adapters cover both boxed and primitive int
        // and double.
        mGreenDaoManager = GreenDaoManager.getInstance().init(this);
        mSessionManager = SessionManager.getInstance().init();

        //初始化以访问
        if (ContextHolder.DEBUG){
            // Stetho starts only when ContextHolder reports a debug build.
            Stetho.initializeWithDefaults(this);
        }
    }

    public static SdmsApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only TRIM_MEMORY_MODERATE is handled, by killing this process; other levels get only the
        // default handling.
        switch (level) {
            case TRIM_MEMORY_MODERATE:
                Log.e(mTag, "onTrimMemory will kill process!");
                android.os.Process.killProcess(android.os.Process.myPid());
                break;
        }
    }
}
