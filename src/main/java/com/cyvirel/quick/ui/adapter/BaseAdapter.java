/*
 * Holds one data list and serves it to a RecyclerView and to an AbsListView through two inner
 * adapters, which read the list, listeners and header and footer maps from the enclosing instance.
 * Subclasses supply layout ids, view creation, holder creation and binding, and both inner
 * adapters call these when they need a new row. Every mutator ends in notifyDataSetChanged, which
 * refreshes both inner adapters. Header and footer views appear only in the RecyclerView adapter,
 * before and after the data rows. Click positions reach listeners through a view tag written at
 * bind time.
 */
package com.cyvirel.quick.ui.adapter;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.ui.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<D> implements Adapter<D, ViewHolder>, View.OnClickListener, View.OnLongClickListener {

    protected String mTag = getClass().getSimpleName();

    private OnItemClickListener mOnItemClickListener;

    private OnItemLongClickListener mOnItemLongClickListener;

    /**
     * A list passed in is kept by reference, so outside changes to it show only after
     * notifyDataSetChanged.
     */
    private List<D> mDataSource = new ArrayList<>();

    /**
     * Header views are keyed by their view type, starting at 1000000, and footers start at
     * 2000000. Subclass item types must avoid these keys, because onCreateViewHolder checks both
     * maps before asking the subclass.
     */
    private SparseArrayCompat<View> mHeaderViews = new SparseArrayCompat<>();
    private SparseArrayCompat<View> mFootViews = new SparseArrayCompat<>();
    private AbsViewAdapter mAbsAdapter = new AbsViewAdapter();
    private RecyclerView.Adapter<ViewHolder> mRecyclerAdapter = new RecyclerAdapter();
    protected Context mContext;



    public BaseAdapter(Context context) {
        this(context, null);
    }

    public BaseAdapter(Context context, List<D> dataSource) {
        mContext = context;
        if (dataSource != null) mDataSource = dataSource;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag holds the index in the data list, not the adapter position, because bind
            // subtracts the header count before storing it.
            Object tag = v.getTag(R.id.position_key);
            // If no position was stored, the click is dropped.
            if (tag != null) {
                int position = (int) tag;
                mOnItemClickListener.onItemClick(v, position);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mOnItemLongClickListener != null) {
            Object tag = v.getTag(R.id.position_key);
            if (tag != null) {
                int position = (int) tag;
                return mOnItemLongClickListener.onItemLongClick(v, position);
            }
        }
        // Returns false, leaving the long click unconsumed, when there is no listener or no tag.
        return false;
    }

    /**
     * Both inner adapters attach click listeners only when they create a view, so set these before
     * rows are first built; views created earlier keep no listener.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        mOnItemLongClickListener = onItemLongClickListener;
    }



    /**
     * With 2 headers and 3 items, positions 0 and 1 are headers, 2 to 4 are items and 5 onward are
     * footers.
     */
    public boolean isHeaderViewPos(int position) {
        return position < getHeadersCount();
    }

    public boolean isFooterViewPos(int position) {
        return position >= getHeadersCount() + getCount();
    }

    /**
     * SparseArrayCompat keeps its keys sorted, so keyAt(size - 1) is the largest. After removing
     * 1000000 from {1000000, 1000001}, the next header gets 1000002 and no key is reused.
     */
    public void addHeaderView(View view) {
        // The key is one past the last key, starting at 1000000, so the first header gets 1000000,
        // the second 1000001.
        mHeaderViews.put(mHeaderViews.size() == 0 ? 1000000 : mHeaderViews.keyAt(mHeaderViews.size() - 1) + 1, view);
        notifyDataSetChanged();
    }

    /**
     * suffix is the header's index in key order, not its key; an out-of-range index gives null.
     */
    public View getHeaderView(int suffix) {
        if (suffix <= -1 || suffix >= mHeaderViews.size()) return null;
        return mHeaderViews.get(mHeaderViews.keyAt(suffix));
    }

    /**
     * indexOfValue matches the exact View instance. If the view is absent, nothing is removed and
     * nothing is notified.
     */
    public void removeHeaderView(View headerView) {
        if (headerView == null) return;
        int suffix;
        if ((suffix = mHeaderViews.indexOfValue(headerView)) > -1) {
            mHeaderViews.removeAt(suffix);
            notifyDataSetChanged();
        }
    }

    public void removeHeaderView(int suffix) {
        if (suffix <= -1 || suffix >= mHeaderViews.size()) return;
        mHeaderViews.removeAt(suffix);
        notifyDataSetChanged();
    }

    public void addFootView(View view) {
        // Same key scheme as headers, starting at 2000000.
        mFootViews.put(mFootViews.size() == 0 ? 2000000 : mFootViews.keyAt(mFootViews.size() - 1) + 1, view);
        notifyDataSetChanged();
    }

    public View getFootView(int suffix) {
        if (suffix <= -1 || suffix >= mFootViews.size()) return null;
        return mFootViews.get(mFootViews.keyAt(suffix));
    }

    public void removeFootView(View footView) {
        if (footView == null) return;
        int suffix;
        if ((suffix = mFootViews.indexOfValue(footView)) > -1) {
            mFootViews.removeAt(suffix);
            notifyDataSetChanged();
        }
    }

    public void removeFootView(int suffix) {
        if (suffix <= -1 || suffix >= mFootViews.size()) return;
        mFootViews.removeAt(suffix);
        notifyDataSetChanged();
    }

    public int getHeadersCount() {
        return mHeaderViews.size();
    }

    public int getFootersCount() {
        return mFootViews.size();
    }

    /**
     * null becomes a fresh empty list, so getItem and getCount never see null.
     */
    public void setDataSource(List<D> dataSource) {
        if (dataSource != null) {
            mDataSource = dataSource;
        } else {
            mDataSource = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    /**
     * 不建议外用修改 请用提供的方法来修改集合
     **/
    public List<D> getDataSource() {
        return mDataSource;
    }

    /**
     * contains and remove use equals. A null or absent item returns false without a refresh.
     */
    public boolean deleteItem(D deleteItem) {
        if (deleteItem == null || !mDataSource.contains(deleteItem)) return false;
        mDataSource.remove(deleteItem);
        notifyDataSetChanged();
        return true;
    }

    /**
     * Items equal to one already present are refused, so this method never adds a duplicate.
     */
    public boolean addItem(D addItem) {
        if (addItem == null || mDataSource.contains(addItem)) return false;

        mDataSource.add(addItem);
        notifyDataSetChanged();
        return true;
    }

    /**
     * index may equal size, which appends at the end. An out-of-range index or an empty list
     * returns false without a refresh.
     */
    public boolean addAll(int index, List<D> otherDataList) {
        if (index < 0 || index > mDataSource.size()) return false;
        if (CheckUtils.checkCollectionIsEmpty(otherDataList)) return false;
        mDataSource.addAll(index, otherDataList);
        notifyDataSetChanged();
        return true;
    }

    public boolean addAll(List<D> otherDataList) {
        if (CheckUtils.checkCollectionIsEmpty(otherDataList)) return false;
        mDataSource.addAll(otherDataList);
        notifyDataSetChanged();
        return true;
    }

    /**
     * Refreshes both inner adapters, so whichever one is attached redraws.
     */
    public void notifyDataSetChanged() {
        mAbsAdapter.notifyDataSetChanged();
        mRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * 可以使用BaseAdapter原生的方法 要注意返回值  List滚动时会自动回收ListView中的View咯
     **/
    public AbsViewAdapter getAbsAdapter() {
        return mAbsAdapter;
    }

    /**
     * 可以使用BaseAdapter原生的方法 要注意返回值
     */
    public RecyclerView.Adapter<ViewHolder> getRecyclerAdapter() {
        return mRecyclerAdapter;
    }

    /**
     * Expects a data index, not an adapter position that counts headers; positions outside the
     * list throw.
     */
    public D getItem(int position) {
        return mDataSource.get(position);
    }

    public int getCount() {
        return mDataSource.size();
    }

    /**
     * Until a filter is set, getFilter on the list adapter returns null.
     */
    public void setAbsAdapterFilter(Filter filter) {
        mAbsAdapter.setFilter(filter);
    }

    /**
     * 不建议外部重写
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * 不建议外部重写
     */
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * 不建议外部重写
     */
    public int getViewTypeCount() {
        return 1;
    }

    public interface OnItemClickListener {
        /**
         * @param itemPos 点击item的position
         *                注：该position是该Item在数据源中的position
         */
        void onItemClick(View itemView, int itemPos);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View itemView, int itemPos);
    }

    public interface WrapperAdapter {

        BaseAdapter getBaseAdapter();

    }

    /**
     * Adapter positions run headers, then data, then footers. Header and footer rows use their map
     * keys as view types, so onCreateViewHolder can tell them apart from subclass types.
     */
    class RecyclerAdapter extends RecyclerView.Adapter<ViewHolder> implements WrapperAdapter {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Header and footer views are single stored instances handed to the holder; they are
            // never inflated.
            if (mHeaderViews.get(viewType) != null) {//创建HeaderViewHolder
                View headerView = mHeaderViews.get(viewType);
                ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
                // Missing or non-RecyclerView layout params are replaced with full-width,
                // content-height RecyclerView params.
                if (layoutParams == null || !(layoutParams instanceof RecyclerView.LayoutParams)) {
                    headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                            , ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                return new ViewHolder(headerView, viewType);
            } else if (mFootViews.get(viewType) != null) {//创建FootViewHolder
                View footView = mFootViews.get(viewType);
                ViewGroup.LayoutParams layoutParams = footView.getLayoutParams();
                if (layoutParams == null || !(layoutParams instanceof RecyclerView.LayoutParams)) {
                    footView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                            , ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                return new ViewHolder(footView, viewType);
            } else {
                int layoutId = getLayoutId(viewType);

                // A non-null view from hookCreateView skips inflation; otherwise layoutId is
                // inflated with parent's params but not attached.
                View inflateView = hookCreateView(viewType, layoutId, parent);
                if (inflateView == null) {
                    inflateView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
                }

                ViewHolder viewHolder = BaseAdapter.this.createViewHolder(inflateView, viewType);
                if (mOnItemClickListener != null) viewHolder.getView().setOnClickListener(BaseAdapter.this);
                if (mOnItemLongClickListener != null) viewHolder.getView().setOnLongClickListener(BaseAdapter.this);

                return viewHolder;
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Header and footer rows carry fixed views and are not bound.
            if (!isHeaderViewPos(position) && !isFooterViewPos(position)) {
                // Converts the adapter position to a data index: position 4 with 2 headers binds
                // item 2.
                int itemPos = position - getHeadersCount();
                holder.setItemPosition(itemPos);
                if (mOnItemClickListener != null || mOnItemLongClickListener != null) {
                    // The tag is rewritten on every bind because recycled holders move between
                    // positions.
                    holder.getView().setTag(R.id.position_key, itemPos);
                }
                bindItemData2ViewHolder(holder, getItem(itemPos));
            }
        }

        @Override
        public long getItemId(int position) {
            return BaseAdapter.this.getItemId(position);
        }

        @Override
        public int getItemViewType(int position) {
            // A header's index is the position itself. A footer's index is the position minus
            // headers and items, so position 6 with 2 headers and 3 items is footer 1.
            if (isHeaderViewPos(position)) return mHeaderViews.keyAt(position);
            if (isFooterViewPos(position)) return mFootViews.keyAt(position - getHeadersCount() - getCount());
            int itemPos = position - getHeadersCount();
            return BaseAdapter.this.getItemViewType(itemPos);
        }

        @Override
        public int getItemCount() {
            return getHeadersCount() + getCount() + getFootersCount();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {//GridLayoutManager时头尾占满整行
            super.onAttachedToRecyclerView(recyclerView);
            RecyclerView.LayoutManager recyclerViewLayoutManager = recyclerView.getLayoutManager();
            if (recyclerViewLayoutManager instanceof GridLayoutManager) {
                final GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerViewLayoutManager;
                // The earlier lookup is kept and asked about data rows, so a span rule set before
                // attaching still applies; header and footer rows take the full span count.
                final GridLayoutManager.SpanSizeLookup oldSpanSizeLookup = gridLayoutManager.getSpanSizeLookup();
                GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // This is RecyclerAdapter's getItemViewType, so it returns header and
                        // footer keys.
                        int viewType = getItemViewType(position);
                        if (mHeaderViews.get(viewType) != null) {
                            return gridLayoutManager.getSpanCount();
                        } else if (mFootViews.get(viewType) != null) {
                            return gridLayoutManager.getSpanCount();
                        }
                        if (oldSpanSizeLookup != null) {
                            return oldSpanSizeLookup.getSpanSize(position);
                        }
                        return 1;
                    }
                };
                gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
                gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
            }
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {//使用的是StaggeredGridLayoutManager时头尾独占一行
            super.onViewAttachedToWindow(holder);
            // For staggered grids, full span is set on each view as it is attached, using its
            // layout position to spot header and footer rows.
            ViewGroup.LayoutParams itemViewLayoutParams = holder.itemView.getLayoutParams();
            if (itemViewLayoutParams != null && itemViewLayoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                int position = holder.getLayoutPosition();
                if (isHeaderViewPos(position) || isFooterViewPos(position)) {
                    ((StaggeredGridLayoutManager.LayoutParams) itemViewLayoutParams).setFullSpan(true);
                }
            }
        }

        @Override
        public BaseAdapter getBaseAdapter() {
            return BaseAdapter.this;
        }
    }

    /**
     * List adapter for AbsListView. It has no headers or footers, so its positions are data
     * indices and header views added above never appear here.
     */
    class AbsViewAdapter extends android.widget.BaseAdapter implements WrapperAdapter, Filterable {

        /**
         * Holds the holder for the row being built in the current getView call and is overwritten
         * on each call.
         */
        ViewHolder mViewHolder;

        Filter mFilter;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view stores its holder as the plain tag, so a recycled convertView returns it
            // through getTag; the keyed position tag is kept apart from it.
            if (convertView == null) {
                int itemViewType = getItemViewType(position);
                int layoutId = BaseAdapter.this.getLayoutId(itemViewType);
                View inflateView = BaseAdapter.this.hookCreateView(itemViewType, layoutId, parent);
                if (inflateView == null)
                    inflateView = LayoutInflater.from(BaseAdapter.this.mContext).inflate(layoutId, parent, false);
                mViewHolder = BaseAdapter.this.createViewHolder(inflateView, itemViewType);
                inflateView.setTag(mViewHolder);

                if (mOnItemClickListener != null) inflateView.setOnClickListener(BaseAdapter.this);
                if (mOnItemLongClickListener != null) inflateView.setOnLongClickListener(BaseAdapter.this);

                convertView = inflateView;
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            // Binding runs on both paths, so a recycled view shows the item at its new position.
            mViewHolder.setItemPosition(position);
            if (mOnItemClickListener != null || mOnItemLongClickListener != null) {
                convertView.setTag(R.id.position_key, position);
            }
            BaseAdapter.this.bindItemData2ViewHolder(mViewHolder, BaseAdapter.this.getItem(position));

            return convertView;
        }

        @Override
        public int getCount() {
            return BaseAdapter.this.getCount();
        }

        @Override
        public Object getItem(int position) {
            return BaseAdapter.this.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return BaseAdapter.this.getItemId(position);
        }

        /**
         * The platform's list adapter expects getItemViewType to return values from 0 to this
         * count minus 1.
         */
        @Override
        public int getViewTypeCount() {
            return BaseAdapter.this.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return BaseAdapter.this.getItemViewType(position);
        }

        @Override
        public BaseAdapter getBaseAdapter() {
            return BaseAdapter.this;
        }

        @Override
        public Filter getFilter() {
            return mFilter;
        }

        public void setFilter(Filter filter) {
            mFilter = filter;
        }
    }

}
