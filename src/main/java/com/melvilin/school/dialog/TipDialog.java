/*
 * Base for tip dialog fragments: it applies the tip window animation and a fixed width, and holds
 * the confirm/cancel listener that subclasses call. T is the subclass itself, so setTipListener
 * can be chained.
 */
package com.melvilin.school.dialog;

import android.support.annotation.CallSuper;
import android.view.Window;

import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.ui.dialog.BaseDialogFragment;
import com.melvilin.school.R;

/**
 * 提示Dialog的基类
 *
 */
public abstract class TipDialog<T> extends BaseDialogFragment {
	protected TipDialogListener mTipListener;

	@CallSuper
	@Override
	protected void configWindow(Window window) {
		super.configWindow(window);
		window.setWindowAnimations(R.style.dialog_tip_animation);
	}

	@Override
	protected int getLayoutWidth() {
		return DensityUtils.dip2pxWithAdpater(410.0F);
	}

	public T setTipListener(TipDialogListener listener) {
		this.mTipListener = listener;
		// The cast is unchecked; it holds only when T is the subclass, as in
		// TipMsgDilaog<TipMsgDilaog>.
		return (T) this;
	}

	public interface TipDialogListener {
		/**
		 * 确定
		 */
		void _onConfirm(Object... param);

		/**
		 * 取消
		 */
		void _onCancel(Object... param);

	}

}
