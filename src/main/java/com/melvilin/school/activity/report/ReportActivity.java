/*
 * Hosts the lesson report as seven tabs chosen by a segmented radio group. Each tab is a
 * ReportFragment created on first selection and kept in its own field. open passes the course and
 * lesson ids as intent extras, initData reads them, and onFirstStart fetches the lesson detail
 * from the server. The fetched lesson is stored for fragments to read through getLesson and is
 * pushed into the current fragment through refresh. A student-check button is shown only on the
 * heart tab and forwards its clicks to that tab's fragment.
 */
package com.melvilin.school.activity.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvilin.school.R;
import com.melvilin.school.activity.BaseActivity;
import com.melvilin.school.db.Lesson;
import com.melvilin.school.http.HttpUtil;
import com.melvilin.school.http.model.ErrorResponse;
import com.melvilin.school.http.model.Response;
import com.melvilin.school.http.net.Api;
import com.melvilin.school.http.subscriber.ProgressDialogSubscriber;
import com.melvilin.school.http.ui.LoadingDialog;
import com.melvilin.school.widget.SegmentedRadioGroup;

public class ReportActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.segment_container)
    SegmentedRadioGroup mSegmentContainer;
    @BindView(R.id.toolbar)
    ConstraintLayout mToolbar;
    @BindView(R.id.btn_stuent_check)
    AppCompatTextView mBtnStuentCheck;


    /**
     * Tab fragments are created lazily in onCheckedChanged and reused on later selections, so
     * switching back returns to the same instance.
     */
    ReportFragment mFragmentTab1;
    ReportFragment mFragmentTab2;
    ReportFragment mFragmentTab3;
    SportHeartFragment mFragmentTab4;
    ReportFragment mFragmentTab5;
    ReportFragment mFragmentTab6;
    ReportFragment mFragmentTab7;

    private String mCourseId;
    private String mLessonId;
    /**
     * The fragment now shown. It is null until the first onCheckedChanged call, which passes it to
     * switchContent as the fragment being left.
     */
    ReportFragment mCurrentFragment;
    private Lesson mLesson;

    /**
     * Starts this screen; the extra keys used here must match those read in initData.
     */
    public static void open(Context context, String courseId, String lessonId) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("id-course", courseId);
        intent.putExtra("id-lesson", lessonId);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Intent intent) {
        super.initData(intent);
        mCourseId = intent.getStringExtra("id-course");
        mLessonId = intent.getStringExtra("id-lesson");
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        super.initView(v, savedInstanceState);
        setTransparentForWindow(mToolbar, true);
        // The default segment is checked before the listener is set, so no callback fires; the
        // next lines show the first tab by calling the handler directly.
        mSegmentContainer.check(R.id.segment_info);
        mSegmentContainer.setOnCheckedChangeListener(this);
        onCheckedChanged(mSegmentContainer, R.id.segment_info);
    }

    @Override
    protected void onFirstStart() {
        super.onFirstStart();
        getLessonDetial4Report(mCourseId, mLessonId);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        mBtnStuentCheck.setVisibility(View.GONE);
        switch (checkedId) {
            case R.id.segment_info:
                if (mFragmentTab1 == null) {
                    mFragmentTab1 = LessonInfoFragment.getInstance();
                }
                switchContent(mCurrentFragment, mFragmentTab1);
                mCurrentFragment = mFragmentTab1;
                break;
            case R.id.segment_summary:
                if (mFragmentTab2 == null) {
                    mFragmentTab2 = LessonSummaryFragment.getInstance();
                }
                switchContent(mCurrentFragment, mFragmentTab2);
                mCurrentFragment = mFragmentTab2;
                break;
            case R.id.segment_range:
                if (mFragmentTab3 == null) {
                    mFragmentTab3 = HeartRangeFragment.getInstance();
                }
                switchContent(mCurrentFragment, mFragmentTab3);
                mCurrentFragment = mFragmentTab3;
                break;
            case R.id.segment_heart:
                mBtnStuentCheck.setVisibility(View.VISIBLE);
                if (mFragmentTab4 == null) {
                    mFragmentTab4 = SportHeartFragment.getInstance();
                }
                switchContent(mCurrentFragment, mFragmentTab4);
                mCurrentFragment = mFragmentTab4;
                break;
            case R.id.segment_power:
                if (mFragmentTab5 == null) {
                    mFragmentTab5 = SportPowerFragment.getInstance();
                }
                switchContent(mCurrentFragment, mFragmentTab5);
                mCurrentFragment = mFragmentTab5;
                break;
            case R.id.segment_density:
                if (mFragmentTab6 == null) {
                    mFragmentTab6 = SportDensityFragment.getInstance();
                }
                switchContent(mCurrentFragment, mFragmentTab6);
                mCurrentFragment = mFragmentTab6;
                break;
            case R.id.segment_kcal:
                if (mFragmentTab7 == null) {
                    mFragmentTab7 = SportKcalFragment.getInstance();
                }
                switchContent(mCurrentFragment, mFragmentTab7);
                mCurrentFragment = mFragmentTab7;
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report;
    }

    public Lesson getLesson() {
        return mLesson;
    }

    @OnClick({R.id.iv_back, R.id.btn_stuent_check})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_stuent_check:

                // This is reachable only while the heart tab is shown, because the button is GONE
                // otherwise, so mFragmentTab4 has already been created.
                mFragmentTab4.checkMember(view);
                break;
        }
    }

    /**
     * Requests the lesson detail while a loading dialog is shown, passing the activity's lifecycle
     * subject along with the request.
     */
    private void getLessonDetial4Report(String courseId, String lessonId) {
        ProgressDialogSubscriber<Response<Lesson>> subscriber = new ProgressDialogSubscriber<Response<Lesson>>(new LoadingDialog(this, false)) {
            @Override
            protected void _onNext(Response<Lesson> t) {
                // Only the fragment that is current when the data arrives is refreshed; other tabs
                // read the lesson through getLesson when their views are built.
                mLesson = t.getData();
                mCurrentFragment.refresh(mLesson);
            }

            @Override
            protected void _onError(ErrorResponse error) {
                super._onError(error);
                // Errors are shown as a snackbar on the content view, carrying the error's
                // message.
                showSnackbar(android.R.id.content, error.getMessage()
                        , 0);
            }
        };
        HttpUtil.request(Api.getLessonDetail4Report(courseId, lessonId), subscriber, mLifecycleSubject);
    }
}
