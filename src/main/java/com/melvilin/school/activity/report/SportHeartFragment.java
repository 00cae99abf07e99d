/*
 * Shows a lesson's heart-rate report as a header line chart above a list of per-member cards.
 * initView builds the adapter with the chart header and a spacer footer, then showPage sizes the X
 * axis, lists every member in mCheckerList and pre-selects up to seven. showMemberDetail shows
 * selected members that already have samples at once. It fetches status-1 members with no samples
 * through getLessonMemberDetail4Report and appends them when the response arrives. checkMember
 * reopens the selection as a popup over the same checker list, and each card expands into stage
 * rows filled by LayoutItemHeart.
 */
package com.melvilin.school.activity.report;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.cyvirel.quick.base_library.utils.action.Action2;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.RecyclerList;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;
import com.melvilin.school.R;
import com.melvilin.school.activity.lesson.sync.IntWrap;
import com.melvilin.school.db.Lesson;
import com.melvilin.school.db.Lesson4Member;
import com.melvilin.school.db.StageData;
import com.melvilin.school.dialog.StrCheckPopWindow;
import com.melvilin.school.http.HttpUtil;
import com.melvilin.school.http.model.ErrorResponse;
import com.melvilin.school.http.net.Api;
import com.melvilin.school.http.subscriber.ProgressDialogSubscriber;
import com.melvilin.school.http.ui.LoadingDialog;
import com.melvilin.school.manager.SessionManager;
import com.melvilin.school.utils.TempUtils;
import com.melvilin.school.widget.LineChart;
import com.melvilin.school.widget.expandlayout.ExpandableLinearLayout;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;

/**
 * 报告中的心率Fragment
 */
public class SportHeartFragment extends ReportFragment {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Header holder that owns R.id.line_chart; showPage, showLine and the empty branch of
     * showMemberDetail all reach the chart through it, so it must be created in initView before
     * any of them run.
     */
    private ViewHolder mHeadViewHolder;
    private Lesson mLesson;

    /**
     * Its order matches lesson.getLesson4MemberList(), because the popup's selected indices are
     * later used directly as indexes into that list.
     */
    private List<StrCheckPopWindow.CheckerItem> mCheckerList = new ArrayList<>();//整个checkPopwindow的数据源,全在里面，弹出的也是该数据源

    /**
     * 显示到界面上的 数据源，已经请求回来的数据
     */
    private List<Lesson4Member> mDisplayList = new ArrayList<>();
    private SingleAdapter<Lesson4Member> mSingleAdapter;

    public SportHeartFragment() {
    }


    /**
     * Takes no arguments; the lesson is read from mParent in initView, not from fragment
     * arguments.
     */
    public static SportHeartFragment getInstance() {
        return new SportHeartFragment();
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mLesson = mParent.getLesson();
        mHeadViewHolder = new ViewHolder(getActivity(), mRecyclerView, R.layout.view_report_sport_heart_head, false, 0);
        mSingleAdapter = new SingleAdapter<Lesson4Member>(getActivity(), null).append(new LayoutItemHeart());
        mSingleAdapter.addHeaderView(mHeadViewHolder.getView());
        View foot = new View(getActivity());
        // A 1px-wide view 60dp tall, added as the footer so the list ends with 60dp of blank space
        // after the last card.
        foot.setLayoutParams(new RecyclerView.LayoutParams(1, DensityUtils.dip2pxWithAdpater(60)));
        mSingleAdapter.addFootView(foot);
        mRecyclerView.setAdapter(mSingleAdapter.getRecyclerAdapter());

        // With no lesson nothing is drawn and the adapter keeps its null data source.
        if (mLesson != null) {
            showPage(mLesson);
        }
    }


    private void showPage(Lesson lesson) {
        int color = ResourceUtils.getColor(R.color.black_000);
        LineChart lineChart = (LineChart) mHeadViewHolder.getView(R.id.line_chart);
        List<Line> list = new ArrayList<>();
        list.add(lesson.getReportLine());
        LineChartData lineChartData = lineChart.getInitLineChartData().setLines(list);
        Axis axis;
        long maxTime;
        // Without sample data the axis length falls back to 100.
        if(mLesson.getJson_data()==null){
            maxTime=100;
        }else{
            maxTime = mLesson.getJson_data().size() * SessionManager.getInstance().getTakeSampleInterval();//采样点数乘以采样间隔得到时间轴长度
        }
        // The axis never goes below 100: 50 samples at an interval of 3 give 150 and an axis to
        // 150, while 20 samples give 60 and an axis to 100. setViewport still receives the raw
        // maxTime.
        if(maxTime > 100){//超过100之后才扩展坐标轴最大范围
            axis = lineChart.createXaxis((int) maxTime);
            axis.setTextColor(color).setLineColor(color);
            lineChartData.setAxisXBottom(axis);
        }else{
            axis = lineChart.createXaxis(100);
            axis.setTextColor(color).setLineColor(color);
            lineChartData.setAxisXBottom(axis);
        }

        lineChartData.getAxisYLeft().setTextColor(color).setLineColor(color);
        lineChartData.getAxisYRight().setTextColor(color).setLineColor(color);

        lineChart.setLineChartData(lineChartData);
        lineChart.setViewport(maxTime);


        // Rebuilt from scratch so the checker entries line up one-to-one, in order, with the
        // lesson's member list.
        mCheckerList.clear();
        List<Lesson4Member> list4Member = lesson.getLesson4MemberList();
        if (list4Member != null && list4Member.size() > 0) {
            for (Lesson4Member stu : list4Member) {
                mCheckerList.add(new StrCheckPopWindow.CheckerItem().setName(stu.getMemberName4Obje()));
            }
        }
        List<Lesson4Member> list4MemberMax = new ArrayList<>();
        if (mCheckerList.size() > 0) {
            // list4Member.get(i) is valid here because mCheckerList was just built from the same
            // list in the same order. With 10 members, entries 0 to 6 are checked and shown, and 7
            // to 9 start unchecked in the popup.
            for (int i = 0; i < mCheckerList.size() && i < 7; i++) {//一开始最多显示7个
                mCheckerList.get(i).setChecked(true);
                list4MemberMax.add(list4Member.get(i));
            }
        }
        showMemberDetail(list4MemberMax);

    }

    /**
     * 只显示哪些 画线
     */
    private void showLine(List<Lesson4Member> list) {
        // Replaces every chart line with one report line per given member; a null or empty list
        // leaves the chart with no lines.
        List<Line> list2 = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (Lesson4Member lesson4Member : list) {
                list2.add(lesson4Member.getReportLine());
            }
        }
        LineChart lineChart = (LineChart) mHeadViewHolder.getView(R.id.line_chart);
        lineChart.setLineChartData(lineChart.getInitLineChartData().setLines(list2));
    }

    /**
     * 当前哪些被选中
     *
     * @param view
     */
    public void checkMember(View view) {
        // With no members there is nothing to pick, so a snackbar is shown and no popup opens.
        if (mCheckerList.isEmpty()) {
            mParent.showSnackbar(android.R.id.content, ResourceUtils.getString(R.string.t336), 0);
            return;
        }
        int w = view.getWidth();
        // The popup is given the anchor view's width and works on mCheckerList, so it opens with
        // the current check state.
        StrCheckPopWindow strCheckPopWindow = StrCheckPopWindow.getInstance(getActivity(), mCheckerList, w, R.drawable.shape_popwindow_drop_bg2);
        strCheckPopWindow.setAction2(new Action2<List<StrCheckPopWindow.CheckerItem>, List<Integer>>() {
            @Override
            public void onCall(List<StrCheckPopWindow.CheckerItem> checkerList, List<Integer> idList) {
                // Keeping the popup's returned list makes the next checkMember call open with
                // these same selections.
                mCheckerList = checkerList;
                List<Lesson4Member> list4Member = new ArrayList<>();
                // Each id is a position in getLesson4MemberList(); an empty selection yields an
                // empty list, which makes showMemberDetail clear both the chart and the cards.
                if (idList.size() > 0) {
                    for (Integer i : idList) {
                        list4Member.add(mLesson.getLesson4MemberList().get(i));//直接引用上面，上面有全部的数据
                    }
                }
                showMemberDetail(list4Member);
            }
        });
        // Because w is the anchor's own width, the x offset works out to -(w/2 - w/2) = 0, so the
        // popup's left edge lines up with the anchor.
        strCheckPopWindow.showAsDropDown(view, -(w / 2 - view.getWidth() / 2), 0);//和view全盖住
    }

    /**
     * 展示多个人的数据
     *
     * @param memberList
     */
    private void showMemberDetail(List<Lesson4Member> memberList) {
        // Empty selection: the chart is reset to no lines and the adapter is given the empty or
        // null list.
        if (memberList == null || memberList.isEmpty()) {
            LineChart lineChart = (LineChart) mHeadViewHolder.getView(R.id.line_chart);
            LineChartData lineChartData = lineChart.getInitLineChartData();
            lineChartData.getLines().clear();
            lineChart.setLineChartData(lineChartData);
            mSingleAdapter.setDataSource(memberList);//清空列表
            return;
        }
        // mDisplayList is shared with the network callback in getLessonMemberDetail4Report, which
        // appends to it, so it is emptied before each new selection is split.
        mDisplayList.clear();
        final List<Lesson4Member> unloadMemberList = new ArrayList<>();
        for (Lesson4Member menberDetail : memberList) {
            // A member goes to the fetch list only when its status is 1 and its sample data is
            // empty; every other selected member is displayed as it is.
            if (menberDetail.getStatus() == 1 && menberDetail.getJson_data().isEmpty()) {//只有在要要看的那个member的状态为1的情况下，才去这里for而且json为空的情况下请求
                unloadMemberList.add(menberDetail);//这个在line上绘画的时候就直接过滤掉了
            } else {
                mDisplayList.add(menberDetail);
            }
        }
        //线在这里绘好
        showLine(mDisplayList);

        // Chart and cards first show only the members already loaded; fetched members are added
        // later by _onNext.
        mSingleAdapter.setDataSource(mDisplayList);
        if (unloadMemberList.size() > 0) {
            getLessonMemberDetail4Report(unloadMemberList);
        }
    }

    /**
     * 获取深度数据，用于报告界面
     */
    private void getLessonMemberDetail4Report(List<Lesson4Member> memberList) {
        // A loading dialog runs for the request; on error the server message is shown in a
        // snackbar and the display stays as it was.
        ProgressDialogSubscriber progressDialogSubscriber = new ProgressDialogSubscriber<List<Lesson4Member>>(new LoadingDialog(getActivity(), true)) {
            @Override
            protected void _onError(ErrorResponse errorResponse) {
                super._onError(errorResponse);
                showSnackbar(android.R.id.content, errorResponse.getMessage(), 0);
            }

            @Override
            protected void _onNext(List<Lesson4Member> memberList) {
                // Fetched members are appended to the already shown ones, and both the chart lines
                // and the card list are redrawn from the combined list.
                mDisplayList.addAll(memberList);
                showLine(mDisplayList);
                mSingleAdapter.setDataSource(mDisplayList);
            }
        };
        // The fragment's lifecycle subject from the base class goes along with the request.
        HttpUtil.request(Api.getLessonMemberDetail4Report(mLesson, memberList, new IntWrap()), progressDialogSubscriber, mLifecycleSubject);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sport_heart;
    }

    /**
     * Binds one expandable card per member and also acts as the fill listener for that card's
     * stage rows; the single mRecyclerList is reused for every card and fills whichever container
     * each bind passes in.
     */
    class LayoutItemHeart extends AbstractLayoutItem<Lesson4Member, ViewHolder> implements RecyclerList.FillListener<StageData> {

        RecyclerList<StageData> mRecyclerList;

        public LayoutItemHeart() {
            mRecyclerList = new RecyclerList<StageData>(getActivity(), R.layout.item_report_sport_heart_stage);
            mRecyclerList.setFillListener(this);
        }

        @Override
        public ViewHolder createViewHolder(final View root, int itemType) {
            final ViewHolder holder = new ViewHolder(root, itemType);
            final ExpandableLinearLayout mExpandLayout = (ExpandableLinearLayout) holder.getView(R.id.expand_layout);
            // The member is read from the view tag set at the end of bindItemData2ViewHolder, so
            // after recycling the click acts on the member currently bound. Flipping its expanded
            // flag lets a later rebind restore the same state.
            holder.setOnClickListener(R.id.layout_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Lesson4Member lesson4Member = (Lesson4Member) v.getTag();
                    lesson4Member.setExpanded(!lesson4Member.isExpanded());
                    mExpandLayout.toggle();
                }
            });

            return holder;
        }

        @Override
        public void bindItemData2ViewHolder(final ViewHolder holder, final Lesson4Member lesson4Member) {

            AppCompatTextView tvName = (AppCompatTextView) holder.getView(R.id.tv_name);
            tvName.setText(lesson4Member.getMemberName4Obje());

            // The name's drawable is tinted with the member's color; any failure is caught and
            // printed so the row still binds.
            try {
                tvName.setCompoundDrawableTintList(ResourceUtils.getColorStateList(ResourceUtils.ColorState.bulid(lesson4Member.randomColor())));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Every card shows the lesson's overall real length, not a per-member time.
            holder.setText(R.id.tv_time, mLesson.getLessonRealLength4Str());
            holder.setText(R.id.tv_hr_low, String.valueOf(lesson4Member.getLowest_hr()));
            holder.setText(R.id.tv_hr_avg, String.valueOf(lesson4Member.getAvg_heart_rate()));
            holder.setText(R.id.tv_hr_higher, String.valueOf(lesson4Member.getHighest_hr()));
            holder.setText(R.id.tv_range1, TempUtils.getSecondsFormat(lesson4Member.getTime1()));
            holder.setText(R.id.tv_range2, TempUtils.getSecondsFormat(lesson4Member.getTime2()));
            holder.setText(R.id.tv_range3, TempUtils.getSecondsFormat(lesson4Member.getTime3()));
            holder.setText(R.id.tv_range4, TempUtils.getSecondsFormat(lesson4Member.getTime4()));
            holder.setText(R.id.tv_range5, TempUtils.getSecondsFormat(lesson4Member.getTime5()));
            holder.setText(R.id.tv_kcal, lesson4Member.getCalorieStr2());

            ExpandableLinearLayout mExpandLayout = (ExpandableLinearLayout) holder.getView(R.id.expand_layout);
            LinearLayout layoutStage = (LinearLayout) holder.getView(R.id.layout_stage_container);

            // The per-stage rows are worked out from the member's samples and the lesson's stages.
            lesson4Member.takeSample4Stage(mLesson.getStage_data());
            // One stage row per StageData from getReportStageDataList, each filled through
            // fillData2View below.
            mRecyclerList.dynamicFill(layoutStage, lesson4Member.getReportStageDataList());
            //设置展开
            if (lesson4Member.isExpanded()) {
                mExpandLayout.setExpanded(true, false);//防止item 复用的时候出现问题,不展示动画直接展示expand状态
            } else {
                mExpandLayout.setExpanded(false, false);//防止item 复用的时候出现问题,不展示动画直接展示collapse状态
            }
            mExpandLayout.resetInAdapter2();
            holder.setTag(R.id.layout_item, lesson4Member);//绑定数据，点击时从标签取出

        }

        @Override
        public void fillData2View(int i, ViewHolder holder, StageData stageData, Object... os) {
            AppCompatTextView tvStageName = (AppCompatTextView) holder.getView(R.id.tv_name);
            tvStageName.setText(stageData.getStageName());

            holder.setText(R.id.tv_time, TempUtils.getSecondsFormat(stageData.getStageLength()));
            holder.setText(R.id.tv_hr_low, ResourceUtils.getString(R.string.t337, stageData.getLowestHr(), (int) (stageData.getLowestHr() / stageData.getMaxHrRate() * 100)));
            holder.setText(R.id.tv_hr_avg, ResourceUtils.getString(R.string.t337, stageData.getAvgHr(), (int) (stageData.getAvgHr() / stageData.getMaxHrRate() * 100)));
            holder.setText(R.id.tv_hr_higher, ResourceUtils.getString(R.string.t337, stageData.getHighestHr(), (int) (stageData.getHighestHr() / stageData.getMaxHrRate() * 100)));
            holder.setText(R.id.tv_range1, ResourceUtils.getString(R.string.t337, TempUtils.getSecondsFormat(stageData.getTime1()), (int) (stageData.getTime1() * 1F / mLesson.getLessonRealLength() * 100)));
            holder.setText(R.id.tv_range2, ResourceUtils.getString(R.string.t337, TempUtils.getSecondsFormat(stageData.getTime2()), (int) (stageData.getTime2() * 1F / mLesson.getLessonRealLength() * 100)));
            holder.setText(R.id.tv_range3, ResourceUtils.getString(R.string.t337, TempUtils.getSecondsFormat(stageData.getTime3()), (int) (stageData.getTime3() * 1F / mLesson.getLessonRealLength() * 100)));
            holder.setText(R.id.tv_range4, ResourceUtils.getString(R.string.t337, TempUtils.getSecondsFormat(stageData.getTime4()), (int) (stageData.getTime4() * 1F / mLesson.getLessonRealLength() * 100)));
            holder.setText(R.id.tv_range5, ResourceUtils.getString(R.string.t337, TempUtils.getSecondsFormat(stageData.getTime5()), (int) (stageData.getTime5() * 1F / mLesson.getLessonRealLength() * 100)));
            holder.setText(R.id.tv_kcal, stageData.getCalorieStr2());
        }

        @Override
        public Class<Lesson4Member> getDataClass() {
            return Lesson4Member.class;
        }

        /**
         * With a single item type and isDeclareItemType always true, every member is shown with
         * the item_report_sport_heart layout.
         */
        @Override
        public int declareItemType() {
            return 1;
        }

        @Override
        public int getLayoutId(int itemType) {
            return R.layout.item_report_sport_heart;
        }

        @Override
        public boolean isDeclareItemType(Lesson4Member data) {
            return true;
        }
    }
}
