package com.melvilin.school.dialog;

import com.cyvirel.quick.ui.dialog.BaseDialogFragment;

/**
 * 实现一个获取焦点的Dialog
 */
public abstract class FocusDialogFragment extends BaseDialogFragment {

}
