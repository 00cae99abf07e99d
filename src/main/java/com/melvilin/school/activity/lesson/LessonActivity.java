/*
 * Runs one live class lesson: it loads the lesson passed in as JSON, takes the members that are
 * currently online and starts a chronometer, the device scan and a background sampling task. Each
 * sampling run folds every member's reading into lesson-wide figures, saves to the database at a
 * set interval and posts a UI refresh to the main thread, where the pending sort is applied and
 * the visible fragment is redrawn. A segmented tab bar switches between four lazily created
 * fragments, and a slide-in drawer plus a detail fragment show one picked member. Ending the
 * lesson through the chronometer menu, the 24-hour limit or destruction goes through stopLesson,
 * which ranks, saves and may sync before finishing.
 */
package com.melvilin.school.activity.lesson;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.cyvirel.quick.base_library.utils.action.Action2;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.DeviceUtils;
import com.cyvirel.quick.base_library.utils.android.Log;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.android.ToastUtils;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.BaseAdapter;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;
import com.melvilin.school.R;
import com.melvilin.school.activity.BaseActivity;
import com.melvilin.school.ble.PolarScanner;
import com.melvilin.school.db.Lesson;
import com.melvilin.school.db.Lesson4Member;
import com.melvilin.school.db.Member;
import com.melvilin.school.dialog.StrPickerPopWindow;
import com.melvilin.school.dialog.SyncDialog;
import com.melvilin.school.http.HttpUtil;
import com.melvilin.school.http.model.ErrorResponse;
import com.melvilin.school.http.net.Api;
import com.melvilin.school.http.subscriber.ProgressDialogSubscriber;
import com.melvilin.school.manager.GreenDaoManager;
import com.melvilin.school.manager.SessionManager;
import com.melvilin.school.sharepreference.AppSpfKey;
import com.melvilin.school.sharepreference.SpfManager;
import com.melvilin.school.utils.PicassoUtils;
import com.melvilin.school.utils.SortEnum;
import com.melvilin.school.utils.SortUtils;
import com.melvilin.school.widget.SegmentedRadioGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Fields bound by ButterKnife are usable only after the base class has bound the layout, so they
 * are read in initView and the handlers, never in initData.
 */
public class LessonActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.chronometer_time)
    Chronometer mChronometerTime;
    @BindView(R.id.iv_lock)
    ImageView mIvLock;
    @BindView(R.id.iv_edit)
    ImageView mIvEdit;

    @BindView(R.id.segment_container)
    SegmentedRadioGroup mSegmentContainer;
    @BindView(R.id.segment_preview)
    RadioButton mSegmentPreview;
    @BindView(R.id.segment_target)
    RadioButton mSegmentTarget;
    @BindView(R.id.segment_list)
    RadioButton mSegmentList;
    @BindView(R.id.segment_attention)
    RadioButton mSegmentAttention;
    @BindView(R.id.fragment_container)
    FrameLayout mFragmentContainer;
    @BindView(R.id.layout_picker)
    LinearLayout mLayoutPicker;
    @BindView(R.id.iv_picke)
    ImageView mIvPicke;
    @BindView(R.id.point1)
    LinearLayout mPoint1;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolbar)
    ConstraintLayout mToolbar;

    /**
     * Adapter for the drawer list; it is built over mMemberList, and after a re-sort refreRunnable
     * passes that list back to it.
     */
    SingleAdapter<Lesson4Member> mSingleAdapter;

    /**
     * 停止课程原因-保存后直接关闭，不同步
     */
    private static final int LESSON_QUITE_REASON_NORMAL = 1;

    /**
     * 停止课程原因-删除课程
     */
    private static final int LESSON_QUITE_REASON_DELETE = 0;
    /**
     * 顺延
     */

    private static final int LESSON_QUITE_REASON_DELAY = 4;

    /**
     * 停止课程原因-计时达到24小时
     */
    private static final int LESSON_QUITE_REASON_TIMEOUT = 2;
    /**
     * 停止课程原因-上课时退出应用
     */
    private static final int LESSON_QUITE_REASON_ON_EXIT = 3;
    /**
     * Entry order matters: the sort callback maps index 0 to name, 1 to reach time, 2 to heart
     * rate and 3 to device code.
     */
    List<String> SORT_LIST = new ArrayList<String>() {
        {
            add(ResourceUtils.getString(R.string.t222));
            add(ResourceUtils.getString(R.string.t223));
            add(ResourceUtils.getString(R.string.t224));
            add(ResourceUtils.getString(R.string.t225));
        }
    };
    /**
     * The picked index is passed unchanged to stopLesson as the reason, so entries 0, 1 and 2 act
     * as the delete, normal and timeout reasons.
     */
    List<String> QUITE_LIST = new ArrayList<String>() {
        {
            add(ResourceUtils.getString(R.string.t196));
            add(ResourceUtils.getString(R.string.t197));
            add(ResourceUtils.getString(R.string.t198));
        }
    };
    @BindView(R.id.iv_attention)
    ImageView mIvAttention;

    // 课程数据
    private volatile boolean isLessonOver;
    /**
     * The executor and its task are created together in startTakeSampleTask2 and nulled together
     * in stopTakeSampleTask2; a null task means no sampling is running.
     */
    ScheduledExecutorService mTakeSampleExecutor;
    TakeHrSampleTask mTakeSampleTask;

    @BindView(R.id.tv_target_length)
    TextView mTvTargetLength;
    @BindView(R.id.tv_target_range)
    TextView mTvTargetRange;
    @BindView(R.id.iv_sort)
    ImageView mIvSort;
    /**
     * Set from outside through setScorlling; while true, refreRunnable skips its whole run,
     * including any pending re-sort.
     */
    boolean isScorlling;
    /**
     * Set when the member order changed and cleared by refreRunnable after it rebinds the drawer
     * adapter.
     */
    boolean needSortPickeList;

    /**
     * Static but reassigned by the instance initializer below, so each new activity replaces the
     * list any earlier instance used.
     */
    public static List<Integer> LINE_COLOR_LIST;

    // 每次创建时重新生成曲线颜色列表
    {
        // Wrapped in a synchronized list because it is a public static list that code outside the
        // main thread may also read.
        LINE_COLOR_LIST = Collections.synchronizedList(new ArrayList<>());
        LINE_COLOR_LIST.add(ResourceUtils.getColor(R.color.line1_color));
        LINE_COLOR_LIST.add(ResourceUtils.getColor(R.color.line2_color));
        LINE_COLOR_LIST.add(ResourceUtils.getColor(R.color.line3_color));
        LINE_COLOR_LIST.add(ResourceUtils.getColor(R.color.line4_color));
        LINE_COLOR_LIST.add(ResourceUtils.getColor(R.color.line5_color));
        LINE_COLOR_LIST.add(ResourceUtils.getColor(R.color.line6_color));
        LINE_COLOR_LIST.add(ResourceUtils.getColor(R.color.line7_color));
    }

    /**
     * The lesson goes through JSON under the "json-lesson" key, and initData reads it back into a
     * new Lesson object.
     */
    public static void open(Context cxt, Lesson lesson) {
        Intent intent = new Intent(cxt, LessonActivity.class);
        intent.putExtra("json-lesson", JsonUtils.write(lesson));
        cxt.startActivity(intent);
    }

    @Override
    protected void initData(Intent getIntent) {
        super.initData(getIntent);
        mLesson = JsonUtils.read(getIntent.getStringExtra("json-lesson"), Lesson.class);

        // 关注的人
        mAttentionList = new ArrayList<>();
        mMemberDetailList = new ArrayList<>();

        // 设备在线人员
        mMemberList = SessionManager.getInstance().getOnlineMember();
        // real_attend is fixed here at the online count on entry and is later the divisor for
        // every average in takeSample.
        mLesson.setReal_attend(mMemberList.size());
    }

    @Override
    protected void initView(View getContentView, Bundle savedInstanceState) {
        super.initView(getContentView, savedInstanceState);
        this.setTransparentForWindow(mToolbar, true);
        this.setTransparentForWindow(findViewById(R.id.fragment_container_detail), true);

        // With nobody online the activity finishes at once; the return skips the adapter,
        // listeners and tab setup.
        if (mMemberList.isEmpty()) {
            ToastUtils.show(ResourceUtils.getString(R.string.t193));
            finish();
            return;
        }

        this.setUninterceptId(R.id.iv_lock);

        mSingleAdapter = new SingleAdapter<>(this, mMemberList).append(new LayoutItemMember());
        // A 1 px wide, 30 dp tall spacer at the end of the list, so the last member row can scroll
        // clear of the list's bottom edge.
        View foot = new View(this);
        foot.setLayoutParams(new RecyclerView.LayoutParams(1, DensityUtils.dip2pxWithAdpater(30)));
        mSingleAdapter.addFootView(foot);
        mSingleAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Picking a member then toggles the drawer; the list can be clicked only while the
                // drawer is open, so the toggle closes it.
                pickMemberDetail(mSingleAdapter.getItem(position));
                onViewClicked();
            }

        });
        mRecyclerView.setAdapter(mSingleAdapter.getRecyclerAdapter());

        mChronometerTime.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Whole seconds since the chronometer base; whenever this is a non-zero multiple
                // of 600, for example 600 or 1200, the scanner is started again.
                int interval = (int) ((SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000);
                if (interval > 0 && interval % (60 * 10) == 0) {
                    PolarScanner.getInstance().startScan();
                }
                // 24h
                if (interval >= 24 * 60 * 60) {
                    stopLesson(LESSON_QUITE_REASON_TIMEOUT);
                }
            }
        });

        mTvTargetLength.setText(ResourceUtils.getString(R.string.t191, mLesson.getTargetLength4Minute()));
        mTvTargetRange.setText(ResourceUtils.getString(R.string.t192, mLesson.getStartRange4Percent(), mLesson.getEndRange4Percent()));

        // 默认选中0
        mSegmentContainer.check(R.id.segment_preview);
        // The tab is checked before the listener is attached, so check() triggers nothing; the
        // explicit call below then loads the first tab while mCurrentFragment is still null.
        mSegmentContainer.setOnCheckedChangeListener(this);
        onCheckedChanged(mSegmentContainer, R.id.segment_preview);

    }

    LessonFragment mFragmentTab1;
    LessonFragment mFragmentTab2;
    LessonFragment mFragmentTab3;
    LessonFragment mFragmentTab4;
    LessonFragment mFragmentMemberDetail;

    LessonFragment mCurrentFragment;

    List<Lesson4Member> mMemberList;
    List<Lesson4Member> mAttentionList;
    List<Lesson4Member> mMemberDetailList;
    Lesson mLesson;

    /**
     * Every tab change first closes the member detail panel and hides the attention button, which
     * only the attention case shows again.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        closeMemberDetaiFragment();
        mIvAttention.setVisibility(View.INVISIBLE);
        switch (checkedId) {
            case R.id.segment_preview:
                // Each tab fragment is created on first use and kept, so switching back reuses the
                // same instance.
                if (mFragmentTab1 == null) {
                    mFragmentTab1 = PreviewFragment.getInstance();
                }
                switchContent(mCurrentFragment, mFragmentTab1);
                mCurrentFragment = mFragmentTab1;
                break;
            case R.id.segment_target:
                if (mFragmentTab2 == null) {
                    mFragmentTab2 = TargetFragment.getInstance();
                }
                switchContent(mCurrentFragment, mFragmentTab2);
                mCurrentFragment = mFragmentTab2;
                break;

            case R.id.segment_list:
                if (mFragmentTab3 == null) {
                    mFragmentTab3 = ListFragment.getInstance();
                }
                switchContent(mCurrentFragment, mFragmentTab3);
                mCurrentFragment = mFragmentTab3;
                break;

            case R.id.segment_attention:
                if (mFragmentTab4 == null) {
                    mFragmentTab4 = AttentionFragment.getInstance();
                }
                switchContent(mCurrentFragment, mFragmentTab4);
                mCurrentFragment = mFragmentTab4;
                // The attention button shows only on this tab; clicking it checks the preview tab,
                // which runs this method again.
                mIvAttention.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * mMemberDetailList holds at most one member, and that member's detail flag is the only one
     * set. Only the first pick opens the fragment; later picks just swap the member, and the next
     * refresh hands the new list to the fragment. Picking the member already shown does nothing,
     * and a null pick is ignored.
     */
    public void pickMemberDetail(Lesson4Member lector) {
        if (lector == null) {
            return;
        }
        if (mMemberDetailList.isEmpty()) {
            mMemberDetailList.add(lector.setDetailShow(true));
            showMemberDetailFragment();
        } else {
            Lesson4Member first = mMemberDetailList.get(0);
            if (lector == first) {
                return;
            }
            first.setDetailShow(false);
            mMemberDetailList.clear();
            mMemberDetailList.add(lector.setDetailShow(true));
        }
    }

    public void showMemberDetailFragment() {
        // An added fragment means the panel is already open; the lesson flag below is set only on
        // the way in and cleared in closeMemberDetaiFragment.
        if (mFragmentMemberDetail != null && mFragmentMemberDetail.isAdded()) {
            return;
        }
        mLesson.setShowLine(true);

        // lazy init
        if (mFragmentMemberDetail == null) {
            mFragmentMemberDetail = MemberDetailFragment.getInstance();
        }

        FragmentManager fm = this.getCurrentFragmentManager();
        if (fm != null && !fm.isDestroyed() && !mFragmentMemberDetail.isAdded()) {
            // commitAllowingStateLoss runs later, which is why the guard above checks isAdded
            // rather than relying on this call having finished.
            fm.beginTransaction()
                    .setCustomAnimations(R.anim.slide_bottom_in, R.anim.slide_bottom_out)
                    .add(R.id.fragment_container_detail, mFragmentMemberDetail)
                    .commitAllowingStateLoss();
        }
    }

    public void closeMemberDetaiFragment() {
        // The only early return is for an existing fragment that is detached; otherwise the
        // selection and drawer are reset even when no panel is showing, as happens on every tab
        // change.
        if (mFragmentMemberDetail != null && mFragmentMemberDetail.isDetached()) {
            return;
        }
        mLesson.setShowLine(false);
        for (Lesson4Member member : this.mMemberDetailList) {
            member.setDetailShow(false);
        }
        this.mMemberDetailList.clear();
        hiddenMemberSample();

        FragmentManager fm = this.getCurrentFragmentManager();
        if (fm != null && !fm.isDestroyed()) {
            Fragment fragment = fm.findFragmentById(R.id.fragment_container_detail);
            if (fragment != null) {
                // commitNow removes the fragment at once, so a refresh that follows already sees
                // it as gone.
                fm.beginTransaction()
                        .setCustomAnimations(R.anim.slide_bottom_in, R.anim.slide_bottom_out)
                        .remove(fragment)
                        .commitNowAllowingStateLoss();
            }
        }

    }

    /**
     * Back is ignored, so the lesson ends only through the chronometer menu, the 24-hour limit or
     * the activity being destroyed.
     */
    @Override
    public void onBackPressed() {
        // do nothing;
    }

    @OnClick({R.id.chronometer_time, R.id.iv_lock, R.id.iv_attention, R.id.iv_edit, R.id.iv_sort})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_edit:
                showDialog(LessonMarkDialog.getInstance());
                break;
            case R.id.chronometer_time:
                // The popup is as wide as the chronometer, and the chosen index becomes the stop
                // reason.
                StrPickerPopWindow.getInstance(this, QUITE_LIST, mChronometerTime.getWidth(), R.drawable.shape_popwindow_drop_bg2)
                        .setAction2(new Action2<Integer, String>() {
                            @Override
                            public void onCall(Integer integer, String s) {
                                stopLesson(integer);

                            }
                        })
                        .showAsDropDown(mChronometerTime);
                break;
            case R.id.iv_lock:
                // The activated state of the lock icon is the lock flag itself; it is passed to
                // the base class to switch event interception on or off.
                mIvLock.setActivated(!mIvLock.isActivated());
                setInterceptAllEvent(mIvLock.isActivated());
                break;
            case R.id.iv_attention:
                mSegmentContainer.check(R.id.segment_preview);
                break;
            case R.id.iv_sort:
                int w = DensityUtils.dip2pxWithAdpater(160);
                StrPickerPopWindow.getInstance(this, SORT_LIST, w, R.drawable.shape_popwindow_drop_bg2)
                        .setAction2(new Action2<Integer, String>() {
                            @Override
                            public void onCall(Integer integer, String s) {
                                // Choosing the criterion already in use reverses its direction,
                                // for example name ascending becomes name descending; choosing
                                // another criterion starts at its default direction. Either way
                                // mCurrentSort then differs from mLastSort, and the next refresh
                                // re-sorts.
                                mLastSort = mCurrentSort;
                                if (integer == 0) {
                                    mCurrentSort =
                                            mCurrentSort != null && mCurrentSort == SortEnum.LESSON4MEMBER_NAME_ASC ? SortEnum.LESSON4MEMBER_NAME_DESC : SortEnum.LESSON4MEMBER_NAME_ASC;
                                } else if (integer == 1) {
                                    mCurrentSort = mCurrentSort != null && mCurrentSort == SortEnum.LESSON4MEMBER_REACH_TIME_DESC ? SortEnum.LESSON4MEMBER_REACH_TIME_ASC : SortEnum.LESSON4MEMBER_REACH_TIME_DESC;
                                } else if (integer == 2) {
                                    mCurrentSort = mCurrentSort != null && mCurrentSort == SortEnum.LESSON4MEMBER_HEART_DESC ? SortEnum.LESSON4MEMBER_HEART_ASC : SortEnum.LESSON4MEMBER_HEART_DESC;
                                } else if (integer == 3) {
                                    mCurrentSort =
                                            mCurrentSort != null && mCurrentSort == SortEnum.LESSON4MEMBER_DEVICE_CODE_ASC ? SortEnum.LESSON4MEMBER_DEVICE_CODE_DESC : SortEnum.LESSON4MEMBER_DEVICE_CODE_ASC;
                                }
                            }
                        })
                        .showAsDropDown(mIvSort, -(w / 2 - mIvSort.getWidth() / 2), 0);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lesson;
    }

    @Override
    protected void onFirstStart() {
        super.onFirstStart();
        startLesson();
    }

    @Override
    protected void onDestroy() {
        // The exit reason stops sampling, scanning and the chronometer and records the end time,
        // then returns without saving or syncing.
        stopLesson(LESSON_QUITE_REASON_ON_EXIT);
        super.onDestroy();
    }

    @OnClick({R.id.iv_picke})
    public void onViewClicked() {
        mIvPicke.setActivated(!mIvPicke.isActivated());
        if (mIvPicke.isActivated()) {
            showMemberSample();
        } else {
            hiddenMemberSample();
        }
    }

    // 抽屉人员列表
    private void showMemberSample() {
        mIvPicke.setVisibility(View.VISIBLE);
        // The drawer is laid out with a left margin that moves it aside; translating by the
        // opposite of that margin slides it in, for example a margin of -240 px gives endX = 240.
        final int endX = -((ViewGroup.MarginLayoutParams) mLayoutPicker.getLayoutParams()).leftMargin;
        if (mLayoutPicker.getTranslationX() == endX) {
            return;
        }
        // Cancelling first stops a running animation, so its end value cannot override the new
        // target.
        mLayoutPicker.animate().cancel();
        mLayoutPicker.animate().translationX(endX);
    }

    private void hiddenMemberSample() {
        // Hiding also removes the handle icon and returns the drawer to its laid-out position with
        // translation 0.
        mIvPicke.setVisibility(View.GONE);
        if (mLayoutPicker.getTranslationX() == 0) {
            return;
        }
        mLayoutPicker.animate().cancel();
        mLayoutPicker.animate().translationX(0);
    }

    /**
     * Also called again by stopLesson for the delay reason. The chronometer base is not reset, so
     * the displayed time keeps counting from the first start, and because stopLesson nulled the
     * task, a new sampling task is created.
     */
    private void startLesson() {
        isLessonOver = false;
        if (!PolarScanner.getInstance().isStarted()) {
            PolarScanner.getInstance().startScan();
        }
        mChronometerTime.start();

        // 记录下课程开始时间
        mLesson.realStart();

        // 启动采样
        startTakeSampleTask2();
    }

    /**
     * @param reason 结束课程原因
     */
    private void stopLesson(final int reason) {
        // Once the activity is destroyed, this method does no more stopping or saving.
        if (CheckUtils.checkActivityIsDestory(this)) {
            return;
        }
        // Set first so a sampling run already in progress and any refresh already posted both
        // return without doing anything.
        this.isLessonOver = true;
        mChronometerTime.stop();

        // 停止采样
        stopTakeSampleTask2();

        // 停止扫描设备
        PolarScanner.getInstance().stopScan();
        //清空已连接设备
        SessionManager.getInstance().cleanMember();
        // 更新课程时长
        mLesson.realEnd();
        // The delay reason restarts straight away without saving; the exit reason returns here
        // without saving, posting or finishing.
        if (reason == LESSON_QUITE_REASON_DELAY) {
            // 顺延
            startLesson();
            return;
        } else if (reason == LESSON_QUITE_REASON_ON_EXIT) {
            // 直接退出
            return;
        }

        if (reason == LESSON_QUITE_REASON_DELETE) {
            GreenDaoManager.getInstance().updateLesson4Delete(mLesson);
        } else {
            // 达标时长相同的人排名相同
            mMemberList = SortUtils.sort(mMemberList, SortEnum.LESSON4MEMBER_REACH_TIME_DESC);
            // Dense ranking after sorting by reach time descending: reach times 30, 30, 20 give
            // orders 1, 1, 2. Starting reach at -1 makes the first member differ and get order 1.
            int n = 0;
            float reach = -1;
            for (Lesson4Member member : mMemberList) {
                if (reach != member.getReach_time()) {
                    reach = member.getReach_time();
                    n += 1;
                    member.setOrder(n);
                } else {
                    member.setOrder(n);
                }
            }
            GreenDaoManager.getInstance().insertOrUpdateLesson4Member(mMemberList);
            // Status 1 is written for a stopped lesson, while the periodic saves during sampling
            // write status 3.
            GreenDaoManager.getInstance().insertOrUpdateLesson(mLesson.setStatus(1));
        }

        // Every saving reason posts "4" on the bus, so today's list shows the saved lesson.
        // Without a network it finishes without syncing.
        RxBus.get().post("4");
        if (!DeviceUtils.isNetworkAvailable()) {
            finish();
            return;
        }

        // The normal reason finishes without a sync; delete and timeout sync first, and finish
        // only when the sync completes.
        if (reason != LESSON_QUITE_REASON_NORMAL) {
            syncData();
        } else {
            finish();
        }
    }

    /**
     * Finishes only on completion; on error a snackbar shows the message and the activity stays
     * open. The request is tied to mLifecycleSubject.
     */
    private void syncData() {
        ProgressDialogSubscriber<Boolean> subscriber = new
                ProgressDialogSubscriber<Boolean>(new SyncDialog(this, false)) {
                    @Override
                    protected void _onCompleted() {
                        super._onCompleted();
                        finish();
                    }

                    @Override
                    protected void _onError(ErrorResponse responseThrowable) {
                        super._onError(responseThrowable);
                        showSnackbar(android.R.id.content, responseThrowable.getMessage(), 0);
                    }

                    @Override
                    protected void _onNext(Boolean t) {
                        // the sync brought the lesson's head count: today's list reloads
                        RxBus.get().post("4");
                    }
                };
        HttpUtil.request(Api.startSyncData(), subscriber, mLifecycleSubject);
    }

    /**
     * Runs on the executor's single thread. second counts runs, not seconds, because the period
     * comes from getTakeSampleInterval, and saveInterval is also counted in runs.
     */
    private class TakeHrSampleTask extends TimerTask {
        int second;
        int saveInterval;

        public TakeHrSampleTask() {
            this.second = 0;
            this.saveInterval = SpfManager.getInstance().getValue(AppSpfKey.LOCAL_SAVE2SQL_INTERVAL).intValue();
        }

        @Override
        public void run() {
            if (isLessonOver) {
                Log.e(mTag + "-Timer", "lesson is over,second=%s", second);
                return;
            }
            try {
                Log.e(mTag + "-Timer", "taking sample second=%s", second);
                // mMemberList is the lock shared with refreRunnable's sorting, so a sample never
                // reads the list while it is being reordered.
                synchronized (mMemberList) {
                    takeSample();
                }
                // Run 0 already saves, and after that every saveInterval-th run does; with
                // saveInterval 5 the saves happen on runs 0, 5 and 10.
                if (second % saveInterval == 0) {
                    synchronized (mMemberList) {
                        GreenDaoManager.getInstance().insertOrUpdateLesson4Member(mMemberList);
                    }
                    GreenDaoManager.getInstance().insertOrUpdateLesson(mLesson.setStatus(3));
                    // 更新课程时长
                    mLesson.realEnd();
                }
                second += 1;

                // Any refresh still waiting in mHandler is dropped before the new one is posted,
                // so slow UI work does not pile up refreshes.
                mHandler.removeCallbacks(refreRunnable);
                postRunnableOnMainThread(refreRunnable);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * An initial delay of 0 takes the first sample immediately, and one thread means runs never
     * overlap. The null check makes a second call a no-op.
     */
    private void startTakeSampleTask2() {
        if (mTakeSampleTask == null) {
            Log.e(mTag + "-Timer", "start take sample");
            // 定时任务相关
            mTakeSampleTask = new TakeHrSampleTask();
            mTakeSampleExecutor = Executors.newScheduledThreadPool(1);
            mTakeSampleExecutor.scheduleAtFixedRate(mTakeSampleTask, 0, SessionManager.getInstance().getTakeSampleInterval(), TimeUnit.SECONDS);
        }
    }

    private void stopTakeSampleTask2() {
        if (mTakeSampleTask != null) {
            Log.e(mTag + "-Timer", "stop take sample");
            mTakeSampleTask.cancel();
            // Shutting down the executor stops further periodic runs; a run already in progress
            // still ends early because isLessonOver is already set.
            mTakeSampleExecutor.shutdown();
            mTakeSampleTask = null;
            mTakeSampleExecutor = null;
        }
    }

    /**
     * Each member returns a six-value sample or null: heart rate, reach length, heart-rate ratio,
     * calorie, maximum average and average heart rate. The sums are divided by real_attend, the
     * count on entry, so members without a sample lower the averages. For example, 4 attending
     * with samples of 120, 130 and 140 give hrSum 390 and a lesson heart rate of (int)(390 / 4) =
     * 97.
     */
    private void takeSample() {
        float hrSum = 0;
        int reachCount = 0;
        float smaSum = 0;
        float lenSum = 0;
        float tmpCalorie = 0;
        float tmpMaxAvg = 0;
        float tmpAvg = 0;

        long time = System.currentTimeMillis();
        float[] tmp;
        for (Lesson4Member member : mMemberList) {
            tmp = member.takeSample(time, mLesson);
            // 过滤下没有形成抽样的
            if (tmp == null) {
                continue;
            }
            hrSum += tmp[0];
            lenSum += tmp[1];
            // A member counts as reached once their length meets the lesson target; 3 reached out
            // of 4 attending gives a reach rate of 0.75.
            if (tmp[1] >= mLesson.getTargetLength()) {
                reachCount += 1;
            }
            smaSum += tmp[2];
            tmpCalorie += tmp[3];
            tmpMaxAvg += tmp[4]; // max avg hr
            tmpAvg += tmp[5]; // avg avg hr
        }
        mLesson.takeSample(time, (int) (hrSum / mLesson.getReal_attend()));
        //课程平均心率比
        mLesson.setAvg_heart_ratio(smaSum / mLesson.getReal_attend());
        //课程平均运动长度
        mLesson.setAvg_reach_length(lenSum / mLesson.getReal_attend());
        //达成人数
        mLesson.setReal_reach(reachCount);
        //达成率
        mLesson.setReal_reach_rate((float) reachCount / mLesson.getReal_attend());

        //消耗热量
        mLesson.setCalorie(tmpCalorie / mLesson.getReal_attend());
        //课程最高平均心率
        mLesson.setHighest_avg_hr(tmpMaxAvg / mLesson.getReal_attend());
        //课程平均平均心率
        mLesson.setAvg_avg_hr(tmpAvg / mLesson.getReal_attend());
    }

    /**
     * Runs on the main thread; it does nothing while the activity is paused, the lesson is over or
     * the list is being scrolled, and the next posted run catches up.
     */
    Runnable refreRunnable = new Runnable() {
        @Override
        public void run() {
            if (isInPauseState() || isLessonOver || isScorlling) {
                return;
            }

            // Sorting runs here on the main thread. needSortPickeList rebinds the drawer adapter
            // with the new order.
            if (LessonActivity.this.mLastSort != LessonActivity.this.mCurrentSort) {
                LessonActivity.this.mLastSort = LessonActivity.this.mCurrentSort;
                synchronized (mMemberList) {
                    SortUtils.sort(mMemberList, LessonActivity.this.mCurrentSort);
                }
                // mAttentionList is reordered by the same criterion so the attention tab keeps the
                // same order as the main list.
                SortUtils.sort(mAttentionList, LessonActivity.this.mCurrentSort);
                LessonActivity.this.needSortPickeList = true;
            }

            if (LessonActivity.this.needSortPickeList) {
                LessonActivity.this.needSortPickeList = false;
                mSingleAdapter.setDataSource(mMemberList);
            }

            // While the detail panel is visible it is the only fragment refreshed; the tab
            // underneath is not updated.
            if (mFragmentMemberDetail != null && mFragmentMemberDetail.isVisible()) {
                refreshFragment(mFragmentMemberDetail);
                return;
            }

            refreshFragment(mCurrentFragment);
        }
    };

    Handler mHandler = new Handler();
    /**
     * mLastSort starts as null while mCurrentSort starts at name ascending, so the first refresh
     * always performs an initial sort.
     */
    SortEnum mLastSort;
    SortEnum mCurrentSort = SortEnum.LESSON4MEMBER_NAME_ASC;

    /**
     * Null or invisible fragments are skipped. The detail fragment gets the one-member detail
     * list, the attention fragment the attention list, and every other fragment the full member
     * list.
     */
    private void refreshFragment(LessonFragment... fragments) {
        Log.e(mTag + "-Timer", "refresh ui isInPauseState()=%s", isInPauseState());
        if (fragments == null || fragments.length == 0) {
            return;
        }
        for (LessonFragment fragment : fragments) {
            if (fragment == null || !fragment.isVisible()) {
                continue;
            }
            if (fragment instanceof MemberDetailFragment) {
                fragment.refresh(mMemberDetailList);
            } else if (fragment instanceof AttentionFragment) {
                // 关注列表特殊处理
                fragment.refresh(mAttentionList);
            } else {
                fragment.refresh(mMemberList);
            }
        }
    }

    /**
     * Returns the live list that sampling and sorting work on, not a copy.
     */
    public List<Lesson4Member> getOnlineMemberList() {
        return mMemberList;
    }

    public Lesson getLesson() {
        return mLesson;
    }

    public List<Lesson4Member> getAttentionList() {
        return mAttentionList;
    }

    public void removeMember4Attention(Lesson4Member member) {
        mAttentionList.remove(member);
    }

    public void addMember4Attention(Lesson4Member member) {
        // Inserting at index size() appends the member at the end.
        mAttentionList.add(mAttentionList.size(), member);
    }

    /**
     * Every member uses the same view type 1, and each row binds only the name and the avatar,
     * whose image is chosen from the member's gender.
     */
    class LayoutItemMember extends AbstractLayoutItem<Lesson4Member, ViewHolder> {

        public LayoutItemMember() {
        }

        @Override
        public boolean isDeclareItemType(Lesson4Member lesson4Member) {
            return true;
        }

        @Override
        public int declareItemType() {
            return 1;
        }

        @Override
        public int getLayoutId(int itemType) {
            return R.layout.item_member_sample;
        }

        @Override
        public ViewHolder createViewHolder(View itemView, int viewType) {
            return new ViewHolder(itemView, viewType);
        }

        @Override
        public Class<Lesson4Member> getDataClass() {
            return Lesson4Member.class;
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder viewHolder, Lesson4Member item4org) {
            Member item = item4org.getMember4Obj();
            viewHolder.setText(R.id.tv_name, item.getMember_name());
            PicassoUtils.showPic4Member(item.getAvatar(), (ImageView) viewHolder.getView(R.id.iv_avatar), item.getMember_gender());
        }
    }

    /**
     * Called while the member list is being scrolled, to hold back refreshes that would reorder or
     * redraw it mid-scroll.
     */
    public void setScorlling(boolean scorlling) {
        this.isScorlling = scorlling;
    }
}
