/*
 * Shows how a lesson's time splits over five ranges. A header row holds the lesson averages, drawn
 * as five progress bars and as one bar of five flex segments. Below it, one list row per member
 * draws the same five-segment bar. initView takes the lesson from mParent, builds the header and
 * the adapter, then fills both through showPage. showPage stores mMax before handing the member
 * list to the adapter, and every row binding divides by that shared value.
 */
package com.melvilin.school.activity.report;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.google.android.flexbox.FlexboxLayout;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;
import com.melvilin.school.R;
import com.melvilin.school.db.Lesson;
import com.melvilin.school.db.Lesson4Member;

import java.util.List;

public class HeartRangeFragment extends ReportFragment {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private ViewHolder mHeadViewHolder;
    private SingleAdapter<Lesson4Member> mSingleAdapter;
    private Lesson mLesson;
    /**
     * The lesson's real length, written by showPage and read by LayoutItemRange. It is the common
     * scale for every header and row segment, and it is 0 until showPage runs.
     */
    int mMax;

    public static HeartRangeFragment getInstance() {
        HeartRangeFragment instance = new HeartRangeFragment();
        return instance;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mLesson = mParent.getLesson();
        // Inflated against the recycler view but not attached (false); it enters the list only
        // through addHeaderView below.
        mHeadViewHolder = new ViewHolder(getActivity(), mRecyclerView, R.layout.view_report_heart_range_head, false, 0);
        // The adapter starts with no data; the member list arrives in showPage.
        mSingleAdapter = new SingleAdapter<Lesson4Member>(getActivity(), null)
                .append(new LayoutItemRange());
        mSingleAdapter.addHeaderView(mHeadViewHolder.getView());
        mRecyclerView.setAdapter(mSingleAdapter.getRecyclerAdapter());
        // Without a lesson from the parent, the header views keep their layout defaults and the
        // list stays empty.
        if (null != mLesson) {
            showPage(mLesson);
        }
    }

    private void showPage(Lesson lesson) {
        // Set first because the progress maxima and flex ratios below, and later row binding, all
        // read it.
        mMax=lesson.getLessonRealLength();
        ProgressBar progressBar1= (ProgressBar) mHeadViewHolder.getView(R.id.progressBar_range1);
        progressBar1.setMax(mMax);
        // The secondary progress is pinned to the max, so the whole track shows behind the
        // average. Each average is cast to int for setProgress, which drops any fractional part.
        progressBar1.setSecondaryProgress(mMax);
        progressBar1.setProgress((int) lesson.getAvgTime1());
        ProgressBar progressBar2= (ProgressBar) mHeadViewHolder.getView(R.id.progressBar_range2);
        progressBar2.setMax(mMax);
        progressBar2.setSecondaryProgress(mMax);
        progressBar2.setProgress((int) lesson.getAvgTime2());
        ProgressBar progressBar3= (ProgressBar) mHeadViewHolder.getView(R.id.progressBar_range3);
        progressBar3.setMax(mMax);
        progressBar3.setSecondaryProgress(mMax);
        progressBar3.setProgress((int) lesson.getAvgTime3());
        ProgressBar progressBar4= (ProgressBar) mHeadViewHolder.getView(R.id.progressBar_range4);
        progressBar4.setMax(mMax);
        progressBar4.setSecondaryProgress(mMax);
        progressBar4.setProgress((int) lesson.getAvgTime4());
        ProgressBar progressBar5= (ProgressBar) mHeadViewHolder.getView(R.id.progressBar_range5);
        progressBar5.setMax(mMax);
        progressBar5.setSecondaryProgress(mMax);
        progressBar5.setProgress((int) lesson.getAvgTime5());
        mHeadViewHolder.setText(R.id.tv_name, ResourceUtils.getString(R.string.t319));
        mHeadViewHolder.setText(R.id.tv_reach_time,lesson.getAvgReachLength());
        FlexboxLayout.LayoutParams layoutParams = (FlexboxLayout.LayoutParams) mHeadViewHolder.getView(R.id.view_range1).getLayoutParams();
        // Each segment's flex basis is its average as a share of mMax, so the five segments split
        // the header width by time spent in each range.
        layoutParams.setFlexBasisPercent(lesson.getAvgTime1()/mMax);
        layoutParams = (FlexboxLayout.LayoutParams) mHeadViewHolder.getView(R.id.view_range2).getLayoutParams();
        layoutParams.setFlexBasisPercent(lesson.getAvgTime2()/mMax);
        layoutParams = (FlexboxLayout.LayoutParams) mHeadViewHolder.getView(R.id.view_range3).getLayoutParams();
        layoutParams.setFlexBasisPercent(lesson.getAvgTime3()/mMax);
        layoutParams = (FlexboxLayout.LayoutParams) mHeadViewHolder.getView(R.id.view_range4).getLayoutParams();
        layoutParams.setFlexBasisPercent(lesson.getAvgTime4()/mMax);
        layoutParams = (FlexboxLayout.LayoutParams) mHeadViewHolder.getView(R.id.view_range5).getLayoutParams();
        layoutParams.setFlexBasisPercent(lesson.getAvgTime5()/mMax);
        List<Lesson4Member> mLesson4MemberList=lesson.getLesson4MemberList();
        // Handed over only after mMax is set, so rows bind against this lesson's length.
        mSingleAdapter.setDataSource(mLesson4MemberList);
    }

    /**
     * An inner, non-static class, so it reads the enclosing fragment's mMax when binding each row.
     */
    class LayoutItemRange extends AbstractLayoutItem<Lesson4Member, ViewHolder> {

        @Override
        public ViewHolder createViewHolder(View itemView, int viewType) {
            ViewHolder viewHolder = new ViewHolder(itemView,viewType);
            return viewHolder;
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder holder, Lesson4Member lesson4Member) {
            holder.setText(R.id.tv_name, lesson4Member.getMemberName4Obje());
            holder.setText(R.id.tv_reach_time, lesson4Member.getReachTime4Str());
            FlexboxLayout.LayoutParams layoutParams = (FlexboxLayout.LayoutParams) holder.getView(R.id.view_range1).getLayoutParams();
            // Multiplying by 1.0f forces float division; int by int would round every share below
            // the whole to 0. Example: time1 300 with mMax 1200 gives 0.25, a quarter of the row
            // width.
            layoutParams.setFlexBasisPercent(lesson4Member.getTime1()*1.0f/mMax);
            layoutParams = (FlexboxLayout.LayoutParams) holder.getView(R.id.view_range2).getLayoutParams();
            layoutParams.setFlexBasisPercent(lesson4Member.getTime2()*1.0f/mMax);
            layoutParams = (FlexboxLayout.LayoutParams) holder.getView(R.id.view_range3).getLayoutParams();
            layoutParams.setFlexBasisPercent(lesson4Member.getTime3()*1.0f/mMax);
            layoutParams = (FlexboxLayout.LayoutParams) holder.getView(R.id.view_range4).getLayoutParams();
            layoutParams.setFlexBasisPercent(lesson4Member.getTime4()*1.0f/mMax);
            layoutParams = (FlexboxLayout.LayoutParams) holder.getView(R.id.view_range5).getLayoutParams();
            layoutParams.setFlexBasisPercent(lesson4Member.getTime5()*1.0f/mMax);
        }

        @Override
        public Class<Lesson4Member> getDataClass() {
            return Lesson4Member.class;
        }

        /**
         * Paired with isDeclareItemType returning true for every member, so every row uses this
         * one item type and layout.
         */
        @Override
        public int declareItemType() {
            return 1;
        }

        @Override
        public int getLayoutId(int viewType) {
            // Ignores viewType, since only one type is declared.
            return R.layout.item_report_heart_range;
        }

        @Override
        public boolean isDeclareItemType(Lesson4Member lesson4Member) {
            return true;
        }


    }

    @Override
    protected int getLayoutId() {
        // The layout holds the recycler_view bound above.
        return R.layout.fragment_heart_range;
    }
}
