/*
 * Lets the user pick one or more teaching departments for a new lesson and passes that choice to
 * CourseActivity. initView builds one Dept row for each department name on the session account and
 * takes each row's member count from the database. The rows are shown through a single-type
 * adapter. Tapping a row toggles its checked flag and redraws it, and the next button joins the
 * checked names with commas into a new Lesson. The screen also subscribes on RxBus and finishes
 * itself when the string "3" is posted.
 */
package com.melvilin.school.activity.lesson;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.BaseAdapter;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;
import com.melvilin.school.R;
import com.melvilin.school.activity.BaseActivity;
import com.melvilin.school.activity.lesson.model.Dept;
import com.melvilin.school.db.Lesson;
import com.melvilin.school.manager.GreenDaoManager;
import com.melvilin.school.manager.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class CreateLessonActivity extends BaseActivity implements BaseAdapter.OnItemClickListener {


    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.btn_next)
    Button mBtnNext;
    @BindView(R.id.toolbar)
    ConstraintLayout mToolbar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Holds the Dept list; the checked flags on its items are the only record of the selection,
     * and the next button reads them back.
     */
    SingleAdapter<Dept> mSingleAdapter;

    /**
     * Starts the screen with no extras; its data comes from the session and the database.
     */
    public static void open(Context context) {
        context.startActivity(new Intent(context, CreateLessonActivity.class));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in initView, so onReceiveEvent stops being delivered once the
        // activity is destroyed.
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onReceiveEvent(String event) {
        if ("3".equals(event)) {
            finish();
        }
    }

    @Override
    protected void initView(View parent, Bundle savedInstanceState) {
        RxBus.get().register(this);

        super.initView(parent, savedInstanceState);
        setTransparentForWindow(mToolbar, true);

        // Each name becomes one row; an empty list leaves the recycler empty, and next can then
        // only show the snackbar.
        List<String> teachDept = SessionManager.getInstance().getReadAccount().getTeachDept();
        List<Dept> deptList = new ArrayList<>();
        for (String o : teachDept) {
            // countMember4Dept is queried once for each department here, so the counts stay fixed
            // for the life of the screen.
            deptList.add(new Dept()
                    .setDept_name(o)
                    .setCount(GreenDaoManager.getInstance().countMember4Dept(o)));
        }
        // A single LayoutItemDept renders every row because it claims every Dept.
        mSingleAdapter =
                new SingleAdapter<>(this, deptList)
                        .append(new LayoutItemDept());
        mSingleAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mSingleAdapter.getRecyclerAdapter());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_lesson;
    }

    @OnClick({R.id.iv_back, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_next:
                // Reads the adapter's own list, so toggles made in onItemClick are visible here.
                List<Dept> dataSource = mSingleAdapter.getDataSource();
                StringBuilder builder = new StringBuilder();
                for (Dept dept : dataSource) {
                    if (dept.isChecked()) {
                        // Example: checked rows "A" and "C" build "A,C," at this point.
                        builder.append(dept.getDept_name()).append(",");
                    }
                }
                // An empty builder means nothing was checked: a snackbar appears and no Lesson is
                // created.
                if (builder.length() == 0) {
                    showSnackbar(android.R.id.content, ResourceUtils.getString(R.string.t310), 0);
                    return;
                } else {
                    // Drops the trailing comma, turning "A,C," into "A,C"; the builder is
                    // non-empty here, so length - 1 is a valid index.
                    builder.delete(builder.length() - 1, builder.length());
                    Lesson lesson = Lesson.create();
                    lesson.setDept_name(builder.toString());

                    CourseActivity.open(this, lesson);
                }
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Dept dept = mSingleAdapter.getItem(position);
        // Toggles rather than sets, so a second tap unchecks the row; notifyItemChanged re-runs
        // bindItemData2ViewHolder for that position only.
        dept.setChecked(!dept.isChecked());

        mSingleAdapter.getRecyclerAdapter().notifyItemChanged(position);
    }


    class LayoutItemDept extends AbstractLayoutItem<Dept, ViewHolder> {
        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_lesson_create;
        }

        @Override
        public Class<Dept> getDataClass() {
            return Dept.class;
        }

        @Override
        public boolean isDeclareItemType(Dept item) {
            return true;
        }

        @Override
        public int declareItemType() {
            return 1;
        }

        @Override
        public ViewHolder createViewHolder(View view, int viewType) {
            return new ViewHolder(view, viewType);
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder holder, Dept item) {
            holder.setText(R.id.tv_dept, item.getDept_name());
            // The member count is formatted into a string resource as its single argument.
            holder.setText(R.id.tv_member_count, ResourceUtils.getString(R.string.t155, item.getCount()));


            View view = holder.getView(R.id.layout_check);
            // Both branches set the text color and the background, so a recycled holder never
            // keeps the previous row's checked look.
            if (item.isChecked()) {
                holder.setTextColorRes(R.id.tv_dept, R.color.white_FFF);
                view.setBackgroundResource(R.drawable.shape_edit_input_top);
            } else {
                holder.setTextColorRes(R.id.tv_dept, R.color.gray_4A4A4A);
                view.setBackground(null);
            }
        }
    }
}
