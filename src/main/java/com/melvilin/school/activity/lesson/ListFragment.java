/*
 * Shows live heart-rate results for a lesson: a summary header for the whole lesson and a
 * scrolling list with the same metrics for each online member. initView takes the Lesson and
 * online member list from the host activity, fills the header through showLesson and sets up a
 * single-layout adapter whose rows are filled by LayoutItemList. The host pushes new member lists
 * through refresh, which is skipped while the list scrolls or the fragment is not visible. The
 * scroll state is also reported back to the host through setScorlling.
 */
package com.melvilin.school.activity.lesson;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import butterknife.BindView;

import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;
import com.melvilin.school.R;
import com.melvilin.school.db.Lesson;
import com.melvilin.school.db.Lesson4Member;
import com.melvilin.school.widget.RangeTimeView;

import java.util.List;

public class ListFragment extends LessonFragment {
    public static ListFragment getInstance() {
        return new ListFragment();
    }

    Lesson mLesson;
    List<Lesson4Member> mMemberList;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.tv_heart_value)
    TextView mTvHeartValue;
    @BindView(R.id.tv_heart_ratio)
    TextView mTvHeartRatio;
    @BindView(R.id.range_time_view)
    RangeTimeView mRangeTimeView;
    @BindView(R.id.circle_progress)
    CircleProgressView mCircleProgress;
    @BindView(R.id.layout_badge)
    LinearLayout mLayoutBadge;

    /**
     * True while the list is dragged or settling; refresh reads it to avoid replacing data
     * mid-scroll.
     */
    boolean isScrolling;
    SingleAdapter<Lesson4Member> mSingleAdapter;


    @Override
    protected void initView(View view) {
        super.initView(view);
        mLesson = mParent.getLesson();
        mMemberList = mParent.getOnlineMemberList();
        // The ring's maximum is the lesson length, so the reach length fills it proportionally.
        mCircleProgress.setMaxValue(mLesson.getLessonLength());
        showLesson(mLesson);

        mSingleAdapter = new SingleAdapter<>(getActivity(), mParent.getOnlineMemberList()).append(new LayoutItemList());

        mRecyclerView.setAdapter(mSingleAdapter.getRecyclerAdapter());
        // Any state other than idle, whether dragging or settling, counts as scrolling.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        isScrolling = false;
                        ListFragment.this.mParent.setScorlling(false);
                        break;
                    default:
                        isScrolling = true;
                        ListFragment.this.mParent.setScorlling(true);
                }
            }
        });
    }

    /**
     * Fills the header from the Lesson: the ring, average heart rate and ratio, the five zone
     * times and the badges.
     */
    private void showLesson(Lesson lesson) {
        mCircleProgress.setValue(lesson.getAvg_reach_length());
        mCircleProgress.setText(lesson.getAvgReachLength());

        mTvHeartValue.setText(String.valueOf(lesson.getAvg_heart_rate()));
        // The cast drops the fraction, e.g. 72.9 shows as 72.
        mTvHeartRatio.setText(ResourceUtils.getString(R.string.t168, (int) lesson.getAvg_heart_ratio()));

        int real_attend = lesson.getReal_attend();
        // Zones are listed from 5 down to 1, the order the range view receives them.
        float[] times = new float[] {
                lesson.getAvgTime5(),
                lesson.getAvgTime4(),
                lesson.getAvgTime3(),
                lesson.getAvgTime2(),
                lesson.getAvgTime1()
        };

        // Each zone time as a fraction of the lesson length, e.g. 600 of 2,400 gives 0.25; the
        // float division gives Infinity or NaN rather than an exception if the length is zero.
        float[] percents = new float[] {
                times[0] / lesson.getLessonLength(),
                times[1] / lesson.getLessonLength(),
                times[2] / lesson.getLessonLength(),
                times[3] / lesson.getLessonLength(),
                times[4] / lesson.getLessonLength()
        };

        mRangeTimeView.setTimeValues(times);
        mRangeTimeView.setTimePercents(percents);
        mRangeTimeView.stCurrentPercent(lesson.getHeartValueRatioFloat());

        // One badge per 5 minutes reached, at most 9
        int badgeCount = (int) (lesson.getAvg_reach_length() / 60f / 5f);
        // E.g. 1,650 gives 5.5, truncated to 5 badges; 3,000 gives 10 and is capped to 9; a
        // negative value gives 0.
        if (badgeCount > 9) {
            badgeCount = 9;
        } else if (badgeCount < 0) {
            badgeCount = 0;
        }

        // Children past the count are hidden, so the layout's badge views act as a fixed pool; if
        // it holds fewer than the count, only those are shown.
        for (int i = 0; i < mLayoutBadge.getChildCount(); i++) {
            if (i < badgeCount) {
                mLayoutBadge.getChildAt(i).setVisibility(View.VISIBLE);
            } else {
                mLayoutBadge.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Skipped while scrolling or not visible, so rows don't change under the user's finger; the
     * header is recomputed from mLesson, while the new list only goes to the adapter.
     */
    @Override
    public void refresh(List<Lesson4Member> memberList) {
        if (isVisible() && !isScrolling) {
            mMemberList = memberList;
            showLesson(mLesson);

            mSingleAdapter.setDataSource(mMemberList);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    /**
     * Row binder for the only item type; every member matches it because isDeclareItemType always
     * returns true.
     */
    class LayoutItemList extends AbstractLayoutItem<Lesson4Member, ViewHolder> {

        @Override
        public ViewHolder createViewHolder(View itemView, int viewType) {
            ViewHolder viewHolder = new ViewHolder(itemView, viewType);
            CircleProgressView circleProgressView = (CircleProgressView) viewHolder.getView(R.id.circle_progress);
            // Set once per holder rather than on each bind, as every row shares the lesson's
            // length.
            circleProgressView.setMaxValue(mLesson.getLessonLength());
            return viewHolder;
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder viewHolder, Lesson4Member item) {
            CircleProgressView circleProgressView = (CircleProgressView) viewHolder.getView(R.id.circle_progress);
            // Same metrics as the header, taken from the member instead of the lesson averages.
            circleProgressView.setValue(item.getReach_time());
            circleProgressView.setText(item.getReachTime4Str());

            viewHolder.setText(R.id.tv_name, item.getMember4Obj().getMember_name());


            String heartValue = item.getHeart4Preview();
            String heartRatio = String.valueOf(item.getHeartValueRatio());
            String maxHeart = String.valueOf(item.getHighest_hr());
            String avgHeart = String.valueOf(item.getAvg_heart_rate());

            viewHolder.setText(R.id.tv_heart_value, heartValue);
            viewHolder.setText(R.id.tv_heart_ratio, ResourceUtils.getString(R.string.t168, heartRatio));
            viewHolder.setText(R.id.tv_max_heart, maxHeart);
            viewHolder.setText(R.id.tv_avg_heart, avgHeart);

            // Same zone order and fraction math as showLesson, measured against the lesson's
            // length, not the member's.
            float[] times = new float[] {
                    item.getTime5(),
                    item.getTime4(),
                    item.getTime3(),
                    item.getTime2(),
                    item.getTime1()
            };

            float[] percents = new float[] {
                    times[0] / mLesson.getLessonLength(),
                    times[1] / mLesson.getLessonLength(),
                    times[2] / mLesson.getLessonLength(),
                    times[3] / mLesson.getLessonLength(),
                    times[4] / mLesson.getLessonLength()
            };
            RangeTimeView rangeTimeView = (RangeTimeView) viewHolder.getView(R.id.range_time_view);
            rangeTimeView.setTimeValues(times);
            rangeTimeView.setTimePercents(percents);
            rangeTimeView.stCurrentPercent(item.getHeartValueRatio4Float());

            LinearLayout layoutBadge = (LinearLayout) viewHolder.getView(R.id.layout_badge);
            // Same five-minute badge rule as the header, applied to the member's reach time and
            // clamped to 0 through 9.
            int badgeCount = (int) (item.getReach_time() / 60f / 5f);

            if (badgeCount > 9) {
                badgeCount = 9;
            } else if (badgeCount < 0) {
                badgeCount = 0;
            }
            for (int i = 0; i < layoutBadge.getChildCount(); i++) {
                if (i < badgeCount) {
                    layoutBadge.getChildAt(i).setVisibility(View.VISIBLE);
                } else {
                    layoutBadge.getChildAt(i).setVisibility(View.GONE);
                }
            }
        }

        @Override
        public Class<Lesson4Member> getDataClass() {
            return Lesson4Member.class;
        }

        @Override
        public int declareItemType() {
            // The single type id the adapter uses for this layout.
            return 1;
        }

        @Override
        public int getLayoutId(int mulitemType) {
            return R.layout.item_lesson_list;
        }

        @Override
        public boolean isDeclareItemType(Lesson4Member item) {
            return true;
        }
    }
}
