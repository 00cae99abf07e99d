/*
 * Shows the members under attention during a lesson. It has a horizontal row of cards and a line
 * chart with one line per member. The lesson and the starting list come from mParent. refresh
 * keeps only the attentioned members, hands them to the adapter and rebuilds the chart. Tapping a
 * card's remove icon only clears the attention flag; the next refresh drops that card.
 */
package com.melvilin.school.activity.lesson;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;
import com.melvilin.school.R;
import com.melvilin.school.db.Device;
import com.melvilin.school.db.Lesson;
import com.melvilin.school.db.Lesson4Member;
import com.melvilin.school.db.Member;
import com.melvilin.school.manager.SessionManager;
import com.melvilin.school.widget.LineChart;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;

public class AttentionFragment extends LessonFragment {

    public static AttentionFragment getInstance() {
        return new AttentionFragment();
    }

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.line_chart)
    LineChart mLineChart;

    SingleAdapter<Lesson4Member> mSingleAdapter;
    Lesson mLesson;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_attention;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mLesson = mParent.getLesson();
        ((LinearLayoutManager)mRecyclerView.getLayoutManager()).setOrientation(LinearLayoutManager.HORIZONTAL);
        mSingleAdapter = new SingleAdapter<>(getActivity(), mParent.getAttentionList()).append(new LayoutItemAttention());
        // A 30 dp wide footer leaves empty space after the last card.
        View foot = new View(getActivity());
        foot.setLayoutParams(new RecyclerView.LayoutParams(DensityUtils.dip2pxWithAdpater(30), 1));
        mSingleAdapter.addFootView(foot);
        mRecyclerView.setAdapter(mSingleAdapter.getRecyclerAdapter());
    }

    @Override
    public void refresh(List<Lesson4Member> list) {
        super.refresh(list);
        // Returns while the fragment is hidden or not resumed, so the chart is rebuilt only on
        // screen; the base refresh above still runs.
        if (!isVisible()||!isResumed()){
            return;
        }
        List<Line> lines = new ArrayList<>();
        // it.remove deletes null and non-attentioned entries from the caller's own list, so that
        // same list object shrinks. The list must support removal.
        for (Iterator<Lesson4Member> it = list.iterator(); it.hasNext(); ) {
            Lesson4Member lesson4Member = it.next();
            if (lesson4Member == null || !lesson4Member.isAttentioned()){
                it.remove();
                continue;
            }
            Line line = lesson4Member.getAttentionLine();
            lines.add(line);
        }
        mSingleAdapter.setDataSource(list);
        LineChartData data = mLineChart.getInitLineChartData().setLines(lines);
        // The x-axis length is the sample count times the sample interval. For example, 120
        // samples at interval 5 gives 600, and setViewport receives 599.
        long atIndex = mLesson.getJson_data().size() * SessionManager.getInstance().getTakeSampleInterval();
        Axis axis = mLineChart.createXaxis((int) atIndex);
        data.setAxisXBottom(axis);
        mLineChart.setLineChartData(data);
        mLineChart.setViewport(atIndex - 1);
    }

    /**
     * Card binder that accepts every item under one item type.
     */
    class LayoutItemAttention extends AbstractLayoutItem<Lesson4Member, ViewHolder> implements View.OnClickListener{

        @Override
        public int declareItemType() {
            return 1;
        }

        @Override
        public boolean isDeclareItemType(Lesson4Member lesson4Member) {
            return true;
        }

        @Override
        public int getLayoutId(int itemType) {
            return R.layout.item_lesson_attention;
        }

        @Override
        public ViewHolder createViewHolder(View itemView, int itemType) {
            ViewHolder holder = new ViewHolder(itemView, itemType);
            // This single binder handles every card's remove icon. It finds the tapped member
            // through the icon's tag.
            holder.setOnClickListener(R.id.iv_remove, this);
            return holder;
        }

        @Override
        public Class<Lesson4Member> getDataClass() {
            return Lesson4Member.class;
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder viewHolder, Lesson4Member data) {
            Member member = data.getMember4Obj();
            Device device = data.getDevice();
            int heartPercent = data.getHeartValueRatio();
            viewHolder.setText(R.id.tv_name, member.getMember_name());
            viewHolder.setText(R.id.tv_exercise_density, data.getAccDensity());
            viewHolder.setText(R.id.tv_heart_value, data.getHeart4Preview());
            viewHolder.setText(R.id.tv_heart_ratio, ResourceUtils.getString(R.string.t168, heartPercent));
            viewHolder.setText(R.id.tv_kcal, data.getCalorieStr2());
            // A card with no device shows the t180 text instead of a device code.
            viewHolder.setText(R.id.tv_factory_id, device==null? ResourceUtils.getString(R.string.t180): device.getDevice_code());
            //背景
            if (heartPercent>=mLesson.getStartRange4Percent() && heartPercent<=mLesson.getEndRange4Percent()) {
                // Inside the lesson's range, the percent picks a band: 95 maps to range5 and 55 to
                // range1. A value of 50 or below matches no branch. Outside the range, range0 is
                // used.
                if (heartPercent>90){
                    viewHolder.setBackgroundColor(R.id.layout_container, ResourceUtils.getColor(R.color.range5_color));
                }else if (heartPercent>80){
                    viewHolder.setBackgroundColor(R.id.layout_container, ResourceUtils.getColor(R.color.range4_color));
                }else if (heartPercent>70){
                    viewHolder.setBackgroundColor(R.id.layout_container, ResourceUtils.getColor(R.color.range3_color));
                }else if (heartPercent>60){
                    viewHolder.setBackgroundColor(R.id.layout_container, ResourceUtils.getColor(R.color.range2_color));
                }else if (heartPercent>50){
                    viewHolder.setBackgroundColor(R.id.layout_container, ResourceUtils.getColor(R.color.range1_color));
                }
            }else{
                viewHolder.setBackgroundColor(R.id.layout_container, ResourceUtils.getColor(R.color.range0_color));
            }
            ((ImageView)viewHolder.getView(R.id.iv_icon)).setImageTintList(data.getColorStateList());
            viewHolder.setTag(R.id.iv_remove, data);
        }

        @Override
        public void onClick(View v) {
            Lesson4Member obj = (Lesson4Member) v.getTag();
            if (obj == null) return;
            // Only the flag changes and the adapter is not told, so the card stays until refresh
            // filters it out.
            obj.setAttentioned(false);
        }
    }
}
