/*
 * Contract for adapters that serve one data source to both a RecyclerView and an AbsListView, with
 * subclasses supplying layouts, holders and binding for each item type.
 */
package com.cyvirel.quick.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public interface Adapter<D, V extends ViewHolder> {

    V createViewHolder(View view, int itemType);

    void bindItemData2ViewHolder(V viewHolder, D itemData);

    int getLayoutId(int itemType);

    RecyclerView.Adapter<V> getRecyclerAdapter();

    android.widget.BaseAdapter getAbsAdapter();

    /**
     * A null result makes the adapter inflate layoutId itself.
     */
    View hookCreateView(int viewType, int layoutId, ViewGroup parent);

    int getCount();

    long getItemId(int position);

    D getItem(int position);

    int getItemViewType(int position);

    int getViewTypeCount();

}
