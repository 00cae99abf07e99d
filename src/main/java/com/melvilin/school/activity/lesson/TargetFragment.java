/*
 * Shows each online lesson member as a grid tile telling whether their heart-rate ratio is below,
 * inside or above the lesson's target range. Each tile has a zone-colored header and a row of
 * badges for time spent reaching the target. Setup mirrors the preview grid: initView takes the
 * lesson and online list from the parent, builds a MultiAdapter whose five layout items are chosen
 * by total member count, and tracks scrolling. Column count uses the same count bands. refresh
 * applies a new list only while the fragment is visible and not scrolling.
 */
package com.melvilin.school.activity.lesson;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.MultiAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;
import com.melvilin.school.R;
import com.melvilin.school.db.Lesson;
import com.melvilin.school.db.Lesson4Member;

import java.util.List;

/**
 * 目标达成：显示心率是否处于强度区间，达成时间每满5分钟显示一枚奖章
 */
public class TargetFragment extends LessonFragment {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    GridLayoutManager mGridLayoutManager;
    MultiAdapter mMultiAdapter;
    /**
     * Taken from the parent in initView and read on every bind for the target range's start and
     * end percents.
     */
    Lesson mLesson;

    public static TargetFragment getInstance() {
        return new TargetFragment();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mLesson = mParent.getLesson();

        mMultiAdapter = new MultiAdapter(getActivity(), mParent.getOnlineMemberList())
                .append(new LayoutItem4Target1())
                .append(new LayoutItem4Target2())
                .append(new LayoutItem4Target3())
                .append(new LayoutItem4Target4())
                .append(new LayoutItem4Target5());
        mGridLayoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
        mRecyclerView.setAdapter(mMultiAdapter.getRecyclerAdapter());
        // At this point the adapter count is the parent's online list size, so the first column
        // count matches the bands refresh uses.
        refreshSpanCount(mMultiAdapter.getCount());

        // Scroll state is kept for refresh and passed to the parent. Lists delivered during a drag
        // or settle are skipped until a later refresh finds the grid idle.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isScrolling = false;
                    mParent.setScorlling(false);
                } else {
                    isScrolling = true;
                    mParent.setScorlling(true);
                }
            }
        });
    }

    @Override
    public void refresh(List<Lesson4Member> onlineMemberList) {
        super.refresh(onlineMemberList);
        // Hidden or scrolling fragments drop the update entirely, while super.refresh still runs
        // for each call.
        if (isVisible() && !isScrolling) {
            mMultiAdapter.setDataSource(onlineMemberList);
            refreshSpanCount(onlineMemberList.size());
        }
    }

    /**
     * Columns are 1 for zero or one member, 2 for 2–4, 3 for 5–9, 4 for 10–16 and 5 beyond 16; 17
     * members, for example, make four rows of five.
     */
    private void refreshSpanCount(int count) {
        if (count > 16) {
            mGridLayoutManager.setSpanCount(5);
        } else if (count > 9) {
            mGridLayoutManager.setSpanCount(4);
        } else if (count > 4) {
            mGridLayoutManager.setSpanCount(3);
        } else if (count > 1) {
            mGridLayoutManager.setSpanCount(2);
        } else {
            mGridLayoutManager.setSpanCount(1);
        }
    }

    boolean isScrolling;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_target;
    }

    class LayoutItem4Target1 extends LayoutItem4Target {

        @Override
        public boolean isDeclareItemType(Lesson4Member member) {
            // The layout item is chosen from the adapter's total count, not from the member passed
            // in, so all tiles share one layout.
            return mMultiAdapter.getCount() == 1;
        }

        @Override
        public int declareItemType() {
            return 1;
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_lesson_target1;
        }
    }

    class LayoutItem4Target2 extends LayoutItem4Target {

        @Override
        public boolean isDeclareItemType(Lesson4Member member) {
            return mMultiAdapter.getCount() > 1 && mMultiAdapter.getCount() <= 4;
        }

        @Override
        public int declareItemType() {
            return 2;
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_lesson_target2;
        }
    }

    class LayoutItem4Target3 extends LayoutItem4Target {

        @Override
        public boolean isDeclareItemType(Lesson4Member member) {
            return mMultiAdapter.getCount() > 4 && mMultiAdapter.getCount() <= 9;
        }

        @Override
        public int declareItemType() {
            return 3;
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_lesson_target3;
        }
    }

    class LayoutItem4Target4 extends LayoutItem4Target {

        @Override
        public boolean isDeclareItemType(Lesson4Member member) {
            return mMultiAdapter.getCount() > 9 && mMultiAdapter.getCount() <= 16;
        }

        @Override
        public int declareItemType() {
            return 4;
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_lesson_target4;
        }
    }

    class LayoutItem4Target5 extends LayoutItem4Target {

        @Override
        public boolean isDeclareItemType(Lesson4Member member) {
            return mMultiAdapter.getCount() > 16;
        }

        @Override
        public int declareItemType() {
            return 5;
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_lesson_target5;
        }
    }

    /**
     * Holds the binding shared by all five tile sizes; subclasses only choose when they apply,
     * their type number and their layout.
     */
    abstract class LayoutItem4Target extends AbstractLayoutItem<Lesson4Member, ViewHolder> {

        @Override
        public ViewHolder createViewHolder(View itemView, int viewType) {
            return new ViewHolder(itemView, viewType);
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder holder, Lesson4Member item) {
            // The t199 string is formatted with the member's name and their reach time text.
            holder.setText(R.id.tv_name, ResourceUtils.getString(R.string.t199, item.getMember4Obj().getMember_name(), item.getReachTime4Str()));

            ImageView stateView = (ImageView) holder.getView(R.id.iv_state);
            int heartValueRatio = item.getHeartValueRatio();
            // Below the range shows the arrow deactivated and above shows it activated, so the
            // drawable's activated state tells the two directions apart; both range ends count as
            // inside.
            if (heartValueRatio < mLesson.getStartRange4Percent()) {
                stateView.setImageResource(R.drawable.shape_round_arrow);
                stateView.setActivated(false);
            } else if (heartValueRatio > mLesson.getEndRange4Percent()) {
                stateView.setImageResource(R.drawable.shape_round_arrow);
                stateView.setActivated(true);
            } else {
                stateView.setImageResource(R.drawable.ic_reach_green_64);
            }

            // The header is tinted only for ratios within the lesson range; outside it falls back
            // to range0.
            LinearLayout topContainer = (LinearLayout) holder.getView(R.id.layout_top_container);
            // Thresholds here are strict: 91 and up is range5, 81–90 range4, and so on down to
            // 51–60 range1, so exactly 90 is range4. An in-range ratio of 50 or less uses
            // range0.
            if (heartValueRatio >= mLesson.getStartRange4Percent() && heartValueRatio <= mLesson.getEndRange4Percent()) {
                if (heartValueRatio > 90) {
                    topContainer.setBackgroundResource(R.color.range5_color);
                } else if (heartValueRatio > 80) {
                    topContainer.setBackgroundResource(R.color.range4_color);
                } else if (heartValueRatio > 70) {
                    topContainer.setBackgroundResource(R.color.range3_color);
                } else if (heartValueRatio > 60) {
                    topContainer.setBackgroundResource(R.color.range2_color);
                } else if (heartValueRatio > 50) {
                    topContainer.setBackgroundResource(R.color.range1_color);
                } else {
                    topContainer.setBackgroundResource(R.color.range0_color);
                }
            } else {
                topContainer.setBackgroundResource(R.color.range0_color);
            }

            LinearLayout badgeContainer = (LinearLayout) holder.getView(R.id.layout_badge);
            // Reach time is divided by 60 and truncated, then divided by 5, giving one badge per
            // full five. For example, 1530 gives 25.5, truncated to 25, which gives 5 badges.
            long badge = (int) (item.getReach_time() / 60f) / 5;
            // The badge count is clamped to 0–9, so a negative reach time shows none and very long
            // times show nine.
            if (badge > 9)
                badge = 9;
            else if (badge < 0)
                badge = 0;
            // Every child of the badge row is set on each bind, showing the first badge-count
            // children and hiding the rest, so recycled holders never keep an earlier member's
            // badges.
            for (int index = 0; index < badgeContainer.getChildCount(); index++) {
                if (index < badge) {
                    badgeContainer.getChildAt(index).setVisibility(View.VISIBLE);
                } else {
                    badgeContainer.getChildAt(index).setVisibility(View.GONE);
                }
            }
        }

        @Override
        public Class<Lesson4Member> getDataClass() {
            return Lesson4Member.class;
        }
    }
}
