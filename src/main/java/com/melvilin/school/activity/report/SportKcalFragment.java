/*
 * Shows a lesson's calorie report as a header bar for the whole lesson above one bar per member.
 * Each bar's width is set as a flex-basis fraction of mMax. initView builds the adapter with the
 * header, then showPage fills the header and passes the lesson's member list to the adapter.
 * LayoutItemKcal binds each member row the same way as the header.
 */
package com.melvilin.school.activity.report;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.google.android.flexbox.FlexboxLayout;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;
import com.melvilin.school.R;
import com.melvilin.school.db.Lesson;
import com.melvilin.school.db.Lesson4Member;

public class SportKcalFragment extends ReportFragment {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private ViewHolder mHeadViewHolder;
    private Lesson mLesson;
    private SingleAdapter<Lesson4Member> mSingleAdapter;

    public SportKcalFragment() {
    }

    public static SportKcalFragment getInstance() {
        return new SportKcalFragment();
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // With no lesson, showPage is skipped and the list has no rows.
        mLesson = mParent.getLesson();
        mHeadViewHolder = new ViewHolder(getActivity(), mRecyclerView, R.layout.view_report_sport_kcal_head, false, 0);
        mSingleAdapter = new SingleAdapter<Lesson4Member>(getActivity(), null).append(new LayoutItemKcal());
        mSingleAdapter.addHeaderView(mHeadViewHolder.getView());
        mRecyclerView.setAdapter(mSingleAdapter.getRecyclerAdapter());

        if (mLesson != null) {
            showPage(mLesson);
        }
    }

    /**
     * Shared scale for the header and every row; showPage sets it to 1000 before the rows are
     * bound, so each bar's flex basis is that calorie value divided by 1000.
     */
    int mMax;

    private void showPage(Lesson lesson) {
        mMax = 1000;
        mHeadViewHolder.setText(R.id.tv_name, ResourceUtils.getString(R.string.t319));
        mHeadViewHolder.setText(R.id.tv_kcal, lesson.getCalorieStr());
        View view = mHeadViewHolder.getView(R.id.view_percent);

        FlexboxLayout.LayoutParams layoutParams = (FlexboxLayout .LayoutParams ) view.getLayoutParams();
        // The lesson's calorie value over mMax sets how much of the row width the header bar
        // takes.
        layoutParams.setFlexBasisPercent(lesson.getCalorie() / mMax);

        view.setBackgroundColor(lesson.getColor4Lesson());
        // Rows bind only after mMax is set above, so row bars use the same scale as the header.
        mSingleAdapter.setDataSource(lesson.getLesson4MemberList());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sport_kcal;
    }

    class LayoutItemKcal extends AbstractLayoutItem<Lesson4Member, ViewHolder> {

        @Override
        public ViewHolder createViewHolder(View root, int itemType) {
            return new ViewHolder(root, itemType);
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder holder, Lesson4Member lesson4Member) {
            holder.setText(R.id.tv_name, lesson4Member.getMemberName4Obje());
            holder.setText(R.id.tv_kcal, lesson4Member.getCalorieStr());
            View view = holder.getView(R.id.view_percent);
            FlexboxLayout.LayoutParams layoutParams = (FlexboxLayout.LayoutParams ) view.getLayoutParams();
            layoutParams.setFlexBasisPercent(lesson4Member.getCalorie() / mMax);
            // The header bar uses the lesson's color, while each member bar uses that member's
            // randomColor.
            view.setBackgroundColor(lesson4Member.randomColor());
        }

        @Override
        public Class<Lesson4Member> getDataClass() {
            return Lesson4Member.class;
        }

        @Override
        public int declareItemType() {
            return 1;
        }

        @Override
        public int getLayoutId(int itemType) {
            return R.layout.item_report_sport_kcal;
        }

        @Override
        public boolean isDeclareItemType(Lesson4Member data) {
            return true;
        }
    }
}
