/*
 * Picks a LayoutItem for each data item and forwards layout id, view creation, holder creation and
 * binding to it. Items are registered with append under the type they declare. getItemViewType
 * finds the type for an item, and the other methods look up the LayoutItem registered under that
 * type. It extends the raw BaseAdapter, so items are handled as Object.
 */
package com.cyvirel.quick.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.cyvirel.quick.base_library.exception.runtime.IllegalReturnValueException;

import java.util.List;

/**
 * 多个Item类型的列表 following {@link BaseAdapter}
 **/
public class MultiAdapter extends BaseAdapter {

    private SparseArray<LayoutItem> mLayoutItems;

    public MultiAdapter(Context context) {
        super(context);
        mLayoutItems = new SparseArray<>();
    }

    public MultiAdapter(Context context, List dataSource) {
        super(context, dataSource);
        mLayoutItems = new SparseArray<>();
    }

    public MultiAdapter append(LayoutItem layoutItem) {
        if (layoutItem == null) return this;
        // SparseArray replaces an entry whose key is already present, so when two LayoutItems
        // declare one type only the last stays.
        mLayoutItems.append(layoutItem.declareItemType(), layoutItem);
        return this;
    }

    @Override
    public final int getItemViewType(int position) {
        Object itemData = getItem(position);
        int size = mLayoutItems.size();

        // Keys are checked in ascending order. The first LayoutItem whose data class accepts the
        // item's runtime class and whose isDeclareItemType returns true wins; no match throws.
        for (int index = 0; index < size; index++) {
            int key = mLayoutItems.keyAt(index);
            LayoutItem<Object> layoutItem = mLayoutItems.get(key);
            Class<?> dataClass = layoutItem.getDataClass();
            if (dataClass.isAssignableFrom(itemData.getClass()) && layoutItem.isDeclareItemType(itemData)) {
                return key;
            }
        }
        throw new IllegalReturnValueException("mLayoutItems don't contain it what getItemViewType(" + position + ") itemType");
    }

    @Override
    public final int getViewTypeCount() {
        return mLayoutItems.size();
    }

    @Override
    public View hookCreateView(int viewType, int layoutId, ViewGroup parent) {
        LayoutItem<Object> layoutItem = mLayoutItems.get(viewType);
        return layoutItem.hookCreateView(viewType, layoutId, parent);
    }

    @Override
    public final ViewHolder createViewHolder(View view, int viewType) {
        return mLayoutItems.get(viewType).createViewHolder(view, viewType);
    }

    @Override
    public final void bindItemData2ViewHolder(ViewHolder viewHolder, Object itemData) {
        LayoutItem<Object> layoutItem = mLayoutItems.get(viewHolder.getViewType());
        layoutItem.bindItemData2ViewHolder(viewHolder, itemData);
    }

    @Override
    public final int getLayoutId(int itemType) {
        return mLayoutItems.get(itemType).getLayoutId(itemType);
    }
}
