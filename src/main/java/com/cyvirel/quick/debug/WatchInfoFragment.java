/*
 * Builds a debug text report about the device and app in one TextView. initView appends the
 * sections in a fixed order: the text view's compound drawable sizes, display metrics from several
 * contexts, the locale, Resources and a test drawable as seen through each context, the memory
 * class, a manifest meta-data value, and the serialization UID of AccountPrefModel. Every section
 * appends to mTvContent, so the views must be bound before initView runs, and getActivity must
 * return an activity throughout.
 */
package com.cyvirel.quick.debug;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.github.rubensousa.floatingtoolbar.FloatingToolbar;
import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.debug.utils.LocaleUtils;
import com.melvilin.school.R;
import com.melvilin.school.sharepreference.model.AccountPrefModel;

import java.io.ObjectStreamClass;
import java.util.Locale;

/**
 * 手机信息
 */
public class WatchInfoFragment extends DebugFragment {

    /**
     * These views are filled by WatchInfoFragment_ViewBinding from the layout returned by
     * getLayoutId.
     */
    @BindView(R.id.tv_log)
    TextView mTvContent;
    @BindView(R.id.fab_btn)
    FloatingActionButton mFabBtn;
    @BindView(R.id.floatingToolbar)
    FloatingToolbar mFloatingToolbar;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;

    public static WatchInfoFragment getInstance() {
        return new WatchInfoFragment();
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void initView(View view) {
        super.initView(view);
        // RestrictedApi is suppressed for this setVisibility call on the support
        // FloatingActionButton, which hides the button on this screen.
        mFabBtn.setVisibility(View.GONE);
        showTvContentDrawable();
        // Separator lines divide only the first three sections. The later ones follow each other
        // directly and each ends with a blank line.
        mTvContent.append("=====================\n");
        showScreenInfo();
        mTvContent.append("=====================\n");
        showResLocalInfo();
        mTvContent.append("=====================\n");
        showMaxMemorySize();
        showMetaData();
        showSerialVersionUID();
    }

    private void showTvContentDrawable() {
        Drawable[] drawables = mTvContent.getCompoundDrawables();
        // getCompoundDrawables has one slot per side (left, top, right, bottom). Empty slots are
        // null and skipped, so a text view with no compound drawables adds no lines.
        if (drawables != null && drawables.length > 0) {
            for (Drawable drawable : drawables) {
                if (drawable != null) {
                    mTvContent.append(String.format("drawable Minimum=(%s x %s),Intrinsic=(%s x %s)\n",
                            drawable.getMinimumWidth(), drawable.getMinimumHeight(),
                            drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
                }
            }
        }
    }

    private void showMaxMemorySize() {
        ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        // getMemoryClass is in megabytes; for example, 256 prints "max memory size=256".
        int memory = am.getMemoryClass();
        mTvContent.append(String.format("max memory size=%s \n\n", memory));
    }

    private void showMetaData() {
        try {
            ApplicationInfo appInfo = getActivity().getPackageManager().getApplicationInfo(
                    getActivity().getPackageName(), PackageManager.GET_META_DATA);
            // A missing key yields null, which %s prints as "null". Only NameNotFoundException is
            // caught here.
            String secretKey = appInfo.metaData.getString("io.fabric.ApiKey");
            mTvContent.append(String.format("Fabric.Key: %s\n\n", secretKey));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void showScreenInfo() {
        // Window metrics come from ContextHolder's context through its WindowManager, and the
        // heading also shows the raw display width and height. The dp size is pixels divided by
        // density and truncated; for example, 1080 x 1920 at density 3.0 gives 360x640.
        WindowManager wm = (WindowManager) ContextHolder.getInstance().getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        Display display = wm.getDefaultDisplay();
        mTvContent.append(String.format("Window DisplayMetrics信息(%s x %s)：\n" +
                        "width x height(包含状态栏,不包含导航栏) =%s \n" +
                        "width x height(dp单位,包含状态栏，不包含导航栏) =%s \n" +
                        "density(像素密度比 px/dp=density)=%s \n" +
                        "densityDpi(像素密度dpi=density*160 【120|160|240|320|480|640】)=%s \n" +
                        "scaledDensity(像素密度比 px/sp=scaledDensity)=%s \n" +
                        "xdpi(在x轴上每英寸包含的像素点)=%s \n" +
                        "ydpi(在y轴上每英寸包含的像素点)=%s \n\n",
                display.getWidth(), display.getHeight(),
                outMetrics.widthPixels + "x" + outMetrics.heightPixels,
                (int) (outMetrics.widthPixels / outMetrics.density) + "x"
                        + (int) (outMetrics.heightPixels / outMetrics.density),
                outMetrics.density, outMetrics.densityDpi, outMetrics.scaledDensity,
                outMetrics.xdpi, outMetrics.ydpi));
        // The same block repeats for the Application's, ContextHolder's and the activity's
        // Resources, so their metrics can be compared side by side. Each block is skipped if
        // getDisplayMetrics returns null.
        DisplayMetrics appOutMetrics = getActivity().getApplication().getResources().getDisplayMetrics();
        if (appOutMetrics != null) {
            mTvContent.append(String.format("application DisplayMetrics信息：\n" +
                            "width x height(包含状态栏,不包含导航栏) =%s \n" +
                            "width x height(dp单位,包含状态栏，不包含导航栏) =%s \n" +
                            "density(像素密度比 px/dp=density)=%s \n" +
                            "densityDpi(像素密度dpi=density*160 【120|160|240|320|480|640】)=%s \n" +
                            "scaledDensity(像素密度比 px/sp=scaledDensity)=%s \n" +
                            "xdpi(在x轴上每英寸包含的像素点)=%s \n" +
                            "ydpi(在y轴上每英寸包含的像素点)=%s \n\n",
                    appOutMetrics.widthPixels + "x" + appOutMetrics.heightPixels,
                    (int) (appOutMetrics.widthPixels / appOutMetrics.density) + "x"
                            + (int) (appOutMetrics.heightPixels / appOutMetrics.density),
                    appOutMetrics.density, appOutMetrics.densityDpi, appOutMetrics.scaledDensity,
                    appOutMetrics.xdpi, appOutMetrics.ydpi));
        }
        DisplayMetrics holderOutMetrics = ContextHolder.getInstance().getContext().getResources().getDisplayMetrics();
        if (holderOutMetrics != null) {
            mTvContent.append(String.format("ContextHolder context DisplayMetrics信息：\n" +
                            "width x height(包含状态栏,不包含导航栏) =%s \n" +
                            "width x height(dp单位,包含状态栏，不包含导航栏) =%s \n" +
                            "density(像素密度比 px/dp=density)=%s \n" +
                            "densityDpi(像素密度dpi=density*160 【120|160|240|320|480|640】)=%s \n" +
                            "scaledDensity(像素密度比 px/sp=scaledDensity)=%s \n" +
                            "xdpi(在x轴上每英寸包含的像素点)=%s \n" +
                            "ydpi(在y轴上每英寸包含的像素点)=%s \n\n",
                    holderOutMetrics.widthPixels + "x" + holderOutMetrics.heightPixels,
                    (int) (holderOutMetrics.widthPixels / holderOutMetrics.density) + "x"
                            + (int) (holderOutMetrics.heightPixels / holderOutMetrics.density),
                    holderOutMetrics.density, holderOutMetrics.densityDpi, holderOutMetrics.scaledDensity,
                    holderOutMetrics.xdpi, holderOutMetrics.ydpi));
        }
        // This heading starts with the activity's simple class name instead of a fixed label.
        DisplayMetrics activityOutMetrics = getActivity().getResources().getDisplayMetrics();
        if (activityOutMetrics != null) {
            mTvContent.append(String.format("%s context DisplayMetrics信息：\n" +
                            "width x height(包含状态栏,不包含导航栏) =%s \n" +
                            "width x height(dp单位,包含状态栏，不包含导航栏) =%s \n" +
                            "density(像素密度比 px/dp=density)=%s \n" +
                            "densityDpi(像素密度dpi=density*160 【120|160|240|320|480|640】)=%s \n" +
                            "scaledDensity(像素密度比 px/sp=scaledDensity)=%s \n" +
                            "xdpi(在x轴上每英寸包含的像素点)=%s \n" +
                            "ydpi(在y轴上每英寸包含的像素点)=%s \n\n",
                    getActivity().getClass().getSimpleName(),
                    activityOutMetrics.widthPixels + "x" + activityOutMetrics.heightPixels,
                    (int) (activityOutMetrics.widthPixels / activityOutMetrics.density) + "x"
                            + (int) (activityOutMetrics.heightPixels / activityOutMetrics.density),
                    activityOutMetrics.density, activityOutMetrics.densityDpi, activityOutMetrics.scaledDensity,
                    activityOutMetrics.xdpi, activityOutMetrics.ydpi));
        }
    }

    /**
     * Each call takes a different route to a Resources object and is labelled with the owner's
     * hashCode, so shared instances can be spotted. Locale.Default passes no Resources, only the
     * locale. One try covers all ten calls, so the first exception, such as NameNotFoundException
     * from getResourcesForApplication, skips the entries after it.
     */
    private void showResLocalInfo() {
        try {
            appendLocalInfo("system", Resources.getSystem(), null);
            appendLocalInfo("Top level(application)", getActivity().getPackageManager().getResourcesForApplication(getActivity().getApplicationInfo()), null);
            appendLocalInfo(String.format("application base context(%s)", getActivity().getApplication().getBaseContext().hashCode()),
                    getActivity().getApplication().getBaseContext().getResources(), null);
            appendLocalInfo(String.format("application context(%s)", getActivity().getApplicationContext().hashCode()),
                    getActivity().getApplicationContext().getResources(), null);
            appendLocalInfo(String.format("application(%s)", getActivity().getApplication().hashCode()),
                    getActivity().getApplication().getResources(), null);
            appendLocalInfo(String.format("activity base context(%s)", getActivity().getBaseContext().hashCode()),
                    getActivity().getBaseContext().getResources(), null);
            appendLocalInfo(String.format("activity(%s)", getActivity().hashCode()),
                    getActivity().getResources(), null);
            appendLocalInfo(String.format("fragment(%s)", hashCode()), getResources(), null);
            appendLocalInfo("Locale.Default", null, Locale.getDefault());
            appendLocalInfo(String.format("ContextHolder(%s)", ContextHolder.getInstance().getContext().hashCode()),
                    ContextHolder.getInstance().getContext().getResources(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When res is given, its locale from LocaleUtils replaces the one passed in. debug_drawable is
     * also loaded through res, so the minimum size of the resource variant it picks is printed; a
     * load failure leaves it null. When res is null, localFromConfig must be non-null, because its
     * hashCode and language are printed.
     */
    private void appendLocalInfo(String title, Resources res, Locale localFromConfig) {
        Drawable selectedDrawable = null;
        if (res != null) {
            localFromConfig = LocaleUtils.getLocale(res);
            try {
                selectedDrawable = res.getDrawable(R.drawable.debug_drawable);
            } catch (Exception e) {
            }
        }
        // Each Resources is described by the hashCodes of itself, its DisplayMetrics and its
        // Configuration, plus its width x height in dp. A null res prints "null" in those three
        // places.
        mTvContent.append(String.format("%s:\nres(%s)\ndisplayMetrics(%s)\nconfig(%s)\nlocal(%s)\nlanguage(%s)\nselected drawable (%s)\n\n",
                title,
                res == null ? "null" : res.hashCode(),
                res == null ? "null" : res.getDisplayMetrics().hashCode()
                        + " --> " + (int) (res.getDisplayMetrics().widthPixels / res.getDisplayMetrics().density)
                        + " x " + (int) (res.getDisplayMetrics().heightPixels / res.getDisplayMetrics().density),
                res == null ? "null" : res.getConfiguration().hashCode(),
                localFromConfig.hashCode(),
                localFromConfig.getLanguage(),
                selectedDrawable == null ? "null" : selectedDrawable.getMinimumWidth()
                        + " x " + selectedDrawable.getMinimumHeight()));
    }

    private void showSerialVersionUID() {
        // ObjectStreamClass gives the UID used when AccountPrefModel is serialized: the declared
        // serialVersionUID, or one computed from the class shape if none is declared.
        ObjectStreamClass osc = ObjectStreamClass.lookup(AccountPrefModel.class);
        mTvContent.append(String.format("AccountPrefModel.class SerialVersionUID: %s\n\n", osc
                .getSerialVersionUID()));

    }

    @Override
    protected int getLayoutId() {
        // This layout must contain all four ids bound by WatchInfoFragment_ViewBinding.
        return R.layout.debug_fragment_file_log;
    }

    @Override
    public String getTitle() {
        return "Watch Info";
    }


}
