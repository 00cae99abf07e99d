/*
 * Serves a list with one row layout by forwarding layout id, view creation, holder creation and
 * binding to a single LayoutItem, whose declared type is used for every row. append must be called
 * before the adapter builds any rows, because each forwarding method reads that item.
 */
package com.cyvirel.quick.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class SingleAdapter<D> extends BaseAdapter<D> {

    private LayoutItem mLayoutItem;

    public SingleAdapter(Context context) {
        super(context);
    }

    public SingleAdapter(Context context, List<D> dataSource) {
        super(context, dataSource);
    }

    @Override
    public View hookCreateView(int viewType, int layoutId, ViewGroup parent) {
        return mLayoutItem.hookCreateView(viewType, layoutId, parent);
    }

    @Override
    public ViewHolder createViewHolder(View view, int itemType) {
        return mLayoutItem.createViewHolder(view, itemType);
    }

    @Override
    public void bindItemData2ViewHolder(ViewHolder viewHolder, D itemData) {
        mLayoutItem.bindItemData2ViewHolder(viewHolder, itemData);
    }

    @Override
    public int getLayoutId(int itemViewType) {
        return mLayoutItem.getLayoutId(itemViewType);
    }

    /**
     * A second call replaces the item rather than adding another.
     */
    public SingleAdapter append(LayoutItem layoutItem) {
        mLayoutItem = layoutItem;
        return this;
    }

    @Override
    public final int getItemViewType(int position) {
        return mLayoutItem.declareItemType();
    }

    /**
     * Stays 1, matching the single declared type.
     */
    @Override
    public final int getViewTypeCount() {
        return super.getViewTypeCount();
    }
}
