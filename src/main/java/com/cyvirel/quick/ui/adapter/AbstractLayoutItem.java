package com.cyvirel.quick.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * LayoutItem whose views are inflated by the adapter from getLayoutId.
 */
public abstract class AbstractLayoutItem<D, VH extends ViewHolder> implements LayoutItem<D> {

    @Override
    public abstract VH createViewHolder(View itemView, int viewType);

    @Override
    public View hookCreateView(int viewType, int layoutId, ViewGroup parent) {
        return null;
    }
}
