/*
 * Loads images into ImageViews with Picasso, choosing placeholder and error drawables and
 * optionally rewriting a file url to a density-specific variant. The static block picks PIC_SUFFIX
 * once from the screen's scaled density. getUrl2ResId maps an image name to a bundled drawable
 * used as the placeholder, and the private blur loader blurs the view's current image when loading
 * fails.
 */
package com.melvilin.school.utils;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.widget.ImageView;

import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.Log;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.java.FileUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.melvilin.school.R;

import jp.wasabeef.blurry.Blurry;

public class PicassoUtils {

    public static String PIC_SUFFIX;

    /**
     * Fallback used when no name-based drawable is found or the url is empty.
     */
    public static int DEFAULT_PLACE_HOLDER_ID = R.color.white_FFF;

    /**
     * Only the public showPic reads this; while it is false, urls load unchanged.
     */
    private static boolean IS_ADAPTIVE = false;//the effect of adaptive repalce
    static {
        float scaleDensity = DensityUtils.getDisplayMetrics().scaledDensity;
        // Bands around 1, 1.5, 2, 3 and 4; for example, a scaledDensity of 2.75 gives "@3x" and
        // 1.5 gives "@1.5x".
        if (scaleDensity <= 1.25) {
            PIC_SUFFIX = "";
        } else if (scaleDensity <= 1.75) {
            PIC_SUFFIX = "@1.5x";
        } else if (scaleDensity <= 2.5) {
            PIC_SUFFIX = "@2x";
        } else if (scaleDensity <= 3.5) {
            PIC_SUFFIX = "@3x";
        } else {
            PIC_SUFFIX = "@4x";
        }
        Log.d("PicassoUtils", "scaleDensity=%s,PIC_SUFFIX=%s", scaleDensity, PIC_SUFFIX);
    }

    public static Uri getUriFromDrawableRes(int id) {
        Resources resources = ContextHolder.getInstance().getContext().getResources();
        String path = ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + resources.getResourcePackageName(id) + '/'
                + resources.getResourceTypeName(id) + '/'
                + resources.getResourceEntryName(id);
        return Uri.parse(path);
    }


    /**
     * Returns DEFAULT_PLACE_HOLDER_ID when the lookup yields 0 or any step throws.
     */
    public static int getUrl2ResId(String module, String url) {
        try {
            url = FileUtils.resolveFileName(url); //去除名字相同的文件路劲
            url = url.toLowerCase();
            // Only a dot after the first character counts as an extension, so a name like ".png"
            // is kept whole.
            int end = url.lastIndexOf(".");
            String temp = "";
            if (TextUtils.isEmpty(module)) {
                temp = end > 0 ? url.substring(0, end) : url;
            } else {
                temp = module + "_" + (end > 0 ? url.substring(0, end) : url);
            }
            // Resource names cannot hold hyphens, so they become underscores; for example, module
            // "plan" and the resolved name "Run-Fast.PNG" give "plan_run_fast".
            temp = temp.replace("-", "_");
            int resId = ResourceUtils.getDrawableId(temp);

            resId = resId == 0 ? DEFAULT_PLACE_HOLDER_ID : resId;
            return resId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DEFAULT_PLACE_HOLDER_ID;
    }

    public static void showPic4Avatar(String url, ImageView imageView) {
        showPic(url, imageView, R.drawable.ic_default_head_70);
    }

    public static void showPic4Camera(String url, ImageView imageView) {
        showPic(url, imageView, R.drawable.ic_camera_57);
    }

    /**
     * Gender 1 picks the man icon, 2 the woman icon, and any other value the sample avatar.
     */
    public static void showPic4Member(String url, ImageView imageView, int gender) {
        int ResId = R.drawable.sample_avatar;
        if (gender == 1) {
            ResId = R.drawable.ic_man_192;
        } else if (gender == 2) {
            ResId = R.drawable.ic_woman_190;
        }
        showPic(url, imageView, ResId);
    }

    public static void showPic(String url, ImageView imageView, @ColorRes @DrawableRes int colorId) {
        // Picasso throws on an empty path, so an empty url is swapped for a non-empty name before
        // loading.
        if (TextUtils.isEmpty(url)) {
            url = "unkonw";
        } else if (IS_ADAPTIVE) {
            url = url.replace(".png", PIC_SUFFIX + ".png").replace(".jpg", PIC_SUFFIX + ".jpg");
        }
        Picasso.get().load(url).placeholder(colorId).error(colorId).into(imageView);

    }

    public static ColorMatrixColorFilter getColorMatrixColorFilter() {
        //将bitmap的颜色全部灰化,所有颜色的饱和度变为0
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        return new ColorMatrixColorFilter(cm);
    }

    private static void showPic(String url, ImageView imageView, String module) {
        int resId = DEFAULT_PLACE_HOLDER_ID;
        if (TextUtils.isEmpty(url)) {
            url = "unkonw";
        } else {
            // The placeholder is chosen from the original name before the suffix is inserted into
            // the url.
            resId = getUrl2ResId(module, url);
            url = url.replace(".png", PIC_SUFFIX + ".png").replace(".jpg", PIC_SUFFIX + ".jpg");
        }
        Picasso.get().load(url).placeholder(resId).error(resId).into(imageView);
    }

    private static void showPic(String url, ImageView imageView, boolean blur) {
        int resId = DEFAULT_PLACE_HOLDER_ID;
        if (TextUtils.isEmpty(url)) {
            url = "unkonw";
        } else {
            // Placeholder names are looked up under the "plan" module prefix.
            resId = getUrl2ResId("plan", url);
        }
        Picasso.get().load(url).placeholder(resId).error(resId).into(imageView, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Exception ex) {
                // The drawable checked here is whatever the view shows after the failed load.
                // After 100 ms, Blurry captures the view and draws the blurred capture back into
                // it.
                if (blur && imageView.getContext() != null && imageView.getDrawable() != null) {
                    imageView.postDelayed(new Runnable() {//blurry template
                        @Override
                        public void run() {
                            try {
                                Blurry.with(ContextHolder.getInstance().getContext())
                                        .capture(imageView).into(imageView);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                if (ContextHolder.DEBUG) {
                                    FileUtils.writeExceptionToFile(ex);
                                }
                            }
                        }
                    }, 100);
                }
            }
        });
    }

}
