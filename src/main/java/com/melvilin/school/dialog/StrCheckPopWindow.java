/*
 * Pop-up list in which the user toggles several string items, with the result reported on confirm.
 * getInstance serialises the items to JSON in the arguments bundle, and initArguments reads them
 * back into mStrList. The items are shown through a SingleAdapter with one row type. Tapping a row
 * flips its checked flag and redraws only that row. The confirm button dismisses the window and
 * passes the full list, plus the indices of checked items, to the Action2 given to setAction2,
 * which must be set before confirm is tapped.
 */
package com.melvilin.school.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvirel.quick.base_library.utils.action.Action2;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.BaseAdapter;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;
import com.cyvirel.quick.ui.popupwindow.BasePopupWindow;
import com.melvilin.school.R;
import com.melvilin.school.widget.MaxHeightRecyclerView;
import com.melvilin.school.widget.recycler_view.LLMDivider;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选弹窗
 */
public class StrCheckPopWindow extends BasePopupWindow implements BaseAdapter.OnItemClickListener {

    @BindView(R.id.recycler_view)
    MaxHeightRecyclerView mRecyclerView;

    @BindView(R.id.layout_container)
    LinearLayout mLayoutContainer;

    private List<CheckerItem> mStrList;
    private Action2<List<CheckerItem>, List<Integer>> mAction2;
    private SingleAdapter<CheckerItem> mSingleAdapter;
    private int mWidth;
    private int mBackgroundDrawableId;

    /**
     * Passes 0 as the background id. Android resource ids are never 0, so it never matches the
     * drawable checked in initView, and the layout's own background stays.
     */
    public static StrCheckPopWindow getInstance(
            Activity activity,
            List<CheckerItem> strings,
            int width) {
        return getInstance(activity, strings, width, 0);
    }

    public static StrCheckPopWindow getInstance(
            Activity activity,
            List<CheckerItem> strings,
            int width,
            int backgroundDrawableId) {
        Bundle bundle = new Bundle();
        // Items travel as a JSON string under "str-list" and are rebuilt as CheckerItem[] in
        // initArguments, so each item's name and isChecked must round-trip through JsonUtils.
        bundle.putString("str-list", JsonUtils.write(strings));
        bundle.putInt("int-width", width);
        bundle.putInt("resid-drawable", backgroundDrawableId);
        return new StrCheckPopWindow(activity, bundle);
    }

    public StrCheckPopWindow(Activity activity, Bundle arguments) {
        super(activity, arguments);
    }

    public StrCheckPopWindow setAction2(Action2<List<CheckerItem>, List<Integer>> action2) {
        this.mAction2 = action2;
        return this;
    }

    @Override
    protected void initArguments(Bundle arguments) {
        super.initArguments(arguments);
        mStrList = JsonUtils.readList(arguments.getString("str-list"), CheckerItem[].class);
        mWidth = arguments.getInt("int-width");
        mBackgroundDrawableId = arguments.getInt("resid-drawable");
    }

    @Override
    protected void initView(View view) {
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Only this one drawable is applied; any other non-zero id passed to getInstance is
        // ignored.
        if (mBackgroundDrawableId == R.drawable.shape_popwindow_drop_bg2) {
            mLayoutContainer.setBackgroundResource(mBackgroundDrawableId);
        }
        mSingleAdapter = new SingleAdapter<>(mActivity, mStrList)
                .append(new ItemLayoutPicker());
        mSingleAdapter.setOnItemClickListener(this);
        LLMDivider llmDivider = new LLMDivider(mActivity, LinearLayoutManager.VERTICAL);
        // There is no divider after the last row.
        llmDivider.setEnableLastItemDivider(false);
        llmDivider.setDivider(mActivity.getDrawable(R.drawable.shape_divider_gray));
        mRecyclerView.addItemDecoration(llmDivider);
        mRecyclerView.setAdapter(mSingleAdapter.getRecyclerAdapter());
    }

    @Override
    public void onItemClick(View view, int position) {
        // Toggles the item held by the adapter in place. onViewClicked reads the same objects, so
        // no separate selection store is needed. notifyItemChanged rebinds only this position,
        // which refreshes its activated state.
        CheckerItem item = mSingleAdapter.getItem(position);
        item.setChecked(!item.isChecked());
        mSingleAdapter.getRecyclerAdapter().notifyItemChanged(position);
    }

    @OnClick(R.id.tv_confirm)
    public void onViewClicked() {
        // Dismisses first, then collects indices in data-source order. For items A, B and C with A
        // and C checked, the list is [0, 2]. Confirming with nothing checked passes an empty list.
        dismiss();
        List<CheckerItem> dataSource = mSingleAdapter.getDataSource();
        List<Integer> list = new ArrayList<>();
        int i = 0;
        for (CheckerItem item : dataSource) {
            if(item.isChecked()) {
                list.add(i);
            }
            i++;
        }
        mAction2.onCall(dataSource, list);
    }

    @Override
    protected int getLayoutWidth() {
        return mWidth;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_checker;
    }

    @Override
    protected boolean isAlphaWindow() {
        return false;
    }

    /**
     * Single row type: declareItemType returns 0 and isDeclareItemType accepts every item. The
     * row's activated state mirrors isChecked, so the row layout can style checked items.
     */
    class ItemLayoutPicker extends AbstractLayoutItem<CheckerItem, ViewHolder> {

        @Override
        public ViewHolder createViewHolder(View view, int viewtType) {
            return new ViewHolder(view, viewtType);
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder holder, CheckerItem item) {
            TextView tvContent = (TextView) holder.getView(R.id.tv_content);
            tvContent.setText(item.getName());
            tvContent.setActivated(item.isChecked());
        }

        @Override
        public Class<CheckerItem> getDataClass() {
            return CheckerItem.class;
        }

        @Override
        public int declareItemType() {
            return 0;
        }

        @Override
        public int getLayoutId(int i) {
            return R.layout.item_popwindow_checker;
        }

        @Override
        public boolean isDeclareItemType(CheckerItem item) {
            return true;
        }
    }

    /**
     * Plain mutable item whose setters return this, so a list can be built by chaining.
     */
    public static class CheckerItem {
        String name;
        boolean isChecked;

        public String getName() {
            return name;
        }

        public CheckerItem setName(String name) {
            this.name = name;
            return this;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public CheckerItem setChecked(boolean checked) {
            isChecked = checked;
            return this;
        }
    }
}
