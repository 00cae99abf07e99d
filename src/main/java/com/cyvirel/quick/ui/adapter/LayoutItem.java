package com.cyvirel.quick.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * One item type of a SingleAdapter / MultiAdapter: its data class, layout, holder and binding.
 */
public interface LayoutItem<D> {

    /**
     * @return the view type this item declares (for MultiAdapter unique among its items)
     */
    int declareItemType();

    Class<D> getDataClass();

    /**
     * @return true if this item shows data (checked after its class matches getDataClass)
     */
    boolean isDeclareItemType(D data);

    int getLayoutId(int viewType);

    /**
     * Return null to let the adapter inflate layoutId.
     */
    View hookCreateView(int viewType, int layoutId, ViewGroup parent);

    ViewHolder createViewHolder(View view, int viewType);

    void bindItemData2ViewHolder(ViewHolder holder, D data);
}
