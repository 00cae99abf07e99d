/*
 * Shows today's lessons from the local GreenDao store in a RecyclerView. It reloads that list
 * whenever an RxBus string event "4" arrives. The fragment registers with RxBus in initView and
 * unregisters in onDestroy, so receiveEvent only runs between those two calls. The sync icon, and
 * the first launch when a network is available, call Api.startSyncData behind a SyncDialog
 * progress subscriber. A successful sync reuses receiveEvent("4") to reload from the database.
 * Tapping a row opens CourseActivity only for status-0 lessons, and the new button opens
 * CreateLessonActivity.
 */
package com.melvilin.school.activity.home.lesson;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.cyvirel.quick.base_library.utils.android.DeviceUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.BaseAdapter;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;
import com.melvilin.school.R;
import com.melvilin.school.activity.home.HomeFragment;
import com.melvilin.school.activity.lesson.CourseActivity;
import com.melvilin.school.activity.lesson.CreateLessonActivity;
import com.melvilin.school.db.Lesson;
import com.melvilin.school.dialog.SyncDialog;
import com.melvilin.school.http.HttpUtil;
import com.melvilin.school.http.model.ErrorResponse;
import com.melvilin.school.http.net.Api;
import com.melvilin.school.http.subscriber.ProgressDialogSubscriber;
import com.melvilin.school.manager.GreenDaoManager;

import java.util.List;

public class Tab3Fragemnt extends HomeFragment implements BaseAdapter.OnItemClickListener {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn_new)
    Button mBtnNew;

    /**
     * Created once in initView. Later reloads hand it a new list through setDataSource instead of
     * building another adapter.
     */
    SingleAdapter<Lesson> mSingleAdapter;
    /**
     * Replaced rather than mutated on each reload, so the adapter always gets a fresh list from
     * the store.
     */
    List<Lesson> mLessonList;

    public static Tab3Fragemnt getInstance() {
        return new Tab3Fragemnt();
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in initView, so the bus stops calling receiveEvent once the
        // fragment is destroyed.
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void receiveEvent(String event) {
        // Bus events can arrive while the host activity is finishing or gone. Returning here
        // avoids touching the database or adapter in that state.
        if (CheckUtils.checkActivityIsDestory(getActivity())) {
            return;
        }

        // event "4" reloads today's lessons
        if (!event.equals("4")) {
            return;
        }

        // Queries the store again instead of patching the old list, so lessons added by a sync
        // show up.
        mLessonList = GreenDaoManager.getInstance().findToadyLesson();

        mSingleAdapter.setDataSource(mLessonList);
    }

    @Override
    protected void initView(View view) {
        // Registration happens as the view is built, so the subscription lasts from view creation
        // until onDestroy.
        RxBus.get().register(this);
        super.initView(view);

        mLessonList = GreenDaoManager.getInstance().findToadyLesson();

        // The single LayoutItemLesson appended below supplies the layout and binding for every
        // row. getRecyclerAdapter yields the adapter the RecyclerView actually uses.
        mSingleAdapter = new SingleAdapter<>(getActivity(), mLessonList);
        mSingleAdapter.append(new LayoutItemLesson());
        mSingleAdapter.setOnItemClickListener(this);

        mRecyclerView.setAdapter(mSingleAdapter.getRecyclerAdapter());
    }

    @OnClick({R.id.iv_sync, R.id.btn_new})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_sync:
                syncDownData();
                break;
            case R.id.btn_new:
                CreateLessonActivity.open(getActivity());
                break;
        }
    }

    @Override
    protected void onFirstTimeLaunch() {
        super.onFirstTimeLaunch();

        // Automatic sync runs only on first launch with a network. The sync icon calls
        // syncDownData without this check and reports any failure in a snackbar.
        if (DeviceUtils.isNetworkAvailable()) {
            syncDownData();
        }
    }

    private void syncDownData() {
        ProgressDialogSubscriber subscriber = new ProgressDialogSubscriber<Boolean>(new SyncDialog(getActivity(), false)) {

            @Override
            protected void _onNext(Boolean aBoolean) {
                // Success goes through the same path as a bus event, so it gets the same
                // destroyed-activity check and database reload.
                receiveEvent("4");
            }

            @Override
            protected void _onError(ErrorResponse e) {
                super._onError(e);

                // Shown after the superclass error handling, anchored to the activity's root
                // content view.
                showSnackbar(getActivity().findViewById(android.R.id.content), e.getMessage(), 0);
            }
        };

        HttpUtil.request(Api.startSyncData(), subscriber, mLifecycleSubject);
    }

    @Override
    public void onItemClick(View itemView, int position) {
        Lesson lesson = mSingleAdapter.getItem(position);
        // Only status 0 opens the course. Rows with status 1 or 3, drawn with the complete or
        // started label, and any other status ignore the tap.
        if (lesson.getStatus() == 0) {
            CourseActivity.open(getActivity(), lesson);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab3;
    }

    /*************************************************ITEM*******************************************/

    class LayoutItemLesson extends AbstractLayoutItem<Lesson, ViewHolder> {

        @Override
        public ViewHolder createViewHolder(View view, int itemViewType) {
            return new ViewHolder(view, itemViewType);
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder holder, Lesson data) {
            // Joins start and end times with a spaced dash, e.g. start "8:00" and end "8:45"
            // become "8:00 - 8:45".
            holder.setText(R.id.tv_time, data.getStartTime() + " - " + data.getEndTime());
            holder.setText(R.id.tv_dept, data.getLesson_name());
            // The member count is passed as the format argument of string resource t155.
            holder.setText(R.id.tv_member_count, ResourceUtils.getString(R.string.t155, data.getLesson_member_count()));

            ImageView ivComplete = holder.getView(R.id.iv_complete);
            // Status 1 shows the complete label and status 3 the started label. Every other value,
            // including 0, gets the transparent label, so a recycled row never keeps an old label.
            if (data.getStatus() == 1) {
                ivComplete.setImageResource(R.drawable.ic_label_complete);
            } else if (data.getStatus() == 3) {
                ivComplete.setImageResource(R.drawable.ic_label_started);
            } else {
                ivComplete.setImageResource(R.drawable.ic_label_transparent);
            }

        }

        @Override
        public boolean isDeclareItemType(Lesson lesson) {
            // Accepts every lesson, so each row uses item type 1 and the item_lesson layout.
            return true;
        }

        @Override
        public int declareItemType() {
            return 1;
        }

        @Override
        public int getLayoutId(int itemType) {
            return R.layout.item_lesson;
        }

        @Override
        public Class<Lesson> getDataClass() {
            return Lesson.class;
        }
    }
}
