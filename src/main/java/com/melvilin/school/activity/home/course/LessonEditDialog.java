/*
 * Edits one lesson in a floating dialog and saves it to the server. getInstance packs the lesson,
 * the course list and a screen position into the arguments. initArguments unpacks them together
 * with the signed-in account, and initView fills every widget from mLessonDetail and attaches
 * listeners that write each edit straight back into that one shared object. Clicks open date, time
 * and list pickers whose callbacks also update mLessonDetail. Save runs addLesson, which validates
 * the object and sends it through Api.editLesson. The ProgressComponent callbacks toggle the
 * spinner and the save button while the request runs. initView depends on the fields that
 * initArguments sets.
 */
package com.melvilin.school.activity.home.course;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.ybq.android.spinkit.SpinKitView;
import com.hwangjr.rxbus.RxBus;
import com.cyvirel.quick.base_library.utils.action.Action2;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.android.SoftKeyboardUtils;
import com.cyvirel.quick.base_library.utils.android.ToastUtils;
import com.cyvirel.quick.base_library.utils.java.JodaFormatUtils;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;
import com.melvilin.school.R;
import com.melvilin.school.activity.home.course.model.LessonDetail;
import com.melvilin.school.constant.Constant;
import com.melvilin.school.db.Course;
import com.melvilin.school.db.User;
import com.melvilin.school.dialog.ColorPickerPopWindow;
import com.melvilin.school.dialog.StrPickerPopWindow;
import com.melvilin.school.dialog.TipDialog;
import com.melvilin.school.http.HttpUtil;
import com.melvilin.school.http.model.EmptyResponse;
import com.melvilin.school.http.model.ErrorResponse;
import com.melvilin.school.http.net.Api;
import com.melvilin.school.http.subscriber.ProgressDialogSubscriber;
import com.melvilin.school.http.ui.ProgressComponent;
import com.melvilin.school.manager.SessionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Minutes;

/**
 * The protected overrides near the end supply the style, layout id, size, window settings and
 * position this TipDialog subclass uses; implementing ProgressComponent lets the save request
 * drive the spinner through onStartProgress and onEndProgress.
 */
public class LessonEditDialog extends TipDialog<LessonEditDialog> implements ProgressComponent {

    /**
     * Stores the lesson and courses as JSON strings, and the position as ints, under the keys that
     * initArguments reads back; x and y are later returned unchanged by getPosition.
     */
    public static LessonEditDialog getInstance(LessonDetail lessonDetail, List<Course> courseList, int x, int y) {
        Bundle bundle = new Bundle();
        bundle.putString("json-lesson", JsonUtils.write(lessonDetail));
        bundle.putString("json-course", JsonUtils.write(courseList));
        bundle.putInt("position-x", x);
        bundle.putInt("position-y", y);
        LessonEditDialog fragment = new LessonEditDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initArguments(Bundle arguments) {
        super.initArguments(arguments);
        User self = SessionManager.getInstance().getReadAccount();
        mAccount = self;
        // The bundle keys here must match the ones written in getInstance exactly, or the read
        // returns nothing for that field.
        mLessonDetail = JsonUtils.read(arguments.getString("json-lesson"), LessonDetail.class);
        mCourseList = JsonUtils.readList(arguments.getString("json-course"), Course[].class);
        mPositionX = arguments.getInt("position-x");
        mPositionY = arguments.getInt("position-y");
        // The order of this array matters: index 0 is the label shown at start, paired with a unit
        // of 60, and the unit picker maps indexes 0, 1 and 2 to 60, 3600 and 86400 seconds.
        mNotifyType = Arrays.asList(ResourceUtils.getStringArray(R.array.notify_type));
    }

    @Override
    protected void initView(View root) {

        // One listener serves all boxes and uses the box label as the department name, so each
        // box's text must be the exact department string that addDept and removeDept store.
        CheckBox.OnCheckedChangeListener checkedChangeListener = new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mLessonDetail.addDept(buttonView.getText().toString());
                } else {
                    mLessonDetail.removeDept(buttonView.getText().toString());
                }
            }
        };
        // Each box starts checked when its department is already assigned, so the department list
        // only changes through checking and unchecking here.
        for (String dept : mAccount.getTeachDept()) {
            // Inflated with attachToRoot false so that the layout params come from mRadiogroupDept
            // while the box is still returned on its own; it is then added by hand after setup.
            CheckBox checkBox =
                    (CheckBox) LayoutInflater.from(getActivity()).inflate(R.layout.item_dept_check,
                                                                          mRadiogroupDept,
                                                                          false);
            checkBox.setText(dept);
            // A null department list counts as no department assigned, so every box starts
            // unchecked.
            checkBox.setChecked(mLessonDetail.getDept_name_list() != null
                                        && mLessonDetail.getDept_name_list().contains(dept));
            // The listener is attached only after setChecked, so setting the initial state does
            // not fire addDept or removeDept.
            checkBox.setOnCheckedChangeListener(checkedChangeListener);
            mRadiogroupDept.addView(checkBox);
        }
        mInputTitle.setText(mLessonDetail.getLesson_name());
        // Mirrors every keystroke into the lesson name; clearing the field stores an empty string,
        // which addLesson rejects through TextUtils.isEmpty.
        mInputTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mLessonDetail.setLesson_name(s == null ? null : s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mTvStartDate.setText(mLessonDetail.getStartDate());
        mTvStartTime.setText(mLessonDetail.getStartTime());
        mTvEndTime.setText(mLessonDetail.getEndTime());
        // The minutes are read before the unit is reset to 60 (which recomputes notile), so that
        // they and the label at index 0 agree.
        int notileMinute = mLessonDetail.getNotileMinute();
        mLessonDetail.setNotifyTimeUnit(60);
        mLessonDetail.setNotifyTime(notileMinute);
        // Shows the minutes as plain digits beside the label at index 0, so the number typed here
        // is read in the unit set just above.
        mTvNotifyTime.setText(String.valueOf(notileMinute));
        mTvNotifyTimeUnit.setText(mNotifyType.get(0));
        mTvNotifyTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field stores 0 rather than keeping the last value.
                if (TextUtils.isEmpty(s)) {
                    mLessonDetail.setNotifyTime(0);
                    return;
                }
                try {
                    // Input is trimmed before parsing, so " 15" stores 15; text that is not an
                    // int, including a value too large for int, throws NumberFormatException,
                    // which is logged and leaves the previous notify time in place.
                    mLessonDetail.setNotifyTime(Integer.valueOf(s.toString().trim()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // getCourseName returns null when no course in mCourseList has this id, which leaves the
        // text empty.
        mTvCourse.setText(getCourseName(mLessonDetail.getCourse_id()));
        // course_type is 1-based and 0 means none chosen: a type of 2 shows COURSE_TYPE_ARRAY[1].
        // The type picker stores index + 1 to keep the same mapping.
        if (mLessonDetail.getCourse_type() > 0) {
            mTvCourseType.setText(Constant.ApiConfig.COURSE_TYPE_ARRAY[mLessonDetail.getCourse_type() - 1]);
        } else {
            mTvCourseType.setText(null);
        }
        mIvLessonColor.setImageTintList(ResourceUtils.getColorStateList(ResourceUtils.ColorState.bulid(mLessonDetail.getColor())));
        mInputAddress.setText(mLessonDetail.getLesson_address());
        mInputAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mLessonDetail.setLesson_address(s == null ? null : s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The target length is shown in minutes; the watcher below stores it as seconds.
        mInputRangeTime.setText(String.valueOf(mLessonDetail.getTargentLengthMinute()));
        mInputRangeTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The upper bound is recomputed each time the field gains focus, so it tracks
                // start and end changes made in between. With a start of 09:00 and an end of 10:30
                // it is 90; if either time is missing it is 45.
                if (hasFocus) {
                    if (mLessonDetail.getStart_time() == null || mLessonDetail.getEnd_time() == null) {
                        mMaxRangeTime = 45;
                    } else {
                        mMaxRangeTime = Minutes.minutesBetween(new DateTime(mLessonDetail.getStart_time()),
                                                               new DateTime(mLessonDetail.getEnd_time())).getMinutes();
                    }
                }
            }
        });
        mInputRangeTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Blank text is ignored, so clearing the field keeps the last stored target
                // length.
                if (s == null || s.toString().trim().length() == 0) {
                    return;
                }
                try {
                    int targetMinute = Integer.valueOf(s.toString().trim());
                    // Minutes become seconds: typing 40 gives 2400.
                    int second = targetMinute * 60;
                    // If the value already stored is the same, nothing changes; this also stops
                    // the rewrite below from storing a value twice.
                    if (second == mLessonDetail.getTarget_length()) {
                        return;
                    }
                    // A value over the bound drops the last character and puts the shortened text
                    // back, which runs this watcher again. With a bound of 45, typing "46" becomes
                    // "4", which is within the bound and is stored as 240 seconds. The toast t251
                    // tells the user the entry was trimmed.
                    if (targetMinute > mMaxRangeTime) {
                        String truth = s.toString().substring(0, s.length() - 1);
                        mInputRangeTime.setText(truth);
                        // Without this, setText would leave the cursor at the start of the field.
                        mInputRangeTime.setSelection(truth.length());
                        ToastUtils.show(R.string.t251);
                        return;
                    }
                    mLessonDetail.setTarget_length(second);
                } catch (Exception e) {
                    e.printStackTrace();
                    mInputRangeTime.setText(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Both range labels use the t168 format with the stored percent, such as 70 for the start.
        mTvRangeStart.setText(ResourceUtils.getString(R.string.t168, mLessonDetail.getStartRange4Percent()));
        mTvRangeEnd.setText(ResourceUtils.getString(R.string.t168, mLessonDetail.getEndRange4Percent()));
        mInputMark.setText(mLessonDetail.getLesson_remark());
        mInputMark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mLessonDetail.setLesson_remark(s == null ? null : s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.iv_close, R.id.tv_range_end, R.id.tv_range_start, R.id.tv_start_date, R.id.tv_start_time,
            R.id.tv_end_time, R.id.tv_course, R.id.tv_course_type, R.id.layout_lesson_color, R.id.btn_save,
            R.id.tv_notify_time_unit, R.id.tv_attachment})
    public void onViewClicked(View view) {
        SoftKeyboardUtils.hideKeyboard(getActivity(), mInputTitle);
        mLayoutContainer.requestFocus();
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.btn_save:
                // Saving goes through addLesson, which shows a toast and stops at the first field
                // that fails its check.
                addLesson();
                break;
            case R.id.tv_range_start: {
                List<String> ranges = new ArrayList<>();
                // Start options stay below the chosen end: with no end chosen they are 50% to 90%,
                // and with an end of 80 the loop gives 50%, 60% and 70%.
                if (mLessonDetail.getEndRange4Percent() == 0) {
                    //没有选结束范围
                    ranges.add("50%");
                    ranges.add("60%");
                    ranges.add("70%");
                    ranges.add("80%");
                    ranges.add("90%");
                } else {
                    //结束范围已选
                    for (int i = 50; i < mLessonDetail.getEndRange4Percent(); i = i + 10) {
                        ranges.add(i + "%");
                    }
                }
                StrPickerPopWindow.getInstance(getActivity(), ranges, mTvRangeStart.getWidth(),
                                               R.drawable.shape_popwindow_drop_bg2)
                                  .setAction2(new Action2<Integer, String>() {
                                      @Override
                                      public void onCall(Integer integer, String string) {
                                          // Strips the trailing % sign, so "70%" becomes 70 before
                                          // it is stored.
                                          String truth = string.substring(0, string.length() - 1);
                                          mLessonDetail.setRangeStart(Integer.valueOf(truth));
                                          mTvRangeStart.setText(string);
                                      }
                                  }).showAsDropDown(mTvRangeStart);
                break;
            }
            case R.id.tv_range_end: {
                List<String> ranges = new ArrayList<>();
                // End options stay above the chosen start: with no start chosen they are 60% to
                // 100%, and with a start of 70 the loop adds 80%, 90% and 100%, because each entry
                // is i + 10 and the loop stops once i + 10 would pass 100.
                if (mLessonDetail.getStartRange4Percent() == 0) {
                    //没有选开始范围
                    ranges.add("60%");
                    ranges.add("70%");
                    ranges.add("80%");
                    ranges.add("90%");
                    ranges.add("100%");
                } else {
                    //开始范围已选
                    for (int i = mLessonDetail.getStartRange4Percent(); i + 10 <= 100; i = i + 10) {
                        ranges.add(i + 10 + "%");
                    }
                }

                StrPickerPopWindow.getInstance(getActivity(), ranges, mTvRangeEnd.getWidth(),
                                               R.drawable.shape_popwindow_drop_bg2)
                                  .setAction2(new Action2<Integer, String>() {
                                      @Override
                                      public void onCall(Integer integer, String string) {
                                          String truth = string.substring(0, string.length() - 1);
                                          mLessonDetail.setRangeEnd(Integer.valueOf(truth));
                                          mTvRangeEnd.setText(string);
                                      }
                                  }).showAsDropDown(mTvRangeEnd);
                break;
            }
            case R.id.layout_lesson_color:
                ColorPickerPopWindow.getInstance(getActivity(), mTvLessonColor.getWidth(),
                                                 R.drawable.shape_popwindow_drop_bg2)
                                    .setAction2(new Action2<Integer, String>() {
                                        @Override
                                        public void onCall(Integer integer, String string) {
                                            // The picked colour string is stored as it is, and
                                            // Color.parseColor turns it into an int for the tint;
                                            // parseColor throws IllegalArgumentException on a
                                            // string it cannot parse.
                                            mLessonDetail.setColor(string);
                                            mIvLessonColor.setImageTintList(ResourceUtils.getColorStateList(ResourceUtils.ColorState.bulid(Color.parseColor(string))));
                                        }
                                    }).showAsDropDown(mTvLessonColor);
                break;
            case R.id.tv_notify_time_unit:
                StrPickerPopWindow.getInstance(getActivity(), mNotifyType, mTvNotifyTimeUnit.getWidth(),
                                               R.drawable.shape_popwindow_drop_bg2)
                                  .setAction2(new Action2<Integer, String>() {
                                      @Override
                                      public void onCall(Integer integer, String string) {
                                          // The picker index becomes a notify unit in seconds: 0
                                          // is a minute (60), 1 an hour (3600) and 2 a day
                                          // (86400). Any other index leaves the unit unchanged.
                                          switch (integer) {
                                              case 0:
                                                  mLessonDetail.setNotifyTimeUnit(60);
                                                  break;
                                              case 1:
                                                  mLessonDetail.setNotifyTimeUnit(60 * 60);
                                                  break;
                                              case 2:
                                                  mLessonDetail.setNotifyTimeUnit(60 * 60 * 24);
                                                  break;
                                          }
                                          mTvNotifyTimeUnit.setText(string);
                                      }
                                  }).showAsDropDown(mTvNotifyTimeUnit);
                break;
            case R.id.tv_course:
                StrPickerPopWindow.getInstance(getActivity(), getCourseStrList(), mTvCourse.getWidth(),
                                               R.drawable.shape_popwindow_drop_bg2)
                                  .setAction2(new Action2<Integer, String>() {
                                      @Override
                                      public void onCall(Integer integer, String string) {
                                          // The picker list comes from getCourseStrList in
                                          // mCourseList order, so the picked index addresses the
                                          // matching course directly.
                                          Course course = mCourseList.get(integer);
                                          mLessonDetail.setCourse_id(course.getCourse_id());
                                          mTvCourse.setText(course.getCourse_name());
                                      }
                                  }).showAsDropDown(mTvCourse);
                break;
            case R.id.tv_course_type:
                StrPickerPopWindow.getInstance(getActivity(), Arrays.asList(Constant.ApiConfig.COURSE_TYPE_ARRAY),
                                               mTvCourseType.getWidth(), R.drawable.shape_popwindow_drop_bg2)
                                  .setAction2(new Action2<Integer, String>() {
                                      @Override
                                      public void onCall(Integer integer, String string) {
                                          // The picker index is 0-based and the stored type is
                                          // 1-based, which matches the lookup in initView and the
                                          // < 1 check in addLesson.
                                          mLessonDetail.setCourse_type(integer + 1);
                                          mTvCourseType.setText(string);
                                      }
                                  }).showAsDropDown(mTvCourseType);
                break;
            case R.id.tv_start_date: {
                // Joda treats a null instant as the current time, so a lesson with no start time
                // opens the picker on today.
                DateTime startDate = new DateTime(mLessonDetail.getStart_time());
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are 0-based and Joda months 1-based, hence the + 1
                        // here and the - 1 when the picker opens. The start and end both move to
                        // the picked day and keep their times of day, so the order of the two
                        // times is unchanged.
                        mLessonDetail.setStart_time(startDate.withYear(year).withMonthOfYear(monthOfYear + 1)
                                                             .withDayOfMonth(dayOfMonth).toDate());
                        DateTime lessonEndDate = new DateTime(mLessonDetail.getEnd_time());
                        mLessonDetail.setEnd_time(lessonEndDate.withYear(year).withMonthOfYear(monthOfYear + 1)
                                                               .withDayOfMonth(dayOfMonth).toDate());
                        mTvStartDate.setText(mLessonDetail.getStartDate());
                    }
                }, startDate.getYear(), startDate.getMonthOfYear() - 1, startDate.getDayOfMonth()).show();
                break;
            }
            case R.id.tv_start_time: {
                DateTime oldStartTime =
                        JodaFormatUtils.cleanSecond(new DateTime(mLessonDetail.getStart_time()));
                new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        DateTime newDate = oldStartTime.withHourOfDay(hourOfDay)
                                                       .withMinuteOfHour(minute);
                        // A start at or after the end is rejected with the t170 toast and nothing
                        // changes: with an end of 10:00, choosing 10:00 is refused.
                        if (mLessonDetail.getEnd_time() != null &&
                                newDate.getMillis() >= mLessonDetail.getEnd_time().getTime()) {
                            ToastUtils.show(ResourceUtils.getString(R.string.t170));
                            return;
                        }

                        mLessonDetail.setStart_time(newDate.toDate());
                        mTvStartTime.setText(mLessonDetail.getStartTime());
                    }
                }, oldStartTime.getHourOfDay(), oldStartTime.getMinuteOfHour(), true).show();
            }
            break;
            case R.id.tv_end_time: {
                DateTime oldEndTime =
                        JodaFormatUtils.cleanSecond(new DateTime(mLessonDetail.getEnd_time()));
                new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        DateTime newDate = oldEndTime.withHourOfDay(hourOfDay)
                                                     .withMinuteOfHour(minute);
                        // The end must be strictly after the start; an equal or earlier time shows
                        // t169 and keeps the old end.
                        if (mLessonDetail.getStart_time() != null &&
                                newDate.getMillis() <= mLessonDetail.getStart_time().getTime()) {
                            ToastUtils.show(ResourceUtils.getString(R.string.t169));
                            return;
                        }

                        mLessonDetail.setEnd_time(newDate.toDate());
                        mTvEndTime.setText(mLessonDetail.getEndTime());
                    }
                }, oldEndTime.getHourOfDay(), oldEndTime.getMinuteOfHour(), true).show();
            }
            break;
        }
    }

    /**
     * Names are returned in mCourseList order, so an index into this list is also an index into
     * mCourseList.
     */
    List<String> getCourseStrList() {
        List<String> result = new ArrayList<>();
        for (Course course : mCourseList) {
            result.add(course.getCourse_name());
        }
        return result;
    }

    /**
     * Linear search by id that returns null when nothing matches; a null id never matches, because
     * equals is called on each course's id rather than on the argument.
     */
    String getCourseName(String id) {
        for (Course course : mCourseList) {
            if (course.getCourse_id().equals(id)) {
                return course.getCourse_name();
            }
        }
        return null;
    }

    private void addLesson() {
        // The checks run in order (name, times, course and type, target length and range,
        // departments), and only the first failure is shown.
        if (TextUtils.isEmpty(mLessonDetail.getLesson_name())) {
            ToastUtils.show(R.string.t266);
            return;
        }
        if (mLessonDetail.getStart_time() == null || mLessonDetail.getEnd_time() == null) {
            ToastUtils.show(R.string.t256);
            return;
        }
        if (mLessonDetail.getCourse_id() == null || mLessonDetail.getCourse_type() < 1) {
            ToastUtils.show(R.string.t258);
            return;
        }
        if (mLessonDetail.getTarget_length() <= 0 || mLessonDetail.getTarget_range() == null) {
            ToastUtils.show(R.string.t259);
            return;
        }
        if (mLessonDetail.getDept_name_list() == null || mLessonDetail.getDept_name_list().isEmpty()) {
            ToastUtils.show(R.string.t260);
            return;
        }
        // The org id is taken from the signed-in account just before sending, so it always
        // reflects the account read in initArguments.
        mLessonDetail.setOrg_id(mAccount.getOrg_id());
        ProgressDialogSubscriber<EmptyResponse> subscriber =
                new ProgressDialogSubscriber<EmptyResponse>(this) {
                    @Override
                    protected void _onError(ErrorResponse error) {
                        // The base error handling runs first, then the server message is shown as
                        // a toast and the dialog stays open for another try.
                        super._onError(error);
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    protected void _onNext(EmptyResponse bean) {
                        // On success the dialog closes, then the string "5" is posted on the
                        // default RxBus bus.
                        LessonEditDialog.this.dismiss();
                        RxBus.get().post("5");
                    }
                };
        // The edited mLessonDetail is sent as it stands, and mLifecycleSubject is passed with the
        // request.
        HttpUtil.request(Api.editLesson(mLessonDetail), subscriber, mLifecycleSubject);
    }

    @Override
    protected void configWindow(Window win) {
        super.configWindow(win);
        // ADJUST_PAN moves the window instead of resizing it when the keyboard opens, which keeps
        // the fixed-size layout intact; the animation resource is set to 0.
        win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        win.setWindowAnimations(0);
    }

    @Override
    protected void initStyle() {
        // A frameless dialog using the dialog_translucent style.
        setStyle(STYLE_NO_FRAME, R.style.dialog_translucent);
    }

    @Override
    protected int getLayoutHeight() {
        // Height and width are given in dip and converted to pixels by DensityUtils: 800 high by
        // 1320 wide.
        return DensityUtils.dip2pxWithAdpater(800);
    }

    @Override
    protected int getLayoutWidth() {
        return DensityUtils.dip2pxWithAdpater(1320);
    }

    @Override
    protected Point getPosition(WindowManager.LayoutParams wlp) {
        // Places the window at the x and y passed to getInstance.
        return new Point(mPositionX, mPositionY);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_lesson_edit;
    }

    /**
     * Upper bound in minutes for the target length, reset in the range field's focus listener.
     */
    private int mMaxRangeTime;
    User mAccount;
    /**
     * The lesson being edited; every listener writes into this one object, and addLesson sends it
     * as it stands.
     */
    LessonDetail mLessonDetail;
    List<Course> mCourseList;
    List<String> mNotifyType;
    int mPositionX;
    int mPositionY;
    @BindView(R.id.btn_save)
    Button mBtnSave;
    @BindView(R.id.tv_notify_time_unit)
    AppCompatTextView mTvNotifyTimeUnit;
    @BindView(R.id.tv_notify_time)
    EditText mTvNotifyTime;
    @BindView(R.id.input_mark)
    EditText mInputMark;
    @BindView(R.id.tv_range_end)
    AppCompatTextView mTvRangeEnd;
    @BindView(R.id.tv_range_start)
    AppCompatTextView mTvRangeStart;
    @BindView(R.id.input_range_time)
    EditText mInputRangeTime;
    @BindView(R.id.layout_container)
    LinearLayout mLayoutContainer;
    @BindView(R.id.input_address)
    EditText mInputAddress;
    @BindView(R.id.input_title)
    TextInputEditText mInputTitle;
    @BindView(R.id.layout_lesson_color)
    FrameLayout mLayoutLessonColor;
    @BindView(R.id.iv_lesson_color)
    ImageView mIvLessonColor;
    @BindView(R.id.tv_lesson_color)
    AppCompatTextView mTvLessonColor;
    @BindView(R.id.tv_course)
    AppCompatTextView mTvCourse;
    @BindView(R.id.tv_course_type)
    AppCompatTextView mTvCourseType;
    @BindView(R.id.tv_attachment)
    AppCompatTextView mTvAttachment;
    @BindView(R.id.tv_end_time)
    AppCompatTextView mTvEndTime;
    @BindView(R.id.tv_start_time)
    AppCompatTextView mTvStartTime;
    @BindView(R.id.progress_view)
    SpinKitView mProgressView;
    /**
     * Holds the department checkboxes added in initView.
     */
    @BindView(R.id.radiogroup_dept)
    LinearLayout mRadiogroupDept;
    @BindView(R.id.tv_start_date)
    AppCompatTextView mTvStartDate;
    @BindView(R.id.iv_close)
    ImageView mIvClose;

    @Override
    public void onStartProgress() {
        // Disabling save while the request runs blocks a second submit of the same lesson.
        mProgressView.setVisibility(View.VISIBLE);
        mBtnSave.setEnabled(false);
    }

    @Override
    public void onEndProgress() {
        // Returns early if the views are already unbound or the fragment has no fragment manager
        // any more, for example after the dialog has been dismissed.
        if (mProgressView == null ||
                getFragmentManager() == null) {
            return;
        }
        mProgressView.setVisibility(View.GONE);
        mBtnSave.setEnabled(true);
    }

    @Override
    public void setRequestControll(RequestControll requestControll) {

    }
}
