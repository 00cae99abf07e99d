/*
 * Connects a LessonDetailDialog to the views inside a given root view, sends taps on four of those
 * views to the dialog's one click handler, and undoes all of this on unbind. The constructor finds
 * each view by id, casts it to the expected widget type and stores it in a field of the dialog. It
 * also keeps the four clickable views itself, so their listeners can be removed later. Call unbind
 * once after construction; a second call throws, because the first call clears the target
 * reference.
 */
package com.melvilin.school.activity.home.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.melvilin.school.R;

public class LessonDetailDialog_ViewBinding implements Unbinder {
  private LessonDetailDialog target;

  /**
   * These four views are held apart from the dialog's fields so that unbind can still reach them
   * to detach their listeners after the dialog's fields have been set to null.
   */
  private View ivEditView;
  private View ivDeleteView;
  private View tvPackageView;
  private View ivCloseView;

  @UiThread
  public LessonDetailDialog_ViewBinding(LessonDetailDialog target, View source) {
    this.target = target;

    // This variable is reused for each clickable view. The view is fetched once as a plain View,
    // then the same reference is cast into the dialog's field, kept here, and given a listener.
    View view;
    target.mTvLessonName = Utils.findRequiredViewAsType(source, R.id.tv_lesson_name, "field 'mTvLessonName'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvNotifyTime = Utils.findRequiredViewAsType(source, R.id.tv_notify_time, "field 'mTvNotifyTime'", TextView.class);
    target.mTvTargetLength = Utils.findRequiredViewAsType(source, R.id.tv_target_length, "field 'mTvTargetLength'", TextView.class);
    target.mTvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'mTvCourseName'", TextView.class);
    target.mTvRange = Utils.findRequiredViewAsType(source, R.id.tv_range, "field 'mTvRange'", TextView.class);
    target.mTvClass = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'mTvClass'", TextView.class);
    target.mTvMark = Utils.findRequiredViewAsType(source, R.id.tv_mark, "field 'mTvMark'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'mIvEdit' and method 'onViewClicked'");
    target.mIvEdit = Utils.castView(view, R.id.iv_edit, "field 'mIvEdit'", ImageView.class);
    ivEditView = view;
    // DebouncingOnClickListener drops rapid repeat taps. All four listeners call the same
    // onViewClicked and pass it the tapped view, so that handler receives the view it has to tell
    // apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'mIvDelete' and method 'onViewClicked'");
    target.mIvDelete = Utils.castView(view, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'mProgressView'", SpinKitView.class);
    target.mIvLessonColor = Utils.findRequiredViewAsType(source, R.id.iv_lesson_color, "field 'mIvLessonColor'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_package, "field 'mTvPackage' and method 'onViewClicked'");
    target.mTvPackage = Utils.castView(view, R.id.tv_package, "field 'mTvPackage'", TextView.class);
    tvPackageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'mLayoutContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onViewClicked'");
    target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the rest of the method can
    // still null the dialog's fields. Because the field is cleared first, a repeated unbind fails
    // at the null check instead of touching the views again.
    LessonDetailDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvLessonName = null;
    target.mTvTime = null;
    target.mTvNotifyTime = null;
    target.mTvTargetLength = null;
    target.mTvCourseName = null;
    target.mTvRange = null;
    target.mTvClass = null;
    target.mTvMark = null;
    target.mIvEdit = null;
    target.mIvDelete = null;
    target.mProgressView = null;
    target.mIvLessonColor = null;
    target.mTvPackage = null;
    target.mLayoutContent = null;
    target.mIvClose = null;

    // The listeners are removed through the views stored here, because the dialog's matching
    // fields were set to null just above.
    ivEditView.setOnClickListener(null);
    ivEditView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    tvPackageView.setOnClickListener(null);
    tvPackageView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
