/*
 * Binds PersonSettingActivity to its layout. The constructor finds each required view by id and
 * stores it in the activity's fields. It then attaches click listeners that forward the seven row
 * clicks to onViewClicked(View) and the confirm button's click to onViewClicked(). The clickable
 * views are kept here only so that unbind can remove their listeners. unbind clears every field
 * and listener, and it may be called only once.
 */
package com.melvilin.school.activity.setting.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvilin.school.R;
import com.melvilin.school.widget.support.ToolbarTitleCenter;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonSettingActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views. It is set to null by unbind, which is how a second unbind is
   * detected.
   */
  private PersonSettingActivity target;

  /**
   * This and the views below are held only so that unbind can detach their click listeners.
   */
  private View layoutAvatarView;
  private View layoutNameView;
  private View layoutSexView;
  private View layoutBirthdayView;
  private View layoutCityView;
  private View layoutSchoolView;
  private View layoutClassView;
  private View confirmButtonView;

  @UiThread
  public PersonSettingActivity_ViewBinding(PersonSettingActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonSettingActivity_ViewBinding(final PersonSettingActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or has the wrong type. The quoted text names the field in that
    // error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ToolbarTitleCenter.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", CircleImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'mTvSex'", TextView.class);
    target.mTvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'mTvBirthday'", TextView.class);
    target.mTvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'mTvCity'", TextView.class);
    target.mTvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'mTvSchool'", TextView.class);
    target.mTvClass = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'mTvClass'", TextView.class);
    target.mTvLabelName = Utils.findRequiredViewAsType(source, R.id.tv_label_name, "field 'mTvLabelName'", TextView.class);
    target.mTvLabelCity = Utils.findRequiredViewAsType(source, R.id.tv_label_city, "field 'mTvLabelCity'", TextView.class);
    target.mTvLabelSchool = Utils.findRequiredViewAsType(source, R.id.tv_label_school, "field 'mTvLabelSchool'", TextView.class);
    target.mTvLabelClass = Utils.findRequiredViewAsType(source, R.id.tv_label_class, "field 'mTvLabelClass'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_avatar, "method 'onViewClicked'");
    layoutAvatarView = view;
    // Debouncing drops a second click that arrives before the first has been handled, so a double
    // tap opens only one dialog or screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_name, "method 'onViewClicked'");
    layoutNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_sex, "method 'onViewClicked'");
    layoutSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_birthday, "method 'onViewClicked'");
    layoutBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_city, "method 'onViewClicked'");
    layoutCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_school, "method 'onViewClicked'");
    layoutSchoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_class, "method 'onViewClicked'");
    layoutClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The confirm button calls the no-argument overload, which saves the account instead of
    // dispatching on a view id.
    view = Utils.findRequiredView(source, R.id.btn_corfim, "method 'onViewClicked'");
    confirmButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonSettingActivity target = this.target;
    // A second call fails fast rather than nulling fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mIvAvatar = null;
    target.mTvName = null;
    target.mTvSex = null;
    target.mTvBirthday = null;
    target.mTvCity = null;
    target.mTvSchool = null;
    target.mTvClass = null;
    target.mTvLabelName = null;
    target.mTvLabelCity = null;
    target.mTvLabelSchool = null;
    target.mTvLabelClass = null;

    // The anonymous listeners hold the activity, so they are removed before the view references
    // are dropped.
    layoutAvatarView.setOnClickListener(null);
    layoutAvatarView = null;
    layoutNameView.setOnClickListener(null);
    layoutNameView = null;
    layoutSexView.setOnClickListener(null);
    layoutSexView = null;
    layoutBirthdayView.setOnClickListener(null);
    layoutBirthdayView = null;
    layoutCityView.setOnClickListener(null);
    layoutCityView = null;
    layoutSchoolView.setOnClickListener(null);
    layoutSchoolView = null;
    layoutClassView.setOnClickListener(null);
    layoutClassView = null;
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
  }
}
