package com.cyvirel.quick.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.ui.utils.ViewBindUtils;

/**
 * 万能ViewHolder
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * 存放控件的集合
     */
    private SparseArray<View> mViews;
    /**
     * 缓存得到的item布局对象
     */
    private View mView;
    /**
     * 每个item写进来的布局id
     */
    private int mLayoutId;
    /**
     * 条目的类型
     */
    private int mViewType;
    /**
     * 每个条目的位置
     */
    private int mItemPosition;

    /**
     * Binding and initView run inside this constructor, so a subclass's own field initializers
     * have not run yet when its initView override is called.
     */
    public ViewHolder(View itemView, int viewType) {
        super(itemView);
        mViews = new SparseArray<>();
        mView = itemView;
        mViewType = viewType;
        init(mView);
    }

    /**
     * With no parent, the inflated root's layout_* attributes are not applied.
     */
    public ViewHolder(Context context, int layoutId, int viewType) {
        this(context, null, layoutId, false, viewType);
    }

    /**
     * attachToRoot is always false; a non-null parent only supplies the layout params.
     */
    public ViewHolder(Context context, ViewGroup parent, int layoutId, int viewType) {
        this(context, parent, layoutId, false, viewType);
    }

    public ViewHolder(Context context, ViewGroup parent, int layoutId, boolean attachToRoot, int viewType) {
        this(LayoutInflater.from(context).inflate(layoutId, parent, attachToRoot), viewType);
        // Assigned only after this(...) returns, so getLayoutId() still returns 0 inside initView,
        // and always returns 0 for holders built from a ready View.
        mLayoutId = layoutId;
    }

    private void init(View view) {
        ViewBindUtils.bindButterKnife(null, this, view);
        initView(view);
    }


    /**
     * Hook called once per holder, from the constructor, after ViewBindUtils has bound the view.
     */
    protected void initView(View view) {

    }

    public View getView() {
        return mView;
    }

    public int getViewType() {
        return mViewType;
    }

    public int getLayoutId() {
        return mLayoutId;
    }

    public int getItemPosition() {
        return mItemPosition;
    }

    /**
     * This class only stores the value and never updates it itself, so the caller must keep it
     * current when the holder is rebound.
     */
    public void setItemPosition(int position) {
        mItemPosition = position;
    }

    /**
     * 根据控件id  获取该控件对象
     *
     * @param viewId
     * @param <T>
     * @return
     */
    public <T extends View> T getView(int viewId) {
        // An id not found under the item view is cached as null, which get() cannot tell from an
        // absent entry, so such an id is searched again on every call.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong view type throws ClassCastException at the caller's
        // assignment, not here.
        return (T) view;
    }



    /**
     * 设置文字
     *
     * @param viewId
     * @param text
     * @return
     */
    public ViewHolder setText(int viewId, String text) {
        // Like every setter below, this throws NullPointerException when viewId is not found under
        // the item view.
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    /**
     * 给Imageview设置图片
     *
     * @param viewId
     * @param resId
     * @return
     */
    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView imageview = getView(viewId);
        imageview.setImageResource(resId);
        return this;
    }

    /**
     * 给Imageview设置图片
     *
     * @param viewId
     * @param bitmap
     * @return
     */
    public ViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView imageview = getView(viewId);
        imageview.setImageBitmap(bitmap);
        return this;
    }

    /**
     * 给Imageview设置图片
     *
     * @param viewId
     * @param drawable
     * @return
     */
    public ViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView imageview = getView(viewId);
        imageview.setImageDrawable(drawable);
        return this;
    }

    /**
     * 设置背景颜色
     *
     * @param viewId
     * @param color
     * @return
     */
    public ViewHolder setBackgroundColor(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    /**
     * 设置ViewGroup的背景
     *
     * @param viewId
     * @param resourceId
     * @return
     */
    public ViewHolder setBackgroundRes(int viewId, int resourceId) {
        View view = getView(viewId);
        view.setBackgroundResource(resourceId);
        return this;
    }

    /**
     * 设置文字颜色
     *
     * @param viewId
     * @param textColor
     * @return
     */
    public ViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    /**
     * 设置文字颜色
     *
     * @param viewId
     * @param textColor
     * @return
     */
    public ViewHolder setTextColorRes(int viewId, int textColor) {
        TextView view = getView(viewId);
        // textColor here is a color resource id, resolved through ResourceUtils; setTextColor
        // takes the color value itself.
        view.setTextColor(ResourceUtils.getColor(textColor));
        return this;
    }

    /**
     * 设置透明度
     *
     * @param viewId
     * @param value
     * @return
     */
    @SuppressLint("NewApi")
    public ViewHolder setAlpha(int viewId, float value) {
        if (Build.VERSION.SDK_INT >= 11) {
            getView(viewId).setAlpha(value);
        } else {
            // Pre-honeycomb hack to set Alpha value
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            alpha.setDuration(0);
            // Without fillAfter the view returns to full opacity as soon as the zero-length
            // animation ends.
            alpha.setFillAfter(true);
            getView(viewId).startAnimation(alpha);
        }
        return this;
    }

    /**
     * 设置是否可见
     *
     * @param viewId
     * @param visible
     * @return
     */
    public ViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // false means GONE rather than INVISIBLE, so the hidden view also gives up its layout
        // space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 添加Linkify
     * Linkify.ALL
     * Linkify.PHONE_NUMBERS
     * Linkify.WEB_URLS
     * Linkify.EMAIL_ADDRESSES
     * Linkify.MAP_ADDRESSES
     *
     * @param viewId
     * @return
     */
    public ViewHolder linkify(int viewId) {
        TextView view = getView(viewId);
        // Always Linkify.ALL; the narrower masks listed above cannot be chosen through this
        // method.
        Linkify.addLinks(view, Linkify.ALL);
        return this;
    }

    /**
     * 设置字体
     *
     * @param viewId
     * @param typeface
     * @return
     */
    public ViewHolder setTypeface(Typeface typeface, int... viewId) {
        // An empty viewId list does nothing.
        for (int vId : viewId) {
            TextView view = getView(vId);
            view.setTypeface(typeface);
            // The flag is ORed in, so paint flags already set on the view are kept.
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    /**
     * 设置进度
     *
     * @param viewId
     * @param progress
     * @return
     */
    public ViewHolder setProgress(int viewId, int progress) {
        ProgressBar view = getView(viewId);
        view.setProgress(progress);
        return this;
    }

    /**
     * 设置进度最大值和当前值
     *
     * @param viewId
     * @param progress
     * @param max
     * @return
     */
    public ViewHolder setProgress(int viewId, int progress, int max) {
        ProgressBar view = getView(viewId);
        // Max is set before progress because ProgressBar clamps progress to the current max. For
        // example, with max 100, setting progress 150 first would keep 100 even after max becomes
        // 200.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    /**
     * 设置最大进度
     *
     * @param viewId
     * @param max
     * @return
     */
    public ViewHolder setMax(int viewId, int max) {
        ProgressBar view = getView(viewId);
        view.setMax(max);
        return this;
    }

    /**
     * 设置评价
     *
     * @param viewId
     * @param rating
     * @return
     */
    public ViewHolder setRating(int viewId, float rating) {
        RatingBar view = getView(viewId);
        view.setRating(rating);
        return this;
    }

    /**
     * 设置评分和最大评分
     *
     * @param viewId
     * @param rating
     * @param max
     * @return
     */
    public ViewHolder setRating(int viewId, float rating, int max) {
        RatingBar view = getView(viewId);
        // Max goes first for the same reason: the rating is stored as progress and clamped to the
        // current max.
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    /**
     * 设置控件的tag
     *
     * @param viewId
     * @param tag
     * @return
     */
    public ViewHolder setTag(int viewId, Object tag) {
        View view = getView(viewId);
        view.setTag(tag);
        return this;
    }

    /**
     * 设置控件的tag
     *
     * @param viewId
     * @param key
     * @param tag
     * @return
     */
    public ViewHolder setTag(int viewId, int key, Object tag) {
        View view = getView(viewId);
        view.setTag(key, tag);
        return this;
    }

    /**
     * 设置控件是否选中
     *
     * @param viewId
     * @param checked
     * @return
     */
    public ViewHolder setChecked(int viewId, boolean checked) {
        // Throws ClassCastException if the view does not implement Checkable.
        Checkable view = (Checkable) getView(viewId);
        view.setChecked(checked);
        return this;

    }

    /**
     * 设置控件的点击事件
     *
     * @param viewId
     * @param listener
     * @return
     */
    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    /**
     * 设置控件的触摸事件
     *
     * @param viewId
     * @param listener
     * @return
     */
    public ViewHolder setOnTouchListener(int viewId, View.OnTouchListener listener) {
        View view = getView(viewId);
        view.setOnTouchListener(listener);
        return this;
    }


    /**
     * 设置控件的长按事件
     *
     * @param viewId
     * @param listener
     * @return
     */
    public ViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = getView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }
}
