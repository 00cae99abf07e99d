/*
 * Connects LessonMarkDialog's annotated fields to the views of its inflated layout and sends
 * clicks on the cancel, confirm and add-stage views to onViewClicked. The constructor does every
 * lookup in one pass and keeps the three clickable views so that unbind can later detach their
 * listeners and null every bound field.
 */
package com.melvilin.school.activity.lesson;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvilin.school.R;
import com.melvilin.school.widget.SegmentedRadioGroup;
import com.melvilin.school.widget.seekbar.RangeSeekBar;

public class LessonMarkDialog_ViewBinding implements Unbinder {
  /**
   * The dialog being bound; null after unbind, which is how a second unbind call is detected.
   */
  private LessonMarkDialog target;

  /**
   * The cancel view, kept only so unbind can remove its click listener.
   */
  private View view2131296784;

  /**
   * The confirm view, kept for the same reason.
   */
  private View view2131296789;

  /**
   * The add-stage view, kept for the same reason.
   */
  private View view2131296471;

  @UiThread
  public LessonMarkDialog_ViewBinding(final LessonMarkDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with this description if the layout has no
    // view with that id, so a missing view fails at binding rather than later as a null field.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    view2131296784 = view;
    // Butter Knife's debouncing listener drops a click that arrives before the re-enable it posts
    // after a handled click has run, so a fast double tap on any of these views reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // findRequiredViewAsType also casts, throwing IllegalStateException if the view has a
    // different type.
    target.mSegmentStage = Utils.findRequiredViewAsType(source, R.id.segment_stage, "field 'mSegmentStage'", RadioButton.class);
    target.mSegmentMark = Utils.findRequiredViewAsType(source, R.id.segment_mark, "field 'mSegmentMark'", RadioButton.class);
    target.mSegmentContainer = Utils.findRequiredViewAsType(source, R.id.segment_container, "field 'mSegmentContainer'", SegmentedRadioGroup.class);
    view = Utils.findRequiredView(source, R.id.tv_comfir, "field 'mTvComfir' and method 'onViewClicked'");
    target.mTvComfir = Utils.castView(view, R.id.tv_comfir, "field 'mTvComfir'", TextView.class);
    view2131296789 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTvLessonStartTime = Utils.findRequiredViewAsType(source, R.id.tv_lesson_start_time, "field 'mTvLessonStartTime'", TextView.class);
    target.mSeekbarTime = Utils.findRequiredViewAsType(source, R.id.seekbar_time, "field 'mSeekbarTime'", RangeSeekBar.class);
    view = Utils.findRequiredView(source, R.id.iv_add_stage, "field 'mIvAddStage' and method 'onViewClicked'");
    target.mIvAddStage = Utils.castView(view, R.id.iv_add_stage, "field 'mIvAddStage'", ImageView.class);
    view2131296471 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mLayoutStageContainer = Utils.findRequiredViewAsType(source, R.id.layout_stage_container, "field 'mLayoutStageContainer'", LinearLayout.class);
    target.mScroviewStage = Utils.findRequiredViewAsType(source, R.id.scroview_stage, "field 'mScroviewStage'", ScrollView.class);
    target.mLayoutStage = Utils.findRequiredViewAsType(source, R.id.layout_stage, "field 'mLayoutStage'", LinearLayout.class);
    target.mEditLessonMark = Utils.findRequiredViewAsType(source, R.id.edit_lesson_mark, "field 'mEditLessonMark'", EditText.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'mFrameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LessonMarkDialog target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the dialog from holding views of a layout that is gone.
    target.mTvCancel = null;
    target.mSegmentStage = null;
    target.mSegmentMark = null;
    target.mSegmentContainer = null;
    target.mTvComfir = null;
    target.mTvLessonStartTime = null;
    target.mSeekbarTime = null;
    target.mIvAddStage = null;
    target.mLayoutStageContainer = null;
    target.mScroviewStage = null;
    target.mLayoutStage = null;
    target.mEditLessonMark = null;
    target.mFrameLayout = null;

    // Listeners are detached so the kept views no longer reference the dialog.
    view2131296784.setOnClickListener(null);
    view2131296784 = null;
    view2131296789.setOnClickListener(null);
    view2131296789 = null;
    view2131296471.setOnClickListener(null);
    view2131296471 = null;
  }
}
