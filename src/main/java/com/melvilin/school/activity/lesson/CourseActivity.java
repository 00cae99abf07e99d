/*
 * Edits one lesson before it moves on to device matching: the lesson arrives as JSON in the
 * launching intent, is parsed once in initData, and every picker, text field and seek bar then
 * writes straight into that single mLesson object. initView wires all listeners and ends with
 * showPage, which copies the lesson's current values into the views. The range presets, the custom
 * range seek bar and its view tags, the training-time seek bar and the badge row are kept
 * consistent through refreshRange4Text, refresSeekbarView and refresBadgeView. The next button
 * validates the lesson and hands it to MatchDeviceActivity.
 */
package com.melvilin.school.activity.lesson;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.cyvirel.quick.base_library.exception.runtime.IllegalParamException;
import com.cyvirel.quick.base_library.utils.action.Action2;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.java.JodaFormatUtils;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;
import com.melvilin.school.R;
import com.melvilin.school.activity.BaseActivity;
import com.melvilin.school.constant.Constant;
import com.melvilin.school.db.Course;
import com.melvilin.school.db.Lesson;
import com.melvilin.school.db.User;
import com.melvilin.school.dialog.ColorPickerPopWindow;
import com.melvilin.school.dialog.StrPickerPopWindow;
import com.melvilin.school.manager.GreenDaoManager;
import com.melvilin.school.manager.SessionManager;
import com.melvilin.school.utils.FabricUtils;
import com.melvilin.school.utils.TempUtils;
import com.melvilin.school.widget.FitImageView;
import com.melvilin.school.widget.seekbar.OnRangeChangedListener;
import com.melvilin.school.widget.seekbar.RangeSeekBar;
import com.melvilin.school.widget.seekbar.VerticalRangeSeekBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

public class CourseActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    ConstraintLayout mToolbar;
    @BindView(R.id.tv_course)
    TextView mTvCourse;
    @BindView(R.id.tv_course_type)
    AppCompatTextView mTvCourseType;
    @BindView(R.id.input_title)
    TextInputEditText mInputTitle;
    @BindView(R.id.tv_start_time)
    TextView mTvStartTime;
    @BindView(R.id.tv_end_time)
    TextView mTvEndTime;
    @BindView(R.id.iv_lesson_color)
    ImageView mIvLessonColor;
    @BindView(R.id.tv_lesson_color)
    AppCompatTextView mTvLessonColor;
    @BindView(R.id.iv_range1)
    FitImageView mIvRange1;
    @BindView(R.id.iv_range2)
    FitImageView mIvRange2;
    @BindView(R.id.iv_range3)
    FitImageView mIvRange3;
    @BindView(R.id.iv_range4)
    FitImageView mIvRange4;
    @BindView(R.id.seekbar_range)
    VerticalRangeSeekBar mSeekbarRange;
    @BindView(R.id.tv_range_start)
    TextView mTvRangeStart;
    @BindView(R.id.tv_range_end)
    TextView mTvRangeEnd;
    @BindView(R.id.seekbar_time)
    SeekBar mSeekbarTime;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.focus_point)
    LinearLayout mFocusPoint;
    @BindView(R.id.layout_badge)
    LinearLayout mLayoutBadge;
    @BindView(R.id.btn_next)
    Button mBtnNext;

    /**
     * Each preset is the comma-separated string buildRangeStr would produce, so RANGE_1 equals
     * buildRangeStr(2, 5) and RANGE_3 equals buildRangeStr(1, 3); showPage matches the lesson's
     * range string against these to decide which preset button starts active.
     */
    public static final String RANGE_1 = "3,4,5";
    public static final String RANGE_2 = "3,4";
    public static final String RANGE_3 = "2,3";

    /**
     * The lesson travels as a JSON string under "json-lesson", the same key initData reads, so the
     * activity edits a parsed copy and not the caller's instance.
     */
    public static void open(final Context context, final Lesson lesson) {
        final Intent intent = new Intent(context, CourseActivity.class);
        intent.putExtra("json-lesson", JsonUtils.write(lesson));
        context.startActivity(intent);
    }

    /**
     * Filled once in initData; the course picker's list index maps straight to this list because
     * getCourseStrList builds the names in the same order.
     */
    List<Course> mCourseList;
    Lesson mLesson;
    User mAccount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course;
    }

    @Override
    protected void initData(final Intent intent) {
        super.initData(intent);
        mAccount = SessionManager.getInstance().getEditAccount();
        // Every later step dereferences mLesson without a null check, so the intent must carry a
        // lesson, as open always does.
        mLesson = JsonUtils.read(intent.getStringExtra("json-lesson"), Lesson.class);
        mCourseList = GreenDaoManager.getInstance().findCourse4CoachId();
    }

    /**
     * Names are added in list order, so position i in the picker is mCourseList.get(i) in the
     * picker callback.
     */
    List<String> getCourseStrList() {
        final List<String> list = new ArrayList<>();
        for (Course course : mCourseList) {
            list.add(course.getCourse_name());
        }
        return list;
    }

    /**
     * Linear scan that returns the first course whose id equals course_id, or null when none
     * match; showPage then leaves the course text empty.
     */
    Course findCourse4CourseId(final String course_id) {
        for (Course course : mCourseList) {
            if (course.getCourse_id().equals(course_id)) {
                return course;
            }
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call at the start of initView so the bus no longer calls this
        // activity after it is destroyed.
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onReceiveEvent(final String msgId) {
        // Only the message id "3" closes this screen; any other string posted on the bus is
        // ignored here.
        if ("3".equals(msgId)) {
            finish();
        }
    }

    @Override
    protected void initView(final View mainView, final Bundle savedInstanceState) {
        RxBus.get().register(this);
        super.initView(mainView, savedInstanceState);
        setTransparentForWindow(mToolbar, true);

        // A lesson without a color gets a fixed default before the color icon is tinted just
        // below.
        if(mLesson.getColor() == null){
            mLesson.setColor("#3f86f4");
        }

        // Course type is stored 1-based with 0 meaning not chosen, so type 2 shows
        // COURSE_TYPE_ARRAY[1]; the next button rejects type 0.
        if(mLesson.getCourse_type() > 0){
            mTvCourseType.setText(Constant.ApiConfig.COURSE_TYPE_ARRAY[mLesson.getCourse_type() - 1]);
        }else{
            mTvCourseType.setText(null);
        }

        mIvLessonColor.setImageTintList(ResourceUtils
                .getColorStateList(new ResourceUtils.ColorState[]{ResourceUtils.ColorState.bulid(mLesson.getLessonColor())}));

        mTvCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final List<String> list = getCourseStrList();
                if (list.isEmpty()) {
                    return;
                }
                StrPickerPopWindow.getInstance(CourseActivity.this
                        , list
                        , mTvCourse.getWidth()
                        , R.drawable.shape_popwindow_drop_bg2)
                        .setAction2(new Action2<Integer, String>() {
                            @Override
                            public void onCall(final Integer index, final String param2) {
                                // The picker index is used directly on mCourseList, which relies
                                // on getCourseStrList keeping the same order.
                                final Course course = mCourseList.get(index);
                                mLesson.setCourse_id(course.getCourse_id());
                                mLesson.setCourse_name(course.getCourse_name());

                                mTvCourse.setText(course.getCourse_name());
                            }
                        }).showAsDropDown(mTvCourse);
            }
        });

        mTvStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The dialog's starting time falls back in order: the saved start, else 45 minutes
                // before the saved end, else now; seconds are cleared in each case.
                DateTime date;
                if (mLesson.getStart_time() != null) {
                    date = JodaFormatUtils.cleanSecond(new DateTime(mLesson.getStart_time()));
                } else if (mLesson.getEnd_time() != null) {
                    date = JodaFormatUtils.cleanSecond(new DateTime(mLesson.getEnd_time())).minusMinutes(45);
                } else {
                    date = JodaFormatUtils.cleanSecond(DateTime.now());
                }
                final DateTime initDate = date;

                new TimePickerDialog(CourseActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(final TimePicker view, final int hourOfDay, final int minute) {
                        // Only hour and minute come from the dialog, so the calendar day stays
                        // that of initDate; for example a start of 09:20 moved to 08:05 keeps the
                        // same date.
                        final DateTime temp = initDate.withHourOfDay(hourOfDay).withMinuteOfHour(minute);

                        // A start equal to or after the end is refused with a message and nothing
                        // is saved, keeping start strictly before end.
                        if (mLesson.getEnd_time() != null && temp.getMillis() >= mLesson.getEnd_time().getTime()) {
                            showSnackbar(android.R.id.content, ResourceUtils.getString(R.string.t170), 0);
                            return;
                        }

                        mLesson.setStart_time(temp.toDate());
                        mTvStartTime.setText(mLesson.getStartTime());

                        // The lesson length changed, so the time seek bar's maximum and clamped
                        // progress are recomputed.
                        refresSeekbarView(mLesson.getTargetLength4Minute()
                                , mLesson.getStart_time(), mLesson.getEnd_time());
                    }
                }, date.getHourOfDay(), date.getMinuteOfHour(), true).show();
            }
        });

        mTvEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Mirror of the start picker: saved end, else 45 minutes after the saved start,
                // else now.
                DateTime date;
                if (mLesson.getEnd_time() != null) {
                    date = JodaFormatUtils.cleanSecond(new DateTime(mLesson.getEnd_time()));
                } else if (mLesson.getStart_time() != null) {
                    date = JodaFormatUtils.cleanSecond(new DateTime(mLesson.getStart_time())).plusMinutes(45);
                } else {
                    date = JodaFormatUtils.cleanSecond(DateTime.now());
                }
                final DateTime initDate = date;

                new TimePickerDialog(CourseActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(final TimePicker view, final int hourOfDay, final int minute) {

                        final DateTime temp = initDate.withHourOfDay(hourOfDay).withMinuteOfHour(minute);

                        // An end equal to or before the start is refused, the counterpart of the
                        // check in the start picker.
                        if (mLesson.getStart_time() != null && temp.getMillis() <= mLesson.getStart_time().getTime()) {
                            showSnackbar(android.R.id.content, ResourceUtils.getString(R.string.t169), 0);
                            return;
                        }

                        mLesson.setEnd_time(temp.toDate());
                        mTvEndTime.setText(mLesson.getEndTime());

                        refresSeekbarView(mLesson.getTargetLength4Minute()
                                , mLesson.getStart_time(), mLesson.getEnd_time());
                    }
                }, date.getHourOfDay(), date.getMinuteOfHour(), true).show();
            }
        });

        mInputTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Saved on every keystroke, trimmed, so the next button's empty check sees the
                // current text; a title of only spaces becomes empty.
                mLesson.setLesson_name(s == null ? null : s.toString().trim());
            }
        });

        mSeekbarTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is in minutes; the lesson stores it times 60, so 30 on the bar becomes
                // a target length of 1800.
                mTvTime.setText(ResourceUtils.getString(R.string.t171, progress));

                // Android also calls this listener when progress is set from code, so the clamping
                // in refresSeekbarView writes its result back into the lesson here as well.
                mLesson.setTarget_length(progress * 60);

                refresBadgeView(mLesson.getTargetLength4Minute());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Thumb positions run 0 to 5 and start at 1 and 5; the tags keep the last positions so the
        // custom button can restore them.
        mSeekbarRange.setRange(0, 5);
        mSeekbarRange.setValue(1, 5);
        mSeekbarRange.setTag(R.id.target_key_a, 1);
        mSeekbarRange.setTag(R.id.target_key_b, 5);
        mSeekbarRange.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(final RangeSeekBar rangeSeekBar, final float left, final float right, final boolean isFromUser) {
                // Positions are truncated to whole steps before use, so a value of 2.7 counts as
                // 2.
                final int a = (int) left;
                final int b = (int) right;
                // Tags are updated on every change, even while a preset is active, so a later tap
                // on the custom button reapplies the user's last custom range.
                mSeekbarRange.setTag(R.id.target_key_a, a);
                mSeekbarRange.setTag(R.id.target_key_b, b);
                // The lesson's range is only overwritten from the bar when the user drags it and
                // the custom button is active; changes made from code or while a preset is active
                // leave the lesson alone.
                if (isFromUser && mIvRange4.isActivated()) {
                    mLesson.setTarget_range(buildRangeStr(a, b));

                    refreshRange4Text(mLesson);
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar rangeSeekBar, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar rangeSeekBar, boolean isLeft) {

            }
        });

        showPage(mLesson);
    }

    /**
     * Copies the lesson into the views once, at the end of initView; it sets the activation of one
     * range button but never clears the others, so it relies on all four starting inactive.
     */
    private void showPage(final Lesson lesson) {
        //1.课程分类
        final Course course = findCourse4CourseId(lesson.getCourse_id());
        if (course == null) {
            mTvCourse.setText(null);
        } else {
            mTvCourse.setText(course.getCourse_name());
        }
        //2.课程标题
        mInputTitle.setText(lesson.getLesson_name());
        //3.课程时间
        if (lesson.getStart_time() == null) {
            mTvStartTime.setText(null);
        } else {
            mTvStartTime.setText(lesson.getStartTime());
        }
        if (lesson.getEnd_time() == null) {
            mTvEndTime.setText(null);
        } else {
            mTvEndTime.setText(lesson.getEndTime());
        }
        //4.指导运动带范围
        switch (mLesson.getTargetRange4Str()) {
            case RANGE_1:
                mIvRange1.setActivated(true);
                break;
            case RANGE_2:
                mIvRange2.setActivated(true);
                break;
            case RANGE_3:
                mIvRange3.setActivated(true);
                break;
            // Any string that matches no preset is treated as a custom range; the minus one undoes
            // buildRangeStr starting at a + 1, so "3,4" should put the thumbs at 2 and 4.
            default:
                try {
                    mSeekbarRange.setValue(lesson.getStartRange4Int() - 1
                            , lesson.getEndRange4Int());
                } catch (Exception e) {
                    FabricUtils.log(new IllegalParamException("param error target_range=" + lesson.getTarget_range()));
                    mSeekbarRange.setValue(0, 5);
                }
                mIvRange4.setActivated(true);
                break;
        }
        refreshRange4Text(lesson);

        //5.指导训练时间
        refresSeekbarView(lesson.getTargetLength4Minute()
                , lesson.getStart_time(), lesson.getEnd_time());
        //6.最优练习次数
        refresBadgeView(lesson.getTargetLength4Minute());

    }

    @OnClick({R.id.iv_range1, R.id.iv_range2, R.id.iv_range3, R.id.iv_range4})
    public void onViewClicked(final View view) {
        // The four range buttons act as one radio group: each case clears the other three and
        // writes the matching range into the lesson.
        switch (view.getId()) {
            case R.id.iv_range1:
                // Tapping the button that is already active returns early, skipping the range text
                // refresh at the end.
                if (mIvRange1.isActivated()) {
                    return;
                }
                mIvRange1.setActivated(true);
                mIvRange2.setActivated(false);
                mIvRange3.setActivated(false);
                mIvRange4.setActivated(false);
                mLesson.setTarget_range(RANGE_1);
                break;
            case R.id.iv_range2:
                if (mIvRange2.isActivated()) {
                    return;
                }
                mIvRange1.setActivated(false);
                mIvRange2.setActivated(true);
                mIvRange3.setActivated(false);
                mIvRange4.setActivated(false);
                mLesson.setTarget_range(RANGE_2);
                break;
            case R.id.iv_range3:
                if (mIvRange3.isActivated()) {
                    return;
                }
                mIvRange1.setActivated(false);
                mIvRange2.setActivated(false);
                mIvRange3.setActivated(true);
                mIvRange4.setActivated(false);
                mLesson.setTarget_range(RANGE_3);
                break;
            case R.id.iv_range4:
                if (mIvRange4.isActivated()) {
                    return;
                }
                mIvRange1.setActivated(false);
                mIvRange2.setActivated(false);
                mIvRange3.setActivated(false);
                mIvRange4.setActivated(true);
                // The custom choice is rebuilt from the tags, so with the defaults 1 and 5 the
                // lesson gets "2,3,4,5", and the bar is moved back to those saved positions.
                mLesson.setTarget_range(
                        buildRangeStr((int) mSeekbarRange.getTag(R.id.target_key_a)
                                , (int) mSeekbarRange.getTag(R.id.target_key_b)));
                mSeekbarRange.setValue(
                        (int) mSeekbarRange.getTag(R.id.target_key_a)
                        , (int) mSeekbarRange.getTag(R.id.target_key_b));
                break;
        }
        refreshRange4Text(mLesson);
    }

    /**
     * Both labels show percentages that the lesson derives from its own range string, so they must
     * be refreshed after every change to target_range.
     */
    void refreshRange4Text(final Lesson lesson) {
        mTvRangeStart.setText(ResourceUtils.getString(R.string.t168, lesson.getStartRange4Percent()));
        mTvRangeEnd.setText(ResourceUtils.getString(R.string.t168, lesson.getEndRange4Percent()));
    }

    /**
     * Sets the bar's maximum to the lesson length in minutes, or 45 when either time is missing,
     * then caps the progress at that maximum; for 09:00 to 09:30 with a 40 minute target the bar
     * gets max 30 and progress 30.
     */
    void refresSeekbarView(final int length, final Date start, final Date end) {
        int max;

        if (start == null || end == null) {
            max = 45;
        } else {
            max = TempUtils.getMinuteBetween(new DateTime(start), new DateTime(end));
        }

        mSeekbarTime.setMax(max);
        final int value = length > max ? max : length;

        // The animated setProgress overload only exists from API level 24, so older devices use
        // the plain call.
        if (Build.VERSION.SDK_INT >= 24) {
            mSeekbarTime.setProgress(value, true);
        } else {
            mSeekbarTime.setProgress(value);
        }
    }

    /**
     * One badge per full five minutes of target time, capped at 9 and never below 0: 23 minutes
     * shows 4 badges, 60 minutes shows 9.
     */
    void refresBadgeView(final int targetLength4Minute) {
        int count = targetLength4Minute / 5;
        if (count > 9) {
            count = 9;
        } else if (count < 0) {
            count = 0;
        }

        // Unused badges are made INVISIBLE rather than GONE, so they still take their space and
        // the row keeps its width.
        for (int i = 0; i < mLayoutBadge.getChildCount(); i++) {
            if (i < count) {
                mLayoutBadge.getChildAt(i).setVisibility(View.VISIBLE);
            } else {
                mLayoutBadge.getChildAt(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Lists every step from a + 1 up to b, joined by commas: positions 2 and 5 give "3,4,5"; when
     * a is equal to or greater than b the loop adds nothing and the result is an empty string.
     */
    private String buildRangeStr(final int a, final int b) {
        final StringBuilder sb = new StringBuilder();
        for (int i = a + 1; i <= b; i++) {
            sb.append(i + ",");
        }
        // Removes the trailing comma the loop leaves after the last number, and only when
        // something was added.
        if (sb.length() > 0) {
            sb.delete(sb.length() - 1, sb.length());
        }
        return sb.toString();
    }

    @OnClick({R.id.iv_back, R.id.tv_course_type, R.id.tv_lesson_color, R.id.btn_next})
    public void onViewClicked2(final View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_course_type:
                StrPickerPopWindow.getInstance(this
                        , Arrays.asList(Constant.ApiConfig.COURSE_TYPE_ARRAY)
                        , mTvCourseType.getWidth()
                        , R.drawable.shape_popwindow_drop_bg2)
                        .setAction2(new Action2<Integer, String>() {
                            @Override
                            public void onCall(final Integer index, final String text) {
                                // The picker index is 0-based while the lesson stores course types
                                // from 1, matching the lookup in initView.
                                mLesson.setCourse_type(index + 1);
                                mTvCourseType.setText(text);
                            }
                        }).showAsDropDown(mTvCourseType);
                break;
            case R.id.tv_lesson_color:
                ColorPickerPopWindow.getInstance(this
                        , mTvLessonColor.getWidth()
                        , R.drawable.shape_popwindow_drop_bg2)
                        .setAction2(new Action2<Integer, String>() {
                            @Override
                            public void onCall(final Integer index, final String color) {
                                // The tint is built from the same color string that was just saved
                                // in the lesson.
                                mLesson.setColor(color);
                                mIvLessonColor.setImageTintList(
                                        ResourceUtils.getColorStateList(new ResourceUtils.ColorState[]{
                                                ResourceUtils.ColorState.bulid(Color.parseColor(color))}));
                            }
                        }).showAsDropDown(mTvLessonColor);
                break;
            case R.id.btn_next:
                // Checks run in a fixed order and stop at the first failure, so only one message
                // shows at a time: course and type, title, both times, range, then training
                // length.
                if(mLesson.getCourse_id() == null || mLesson.getCourse_type() == 0){
                    showSnackbar(android.R.id.content, ResourceUtils.getString(R.string.t258), 0);
                    return;
                }
                if(TextUtils.isEmpty(mLesson.getLesson_name())){
                    showSnackbar(android.R.id.content, ResourceUtils.getString(R.string.t266), 0);
                    return;
                }
                if (mLesson.getStart_time() == null || mLesson.getEnd_time() == null) {
                    showSnackbar(android.R.id.content, ResourceUtils.getString(R.string.t256), 0);
                    return;
                }

                if (mLesson.getTarget_range() == null) {
                    showSnackbar(android.R.id.content, ResourceUtils.getString(R.string.t259), 0);
                    return;
                }
                // A zero target length means the time bar was never moved from 0, or the clamp in
                // refresSeekbarView brought it down to 0.
                if (mLesson.getTargetLength() == 0) {
                    showSnackbar(android.R.id.content, ResourceUtils.getString(R.string.t172), 0);
                    return;
                }

                // The upload flag is set to -1 just before the lesson is passed to the device
                // matching screen, which gets it through its own open method.
                mLesson.setUpload(-1);
                MatchDeviceActivity.open(this, mLesson);
                break;
        }
    }
}
