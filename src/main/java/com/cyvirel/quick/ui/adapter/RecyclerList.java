/*
 * Keeps a pool of views inflated from one layout and uses it to make a ViewGroup hold one child
 * per data entry after a number of leading children. dynamicFill either moves surplus children
 * into the pool or takes views from it, inflating when the pool is empty. It then wraps each
 * filled child in a new ViewHolder and hands it to the FillListener with its data. The class
 * extends LinkedList, so the pool is the list itself.
 */
package com.cyvirel.quick.ui.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public class RecyclerList<D> extends LinkedList<View> {

    private Context mContext;

    @LayoutRes
    private int mLayoutId;

    private FillListener mFillListener;

    /**
     * @param context  判别View归属于什么Context
     * @param layoutId 构建View所需的布局
     */
    public RecyclerList(Context context, @LayoutRes int layoutId) {
        mContext = context;
        mLayoutId = layoutId;
    }

    /**
     * 使用这个方法之后请把添加回去
     *
     * @param parent 获取的View所需的容器
     */
    public View get(ViewGroup parent) {
        View view;
        // Reuses the oldest pooled view first. An inflated view is not attached, so the caller
        // must add it.
        if (size() > 0) {
            view = getFirst();
            removeFirst();
        } else {
            view = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        }
        return view;
    }

    /**
     * @param addOrRemoveParent 增加或移除View的ViewGroup
     * @param dataSource        数据来源
     * @param extra             需要传递的额外参数
     */
    public void dynamicFill(ViewGroup addOrRemoveParent, List<D> dataSource, Object... extra) {
        dynamicFill(addOrRemoveParent, 0, 0, dataSource, extra);
    }

    /**
     * @param addOrRemoveParent 增加或移除View的ViewGroup
     * @param headCount         addOrRemoveContainer头多少个View保留  不让其在Remove的范围内
     * @param startIndex        从第几个开始Add或者Remove View
     * @param dataSource        数据来源
     * @param extra             需要传递的额外参数
     */
    public void dynamicFill(ViewGroup addOrRemoveParent, int headCount, int startIndex, List<D> dataSource, Object... extra) {
        // The first headCount children are not counted. With 5 children, headCount 1 and 2 data
        // entries, childCount is 4, so 2 views are removed at startIndex.
        int childCount = addOrRemoveParent.getChildCount() - headCount;
        int dataCount = dataSource == null ? 0 : dataSource.size();

        if (childCount >= dataCount) {
            /**回收{移除addParent的几个View}**/
            int remove = childCount - dataCount;
            for (int index = 0; index < remove; index++) {
                // Removal always happens at startIndex, so the next child slides into that index
                // for the following pass; removed views go back to the pool.
                add(addOrRemoveParent.getChildAt(startIndex));
                addOrRemoveParent.removeViewAt(startIndex);
            }
        } else {
            /**添加{在addOrRemoveContainer的哪几个位置添加几个View}**/
            int needAdd = dataCount - childCount;
            for (int addIndex = 0; addIndex < needAdd; addIndex++) {
                View view = get(addOrRemoveParent);
                addOrRemoveParent.addView(view, startIndex);
            }
        }

        for (int index = 0; index < dataCount; index++) {
            // Children from startIndex onward are matched to data indices one to one, and the
            // holder type is always 0.
            ViewHolder viewHolder = new ViewHolder(addOrRemoveParent.getChildAt(startIndex + index), 0);
            if (mFillListener != null) mFillListener.fillData2View(index, viewHolder, dataSource.get(index), extra);
        }
    }


    public void setFillListener(FillListener<D> fillListener) {
        mFillListener = fillListener;
    }

    /**
     * About : 将数据源中的Position位置的数据填充到itemView中
     **/
    public interface FillListener<B> {
        void fillData2View(int position, ViewHolder viewHolder, B data, Object... extra);
    }
}
