/*
 * Shows a popup list of eight preset hex colours, each drawn as a tinted swatch, and reports the
 * tapped one to a caller-supplied callback. getInstance packs the width and an optional background
 * drawable id into a Bundle; initArguments unpacks them and builds the colour list, and initView
 * then wires that list into a SingleAdapter shown in a height-capped RecyclerView. A tap dismisses
 * the popup and passes the position and colour string to the Action2 set with setAction2. initView
 * relies on the list filled in initArguments, so the arguments must be read before the view is
 * built.
 */
package com.melvilin.school.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;

import com.cyvirel.quick.base_library.utils.action.Action2;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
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
 * 颜色选择器PopWindow
 */
public class ColorPickerPopWindow extends BasePopupWindow implements BaseAdapter.OnItemClickListener {

    /**
     * Default colour, public and placed first in the list, so it always sits at position 0.
     */
    public static final String INIT_COLOR = "#3f86f4";

    public static ColorPickerPopWindow getInstance(Activity activity, int width) {
        // Passes 0 as the drawable id, which is never a valid resource id, so the layout's own
        // background is kept.
        return getInstance(activity, width, 0);
    }

    public static ColorPickerPopWindow getInstance(Activity activity, int width, int resIdDrawable) {
        Bundle args = new Bundle();
        args.putInt("int-width", width);
        args.putInt("resid-drawable", resIdDrawable);
        return new ColorPickerPopWindow(activity, args);
    }

    @BindView(R.id.recycler_view)
    MaxHeightRecyclerView mRecyclerView;
    @BindView(R.id.layout_container)
    LinearLayout mLayoutContainer;

    /**
     * Hex colour strings in display order; a row's position here is the position reported on
     * click.
     */
    private List<String> mStrList;
    private int mWidth;
    private SingleAdapter<String> mAdapter;
    private int mBackgroundDrawableId;

    /**
     * Optional callback; when null, a tap only dismisses the popup.
     */
    private Action2<Integer, String> mAction2;

    public ColorPickerPopWindow(Activity activity, Bundle args) {
        super(activity, args);
    }

    public ColorPickerPopWindow setAction2(Action2<Integer, String> action2) {
        mAction2 = action2;
        return this;
    }

    @Override
    protected void initArguments(Bundle args) {
        super.initArguments(args);
        mStrList = new ArrayList<>();
        mStrList.add(INIT_COLOR);
        mStrList.add("#eb4132");
        mStrList.add("#fcbe01");
        mStrList.add("#30aa51");
        mStrList.add("#9c27b0");
        mStrList.add("#e91e63");
        mStrList.add("#ef6c00");
        mStrList.add("#cddc39");

        // A missing key reads as 0 for either value.
        mWidth = args.getInt("int-width");
        mBackgroundDrawableId = args.getInt("resid-drawable");
    }

    @Override
    protected void initView(View contentView) {
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Swaps the container background only for this one drawable; 0 or any other id leaves the
        // layout's background unchanged.
        if (mBackgroundDrawableId == R.drawable.shape_popwindow_drop_bg2) {
            mLayoutContainer.setBackgroundResource(mBackgroundDrawableId);
        }

        // A single item layout handles every entry, so the adapter needs nothing else appended.
        mAdapter = new SingleAdapter<>(mActivity, mStrList)
                .append(new ItemLayoutPicker());
        mAdapter.setOnItemClickListener(this);
        LLMDivider divider = new LLMDivider(mActivity, LinearLayout.VERTICAL);
        // No divider after the last swatch, so the list ends flush with the container.
        divider.setEnableLastItemDivider(false);
        divider.setDivider(mActivity.getDrawable(R.drawable.shape_divider_gray));
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setAdapter(mAdapter.getRecyclerAdapter());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_picker;
    }

    @Override
    protected int getLayoutWidth() {
        return mWidth;
    }

    @Override
    protected boolean isAlphaWindow() {
        return false;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Dismisses before calling back, so the popup is already closing when the callback runs.
        // Example: tapping the second row calls onCall(1, "#eb4132").
        dismiss();
        if (mAction2 != null) {
            mAction2.onCall(position, mStrList.get(position));
        }
    }

    class ItemLayoutPicker extends AbstractLayoutItem<String, ViewHolder> {


        @Override
        public int declareItemType() {
            // Every string matches type 0, so all rows share the same layout.
            return 0;
        }

        @Override
        public Class<String> getDataClass() {
            return String.class;
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_popwindow_color_picker;
        }

        @Override
        public boolean isDeclareItemType(String s) {
            return true;
        }

        @Override
        public ViewHolder createViewHolder(View convertView, int viewType) {
            return new ViewHolder(convertView, viewType);
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder holder, String content) {
            // The view with id tv_content is cast to ImageView; the colour is applied as its tint,
            // not as its image.
            ImageView imageView = (ImageView) holder.getView(R.id.tv_content);
            // parseColor turns the hex text into an ARGB int; "#3f86f4" has no alpha digits, so it
            // is taken as fully opaque.
            imageView.setImageTintList(ResourceUtils
                    .getColorStateList(ResourceUtils.ColorState
                            .bulid(Color.parseColor(content))));
        }
    }
}
