/*
 * Dialog for editing a member's mark. It is pre-filled with the text passed to getInstance and
 * opens the soft keyboard. When it is dismissed, it reports the trimmed text to the listener. The
 * listener is registered on the dialog itself in initView, so cancelling by back or by an outside
 * touch also delivers the text.
 */
package com.melvilin.school.activity.lesson;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.SoftKeyboardUtils;
import com.cyvirel.quick.ui.dialog.BaseDialogFragment;
import com.melvilin.school.R;
import com.melvilin.school.dialog.TipDialog;

public class MemberMarkDialog extends TipDialog<MemberMarkDialog> implements BaseDialogFragment.OnDialogDismissListener {
  @BindView(R.id.edit_member_mark)
  EditText mEditMemberMark;
  String mContent;
  ComepleteListener mComepleteListener;

  /**
   * Returns this so it can be chained after getInstance; with no listener, the edited text is
   * dropped.
   */
  public MemberMarkDialog setComepleteListener(ComepleteListener comepleteListener) {
    mComepleteListener = comepleteListener;
    return this;
  }

  /**
   * The content travels in the arguments bundle under the key that initArguments reads back.
   */
  public static MemberMarkDialog getInstance(String content) {
    final Bundle args = new Bundle();
    args.putString("string-content", content);

    MemberMarkDialog fragment = new MemberMarkDialog();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected void initArguments(Bundle arguments) {
    super.initArguments(arguments);

    mContent = arguments.getString("string-content");
  }

  @Override
  protected void initView(View view) {
    // Cancelling is allowed, and an outside touch dismisses too; both still report through
    // onDialogDismissListener.
    setCancelable(true);
    getDialog().setCanceledOnTouchOutside(true);
    mEditMemberMark.setText(mContent);
    // Puts the cursor after the existing text; with null content the selection is left alone.
    if (mContent != null)
      mEditMemberMark.setSelection(mContent.length());
    SoftKeyboardUtils.showDelay(mEditMemberMark, getActivity());

    setOnDialogDismissListener(this);
  }

  @Override
  public void onDialogDismissListener() {
    if (mComepleteListener != null) {

      // A null Editable is passed on as null; otherwise the text is trimmed, so all-space input
      // becomes an empty string.
      mComepleteListener.onComeplete(mEditMemberMark.getText() == null ? null : mEditMemberMark.getText().toString().trim());
    }
  }

  @Override
  protected void initStyle() {
    setStyle(STYLE_NO_FRAME, R.style.dialog_translucent);
  }

  @Override
  protected int getLayoutWidth() {
    // The fixed width of 835 dp is converted to pixels by the library's adapting helper.
    return DensityUtils.dip2pxWithAdpater(835f);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.dialog_member_mark;
  }

  public interface ComepleteListener {
    void onComeplete(String mark);
  }

}
