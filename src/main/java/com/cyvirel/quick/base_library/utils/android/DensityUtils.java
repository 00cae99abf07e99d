/*
 * Converts between dp/sp and pixels, reads display sizes and diagonals, and rewrites a Context's
 * DisplayMetrics so that a fixed design size or screen diagonal fills the device. Some conversions
 * build fresh metrics from the default display through WindowManager. Others read the Resources
 * metrics of ContextHolder's context, and those are the metrics that the adaptiveMetrics methods
 * overwrite. Each Context-taking adaptiveMetrics overload gets an adapted copy from the matching
 * DisplayMetrics overload and writes it back with setTo. Each adaptiveMetricsForce overload
 * instead passes the copy to updateConfiguration along with a forced orientation. SCREEN_FACTOR
 * blends every adapted density between the device's own value and the computed one.
 */
package com.cyvirel.quick.base_library.utils.android;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.IntRange;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.cyvirel.quick.base_library.ContextHolder;

/**
 * 视图尺寸 密度 相关工具类
 */

public final class DensityUtils {


    //dp转px
    public static int dip2px(float dpValue) {
        // getDisplayMetrics fills a new DisplayMetrics from the default display, so values that
        // adaptiveMetrics wrote into Resources are not seen here. Adding 0.5 before the int cast
        // rounds to nearest for non-negative input: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0,
        // so 28 px.
        final float scale = getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 此处不会被更改的 DisplayMetrics
     * 所以如果应用 为多分辨率适配方案 则不推荐使用该API
     */
    public static int dip2pxWithAdpater(float dipValue) {
        // Reads the Resources metrics of ContextHolder's context, so once adaptiveMetrics or
        // adaptiveMetricsForce has run on that context the result uses the adapted density.
        return dip2pxWithMeterics(ContextHolder.getInstance().getContext().getResources().getDisplayMetrics(), dipValue);
    }

    public static int dip2pxWithMeterics(DisplayMetrics metrics, float dpValue) {
        // Same rounding as dip2px but with the caller's metrics. A negative dp is truncated toward
        // zero after the shift: -10 dp at 2.0 gives -19.5, cast to -19.
        final float scale = metrics.density;
        return (int) (dpValue * scale + 0.5f);
    }

    //sp转px
    public static int sp2px(float spValue) {
        // scaledDensity includes the user's font scale, so 14 sp at density 3 with font scale 1.1
        // (scaledDensity 3.3) gives 46.2 + 0.5, cast to 46 px.
        final float scale = getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    public static int sp2pxWithAdapter(float spValue) {
        // Like dip2pxWithAdpater, this sees the adapted scaledDensity once an adaptiveMetrics call
        // has rewritten the context's metrics.
        return sp2pxWithmeterics(ContextHolder.getInstance().getContext().getResources().getDisplayMetrics(), spValue);
    }

    public static int sp2pxWithmeterics(DisplayMetrics metrics, float spValue) {
        final float scale = metrics.scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    // 获取屏幕参数
    public static DisplayMetrics getDisplayMetrics() {
        WindowManager wm = (WindowManager) ContextHolder.getInstance().getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Gives the metrics of the app's usable display area; unlike getRealDisplayMetrics, these
        // can leave out system decorations such as a navigation bar.
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics;
    }

    /**
     * 获取包含状态栏的实际尺寸参数
     */
    public static DisplayMetrics getRealDisplayMetrics() {
        WindowManager wm = (WindowManager) ContextHolder.getInstance().getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getRealMetrics exists from API 17 on; older devices fall back to getMetrics, so there
        // the result may leave out the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealMetrics(outMetrics);
        } else {
            wm.getDefaultDisplay().getMetrics(outMetrics);
        }
        return outMetrics;
    }

    /**
     * 获取不包括标题栏的尺寸 application的宽 高
     * 并不包含 系统 虚拟按键的尺寸
     */
    public static Point getWindowWH() {
        Display display = ((WindowManager) ContextHolder.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        return outSize;
    }
    /**
     * 获取屏幕宽高 x*y for 像素px值
     * 包括了标题栏 虚拟按键的尺寸
     */
    public static Point getScreenWH() {
        Display display = ((WindowManager) ContextHolder.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point outSize = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Same API 17 split as getRealDisplayMetrics; below that level the result equals
            // getWindowWH.
            display.getRealSize(outSize);
        } else {
            display.getSize(outSize);
        }
        return outSize;
    }


    /**
     * 获取程序可见区域 当前的对角线尺寸
     * 单位：英寸
     */
    public static double getWindowSizeIN() {
        WindowManager wm = (WindowManager) ContextHolder.getInstance().getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Divides the pixel diagonal by the horizontal dpi, using xdpi for both axes: 1080 x 1920
        // at xdpi 440 gives sqrt(1166400 + 3686400) ≈ 2202.9, / 440 ≈ 5.0 inches.
        double sizeIn = Math.sqrt(outMetrics.widthPixels * outMetrics.widthPixels + outMetrics.heightPixels * outMetrics.heightPixels) / outMetrics.xdpi;
        return sizeIn;
    }
    /**
     * 获取屏幕 当前的对角线尺寸
     * 包括了虚拟按键 和 状态栏
     * 单位：英寸
     */
    public static double getScreenSizeIN() {
        WindowManager wm = (WindowManager) ContextHolder.getInstance().getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealMetrics(outMetrics);
        } else {
            wm.getDefaultDisplay().getMetrics(outMetrics);
        }
        // Same formula as getWindowSizeIN but over the real metrics, so on API 17+ the system bars
        // add to the diagonal.
        double sizeIn = Math.sqrt(outMetrics.widthPixels * outMetrics.widthPixels + outMetrics.heightPixels * outMetrics.heightPixels) / outMetrics.xdpi;
        return sizeIn;
    }


    /**
     * 适配屏幕高宽像素
     * 适用于 个位数 尺寸不统一应用 为了适配做 设备密度适配处理方案 隶属于 dp无法适配 场景下
     * @param context  全局context
     */
    public static DisplayMetrics adaptiveMetrics(Context context, Direction direction, final float PhoneSizeINCH) {
        // setTo writes the adapted copy into the Resources' own DisplayMetrics object. Every later
        // read through this context's Resources then uses the adapted density, including
        // dip2pxWithAdpater when this is the holder's context.
        DisplayMetrics displayMetrics = adaptiveMetrics(context.getResources().getDisplayMetrics(), direction, PhoneSizeINCH);
        context.getResources().getDisplayMetrics().setTo(displayMetrics);
        return displayMetrics;
    }
    /**
     *  适配屏幕高宽像素
     *  适用于 个位数 尺寸不统一应用 为了适配做 设备密度适配处理方案 隶属于 dp无法适配 场景下
     * @param what  写入 Configuration 的屏幕方向 1 竖屏 2 横屏
     */
    public static DisplayMetrics adaptiveMetricsForce(Context context, @IntRange(from = 1, to = 2) final int what, final DensityUtils.Direction direction, final float PhoneSizeINCH) {
        final Resources resources = context.getResources();
        final DisplayMetrics beforeMetrics = resources.getDisplayMetrics();
        final Configuration configuration = resources.getConfiguration();
        // Logged before the change: the current width and height in dp, that is pixels divided by
        // density.
        Log.d("lintest", "context(%s) change displayMetrics(%s --> %s x %s)", context.hashCode(), resources.getDisplayMetrics().hashCode(),
                (int) (resources.getDisplayMetrics().widthPixels / resources.getDisplayMetrics().density),
                (int) (resources.getDisplayMetrics().heightPixels / resources.getDisplayMetrics().density));
        // The forced orientation goes into the live Configuration object, and updateConfiguration
        // then applies it together with the adapted metrics. The returned value is read back from
        // Resources after that update.
        configuration.orientation = what;
        DisplayMetrics afterMetrics = adaptiveMetrics(beforeMetrics, direction, PhoneSizeINCH);
        resources.updateConfiguration(configuration, afterMetrics);
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Chooses which screen edge, in pixels, the adaptation divides: MAX takes the longer of width
     * and height, MIN the shorter.
     */
    public enum Direction {
        MAX, MIN;
    }

    /**
     *      屏幕尺寸统一
     *      ldpi(0.75): 120 dpi, 240x320
     *      mdpi(1)： 160 dpi, 320x480
     *      hdpi(1.5): 240 dpi, 480x800
     *      xhdpi(2): 320 dpi, 640x960
     *      xxhdpi(3): 480 dpi, 960x1440
     *      xxxhdpi(4) 640 dpi, 1280x1920
     */


    private static final float RATIO = 0.5f;
    /**
     * Public and mutable, and read on every adaptiveMetrics call. At 1.0 the adapted density
     * equals the computed target, at 0 it stays the device density, and at 0.5 it lands halfway:
     * device 3.0 and target 2.0 give 2.5.
     */
    public static float SCREEN_FACTOR = 1.0f;

    /**
     * @param direction     if portrait Sug {@link Direction#MAX} else {@link Direction#MIN}
     * @param PhoneSizeINCH 手机尺寸
     */
    public static DisplayMetrics adaptiveMetrics(DisplayMetrics displayMetrics, Direction direction, final float PhoneSizeINCH) {
        // Pixel length of the chosen edge divided by the given inches: 1920 x 1080 with MAX and
        // 4.8 gives 1920 / 4.8 = 400.
        float destination = direction == Direction.MAX ? Math.max(displayMetrics.heightPixels, displayMetrics.widthPixels) / PhoneSizeINCH
                : Math.min(displayMetrics.heightPixels, displayMetrics.widthPixels) / PhoneSizeINCH;
        /**
         * if is 4.7 inch ? destination=640/4.7 OR destination==480/4.7;
         */
        float targetValue = SCREEN_FACTOR * (destination - displayMetrics.density) + displayMetrics.density;
        float adaptedDensity = targetValue;
        // Keeps the font scale by reapplying the ratio scaledDensity/density to the new density:
        // 3.3/3.0 with a target of 2.0 gives 2.2.
        float adaptedScaledDensity = displayMetrics.scaledDensity / displayMetrics.density * targetValue;

        DisplayMetrics adaptedMetrics = new DisplayMetrics();
        // setTo copies the pixel sizes and dpi fields from the source first. Only density,
        // scaledDensity and densityDpi are then replaced, and the input stays untouched.
        adaptedMetrics.setTo(displayMetrics);
        adaptedMetrics.density = adaptedDensity;
        adaptedMetrics.scaledDensity = adaptedScaledDensity;
        // Derived as density times 160 and truncated, so a density of 2.75 gives 440.
        adaptedMetrics.densityDpi = (int) (adaptedDensity * DisplayMetrics.DENSITY_DEFAULT);

        if (ContextHolder.DEBUG) {
            Log.i("lintest", "OriginalMeterics(%s,%s) --Adapte--> OrieMeterics %s(%s,%s) density=%s",
                    displayMetrics.widthPixels / displayMetrics.density, displayMetrics.heightPixels / displayMetrics.density, direction.toString(),
                    (int) (adaptedMetrics.widthPixels / adaptedMetrics.density), (int) (adaptedMetrics.heightPixels / adaptedMetrics.density), adaptedMetrics.density);
        }
        return adaptedMetrics;
    }

    /**
     * 获取尺寸适应最终屏幕的密度值
     */
    public static float getTargetMetricsDensity(final DisplayMetrics displayMetrics, DensityUtils.Direction direction, final float PhoneSizeINCH) {
        // Computes the same target as adaptiveMetrics but returns it raw, without the
        // SCREEN_FACTOR blend and without changing any metrics.
        float destination = direction == Direction.MAX ? Math.max(displayMetrics.heightPixels, displayMetrics.widthPixels) / PhoneSizeINCH
                : Math.min(displayMetrics.heightPixels, displayMetrics.widthPixels) / PhoneSizeINCH;
        float targetValue = destination;
        return targetValue;
    }

    /**
     * 尺寸适配方案
     * 进行 文字文件（SP） 像素单位（自适应） / 密度单位（自适应）/dpi (自适应)/
     * @param context  全局context
     * @param direction  相对方向
     * @param SizeINCH 对角线尺寸
     */
    public static DisplayMetrics adaptiveMetrics(Context context, Direction direction, float widthDIP, float heightDIP, final float SizeINCH) {
        // Same write-back into the context's Resources metrics as the other Context overload, but
        // using the design-size formula.
        DisplayMetrics displayMetrics = adaptiveMetrics(context.getResources().getDisplayMetrics(), direction, widthDIP, heightDIP, SizeINCH);
        context.getResources().getDisplayMetrics().setTo(displayMetrics);
        return displayMetrics;
    }

    /**
     * 尺寸适配方案
     * 进行 文字文件（SP） 像素单位（自适应） / 密度单位（自适应）/dpi (自适应)/
     * @param what  写入 Configuration 的屏幕方向 1 竖屏 2 横屏
     * @param PhoneSizeINCH  对角线尺寸
     */
    public static DisplayMetrics adaptiveMetricsForce(Context context, @IntRange(from = 1, to = 2) final int what, final DensityUtils.Direction direction, float widthDIP, float heightDIP, final float PhoneSizeINCH) {
        final Resources resources = context.getResources();
        final DisplayMetrics beforeMetrics = resources.getDisplayMetrics();
        final Configuration configuration = resources.getConfiguration();
        Log.d("lintest", "context(%s) change displayMetrics(%s --> %s x %s)", context.hashCode(), resources.getDisplayMetrics().hashCode(),
                (int) (resources.getDisplayMetrics().widthPixels / resources.getDisplayMetrics().density),
                (int) (resources.getDisplayMetrics().heightPixels / resources.getDisplayMetrics().density));
        configuration.orientation = what;
        // Same order as the other adaptiveMetricsForce: the orientation is written into the
        // Configuration, then the adapted metrics and the configuration are applied together.
        DisplayMetrics afterMetrics = adaptiveMetrics(beforeMetrics, direction, widthDIP, heightDIP, PhoneSizeINCH);
        resources.updateConfiguration(configuration, afterMetrics);
        return context.getResources().getDisplayMetrics();
    }


    public static DisplayMetrics adaptiveMetrics(DisplayMetrics displayMetrics, Direction direction, float sizeWidthDP, float sizeHeightDP, final float PhoneSizeINCH) {
        // Pixels of the chosen edge per dp of the smaller design side, which is the divisor for
        // both directions: 1080 x 1920 with MIN and a 360 x 640 design gives 1080 / 360 = 3.
        float sizeValue = direction == Direction.MAX ? Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels) / Math.min(sizeWidthDP, sizeHeightDP)
                : Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) / Math.min(sizeWidthDP, sizeHeightDP);
        /**
         * if is 4.7 inch ? 640 / 4.7 480 / 4.7 ; 根据密度规则 DENSITY_DEFAULT : 160 像素密度
         */
        float destination = (float) Math.sqrt(sizeWidthDP * sizeWidthDP + sizeHeightDP * sizeHeightDP) / PhoneSizeINCH / DisplayMetrics.DENSITY_DEFAULT * sizeValue;
        // The destination above combines the design diagonal in dp, the inches, 160 and sizeValue:
        // sqrt(360² + 640²) ≈ 734.3, / 5.0 ≈ 146.9, / 160 ≈ 0.918, times 3 ≈ 2.75. SCREEN_FACTOR
        // then blends that with the device density.
        float targetValue = SCREEN_FACTOR * (destination - displayMetrics.density) + displayMetrics.density;

        float adaptedDensity = targetValue;
        // Font scale kept as in the other overload: scaledDensity changes in proportion to
        // density.
        float adaptedScaledDensity = displayMetrics.scaledDensity / displayMetrics.density * targetValue;

        DisplayMetrics adaptedMetrics = new DisplayMetrics();
        adaptedMetrics.setTo(displayMetrics);
        adaptedMetrics.density = adaptedDensity;
        // With the example target, 2.75 times 160 gives a densityDpi of 440.
        adaptedMetrics.densityDpi = (int) (adaptedDensity * DisplayMetrics.DENSITY_DEFAULT);
        adaptedMetrics.scaledDensity = adaptedScaledDensity;

        if (ContextHolder.DEBUG) {
            Log.i("lintest", "OriginalMeterics(%s,%s) --Adapte--> SizeMeterics %s(%s,%s) density=%s",
                    displayMetrics.widthPixels / displayMetrics.density, displayMetrics.heightPixels / displayMetrics.density, direction.toString(),
                    (int) (adaptedMetrics.widthPixels / adaptedMetrics.density), (int) (adaptedMetrics.heightPixels / adaptedMetrics.density), adaptedMetrics.density);
        }
        return adaptedMetrics;
    }

    /**
     * 获取尺寸适应最终屏幕的密度值
     *
     * @param PhoneSizeINCH  对角线尺寸
     */
    public static float getTargetMetricsDensity(final DisplayMetrics displayMetrics, DensityUtils.Direction direction, float sizeWidthDP, float sizeHeightDP, final float PhoneSizeINCH) {
        // Same computation as the design-size adaptiveMetrics, returned without the SCREEN_FACTOR
        // blend.
        float sizeValue = direction == Direction.MAX ? Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels) / Math.min(sizeWidthDP, sizeHeightDP)
                : Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) / Math.min(sizeWidthDP, sizeHeightDP);
        float destination = (float) Math.sqrt(sizeWidthDP * sizeWidthDP + sizeHeightDP * sizeHeightDP) / PhoneSizeINCH / DisplayMetrics.DENSITY_DEFAULT * sizeValue;
        float targetValue = destination;

        return targetValue;
    }
    /**
     * Private constructor, since the class holds only static members.
     */
    private DensityUtils() {
    }
}
