/*
 * Popup that lists strings and reports which one was tapped. getInstance packs the strings, the
 * width and an optional background id into a Bundle. initArguments reads them back, and initView
 * builds the divider and adapter over the restored list. A tap dismisses the window and passes the
 * position and string to the callback from setAction2, and refreshAdapter swaps the list only
 * while the window is showing.
 */
package com.melvilin.school.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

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

import java.util.ArrayList;
import java.util.List;

/**
 * 字符串选择器
 */
public class StrPickerPopWindow extends BasePopupWindow implements BaseAdapter.OnItemClickListener {
	@BindView(R.id.recycler_view)
	MaxHeightRecyclerView mRecyclerView;
	@BindView(R.id.layout_container)
	LinearLayout mLayoutContainer;

	/**
	 * Holds the strings the adapter shows. onItemClick indexes into it, so it must stay the same
	 * list that was handed to the adapter.
	 */
	private List<String> mStrList;
	private int mWidth;
	/**
	 * Set to 0 when the caller gives no background.
	 */
	private int mBackgroundDrawableId;

	private SingleAdapter<String> mAdapter;
	private Action2<Integer, String> mAction2;

	/**
	 * Passes 0 as the background id, which initView never applies, so the container keeps the
	 * layout's own background.
	 */
	public static StrPickerPopWindow getInstance(Activity context, List<String> strList, int width) {
		return getInstance(context, strList, width, 0);
	}

	/**
	 * @param width   PopUpWindow宽度
	 */
	public static StrPickerPopWindow getInstance(Activity context, List<String> strList, int width, int layoutBackgroundDrawableId) {
		Bundle args = new Bundle();
		// The list travels through the Bundle as JSON and is read back in initArguments, so the
		// window never holds the caller's list object. A plain copy is written, as Gson writes an
		// anonymous list subclass (LessonActivity's menus) as null.
		args.putString("str-list", JsonUtils.write(new ArrayList<>(strList)));
		args.putInt("int-width", width);
		args.putInt("resid-drawable", layoutBackgroundDrawableId);
		StrPickerPopWindow strPickerPopWindow = new StrPickerPopWindow(context, args);
		return strPickerPopWindow;
	}

	public StrPickerPopWindow(Activity context, Bundle args) {
		super(context, args);
	}

	/**
	 * Returns this so the call can be chained after getInstance. Without a callback, a tap only
	 * dismisses the window.
	 */
	public StrPickerPopWindow setAction2(Action2<Integer, String> action2) {
		this.mAction2 = action2;
		return this;
	}

	@Override
	protected void initArguments(Bundle args) {
		super.initArguments(args);
		// Parses the JSON written by getInstance back into a list, with String[] giving the
		// element type.
		mStrList = JsonUtils.readList(args.getString("str-list"), String[].class);
		mWidth = args.getInt("int-width");
		mBackgroundDrawableId = args.getInt("resid-drawable");

	}

	@Override
	protected void initView(View contentView) {
		// Lets the popup work with the soft keyboard: it can take input, and the window resizes
		// when the keyboard shows.
		setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Only this one drawable is applied. For 0 or any other id the container keeps the
		// background from dialog_picker.
		if(mBackgroundDrawableId == R.drawable.shape_popwindow_drop_bg2) {
			mLayoutContainer.setBackgroundResource(mBackgroundDrawableId);
		}
		// ItemLayoutPicker accepts every string, so all rows use item_popwindow_picker.
		mAdapter = new SingleAdapter<>(mActivity, mStrList).append(new ItemLayoutPicker());
		mAdapter.setOnItemClickListener(this);
		LLMDivider llmDivider = new LLMDivider(mActivity, 1);
		// Draws dividers between rows but none after the last row.
		llmDivider.setEnableLastItemDivider(false);
		llmDivider.setDivider(mActivity.getDrawable(R.drawable.shape_divider_gray));
		mRecyclerView.addItemDecoration(llmDivider);
		mRecyclerView.setAdapter(mAdapter.getRecyclerAdapter());

	}

	@Override
	protected boolean isAlphaWindow() {
		return false;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_picker;
	}

	/**
	 * Does nothing while the window is hidden, so a list passed before show is dropped. It copies
	 * the list so the caller's later edits never reach the adapter, and it keeps mStrList and the
	 * adapter's data as the same list, which onItemClick relies on.
	 */
	public void refreshAdapter(List<String> strList) {
		if (!isShowing()) {
			return ;
		}
		this.mStrList = new ArrayList<>(strList);
		this.mAdapter.setDataSource(this.mStrList);
	}

	@Override
	protected int getLayoutWidth() {
		return this.mWidth;
	}

	@Override
	public void onItemClick(View view, int position) {
		// Dismisses first, so the window closes whether or not a callback is set.
		this.dismiss();
		if (mAction2 != null) {
			// Position must be in range for mStrList, which holds the strings the adapter
			// currently shows.
			mAction2.onCall(position, mStrList.get(position));
		}
	}

	/**
	 * Row binding for the list: one view type (0), every string accepted, and each string written
	 * into tv_content.
	 */
	class ItemLayoutPicker extends AbstractLayoutItem<String, ViewHolder> {

		@Override
		public int getLayoutId(int viewType) {
			return R.layout.item_popwindow_picker;
		}

		@Override
		public int declareItemType() {
			return 0;
		}

		@Override
		public Class<String> getDataClass() {
			return String.class;
		}

		@Override
		public boolean isDeclareItemType(String t) {
			return true;
		}

		@Override
		public ViewHolder createViewHolder(View itemView, int viewType) {
			return new ViewHolder(itemView, viewType);
		}

		@Override
		public void bindItemData2ViewHolder(ViewHolder viewHolder, String s) {
			viewHolder.setText(R.id.tv_content, s);
		}
	}
}
