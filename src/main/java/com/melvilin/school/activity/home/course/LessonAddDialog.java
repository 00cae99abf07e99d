/*
 * Collects the fields of a new lesson and sends them to the server. getInstance packs the course
 * list and the window position into arguments. initArguments unpacks them and seeds a
 * LessonAddBody with defaults, and initView builds the department check boxes and attaches
 * watchers that copy every edit straight into that body. onViewClicked opens pickers for course,
 * type, color, times, repeat days, notify unit and percentage range; each picker checks its choice
 * against related fields and writes it into the same body. addLesson validates the body, adds
 * account data and posts it, while the ProgressComponent callbacks show a spinner and lock the
 * save button during the request.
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
import com.melvilin.school.activity.home.course.model.LessonAddBody;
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
import com.melvilin.school.sharepreference.AppSpfKey;
import com.melvilin.school.sharepreference.SpfManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Minutes;

/**
 * 新增课程
 */
public class LessonAddDialog extends TipDialog<LessonAddDialog> implements ProgressComponent {


    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.input_title)
    TextInputEditText mInputTitle;
    @BindView(R.id.tv_course)
    AppCompatTextView mTvCourse;
    @BindView(R.id.tv_course_type)
    AppCompatTextView mTvCourseType;
    @BindView(R.id.tv_lesson_color)
    AppCompatTextView mTvLessonColor;
    @BindView(R.id.iv_lesson_color)
    ImageView mIvLessonColor;
    @BindView(R.id.layout_lesson_color)
    FrameLayout mLayoutLessonColor;
    @BindView(R.id.tv_start_time)
    AppCompatTextView mTvStartTime;
    @BindView(R.id.tv_end_time)
    AppCompatTextView mTvEndTime;
    @BindView(R.id.input_range_time)
    EditText mInputRangeTime;
    @BindView(R.id.tv_repeat)
    AppCompatTextView mTvRepeat;
    @BindView(R.id.input_address)
    EditText mInputAddress;
    @BindView(R.id.tv_range_start)
    AppCompatTextView mTvRangeStart;
    @BindView(R.id.tv_range_end)
    AppCompatTextView mTvRangeEnd;
    @BindView(R.id.tv_repeat_start_day)
    AppCompatTextView mTvRepeatStartDay;
    @BindView(R.id.tv_repeat_end_day)
    AppCompatTextView mTvRepeatEndDay;
    @BindView(R.id.input_mark)
    EditText mInputMark;
    @BindView(R.id.tv_attachment)
    AppCompatTextView mTvAttachment;
    @BindView(R.id.radiogroup_dept)
    LinearLayout mRadiogroupDept;
    @BindView(R.id.btn_save)
    Button mBtnSave;
    @BindView(R.id.layout_container)
    LinearLayout mLayoutContainer;
    @BindView(R.id.tv_notify_time)
    EditText mTvNotifyTime;
    @BindView(R.id.tv_notify_time_unit)
    AppCompatTextView mTvNotifyTimeUnit;
    @BindView(R.id.progress_view)
    SpinKitView mProgressView;

    /**
     * Request body that every watcher and picker writes into; addLesson validates and sends this
     * single instance, so the views themselves are never read on save.
     */
    LessonAddBody mLessonBody;
    /**
     * Signed-in account, read once in initArguments. It supplies the teaching departments for the
     * check boxes and the org and coach ids added just before sending.
     */
    User mAccount;
    /**
     * Window coordinates passed to getInstance and returned unchanged by getPosition.
     */
    int mPositionX, mPositionY;

    /**
     * Picker labels loaded from string arrays. The index chosen in a picker, not the label text,
     * drives the stored value, so the array order matters: repeat index 0 disables the end day,
     * and notify indexes 0 to 2 each map to a unit value.
     */
    List<String> mRepeatList, mNotifyType;
    /**
     * Courses deserialized from the arguments; getCourseStrList keeps the same order so that a
     * picker position indexes this list directly.
     */
    List<Course> mCourseList;



    /**
     * Carries the dialog's inputs in a Bundle: the course list as a JSON string and the x and y
     * position as ints. initArguments reads them back under the same keys, so the key strings in
     * both methods must match.
     */
    public static LessonAddDialog getInstance(List<Course> courseList, int x, int y) {
        Bundle bundle = new Bundle();
        bundle.putString("json-course", JsonUtils.write(courseList));
        bundle.putInt("position-x", x);
        bundle.putInt("position-y", y);
        LessonAddDialog fragment = new LessonAddDialog();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void initArguments(Bundle bundle) {
        super.initArguments(bundle);
        // The account is read before initView runs, which depends on it for the department list.
        mAccount = SessionManager.getInstance().getReadAccount();
        mCourseList = JsonUtils.readList(bundle.getString("json-course"), Course[].class);
        mPositionX = bundle.getInt("position-x");
        mPositionY = bundle.getInt("position-y");
        mLessonBody = new LessonAddBody();
        // The default course type comes from preferences, where a successful save stores the last
        // type used. A value of 0 or less leaves the type label empty in initView.
        mLessonBody.setCourse_type(SpfManager.getInstance().getValue(AppSpfKey.LOCAL_DEFAULT_COURSE_TYPE));
        // Default color string. initView parses it with Color.parseColor to tint the color icon,
        // so it must stay in a format that method accepts.
        mLessonBody.setColor("#3f86f4");
        mRepeatList = Arrays.asList(ResourceUtils.getStringArray(R.array.repeat_list));
        mNotifyType = Arrays.asList(ResourceUtils.getStringArray(R.array.notify_type));
    }


    @Override
    protected void initView(View view) {
        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The check box label is the department name itself, so adding and removing by
                // text keeps the body's department list in step with the checked boxes.
                if (isChecked)
                    mLessonBody.addDept(buttonView.getText().toString());
                else mLessonBody.removeDept(buttonView.getText().toString());
            }
        };

        //添加指导部门
        for (String dept : mAccount.getTeachDept()) {
            // Inflated with attachToRoot set to false so the parent's layout params are applied,
            // then added to the group explicitly.
            CheckBox checkBox = (CheckBox) LayoutInflater.from(getActivity()).inflate(R.layout.item_dept_check, mRadiogroupDept, false);
            checkBox.setText(dept);
            checkBox.setOnCheckedChangeListener(listener);
            mRadiogroupDept.addView(checkBox);
        }
        //设置初始重复属性
        mTvRepeat.setText(mRepeatList.get(0));
        // Repeat starts at index 0 with the end-day field disabled; the repeat picker enables it
        // again for any other index.
        mLessonBody.setRepeat(0);
        mTvRepeatEndDay.setEnabled(false);

        // Repeat start defaults to the start of today, so when repeating, addLesson's repeat check
        // only waits on the end day.
        mLessonBody.setRepeatStartDay(JodaFormatUtils.getDayStartTime(DateTime.now()));
        mTvRepeatStartDay.setText(mLessonBody.getRepeatStartDay4Str());

        mTvNotifyTimeUnit.setText(mNotifyType.get(0));
        // 60 matches the first notify-type label shown above; the notify-unit picker maps index 1
        // to 3600 and index 2 to 86400.
        mLessonBody.setNotifyTimeUnit(60L);


        //设置课程类型
        if (mLessonBody.getCourse_type() > 0) {
            // Course type is stored 1-based, so type 1 shows array element 0; this mirrors the
            // type picker storing position + 1.
            mTvCourseType.setText(Constant.ApiConfig.COURSE_TYPE_ARRAY[mLessonBody.getCourse_type() - 1]);
        } else {
            mTvCourseType.setText(null);
        }

        mIvLessonColor.setImageTintList(ResourceUtils.getColorStateList(ResourceUtils.ColorState.bulid(Color.parseColor(mLessonBody.getColor()))));


        // Target length is kept in seconds while the field shows minutes: 1800 / 60 displays 30.
        // The value is set before the watcher below is attached, so this setText skips the maximum
        // check.
        mLessonBody.setTarget_length(1800);
        mInputRangeTime.setText(String.valueOf(mLessonBody.getTarget_length() / 60));

        // The maximum allowed minutes is recomputed each time the field gains focus. With a start
        // of 9:00 and an end of 9:40 it becomes 40; with either time unset it falls back to 45.
        mInputRangeTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (mLessonBody.getLessonStartTime() != null && mLessonBody.getLessonEndTime() != null) {
                        mMaxRangeTime = Minutes.minutesBetween(mLessonBody.getLessonStartTime(), mLessonBody.getLessonEndTime()).getMinutes();
                    } else {
                        mMaxRangeTime = 45;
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
                // Empty text returns without touching the stored length, so clearing the field
                // keeps the last valid value.
                if (s == null || s.toString().trim().length()==0) {
                    return;
                }
                try {
                    int minutes = Integer.valueOf(s.toString().trim());
                    int seconds = minutes * 60;
                    // When the truncated text below is written back, its value equals the one
                    // already stored, so the re-fired call exits here instead of looping.
                    if (seconds == mLessonBody.getTarget_length()) return;
                    // Over the limit, the last typed character is dropped. With a maximum of 40,
                    // typing 45 after 4 restores 4, which re-enters this watcher and leaves at the
                    // equality check.
                    if (minutes>mMaxRangeTime){
                        String change=s.toString().substring(0,s.length()-1);
                        mInputRangeTime.setText(change);
                        mInputRangeTime.setSelection(change.length());
                        ToastUtils.show(R.string.t251);
                        return;
                    }
                    mLessonBody.setTarget_length(seconds);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Non-numeric or out-of-range input clears the field; the re-fired call sees
                    // empty text and returns at the top, leaving the stored length unchanged.
                    mInputRangeTime.setText(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mInputTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke copies the whole text into the body, so addLesson sees the latest
                // title without reading the view. The address and remark watchers below work the
                // same way.
                mLessonBody.setLesson_name(s == null ? null : s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mInputAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mLessonBody.setLesson_address(s == null ? null : s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mInputMark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mLessonBody.setLesson_remark(s == null ? null : s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mTvNotifyTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty notify field stores 0; text that fails to parse is only logged, which
                // leaves the previous value in place.
                if (TextUtils.isEmpty(s)) mLessonBody.setNotifyTime(0);
                else {
                    try {
                        mLessonBody.setNotifyTime(Integer.valueOf(s.toString().trim()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Default percentage range of 60% to 100%. The range pickers build their choices from
        // these stored numbers, so the labels set here must agree with them.
        mLessonBody.setRangeStart(60);
        mTvRangeStart.setText("60%");
        mLessonBody.setRangeEnd(100);
        mTvRangeEnd.setText("100%");
    }


    /**
     * Upper bound in minutes for the range-time field, set by its focus listener. It stays 0 until
     * the field first gains focus.
     */
    private int mMaxRangeTime;


    @OnClick({R.id.btn_save, R.id.iv_close, R.id.tv_course, R.id.tv_course_type, R.id.tv_start_time, R.id.tv_end_time,
            R.id.tv_repeat_start_day, R.id.tv_repeat_end_day, R.id.tv_attachment, R.id.layout_lesson_color,
            R.id.tv_repeat, R.id.tv_range_start, R.id.tv_range_end, R.id.tv_notify_time_unit})
    public void onViewClicked(View v) {
        // Hides the keyboard and moves focus to the container, so any edit field loses focus
        // before a picker opens or the lesson is saved.
        SoftKeyboardUtils.hideKeyboard(getActivity(), mInputTitle);
        mLayoutContainer.requestFocus();
        switch (v.getId()) {
            case R.id.btn_save:
                addLesson();
                break;
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_course://选择课程
                // The picker lists names in mCourseList order, so the returned position selects
                // the matching Course, whose id goes into the body and whose name goes into the
                // label.
                StrPickerPopWindow.getInstance(getActivity(), getCourseStrList(),
                        mTvCourse.getWidth(), R.drawable.shape_popwindow_drop_bg2)
                        .setAction2(new Action2<Integer, String>() {
                            @Override
                            public void onCall(Integer positon, String content) {
                                Course course = mCourseList.get(positon);
                                mLessonBody.setCourse_id(course.getCourse_id());
                                mTvCourse.setText(course.getCourse_name());
                            }
                        })
                        .showAsDropDown(mTvCourse);
                break;
            case R.id.tv_notify_time_unit:
                StrPickerPopWindow.getInstance(getActivity(), mNotifyType,
                        mTvNotifyTimeUnit.getWidth(), R.drawable.shape_popwindow_drop_bg2)
                        .setAction2(new Action2<Integer, String>() {
                            @Override
                            public void onCall(Integer positon, String content) {
                                // A position outside 0 to 2 leaves the stored unit unchanged but
                                // still updates the label.
                                switch (positon) {
                                    case 0:
                                        mLessonBody.setNotifyTimeUnit(60L);
                                        break;
                                    case 1:
                                        mLessonBody.setNotifyTimeUnit(3600L);
                                        break;
                                    case 2:
                                        mLessonBody.setNotifyTimeUnit(3600L * 24);
                                        break;
                                }
                                mTvNotifyTimeUnit.setText(content);

                            }
                        })
                        .showAsDropDown(mTvNotifyTimeUnit);
                break;
            case R.id.tv_start_time:
                // The picker opens on the current start, else 45 minutes before the end, else now;
                // cleanSecond drops the seconds from whichever seed is used.
                DateTime startTime;
                if (mLessonBody.getLessonStartTime() != null) {
                    startTime = JodaFormatUtils.cleanSecond(new DateTime(mLessonBody.getLessonStartTime()));
                } else if (mLessonBody.getLessonEndTime() != null) {
                    startTime = JodaFormatUtils.cleanSecond(new DateTime(mLessonBody.getLessonEndTime())).minusMinutes(45);
                } else {
                    startTime = JodaFormatUtils.cleanSecond(DateTime.now());
                }
                TimePickerDialog tpDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Only hour and minute come from the picker; the date part of the seed is
                        // kept, so the start stays on the seed's date.
                        DateTime date = startTime.withHourOfDay(hourOfDay).withMinuteOfHour(minute);

                        // A start at or after the end is refused with a toast and nothing is
                        // stored; equal times are refused too.
                        if (mLessonBody.getLessonEndTime() != null && date.getMillis() >= mLessonBody.getLessonEndTime().getMillis()) {
                            ToastUtils.show(ResourceUtils.getString(R.string.t170));
                        } else {
                            mLessonBody.setLessonStartTime(date);
                            mTvStartTime.setText(mLessonBody.getStartTime4Str());
                        }
                    }
                }, startTime.getHourOfDay(), startTime.getMinuteOfHour(), true);
                tpDialog.show();
                break;
            case R.id.tv_end_time:
                DateTime endTime;
                if (mLessonBody.getLessonEndTime() != null) {
                    endTime = JodaFormatUtils.cleanSecond(new DateTime(mLessonBody.getLessonEndTime()));
                } else if (mLessonBody.getLessonStartTime() != null) {
                    // Seeded as a mirror of the start picker: the current end, else 45 minutes
                    // after the start, else now.
                    endTime = JodaFormatUtils.cleanSecond(new DateTime(mLessonBody.getLessonStartTime())).plusMinutes(45);
                } else {
                    endTime = JodaFormatUtils.cleanSecond(DateTime.now());
                }
                TimePickerDialog tpDialog1 = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        DateTime date = endTime.withHourOfDay(hourOfDay).withMinuteOfHour(minute);
                        // An end at or before the start is refused. Together with the start check,
                        // a stored pair keeps the start strictly before the end.
                        if (mLessonBody.getLessonStartTime() != null && date.getMillis() <= mLessonBody.getLessonStartTime().getMillis()) {
                            ToastUtils.show(ResourceUtils.getString(R.string.t169));
                        } else {
                            mLessonBody.setLessonEndTime(date);
                            mTvEndTime.setText(mLessonBody.getEndTime4Str());
                        }
                    }
                }, endTime.getHourOfDay(), endTime.getMinuteOfHour(), true);
                tpDialog1.show();
                break;
            case R.id.tv_repeat_start_day://重复开始时间
                DateTime startTime1;
                // Date pickers use 0-based months, so getMonthOfYear() - 1 seeds the dialog and
                // month + 1 converts the result back: March arrives as 2 and is stored as month 3.
                if (mLessonBody.getRepeatStartDay() == null) {
                    startTime1 = JodaFormatUtils.getDayStartTime(DateTime.now());
                } else {
                    startTime1 = JodaFormatUtils.getDayStartTime(new DateTime(mLessonBody.getRepeatStartDay()));
                }
                DatePickerDialog startDateDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        DateTime date = startTime1.withYear(year).withMonthOfYear(month + 1).withDayOfMonth(dayOfMonth);
                        // A start day later than the end day is refused; the same day is allowed.
                        if (mLessonBody.getRepeatEndDay() != null && date.getMillis() > mLessonBody.getRepeatEndDay().getMillis()) {
                            ToastUtils.show(ResourceUtils.getString(R.string.t170));
                        } else {
                            mLessonBody.setRepeatStartDay(date);
                            mTvRepeatStartDay.setText(mLessonBody.getRepeatStartDay4Str());
                        }

                    }
                }, startTime1.getYear(), startTime1.getMonthOfYear() - 1, startTime1.getDayOfMonth());
                startDateDialog.show();
                break;
            case R.id.tv_repeat_end_day://重复结束时间
                DateTime endTime1;
                if (mLessonBody.getRepeatEndDay() == null) {
                    // End days are taken at the end of the day through getDayEndTime, so an end on
                    // the same date as a start-of-day repeat start still compares as later.
                    endTime1 = JodaFormatUtils.getDayEndTime(DateTime.now());
                } else {
                    endTime1 = JodaFormatUtils.getDayEndTime(new DateTime(mLessonBody.getRepeatEndDay()));
                }
                DatePickerDialog endDateDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        DateTime date = endTime1.withYear(year).withMonthOfYear(month + 1).withDayOfMonth(dayOfMonth);
                        // Refused only when it falls before the repeat start day.
                        if (mLessonBody.getRepeatStartDay() != null && date.getMillis() < mLessonBody.getRepeatStartDay().getMillis()) {
                            ToastUtils.show(ResourceUtils.getString(R.string.t169));
                        } else {
                            mLessonBody.setRepeatEndDay(date);
                            mTvRepeatEndDay.setText(mLessonBody.getRepeatEndDay4Str());
                        }

                    }
                }, endTime1.getYear(), endTime1.getMonthOfYear() - 1, endTime1.getDayOfMonth());
                endDateDialog.show();
                break;
            case R.id.layout_lesson_color:
                // The chosen color string both goes into the body and tints the icon, using the
                // same parse as initView.
                ColorPickerPopWindow.getInstance(getActivity(), mTvLessonColor.getWidth(), R.drawable.shape_popwindow_drop_bg2)
                        .setAction2(new Action2<Integer, String>() {
                            @Override
                            public void onCall(Integer integer, String color) {
                                mLessonBody.setColor(color);
                                mIvLessonColor.setImageTintList(ResourceUtils.getColorStateList(ResourceUtils.ColorState.bulid(Color.parseColor(color))));
                            }
                        })
                        .showAsDropDown(mTvLessonColor);
                break;
            case R.id.tv_course_type:
                StrPickerPopWindow.getInstance(getActivity(), Arrays.asList(Constant.ApiConfig.COURSE_TYPE_ARRAY),
                        mTvCourseType.getWidth(), R.drawable.shape_popwindow_drop_bg2)
                        .setAction2(new Action2<Integer, String>() {
                            @Override
                            public void onCall(Integer positon, String content) {
                                // Stored as position + 1 so that 0 stays free to mean no type,
                                // which addLesson rejects.
                                mLessonBody.setCourse_type(positon+1);
                                mTvCourseType.setText(content);
                            }
                        })
                        .showAsDropDown(mTvCourseType);
                break;
            case R.id.tv_repeat:
                StrPickerPopWindow.getInstance(getActivity(), mRepeatList, mTvRepeat.getWidth(), R.drawable.shape_popwindow_drop_bg2)
                        .setAction2(new Action2<Integer, String>() {
                            @Override
                            public void onCall(Integer positon, String content) {
                                // Index 0 disables the end-day field. addLesson requires both
                                // repeat days only when the stored repeat index is above 0.
                                if (positon == 0) mTvRepeatEndDay.setEnabled(false);
                                else mTvRepeatEndDay.setEnabled(true);
                                mLessonBody.setRepeat(positon);
                                mTvRepeat.setText(content);
                            }
                        })
                        .showAsDropDown(mTvRepeat);
                break;
            case R.id.tv_range_start:
                // Start choices run from 50% in steps of 10 up to, but not including, the current
                // end: an end of 80 offers 50, 60 and 70. An end of 0 falls back to the fixed 50
                // to 90 list.
                List<String> rangeList = new ArrayList<>();
                if (mLessonBody.getRangeEnd() == 0) {
                    rangeList.add("50%");
                    rangeList.add("60%");
                    rangeList.add("70%");
                    rangeList.add("80%");
                    rangeList.add("90%");
                } else {
                    for (int i = 50; i < mLessonBody.getRangeEnd(); i += 10) {
                        rangeList.add(i + "%");
                    }
                }
                StrPickerPopWindow.getInstance(getActivity(), rangeList, mTvRangeStart.getWidth(), R.drawable.shape_popwindow_drop_bg2)
                        .setAction2(new Action2<Integer, String>() {
                            @Override
                            public void onCall(Integer positon, String content) {
                                // Strips the trailing percent sign and stores the number, so "70%"
                                // becomes 70.
                                String perNum = content.substring(0, content.length() - 1);
                                mLessonBody.setRangeStart(Integer.valueOf(perNum));
                                mTvRangeStart.setText(content);
                            }
                        })
                        .showAsDropDown(mTvRangeStart);
                break;
            case R.id.tv_range_end:
                // End choices run from start + 10 up to 100 inclusive: a start of 60 offers 70,
                // 80, 90 and 100. A start of 0 falls back to the fixed 60 to 100 list.
                List<String> endRangeList = new ArrayList<>();
                if (mLessonBody.getRangeStart() == 0) {
                    endRangeList.add("60%");
                    endRangeList.add("70%");
                    endRangeList.add("80%");
                    endRangeList.add("90%");
                    endRangeList.add("100%");
                } else {
                    for (int i = mLessonBody.getRangeStart() + 10; i <= 100; i += 10) {
                        endRangeList.add(i + "%");
                    }
                }
                StrPickerPopWindow.getInstance(getActivity(), endRangeList, mTvRangeEnd.getWidth(), R.drawable.shape_popwindow_drop_bg2)
                        .setAction2(new Action2<Integer, String>() {
                            @Override
                            public void onCall(Integer positon, String content) {
                                String perNum = content.substring(0, content.length() - 1);
                                mLessonBody.setRangeEnd(Integer.valueOf(perNum));
                                mTvRangeEnd.setText(content);
                            }
                        })
                        .showAsDropDown(mTvRangeEnd);
                break;
        }
    }


    /**
     * Course names in the same order as mCourseList, so a picker position maps directly back to
     * its Course.
     */
    List<String> getCourseStrList() {
        List<String> list = new ArrayList<>();
        for (Course c : mCourseList) {
            list.add(c.getCourse_name());
        }
        return list;
    }


    /**
     * 添加课程
     */
    private void addLesson() {
        // Checks run in order and stop at the first failure, each with its own toast: title, both
        // lesson times, both repeat days when repeating, course and type, target length and range,
        // then at least one department.
        if (TextUtils.isEmpty(mLessonBody.getLesson_name())) {
            ToastUtils.show(R.string.t266);
            return;
        }
        if (mLessonBody.getLessonStartTime() == null || mLessonBody.getLessonEndTime() == null) {
            ToastUtils.show(R.string.t256);
            return;
        }
        if (mLessonBody.getRepeat() > 0 && (mLessonBody.getRepeatStartDay() == null || mLessonBody.getRepeatEndDay() == null)) {
            ToastUtils.show(R.string.t257);
            return;
        }
        if (mLessonBody.getCourse_id() == null || mLessonBody.getCourse_type() == 0) {
            ToastUtils.show(R.string.t258);
            return;
        }
        if (mLessonBody.getTarget_length() <= 0 || mLessonBody.getTarget_range() == null) {
            ToastUtils.show(R.string.t259);
            return;
        }
        if (mLessonBody.getDept_name_list() == null || mLessonBody.getDept_name_list().isEmpty()) {
            ToastUtils.show(R.string.t260);
            return;
        }

        // Fields not edited in the dialog are filled just before sending: a fixed badge time and
        // the account's org and coach ids.
        mLessonBody.setBadge_time(300);
        mLessonBody.setOrg_id(mAccount.getOrg_id());
        mLessonBody.setCoach_id(mAccount.getCoach_id());

        // This dialog is passed as the ProgressComponent, whose start and end callbacks show the
        // spinner and toggle the save button.
        ProgressDialogSubscriber<EmptyResponse> subscriber = new ProgressDialogSubscriber<EmptyResponse>(this) {

            @Override
            protected void _onNext(EmptyResponse loginResponse) {
                // On success the dialog closes, an event is posted on the RxBus, and the chosen
                // course type is saved as the default that initArguments reads next time.
                LessonAddDialog.this.dismiss();
                RxBus.get().post("5");
                SpfManager.getInstance().setValue(AppSpfKey.LOCAL_DEFAULT_COURSE_TYPE, mLessonBody.getCourse_type());
            }

            @Override
            protected void _onError(ErrorResponse error) {
                // After the base handling, the server's error message is shown as a toast.
                super._onError(error);
                ToastUtils.show(error.getMessage());
            }
        };

        HttpUtil.request(Api.addLesson(mLessonBody), subscriber, mLifecycleSubject);
    }

    @Override
    protected void configWindow(Window window) {
        super.configWindow(window);
        // Pan mode shifts the window when the keyboard opens instead of resizing this fixed-size
        // dialog.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void initStyle() {
        setStyle(STYLE_NO_FRAME, R.style.dialog_translucent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_lesson_add;
    }

    @Override
    protected int getLayoutWidth() {
        // Width and height are fixed dp values converted to pixels through DensityUtils.
        return DensityUtils.dip2pxWithAdpater(1320);
    }

    @Override
    protected int getLayoutHeight() {
        return DensityUtils.dip2pxWithAdpater(800);
    }

    @Override
    protected Point getPosition(WindowManager.LayoutParams params) {
        // Places the window at the coordinates given to getInstance and ignores the passed params.
        return new Point(mPositionX, mPositionY);
    }

    @Override
    public void setRequestControll(RequestControll controll) {

    }

    @Override
    public void onStartProgress() {
        // Disabling save while the request runs blocks a second submission of the same body.
        mProgressView.setVisibility(View.VISIBLE);
        mBtnSave.setEnabled(false);
    }

    @Override
    public void onEndProgress() {
        // After a successful save the dialog is already dismissed, so the views or the fragment
        // manager may be gone; the method then returns without touching them.
        if (mProgressView == null || getFragmentManager() == null) return;
        mProgressView.setVisibility(View.GONE);
        mBtnSave.setEnabled(true);
    }
}
