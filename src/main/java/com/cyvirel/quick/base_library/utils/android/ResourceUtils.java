/*
 * Static shortcuts that read strings, colours, drawables and resource names through the context
 * held by ContextHolder, plus a builder that turns ColorState pairs into a ColorStateList. Every
 * method resolves the context anew through getContext, so ContextHolder must already hold a
 * non-null context.
 */
package com.cyvirel.quick.base_library.utils.android;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.ArrayRes;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.cyvirel.quick.base_library.ContextHolder;

/**
 * 资源读取工具类，经 ContextHolder 的 Context 读取
 */
public final class ResourceUtils {

    /**
     * Fetched on each call, so a context later swapped into ContextHolder is used at once.
     */
    private static Context getContext() {
        return ContextHolder.getInstance().getContext();
    }

    public static String getString(@StringRes int resId) {
        return getContext().getString(resId);
    }

    public static String getString(@StringRes int resId, Object... formatArgs) {
        return getContext().getString(resId, formatArgs);
    }

    public static String[] getStringArray(@ArrayRes int resId) {
        return getContext().getResources().getStringArray(resId);
    }

    @ColorInt
    public static int getColor(@ColorRes int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    public static Drawable getDrawable(@DrawableRes int resId) {
        return ContextCompat.getDrawable(getContext(), resId);
    }

    /**
     * @return the id of the drawable with this name, 0 if there is none
     */
    public static int getDrawableId(String name) {
        // Searches only this app's own package for a drawable of that name.
        return getContext().getResources().getIdentifier(name, "drawable", getContext().getPackageName());
    }

    /**
     * Full resource name ("package:type/entry") of an id, or the id itself when it has no name.
     */
    public static String getResName(int resId) {
        // NO_ID (-1) is answered without any lookup, returning "-1".
        if (resId == View.NO_ID) {
            return String.valueOf(resId);
        }
        try {
            return getContext().getResources().getResourceName(resId);
        } catch (Resources.NotFoundException e) {
            return String.valueOf(resId);
        }
    }

    /**
     * Entry name of an id (e.g. "tv_name"), or the id itself when it has no name.
     */
    public static String getResName4Simple(int resId) {
        if (resId == View.NO_ID) {
            return String.valueOf(resId);
        }
        try {
            return getContext().getResources().getResourceEntryName(resId);
        } catch (Resources.NotFoundException e) {
            // Ids that are not resource ids fall back to their decimal text instead of throwing.
            return String.valueOf(resId);
        }
    }

    /**
     * Builds parallel arrays where state set i pairs with colour i. ColorStateList takes the first
     * entry whose states match, so an entry from bulid, whose empty state set matches everything,
     * hides any entries after it.
     */
    public static ColorStateList getColorStateList(ColorState... colorStates) {
        int[][] states = new int[colorStates.length][];
        int[] colors = new int[colorStates.length];
        for (int i = 0; i < colorStates.length; i++) {
            states[i] = colorStates[i].mStates;
            colors[i] = colorStates[i].mColor;
        }
        return new ColorStateList(states, colors);
    }

    /**
     * One (state set, colour) pair of a ColorStateList.
     */
    public static class ColorState {
        /**
         * State attributes that must all match; an empty array matches any state.
         */
        private int[] mStates;
        private int mColor;

        /**
         * Private, so instances come only from the bulid factories.
         */
        private ColorState(int[] states, @ColorInt int color) {
            this.mStates = states;
            this.mColor = color;
        }

        /**
         * The colour for every state.
         */
        public static ColorState bulid(@ColorInt int color) {
            return new ColorState(new int[0], color);
        }

        public static ColorState bulid4ColorId(@ColorRes int colorId) {
            // The colour is resolved once, when built, through the current context.
            return bulid(getColor(colorId));
        }
    }
}
