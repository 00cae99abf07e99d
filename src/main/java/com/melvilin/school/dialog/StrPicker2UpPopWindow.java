/*
 * Single-choice list pop-up that opens above an anchor view, aligned to the anchor's left edge.
 * getInstance serialises the strings into the arguments, and initArguments reads them back.
 * initView keeps the root view and builds the adapter, and show(anchor) later measures that root
 * to place the window. Tapping a row dismisses the window and reports the position and string to
 * the Action2 callback, if one is set. refreshAdapter replaces the list only while the window is
 * showing.
 */
package com.melvilin.school.dialog;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;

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

import java.util.List;

/**
 * 向上弹出的选择弹窗
 */
public class StrPicker2UpPopWindow extends BasePopupWindow implements BaseAdapter.OnItemClickListener {

    @BindView(R.id.recycler_view)
    MaxHeightRecyclerView mRecyclerView;

    @BindView(R.id.layout_container)
    LinearLayout mLayoutContainer;

    private List<String> mStrList;
    private Action2<Integer, String> mAction2;
    private SingleAdapter<String> mAdapter;
    private int mWidth;
    private int mBackgroundDrawableId;
    /**
     * Kept from initView so show can measure the content height before display; show therefore
     * depends on initView having run.
     */
    private View mRootView;

    public static StrPicker2UpPopWindow getInstance(
            Activity activity,
            List<String> strings,
            int width) {
        return getInstance(activity, strings, width, 0);
    }

    public static StrPicker2UpPopWindow getInstance(
            Activity activity,
            List<String> strings,
            int width,
            int backgroundDrawableId) {
        Bundle bundle = new Bundle();
        bundle.putString("str-list", JsonUtils.write(strings));
        bundle.putInt("int-width", width);
        bundle.putInt("resid-drawable", backgroundDrawableId);
        return new StrPicker2UpPopWindow(activity, bundle);
    }

    public StrPicker2UpPopWindow(Activity activity, Bundle arguments) {
        super(activity, arguments);
    }

    public StrPicker2UpPopWindow setAction2(Action2<Integer, String> action2) {
        this.mAction2 = action2;
        return this;
    }

    @Override
    protected void initArguments(Bundle arguments) {
        super.initArguments(arguments);
        mStrList = JsonUtils.readList(arguments.getString("str-list"), String[].class);
        mWidth = arguments.getInt("int-width");
        mBackgroundDrawableId = arguments.getInt("resid-drawable");
    }

    @Override
    protected void initView(View mRootView) {
        this.mRootView = mRootView;
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (mBackgroundDrawableId == R.drawable.shape_popwindow_drop_bg2) {
            mLayoutContainer.setBackgroundResource(mBackgroundDrawableId);
        }
        mAdapter = new SingleAdapter<>(mActivity, mStrList)
                .append(new ItemLayoutPicker());
        mAdapter.setOnItemClickListener(this);
        LLMDivider llmDivider = new LLMDivider(mActivity, LinearLayoutManager.VERTICAL);
        // The last row also gets a divider here.
        llmDivider.setEnableLastItemDivider(true);
        llmDivider.setDivider(mActivity.getDrawable(R.drawable.shape_divider_gray));
        mRecyclerView.addItemDecoration(llmDivider);
        mRecyclerView.setAdapter(mAdapter.getRecyclerAdapter());
    }

    /**
     * A refresh while the window is not showing is dropped. mStrList is replaced together with the
     * adapter data, so onItemClick looks strings up in the new list.
     */
    public void refreshAdapter(List<String> strings) {
        if (!isShowing()) return;
        mStrList = strings;
        mAdapter.setDataSource(strings);
    }

    // 显示在锚点视图上方，左边对齐
    public void show(View anchor) {
        // The window's y is the anchor's top minus the content's measured height. Example: an
        // anchor top at 800 px and content measuring 300 px at width mWidth place the window at y
        // 500, starting at the anchor's left x.
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Rect rect = new Rect(location[0], location[1],
                location[0] + anchor.getWidth(),
                location[1] + anchor.getHeight());
        // The width is forced to mWidth and the height is left UNSPECIFIED, so the result is the
        // content's natural height at the width the window will use.
        mRootView.measure(View.MeasureSpec.makeMeasureSpec(mWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = mRootView.getMeasuredHeight();
        int x = rect.left;
        int y = rect.top - height;
        // The upward animation is applied on every show before the window is placed.
        setAnimationStyle(R.style.popwindow_up_animation);
        super.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * Both deprecated overrides only forward to the base class, so calling them skips the upward
     * positioning and animation that show(anchor) applies.
     */
    @Override
    @Deprecated
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    @Deprecated
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    protected int getLayoutWidth() {
        return mWidth;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The window is dismissed even when no callback is set. The position indexes mStrList, the
        // same list the adapter holds after refreshAdapter.
        dismiss();
        if(mAction2 == null) return;
        mAction2.onCall(position, mStrList.get(position));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_picker_2up;
    }

    @Override
    protected boolean isAlphaWindow() {
        return false;
    }

    /**
     * Single row type: each string is written into tv_content of item_popwindow_picker.
     */
    class ItemLayoutPicker extends AbstractLayoutItem<String, ViewHolder> {

        @Override
        public ViewHolder createViewHolder(View view, int viewtType) {
            return new ViewHolder(view, viewtType);
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder holder, String item) {
            holder.setText(R.id.tv_content, item);
        }

        @Override
        public Class<String> getDataClass() {
            return String.class;
        }

        @Override
        public int declareItemType() {
            return 0;
        }

        @Override
        public int getLayoutId(int i) {
            return R.layout.item_popwindow_picker;
        }

        @Override
        public boolean isDeclareItemType(String item) {
            return true;
        }
    }
}
