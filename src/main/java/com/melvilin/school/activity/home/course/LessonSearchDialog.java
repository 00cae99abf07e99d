/*
 * Shows a lesson search filter dialog at a given screen position and collects the chosen course
 * type, department, start date and end date into a LessonBody. getInstance packs the position into
 * the arguments, and initArguments reads it back together with the signed-in account and a fresh
 * LessonBody. Each tap on a filter control opens a list popup or a date picker, whose callback
 * writes the choice into the LessonBody and echoes it in the tapped view. Reset swaps in a new
 * LessonBody and blanks the fields.
 */
package com.melvilin.school.activity.home.course;

import android.app.DatePickerDialog;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvirel.quick.base_library.utils.action.Action2;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.java.JodaFormatUtils;
import com.melvilin.school.R;
import com.melvilin.school.activity.home.snyc.model.LessonBody;
import com.melvilin.school.constant.Constant;
import com.melvilin.school.db.User;
import com.melvilin.school.dialog.StrPickerPopWindow;
import com.melvilin.school.dialog.TipDialog;
import com.melvilin.school.manager.SessionManager;

import java.util.Arrays;

import org.joda.time.DateTime;

public class LessonSearchDialog extends TipDialog<LessonSearchDialog> {

    /**
     * The bundle keys here must match the ones read in initArguments. Creating the dialog with the
     * plain constructor skips them.
     */
    public static LessonSearchDialog getInstance(int x,int y) {
        Bundle bundle = new Bundle();
        bundle.putInt("position-x",x);
        bundle.putInt("position-y",y);
        LessonSearchDialog dlg = new LessonSearchDialog();
        dlg.setArguments(bundle);
        return dlg;
    }

    @BindView(R.id.tv_course_type)
    AppCompatTextView mTvCourseType;
    @BindView(R.id.input_lesson_name)
    EditText mInputLessonName;
    @BindView(R.id.tv_dept)
    AppCompatTextView mTvDept;
    @BindView(R.id.tv_start_time)
    AppCompatTextView mTvStartTime;
    @BindView(R.id.tv_end_time)
    AppCompatTextView mTvEndTime;
    @BindView(R.id.tv_reset)
    TextView mTvReset;
    @BindView(R.id.btn_serach)
    Button mBtnSerach;
    @BindView(R.id.layout_container)
    LinearLayout mLayoutContainer;

    /**
     * mAccount supplies the department list for the picker. mLessonBody accumulates the filter
     * values until reset replaces it.
     */
    User mAccount;
    int mPositionX, mPositionY;
    LessonBody mLessonBody;

    @Override
    protected void initArguments(Bundle args) {
        super.initArguments(args);
        // Reads the account once at argument time, so a session change while the dialog is open is
        // not seen.
        mAccount = SessionManager.getInstance().getReadAccount();
        mPositionX = args.getInt("position-x");
        mPositionY = args.getInt("position-y");
        mLessonBody = new LessonBody();
    }

    @Override
    protected void initView(View root) {
        mAccount.getTeachDept();
    }

    @Override
    protected void configWindow(Window window) {
        super.configWindow(window);
        // Pan mode keeps the fixed-size dialog from being resized when the keyboard opens for the
        // lesson name field. 0 passes no animation style resource.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        window.setWindowAnimations(0);
    }

    @Override
    protected int getLayoutWidth() {
        // Sizes are given in dp and converted to pixels by DensityUtils: 600 wide and 450 high.
        return DensityUtils.dip2pxWithAdpater(600);
    }

    @Override
    protected int getLayoutHeight() {
        return DensityUtils.dip2pxWithAdpater(450);
    }

    @Override
    protected Point getPosition(WindowManager.LayoutParams param) {
        // Places the dialog at the coordinates passed to getInstance and ignores the supplied
        // layout params.
        return new Point(mPositionX,mPositionY);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_lesson_search;
    }

    /**
     * Every control listed here shares this method, so the switch on the view id picks the
     * behaviour.
     */
    @OnClick({R.id.tv_course_type, R.id.tv_dept, R.id.tv_start_time, R.id.tv_end_time, R.id.tv_reset, R.id.btn_serach})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_course_type:
                StrPickerPopWindow.getInstance(getActivity(), Arrays.asList(Constant.ApiConfig.COURSE_TYPE_ARRAY), mTvCourseType.getWidth(), R.drawable.shape_popwindow_drop_bg2)
                        .setAction2(new Action2<Integer, String>() {
                            @Override
                            public void onCall(Integer position, String item) {
                                // Picker positions start at 0, but the stored type adds one.
                                // Choosing the first entry (position 0) stores course_type 1.
                                mLessonBody.setCourse_type(position+1);
                                mTvCourseType.setText(item);
                            }
                        }).showAsDropDown(mTvCourseType);
                break;
            case R.id.tv_dept:
                StrPickerPopWindow.getInstance(getActivity(), mAccount.getTeachDept(), mTvDept.getWidth(), R.drawable.shape_popwindow_drop_bg2)
                        .setAction2(new Action2<Integer, String>() {
                            @Override
                            public void onCall(Integer position, String item) {
                                // The department is stored by its name text, not by its list
                                // position.
                                mLessonBody.setDept_name(item);
                                mTvDept.setText(item);
                            }
                        }).showAsDropDown(mTvDept);
                break;
            case R.id.tv_start_time:
                // Reopens the picker on the last chosen start date by parsing the stored
                // yyyy-MM-dd string, or on today's date when none is set.
                final DateTime startDate = JodaFormatUtils.cleanHour(mLessonBody.getStart_date() == null ? DateTime.now() :
                    JodaFormatUtils.parseDate(mLessonBody.getStart_date(),"yyyy-MM-dd"));
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int i, int i1, int i2) {
                        // Joda months are 1-based and DatePicker months 0-based, hence the +1.
                        // Because Joda clamps the day when the month changes, a base of Jan 31
                        // with Feb 15 picked passes through Feb 28 (or 29) before day 15 is
                        // applied.
                        mLessonBody.setStart_date( JodaFormatUtils.formatDate(startDate.withYear(i).withMonthOfYear(i1+1).withDayOfMonth(i2),"yyyy-MM-dd"));
                        mTvStartTime.setText(mLessonBody.getStart_date());
                    }
                },startDate.getYear(),startDate.getMonthOfYear()-1,startDate.getDayOfMonth()).show();
                break;
            case R.id.tv_end_time:
                // Same steps as the start date, kept in a separate end_date value. Nothing here
                // checks that the end date falls after the start date.
                final DateTime endDate = JodaFormatUtils.cleanHour(mLessonBody.getEnd_date() == null ? DateTime.now() :
                    JodaFormatUtils.parseDate(mLessonBody.getEnd_date(),"yyyy-MM-dd"));
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int i, int i1, int i2) {
                        mLessonBody.setEnd_date( JodaFormatUtils.formatDate(endDate.withYear(i).withMonthOfYear(i1+1).withDayOfMonth(i2),"yyyy-MM-dd"));
                        mTvEndTime.setText(mLessonBody.getEnd_date());
                    }
                },endDate.getYear(),endDate.getMonthOfYear()-1,endDate.getDayOfMonth()).show();
                break;
            case R.id.tv_reset:
                // A new LessonBody drops every stored filter value at once. The lesson name lives
                // only in its EditText, so clearing the text is what resets it.
                mLessonBody = new LessonBody();
                mTvCourseType.setText(null);
                mInputLessonName.setText(null);
                mTvDept.setText(null);
                mTvStartTime.setText(null);
                mTvEndTime.setText(null);
                break;
            case R.id.btn_serach:
                break;
        }
    }

}
