/*
 * Shows a lesson's summary tab. The page has a header with lesson totals, a two-slice pie chart of
 * average reach against target, and badge tallies for each level, above a list with one row per
 * member. initView takes the lesson held by the parent ReportActivity and builds the header and
 * adapter. It fills them through showPage only when that lesson is already loaded. showPage writes
 * into the header ViewHolder and adapter fields, so it can only run after initView has created
 * them.
 */
package com.melvilin.school.activity.report;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;
import com.melvilin.school.R;
import com.melvilin.school.db.Lesson;
import com.melvilin.school.db.Lesson4Member;
import com.melvilin.school.utils.TempUtils;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

public class LessonSummaryFragment extends ReportFragment {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Adapter whose rows are drawn by LayoutItemSummary; its data source is the lesson's member
     * list, set at the end of showPage.
     */
    private SingleAdapter<Lesson4Member> mSingleAdapter;

    public static LessonSummaryFragment getInstance() {
        return new LessonSummaryFragment();
    }

    /**
     * Holds the inflated header layout; showPage writes every header text and the pie chart into
     * it.
     */
    private ViewHolder mHeadViewHolder;

    private Lesson mLesson;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lesson_summary;
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        mLesson = mParent.getLesson();

        // The header is inflated against the recycler view but not attached to it (false), because
        // the adapter adds it as a header view on the next lines.
        mHeadViewHolder = new ViewHolder(getActivity(), mRecyclerView, R.layout.view_report_lesson_summary_head, false, 0);
        mSingleAdapter = new SingleAdapter<Lesson4Member>(getActivity(), null).append(new LayoutItemSummary());
        mSingleAdapter.addHeaderView(mHeadViewHolder.getView());
        mRecyclerView.setAdapter(mSingleAdapter.getRecyclerAdapter());
        // The lesson comes from the activity's asynchronous request; if it has not arrived yet,
        // the page is left unfilled here.
        if (mLesson != null) {
            showPage(mLesson);
        }
    }

    private void showPage(Lesson lesson) {
        mHeadViewHolder.setText(R.id.tv_lesson_length, ResourceUtils.getString(R.string.t298, TempUtils.getSecondsFormat(lesson.getLessonRealLength())));
        mHeadViewHolder.setText(R.id.tv_reach, ResourceUtils.getString(R.string.t299, lesson.getAvgReachLength() + "/" + lesson.getTargetLength4Str()));
        mHeadViewHolder.setText(R.id.tv_kcal, ResourceUtils.getString(R.string.t300, lesson.getCalorie()));
        mHeadViewHolder.setText(R.id.tv_max_heart, ResourceUtils.getString(R.string.t301, (int) lesson.getHighest_avg_hr()));
        mHeadViewHolder.setText(R.id.tv_avg_hear, ResourceUtils.getString(R.string.t302, (int) lesson.getAvg_avg_hr()));
        mHeadViewHolder.setText(R.id.tv_comeplete, ResourceUtils.getString(R.string.t303, "合格"));

        mHeadViewHolder.setText(R.id.tv_summary, ResourceUtils.getString(R.string.t308));

        PieChartView pieChartView = (PieChartView) mHeadViewHolder.getView(R.id.pie_chart_view);
        List<SliceValue> values = new ArrayList<>();
        // The ratio of average reach to target is scaled to a whole percent; a target of zero or
        // less gives 0 instead of being used as a divisor.
        int percent = lesson.getTargetLength() > 0 ? (int) (lesson.getAvg_reach_length() / lesson.getTargetLength() * 100) : 0;
        // Clamping to 0..100 keeps both slice values non-negative: 130 becomes 100, and -10
        // becomes 0.
        percent = Math.max(0, Math.min(100, percent));
        // The two slices always add up to 100. With percent 75, the black slice is 25 and the
        // orange slice is 75, and each is labelled with its own value.
        SliceValue sliceValue0 = new SliceValue(100 - percent, ResourceUtils.getColor(R.color.black_000)).setLabel(ResourceUtils.getString(R.string.t168,100-percent));
        SliceValue sliceValue1 = new SliceValue(percent, ResourceUtils.getColor(R.color.orange_FF644B)).setLabel(ResourceUtils.getString(R.string.t168,percent));
        values.add(sliceValue0);
        values.add(sliceValue1);

        PieChartData mPieChartData = new PieChartData(values);
        mPieChartData.setHasLabels(true);//显示标签
        mPieChartData.setHasLabelsOnlyForSelected(false);//不用点击显示占的百分比
        mPieChartData.setHasLabelsOutside(false);//占的百分比是否显示在饼图外面
        mPieChartData.setHasCenterCircle(false);//是否是环形显示
        mPieChartData.setSlicesSpacing(1);//片之间的间隔


        pieChartView.setPieChartData(mPieChartData);
        pieChartView.startDataAnimation();

        // init badge
        int[] badgrCounts = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0};

        // Tallies are cumulative: a member with n badges increments slots 0..n-1, so slot k counts
        // members holding at least k+1 badges. Members with 2 and 3 badges give 2, 2, 1, 0 and so
        // on.
        List<Lesson4Member> list4Member = lesson.getLesson4MemberList();
        if (list4Member != null && list4Member.size() > 0) {
            for (Lesson4Member lesson4Member : list4Member) {
                int count = lesson4Member.getBadgeCount();
                for (int i = 0; i < count; i++) {
                    badgrCounts[i]++;
                }
            }
        }

        // The nine header badge labels show slots 0 through 8 in order.
        mHeadViewHolder.setText(R.id.tv_badge1, ResourceUtils.getString(R.string.t307,badgrCounts[0]));
        mHeadViewHolder.setText(R.id.tv_badge2, ResourceUtils.getString(R.string.t307,badgrCounts[1]));
        mHeadViewHolder.setText(R.id.tv_badge3, ResourceUtils.getString(R.string.t307,badgrCounts[2]));
        mHeadViewHolder.setText(R.id.tv_badge4, ResourceUtils.getString(R.string.t307,badgrCounts[3]));
        mHeadViewHolder.setText(R.id.tv_badge5, ResourceUtils.getString(R.string.t307,badgrCounts[4]));
        mHeadViewHolder.setText(R.id.tv_badge6, ResourceUtils.getString(R.string.t307,badgrCounts[5]));
        mHeadViewHolder.setText(R.id.tv_badge7, ResourceUtils.getString(R.string.t307,badgrCounts[6]));
        mHeadViewHolder.setText(R.id.tv_badge8, ResourceUtils.getString(R.string.t307,badgrCounts[7]));
        mHeadViewHolder.setText(R.id.tv_badge9, ResourceUtils.getString(R.string.t307,badgrCounts[8]));

        // The same member list, which may be null, feeds the rows below the header.
        mSingleAdapter.setDataSource(list4Member);
    }

    /**
     * Binds one member per row. Every member uses this single layout, since isDeclareItemType
     * accepts all data and declareItemType returns 1.
     */
    class LayoutItemSummary extends AbstractLayoutItem<Lesson4Member, ViewHolder> {

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_report_lesson_summary;
        }

        @Override
        public ViewHolder createViewHolder(View itemView, int viewType) {
            return new ViewHolder(itemView, viewType);
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder holder, Lesson4Member itemData) {
            holder.setText(R.id.tv_name, itemData.getMemberName4Obje());
            LinearLayout layout = (LinearLayout) holder.getView(R.id.layout_badge);
            // Reach time divided by 60 and then by 5 gives the number of badge icons to show, so
            // 900 becomes 3; the result is then clamped to 0..9.
            int index = (int) (itemData.getReach_time() / 60f / 5);
            if (index > 9) {
                index = 9;
            } else if (index < 0) {
                index = 0;
            }
            // Icons before the index are shown and the rest are made INVISIBLE, which keeps their
            // space so rows stay aligned. Because row views are reused, every child is set on each
            // bind.
            for (int i = 0; i < layout.getChildCount(); i++) {
                if (i < index) {
                    layout.getChildAt(i).setVisibility(View.VISIBLE);
                } else {
                    layout.getChildAt(i).setVisibility(View.INVISIBLE);
                }
            }
            // The count text comes from getBadgeCount, apart from the icons, which are drawn from
            // reach time.
            holder.setText(R.id.tv_badge_count, String.valueOf(itemData.getBadgeCount()));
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
        public boolean isDeclareItemType(Lesson4Member itemData) {
            return true;
        }
    }
}
