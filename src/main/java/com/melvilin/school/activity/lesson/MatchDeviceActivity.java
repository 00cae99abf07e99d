/*
 * Prepares a lesson before it starts. It loads the lesson's members and a device list, lets the
 * user pair devices with members and move members between an online list and an absent list by
 * drag and drop, then saves everything and opens LessonActivity. initData fills mOnlineMemberList
 * and mDeviceList, and initView builds adapters over those lists, so each drop changes a list and
 * then notifies its adapter at the same index. Drag listeners on the online and absent
 * RecyclerViews pick a handler from the clip label set by each item class's long-click. While the
 * scanner singleton runs, a scheduled task posts refreRunnable each sampling interval to rebind
 * the online list; the rebind is skipped during member drags and scrolling, and the task stops in
 * onPause.
 */
package com.melvilin.school.activity.lesson;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.cyvirel.quick.base_library.utils.android.Log;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.android.ToastUtils;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;
import com.melvilin.school.R;
import com.melvilin.school.activity.BaseActivity;
import com.melvilin.school.ble.PolarScanner;
import com.melvilin.school.db.Device;
import com.melvilin.school.db.Lesson;
import com.melvilin.school.db.Lesson4Member;
import com.melvilin.school.db.Member;
import com.melvilin.school.db.User;
import com.melvilin.school.dialog.TipDialog;
import com.melvilin.school.dialog.TipMsgDilaog;
import com.melvilin.school.manager.GreenDaoManager;
import com.melvilin.school.manager.SessionManager;
import com.melvilin.school.utils.PicassoUtils;
import com.melvilin.school.utils.SortEnum;
import com.melvilin.school.utils.SortUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

// 扫描心率匹配设备
public class MatchDeviceActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.btn_get_heart)
    Button mBtnGetHeart;
    @BindView(R.id.btn_start)
    Button mBtnStart;
    @BindView(R.id.recycler_view_device)
    RecyclerView mRecyclerViewDevice;
    @BindView(R.id.recycler_view_online)
    RecyclerView mRecyclerViewOnline;
    @BindView(R.id.recycler_view_absent)
    RecyclerView mRecyclerViewAbsent;
    @BindView(R.id.tv_device_count)
    TextView mTvDeviceCount;
    @BindView(R.id.tv_online_count)
    TextView mTvOnlineCount;
    @BindView(R.id.tv_absent_count)
    TextView mTvAbsentCount;
    @BindView(R.id.toolbar)
    ConstraintLayout mToolbar;

    /**
     * The three adapters are built in initView from the three lists. Every drop below changes one
     * of those lists and then calls that adapter's notify method with the same index, so list and
     * view stay in step.
     */
    SingleAdapter<Device> mDeviceSingleAdapter;
    SingleAdapter<Lesson4Member> mOnlineSingleAdapter;
    SingleAdapter<Lesson4Member> mAbsentSingleAdapter;

    /**
     * 待开始，本次考勤成员
     */
    List<Lesson4Member> mOnlineMemberList = new ArrayList<>();
    /**
     * 缺席成员
     */
    List<Lesson4Member> mAbsentMemberList = new ArrayList<>();
    /**
     * 未绑定成员数量
     */
    int unReadyCount;

    /**
     * 空闲的设备
     */
    List<Device> mDeviceList;
    /**
     * Read from the session in initData and not read again in this class.
     */
    User mAccount;
    /**
     * Parsed from the JSON extra written by open. startLesson replaces it with the object returned
     * by insertOrUpdateLesson, and that object is what LessonActivity receives.
     */
    Lesson mLesson;


    /**
     * mRefreshTask and mTakeSampleExecutor are created together in startRefreshTask and cleared
     * together in stopRefreshTask. A non-null mRefreshTask marks the periodic refresh as running.
     */
    private RefreshTask mRefreshTask;
    private ScheduledExecutorService mTakeSampleExecutor;
    // 处理回调函数
    Handler mHandler = new Handler();
    // 回调函数，更新界面数据
    Runnable refreRunnable = new Runnable() {

        // Posted by RefreshTask through postRunnableOnMainThread, it rebinds the whole online list
        // so heart values redraw. isPause is true from a member row's long-click until that drag
        // ends, so no rebind runs during a member drag; device drags do not set it. isInPauseState
        // comes from BaseActivity.
        @Override
        public void run() {

            // 当列表正在滚动时或者退出考勤后就没必要更新数据了
            if (isScrolling || !PolarScanner.getInstance().isStarted() || isInPauseState() || isPause
            ) {
                return;
            }
            Log.i(mTag + " RefreshTimerTask", "refresh ui");

            mOnlineSingleAdapter.notifyDataSetChanged();
        }

    };

    /**
     * Passes the lesson as JSON under the key json-lesson, and initData parses it back with the
     * same key.
     */
    public static void open(Context context, Lesson lesson) {
        Intent intent = new Intent(context, MatchDeviceActivity.class);
        intent.putExtra("json-lesson", JsonUtils.write(lesson));
        context.startActivity(intent);
    }

    @Override
    protected void initData(Intent intent) {
        super.initData(intent);
        // Session members are cleared first because each member kept below is added again with
        // addMember.
        SessionManager.getInstance().cleanMember();
        mAccount = SessionManager.getInstance().getReadAccount();
        mLesson = JsonUtils.read(intent.getStringExtra("json-lesson"), Lesson.class);
        // mDeviceList starts as the result of findDevice4OrgIdUsing. Devices already bound to a
        // kept member are removed from it further down, and what remains is offered in the device
        // column for dragging.
        mDeviceList = GreenDaoManager.getInstance().findDevice4OrgIdUsing();
        // This second query is used only as a lookup by device id: any member whose device id is a
        // key here loses its binding below.
        List<Device> freeDeviceList = GreenDaoManager.getInstance().findDevice4OrgIdFree();
        Map<String, String> freeDeviceMap = new HashMap<>();
        for (Device device : freeDeviceList) {
            freeDeviceMap.put(device.getDevice_id(), device.getDevice_factory_id());
        }
        // A new lesson gets one entry per member of its departments; an existing lesson reloads
        // its saved entries.
        if (mLesson.isNew()) {
            mOnlineMemberList = buildLesson4MemberList();
        } else {
            mOnlineMemberList = GreenDaoManager.getInstance().findLesson4Member(mLesson.getLesson_id());
        }

        // Sorting happens before the adapters are built, so the display order follows
        // LESSON4MEMBER_MATCH_DEVICE. If sort returns null, the loop below is skipped.
        mOnlineMemberList = SortUtils.sort(mOnlineMemberList, SortEnum.LESSON4MEMBER_MATCH_DEVICE);
        if (mOnlineMemberList != null) {
            for (Lesson4Member lesson4Member : mOnlineMemberList) {
                // Example: a member stored with device D, where D is a key in the free map, ends
                // with a null device id. refreshTopText then counts it as unbound, and nothing is
                // removed from mDeviceList for it.
                if (freeDeviceMap.get(lesson4Member.getDevice_id()) != null) {
                    lesson4Member.setDevice_id(null);
                }
                // Every kept member starts with status 1, the same value the absent-to-online drop
                // sets; moving a member to the absent list sets status 2.
                lesson4Member.setStatus(1);
                SessionManager.getInstance().addMember(lesson4Member);
                if (lesson4Member.getDevice_id() == null)
                    continue;

                // 已经绑定的设备要从列表中删除
                for (int i = 0; i < mDeviceList.size(); i++) {
                    // The index loop steps i back after each removal, so the element that slides
                    // into slot i is checked too. With [A, A, B] and id A, both A entries are
                    // removed and [B] remains.
                    Device device = mDeviceList.get(i);
                    if (lesson4Member.getDevice_id().equals(device.getDevice_id())) {
                        mDeviceList.remove(device);
                        i--;
                    }
                }
            }
        }

    }

    /**
     * Splits the lesson's comma-separated department names, queries the members of those
     * departments, and wraps each one with Lesson4Member.create under this lesson's id. An empty
     * query gives an empty list, which later leaves the start button disabled.
     */
    private List<Lesson4Member> buildLesson4MemberList() {
        List<Member> memberList = GreenDaoManager.getInstance().findMember4Dept(mLesson.getDept_name().split(","));
        List<Lesson4Member> lesson4MemberList = new ArrayList<>();
        for (Member member : memberList) {
            Lesson4Member lesson4Member = Lesson4Member.create(mLesson.getLesson_id(), member);
            lesson4MemberList.add(lesson4Member);
        }
        return lesson4MemberList;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_match_device;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);

        setTransparentForWindow(mToolbar, true);

        // Device rows use LayoutItemDevice, whose long-click starts a drag labelled device with
        // the row view as local state.
        mDeviceSingleAdapter = new SingleAdapter<Device>(this, mDeviceList)
                .append(new LayoutItemDevice());
        mRecyclerViewDevice.setAdapter(mDeviceSingleAdapter.getRecyclerAdapter());

        mOnlineSingleAdapter = new SingleAdapter<Lesson4Member>(this, mOnlineMemberList)
                .append(new LayoutItemOnline());
        mRecyclerViewOnline.setAdapter(mOnlineSingleAdapter.getRecyclerAdapter());
        // The online list is a drop target for device drags, which pair a device with a member,
        // and for absent drags, which move a member back. The label is read at
        // ACTION_DRAG_STARTED, and the choice is kept in isDeviceType for the later events of the
        // same drag.
        mRecyclerViewOnline.setOnDragListener(new View.OnDragListener() {
            // The row currently highlighted as the target of a device drag, or null when no row is
            // highlighted.
            View lastTargView;
            boolean isDeviceType;

            @Override
            public boolean onDrag(View view, DragEvent event) {
                if (event.getAction() == DragEvent.ACTION_DRAG_STARTED) {
                    String label = event.getClipDescription().getLabel().toString();
                    if ("device".equals(label)) {
                        isDeviceType = true;
                        return processDevice(view, event);
                    } else if ("absent".equals(label)) {
                        isDeviceType = false;
                        return processAbsent(view, event);
                    }
                    // Any other label, such as online for a drag that began in this list, returns
                    // false. This list then gets no location or drop events for that drag.
                    return false;
                }

                if (isDeviceType) {
                    return processDevice(view, event);
                }

                return processAbsent(view, event);


            }

            // Handles an absent member dropped onto the online list. The local state is the
            // dragged absent row, so its adapter position in the absent list names the entry to
            // move.
            boolean processAbsent(View view, DragEvent event) {
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        Log.i(mTag + " absent", "drag started(%s,%s)", event.getX(), event.getY());
                        return true;
                    case DragEvent.ACTION_DRAG_ENDED:
                        // Clears isPause and re-enables the row disabled in
                        // LayoutItemAbsent.onLongClick, whether or not the drop landed on this
                        // list.
                        restoreRefreshTask();
                        View v = (View) event.getLocalState();
                        v.findViewById(R.id.layout_absent_member).setEnabled(true);
                        Log.i(mTag + " absent", "drag ended(%s,%s)", event.getX(), event.getY());
                        break;
                    case DragEvent.ACTION_DROP:
                        v = (View) event.getLocalState();
                        int pos = mRecyclerViewAbsent.getChildAdapterPosition(v);

                        // Removing from the list and then notifying with the same index keeps the
                        // absent adapter consistent.
                        Lesson4Member lesson4Member = mAbsentMemberList.remove(pos);
                        lesson4Member.setStatus(1);
                        mAbsentSingleAdapter.getRecyclerAdapter().notifyItemRemoved(pos);

                        // The member is inserted before the online row under the drop point; if no
                        // row is found there, the position is NO_POSITION and the member is
                        // appended. Example: with 5 online members, a drop below the last row
                        // inserts at 5, while a drop on row 2 inserts at 2 and shifts the old row
                        // 2 to 3.
                        View targView = mRecyclerViewOnline.findChildViewUnder(
                                event.getX(), event.getY()
                        );
                        int onlineMemberPos = mRecyclerViewOnline.getChildAdapterPosition(targView);
                        if (onlineMemberPos == RecyclerView.NO_POSITION) {
                            // Both branches give the list size, which is 0 for an empty list.
                            if (mOnlineMemberList.size() == 0) {
                                onlineMemberPos = 0;
                            } else {
                                onlineMemberPos = mOnlineMemberList.size();
                            }
                        }

                        mOnlineMemberList.add(onlineMemberPos, lesson4Member);
                        mOnlineSingleAdapter.getRecyclerAdapter().notifyItemInserted(onlineMemberPos);
                        // Inserting at the top scrolls there so the new row is visible.
                        if (onlineMemberPos == 0) {
                            mRecyclerViewOnline.scrollToPosition(0);
                        }

                        // The absent count drops and the online total grows, so the counters are
                        // redrawn.
                        refreshTopText();
                        Log.i(mTag + " absent", "drag drop(%s,%s)", event.getX(), event.getY());
                        return true;
                    default:
                        break;
                }
                return false;
            }

            // Handles a device dragged onto the online list. LOCATION events move a highlight to
            // the row under the pointer, and DROP binds the device to that row's member.
            boolean processDevice(View view, DragEvent event) {
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        Log.i(mTag + " device", "drag started(%s,%s)", event.getX(), event.getY());
                        return true;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        Log.i(mTag + " device", "drag entered(%s,%s)", event.getX(), event.getY());

                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        View targView = mRecyclerViewOnline.findChildViewUnder(
                                event.getX(), event.getY()
                        );
                        int onlineMemberPos = mRecyclerViewOnline.getChildAdapterPosition(targView);
                        // The previous row's highlight is cleared before a new row is highlighted,
                        // so this logic keeps at most one row activated. Staying on the same row
                        // changes nothing.
                        if (lastTargView != null && targView != lastTargView) {
                            lastTargView.findViewById(R.id.layout_online_member).setActivated(false);
                            lastTargView = null;
                        }
                        if (onlineMemberPos >= 0) {
                            if (targView != lastTargView) {
                                lastTargView = targView;
                                lastTargView.findViewById(R.id.layout_online_member).setActivated(true);
                            }

                        }
                        Log.i(mTag + " device", "drag location(%s,%s),onlineMemberPos=%s", event.getX(), event.getY(), onlineMemberPos);
                        break;
                    // Leaving the list clears the highlight so no row stays activated.
                    case DragEvent.ACTION_DRAG_EXITED:
                        if (lastTargView != null) {
                            lastTargView.findViewById(R.id.layout_online_member).setActivated(false);
                            lastTargView = null;
                        }
                        Log.i(mTag + " device", "drag exited(%s,%s)", event.getX(), event.getY());

                        break;
                    // Resets the activated state set on the device row in
                    // LayoutItemDevice.onLongClick; the local state is that row view.
                    case DragEvent.ACTION_DRAG_ENDED:
                        view = (View) event.getLocalState();
                        view.findViewById(R.id.iv_device_icon).setActivated(false);
                        view.findViewById(R.id.tv_device_number).setActivated(false);
                        Log.i(mTag + " device", "drag ended(%s,%s)", event.getX(), event.getY());
                        return true;
                    case DragEvent.ACTION_DROP:
                        // The highlight is cleared on every drop, whether or not a row lies under
                        // the point.
                        if (lastTargView != null) {
                            lastTargView.findViewById(R.id.layout_online_member).setActivated(false);
                            lastTargView = null;
                        }
                        targView = mRecyclerViewOnline.findChildViewUnder(
                                event.getX(), event.getY()
                        );
                        onlineMemberPos = mRecyclerViewOnline.getChildAdapterPosition(targView);

                        // A drop outside any row returns false and changes no list.
                        boolean dropped = onlineMemberPos >= 0;
                        if (dropped) {
                            Lesson4Member lesson4Member = mOnlineMemberList.get(onlineMemberPos);
                            Device last = lesson4Member.getDevice4Obj();

                            view = (View) event.getLocalState();
                            int dvcPos = mRecyclerViewDevice.getChildAdapterPosition(view);

                            // dvcPos is the dragged row's position in the device adapter, which is
                            // built on mDeviceList, so the same index addresses the list.
                            Device device = mDeviceList.get(dvcPos);

                            // A member with no device takes the dragged one, and the device leaves
                            // the list, lowering the free count. A member that already has a
                            // device swaps: its old device takes the dragged device's slot.
                            // Example: devices [A, B] and member M holding C; dropping B on M
                            // gives M device B and leaves the list [A, C].
                            if (last == null) {
                                lesson4Member.setDevice4Obj(device);
                                mOnlineSingleAdapter.getRecyclerAdapter().notifyItemChanged(onlineMemberPos);
                                mDeviceList.remove(dvcPos);
                                mDeviceSingleAdapter.getRecyclerAdapter().notifyItemRemoved(dvcPos);
                                refreshTopText();
                            } else {
                                // A swap changes no count, so refreshTopText is not called on this
                                // branch.
                                lesson4Member.setDevice4Obj(device);
                                mOnlineSingleAdapter.getRecyclerAdapter().notifyItemChanged(onlineMemberPos);
                                mDeviceList.set(dvcPos, last);
                                mDeviceSingleAdapter.getRecyclerAdapter().notifyItemChanged(dvcPos);
                            }
                        }
                        Log.i(mTag + " device", "drag drop(%s,%s) onlineMemberPos2=%s", event.getX(), event.getY(), onlineMemberPos);
                        return dropped;
                    default:
                        break;
                }
                return false;
            }
        });
        // Records the scroll state for refreRunnable: 0 is SCROLL_STATE_IDLE, and any other state
        // counts as scrolling.
        mRecyclerViewOnline.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == 0) {
                    isScrolling = false;
                } else {
                    isScrolling = true;
                }
            }
        });
        mAbsentSingleAdapter = new SingleAdapter<Lesson4Member>(this, mAbsentMemberList)
                .append(new LayoutItemAbsent());
        mRecyclerViewAbsent.setAdapter(mAbsentSingleAdapter.getRecyclerAdapter());
        // The absent list accepts only drags labelled online, which LayoutItemOnline.onLongClick
        // starts.
        mRecyclerViewAbsent.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent event) {
                if (event.getAction() == DragEvent.ACTION_DRAG_STARTED) {
                    String label = event.getClipDescription().getLabel().toString();
                    if ("online".equals(label)) {
                        return processOnline(view, event);
                    }
                    return false;
                }

                return processOnline(view, event);

            }

            // Moves the dragged online member to the absent list with status 2, unbinds its device
            // and returns that device to the head of the device list.
            boolean processOnline(View view, DragEvent event) {
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        Log.i(mTag + " online", "drag started(%s,%s)", event.getX(), event.getY());
                        return true;
                    case DragEvent.ACTION_DRAG_ENDED:
                        // Clears isPause set in LayoutItemOnline.onLongClick and re-enables the
                        // dragged row.
                        restoreRefreshTask();
                        View v = (View) event.getLocalState();
                        v.findViewById(R.id.layout_online_member).setEnabled(true);
                        Log.i(mTag + " online", "drag ended(%s,%s)", event.getX(), event.getY());
                        break;
                    case DragEvent.ACTION_DROP:
                        v = (View) event.getLocalState();
                        int pos = mRecyclerViewOnline.getChildAdapterPosition(v);

                        Lesson4Member lesson4Member = mOnlineMemberList.remove(pos);
                        lesson4Member.setStatus(2);
                        mOnlineSingleAdapter.getRecyclerAdapter().notifyItemRemoved(pos);

                        // When cleanDevice4Obj returns a device, it goes back at index 0 and the
                        // device list scrolls there so the freed device is visible at once.
                        Device device = lesson4Member.cleanDevice4Obj();
                        if (device != null) {
                            mDeviceList.add(0, device);
                            mDeviceSingleAdapter.getRecyclerAdapter().notifyItemInserted(0);
                            mRecyclerViewDevice.scrollToPosition(0);
                        }


                        // Same placement rule as the absent-to-online drop: the member goes before
                        // the row under the drop point, or is appended. pos is reused here for the
                        // absent list.
                        View targView = mRecyclerViewAbsent.findChildViewUnder(
                                event.getX(), event.getY()
                        );
                        pos = mRecyclerViewAbsent.getChildAdapterPosition(targView);
                        if (pos == RecyclerView.NO_POSITION) {
                            if (mAbsentMemberList.size() == 0) {
                                pos = 0;
                            } else {
                                pos = mAbsentMemberList.size();
                            }
                        }

                        mAbsentMemberList.add(pos, lesson4Member);
                        mAbsentSingleAdapter.getRecyclerAdapter().notifyItemInserted(pos);
                        if (pos == 0) {
                            mRecyclerViewAbsent.scrollToPosition(0);
                        }

                        refreshTopText();
                        Log.i(mTag + " online", "drag drop(%s,%s) onlineMemberPos=%s", event.getX(), event.getY(), pos);

                        return true;
                    default:
                        break;
                }
                return false;
            }
        });
        // The counters are drawn once here; after that, each change that alters a count calls
        // refreshTopText.
        refreshTopText();
        // checkBluetoothAdapter can finish the activity or show a dialog and return false. In the
        // dialog case, scanning starts later in onActivityResult. With no online members, the
        // start button stays disabled even when Bluetooth is on.
        if(checkBluetoothAdapter()&&mOnlineMemberList.size()>0){
            PolarScanner.getInstance().startScan();
            mBtnStart.setEnabled(true);
        } else {
            mBtnStart.setEnabled(false);
        }
    }

    /**
     * Recounts unReadyCount as the members whose device id is null; the start button reads this
     * value too. Example: 10 online members with 3 unbound pass 7 and 10 to the online counter
     * format.
     */
    private void refreshTopText() {
        mTvDeviceCount.setText(ResourceUtils.getString(R.string.t177, mDeviceList.size()));
        unReadyCount = 0;
        for (Lesson4Member member : mOnlineMemberList) {
            if (member.getDevice_id() == null) {
                unReadyCount++;
            }
        }
        mTvOnlineCount.setText(ResourceUtils.getString(R.string.t178,
                mOnlineMemberList.size() - unReadyCount, mOnlineMemberList.size()
        ));
        mTvAbsentCount.setText(ResourceUtils.getString(R.string.t179, mAbsentMemberList.size()));
    }

    @OnClick({R.id.iv_back, R.id.btn_start, R.id.btn_get_heart})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back stops scanning before finishing; the hardware back key does the same in
                // onBackPressed.
                PolarScanner.getInstance().stopScan();
                finish();
                break;
            case R.id.btn_start:
                // When some members are unbound, a dialog asks first. Confirm sets those members
                // to status 2 but leaves them in mOnlineMemberList; cancel keeps their status.
                // Both paths go on to startLesson.
                if (unReadyCount > 0) {
                    // 把未绑定设备的人加到缺席人员中
                    showDialog(
                            TipMsgDilaog.Builder.create()
                                    .setContent(ResourceUtils.getString(R.string.t184))
                                    .setLeftBtnText(ResourceUtils.getString(R.string.t30))
                                    .setRightBtnText(ResourceUtils.getString(R.string.t185))
                                    .setTipListener(new TipDialog.TipDialogListener() {
                                        @Override
                                        public void _onConfirm(Object... params) {
                                            for (Lesson4Member member : mOnlineMemberList) {
                                                if (member.getDevice_id() == null) {
                                                    member.setStatus(2);
                                                }
                                            }
                                            startLesson();
                                        }

                                        @Override
                                        public void _onCancel(Object... params) {
                                            startLesson();

                                        }
                                    })
                                    .build()
                    );
                } else {
                    startLesson();

                }
                break;

            case R.id.btn_get_heart:
                // Copies each online member's current heart value into its quiet heart rate,
                // whether or not the member has a device, then shows a toast.
                for (Lesson4Member lesson4Member : mOnlineMemberList) {
                    lesson4Member.setQuiet_heart_rate(lesson4Member.getHeartValue());
                }
                ToastUtils.show(R.string.t269);
                break;
        }

    }

    private void startLesson() {
        // Stopping the refresh task first means no scheduled rebind follows once the absent
        // members are merged into the online adapter's list below.
        stopRefreshTask();

        // The lesson is saved before its members, and the returned object replaces mLesson.
        mLesson = GreenDaoManager.getInstance().insertOrUpdateLesson(mLesson);

        // Absent members are appended so that every member is saved in one call, each with its
        // status. A quiet heart rate of 0 or below is treated as unset and defaults to 85.
        mOnlineMemberList.addAll(mAbsentMemberList);
        for (Lesson4Member member : mOnlineMemberList) {
            if (member.getQuiet_heart_rate() <= 0) {
                member.setQuiet_heart_rate(85);
            }
        }
        GreenDaoManager.getInstance().insertOrUpdateLesson4Member(mOnlineMemberList);

        LessonActivity.open(this, mLesson);
        RxBus.get().post("3");
        finish();
    }

    /**
     * 检查蓝牙是否可用
     */
    public boolean checkBluetoothAdapter() {
        // Returns true only when an adapter exists and is enabled. With no adapter, it shows a
        // toast and finishes. When the adapter is disabled, a dialog that cannot be cancelled
        // either asks the system to enable Bluetooth with request code 12, handled in
        // onActivityResult, or finishes on cancel.
        BluetoothManager bluetoothService = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = bluetoothService.getAdapter();
        if (bluetoothAdapter == null) {
            ToastUtils.show(ResourceUtils.getString(R.string.t181));
            finish();
            return false;
        }

        if (!bluetoothAdapter.isEnabled()) {
            showDialog(
                    TipMsgDilaog.Builder.create()
                            .setContent(ResourceUtils.getString(R.string.t182))
                            .setLeftBtnText(ResourceUtils.getString(R.string.t30))
                            .setRightBtnText(ResourceUtils.getString(R.string.t183))
                            .setTipListener(new TipDialog.TipDialogListener() {
                                @Override
                                public void _onConfirm(Object... params) {
                                    Intent enableBtIntent =
                                            new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                    startActivityForResult(enableBtIntent, 12);
                                }

                                @Override
                                public void _onCancel(Object... params) {
                                    finish();
                                }
                            })
                            .setCancel(false)
                            .build()
            );
            return false;
        }

        return true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 请求打开蓝牙
        if (requestCode == 12) {
            // Only a RESULT_OK reply to request 12 does anything. It re-checks the adapter and the
            // member count, then starts the scan and the refresh task and enables start.
            // startRefreshTask refuses a second start, so a following onResume adds no extra task.
            // Any other result leaves the button as initView set it.
            if (resultCode == RESULT_OK) {
                BluetoothManager bluetoothService = (BluetoothManager)
                        getSystemService(BLUETOOTH_SERVICE);
                BluetoothAdapter bluetoothAdapter = bluetoothService.getAdapter();
                if (bluetoothAdapter.isEnabled() && mOnlineMemberList.size() > 0) {
                    PolarScanner.getInstance().startScan();
                    startRefreshTask();
                    mBtnStart.setEnabled(true);
                } else {
                    mBtnStart.setEnabled(false);
                }
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume restarts the periodic refresh, but startRefreshTask starts it only when the
        // scanner is already running.
        startRefreshTask();
    }

    @Override
    public void onBackPressed() {
        PolarScanner.getInstance().stopScan();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing shuts the executor down, so no refresh runs while the screen is hidden.
        stopRefreshTask();
    }

    // 开始刷新定时任务
    private void startRefreshTask() {
        // The null check keeps a single executor when both onActivityResult and onResume call
        // this. The task first runs after 1 second, then every getTakeSampleInterval seconds.
        if (mRefreshTask == null && PolarScanner.getInstance().isStarted()) {
            Log.e(mTag + " RefreshTimerTask", "start refresh task");
            mRefreshTask = new RefreshTask();
            mTakeSampleExecutor = Executors.newScheduledThreadPool(1);
            mTakeSampleExecutor.scheduleAtFixedRate(mRefreshTask, 1, SessionManager.getInstance().getTakeSampleInterval(), TimeUnit.SECONDS);
        }

    }

    // 停止刷新定时任务
    private void stopRefreshTask() {
        if (mRefreshTask != null) {
            Log.e(mTag + " RefreshTimerTask", "stop refresh task");
            // Shutting down the executor ends the periodic runs, since the task is scheduled there
            // rather than on a Timer. Both fields are nulled so startRefreshTask can start again.
            mRefreshTask.cancel();
            mTakeSampleExecutor.shutdown();
            mRefreshTask = null;
            mTakeSampleExecutor = null;
        }
    }

    /**
     * Set by pauseRefreshTask from a member row's long-click, cleared by restoreRefreshTask on
     * drag end, and read by refreRunnable. The executor keeps running in the meantime; only the
     * rebind is skipped.
     */
    private boolean isPause;

    private void pauseRefreshTask() {
        isPause = true;
    }

    private void restoreRefreshTask() {
        isPause = false;
    }

    /**
     * Written by the online list's scroll listener and read by refreRunnable.
     */
    boolean isScrolling;

    /**
     * 刷新定时任务，刷新心率值
     */
    class RefreshTask extends TimerTask {
        /**
         * Counts runs for the log only.
         */
        int second;

        @Override
        public void run() {
            // Runs on the executor thread. It drops a rebind still queued on mHandler before
            // queuing a new one through postRunnableOnMainThread. The catch matters because a
            // ScheduledExecutorService does not run a periodic task again after it throws.
            try {
                Log.i(mTag + " RefreshTimerTask", "second=%s", second);

                mHandler.removeCallbacks(refreRunnable);
                postRunnableOnMainThread(refreRunnable);
                second++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds a device row to its code and factory id. A long press on R.id.layout_device activates
     * the icon and number and starts a drag labelled device with that view as local state;
     * processDevice later reads the device's position from that view and clears the activation.
     */
    class LayoutItemDevice extends
            AbstractLayoutItem<Device, ViewHolder> implements
            View.OnLongClickListener {

        @Override
        public ViewHolder createViewHolder(View itemView, int viewType) {
            return new ViewHolder(itemView, viewType)
                    .setOnLongClickListener(R.id.layout_device, this);
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder holder, Device device) {
            holder.setText(R.id.tv_device_number, device.getDevice_code());
            holder.setText(R.id.tv_device_id, device.getDevice_factory_id());
        }

        @Override
        public boolean onLongClick(View view) {
            view.findViewById(R.id.iv_device_icon).setActivated(true);
            view.findViewById(R.id.tv_device_number).setActivated(true);
            View.DragShadowBuilder colorShadow = new View.DragShadowBuilder(view);
            view.startDrag(ClipData.newPlainText("device", null), colorShadow, view, 0);

            // No list has changed at this point, so the counters are redrawn with their current
            // values.
            refreshTopText();
            return true;
        }

        @Override
        public boolean isDeclareItemType(Device item) {
            // Every item matches, so this is the only row type, and type 1 selects the one layout.
            return true;
        }

        @Override
        public int declareItemType() {
            return 1;
        }

        @Override
        public int getLayoutId(int itemViewType) {
            return R.layout.item_device_free;
        }

        @Override
        public Class<Device> getDataClass() {
            return Device.class;
        }
    }

    /**
     * Absent rows show avatar and name. A long press anywhere on the row sets isPause, disables
     * the row and starts a drag labelled absent, which only the online list accepts.
     */
    class LayoutItemAbsent extends
            AbstractLayoutItem<Lesson4Member, ViewHolder> implements
            View.OnLongClickListener {

        @Override
        public ViewHolder createViewHolder(View itemView, int viewType) {
            ViewHolder viewHolder = new ViewHolder(itemView, viewType);

            viewHolder.getView().setOnLongClickListener(this);
            return viewHolder;
        }


        @Override
        public void bindItemData2ViewHolder(ViewHolder holder, Lesson4Member lesson4Member) {
            Member member = lesson4Member.getMember4Obj();
            // Unlike the online row, this loads the avatar on every bind, with no tag check.
            PicassoUtils.showPic4Avatar(member.getAvatar(), (ImageView) holder.getView(R.id.iv_avatar));
            holder.setText(R.id.tv_name, member.getMember_name());
        }

        @Override
        public boolean onLongClick(View view) {
            pauseRefreshTask();
            view.findViewById(R.id.layout_absent_member).setEnabled(false);
            View.DragShadowBuilder colorShadow = new View.DragShadowBuilder(view);
            view.startDrag(ClipData.newPlainText("absent", null), colorShadow, view, 0);

            return true;
        }

        @Override
        public boolean isDeclareItemType(Lesson4Member item) {
            return true;
        }

        @Override
        public int declareItemType() {
            return 1;
        }

        @Override
        public int getLayoutId(int itemViewType) {
            return R.layout.item_member_absent;
        }

        @Override
        public Class<Lesson4Member> getDataClass() {
            return Lesson4Member.class;
        }
    }

    /**
     * Online rows show avatar, name, bound device and heart value, and are rebound on each refresh
     * tick. A long press starts a drag labelled online toward the absent list; tapping the avatar
     * shows its tag.
     */
    class LayoutItemOnline extends
            AbstractLayoutItem<Lesson4Member, ViewHolder> implements
            View.OnLongClickListener, View.OnClickListener {

        @Override
        public ViewHolder createViewHolder(View itemView, int viewType) {
            ViewHolder viewHolder = new ViewHolder(itemView, viewType);

            viewHolder.getView().setOnLongClickListener(this);
            viewHolder.setOnClickListener(R.id.iv_avatar, this);
            return viewHolder;
        }

        @Override
        public void onClick(View v) {
            // The tag is the member's avatar string, stored in bindItemData2ViewHolder, so the
            // toast shows that string.
            String tag = (String) v.getTag();
            ToastUtils.show(tag);
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder holder, Lesson4Member lesson4Member) {
            Member member = lesson4Member.getMember4Obj();
            ImageView iv_avatar = (ImageView) holder.getView(R.id.iv_avatar);
            // The avatar string kept as the view's tag stops the same image from reloading on
            // every refresh rebind, while an empty avatar always resets to the default drawable.
            // Example: two binds with the same avatar load it once, but a recycled view tagged
            // with another member's avatar reloads.
            String oldTag = (String) iv_avatar.getTag();
            String newTag = member.getAvatar();
            if (TextUtils.isEmpty(newTag) || !newTag.equals(oldTag)) {
                if (TextUtils.isEmpty(newTag)) {
                    iv_avatar.setImageResource(R.drawable.ic_default_head_70);
                } else {
                    PicassoUtils.showPic4Avatar(newTag, iv_avatar);
                }
            }
            iv_avatar.setTag(member.getAvatar());

            holder.setText(R.id.tv_name, member.getMember_name());

            Device device = lesson4Member.getDevice4Obj();
            // An unbound member gets disabled device text with a fallback string; otherwise the
            // text is formatted from the device code and factory id.
            if (device == null) {
                holder.getView(R.id.tv_device).setEnabled(false);
                holder.setText(R.id.tv_device, ResourceUtils.getString(R.string.t180));
            } else {
                holder.getView(R.id.tv_device).setEnabled(true);
                holder.setText(R.id.tv_device, ResourceUtils.getString(R.string.t176, device.getDevice_code(), device.getDevice_factory_id()));
            }
            // A negative heart value disables the heart text; the text itself always comes from
            // getHeart4Preview.
            if (lesson4Member.getHeartValue() < 0) {
                holder.getView(R.id.tv_heart).setEnabled(false);
            } else {
                holder.getView(R.id.tv_heart).setEnabled(true);
            }
            holder.setText(R.id.tv_heart, lesson4Member.getHeart4Preview());
        }

        @Override
        public boolean onLongClick(View view) {
            // isPause is set here and cleared by processOnline on drag end, so the periodic rebind
            // does not run while this row is being dragged.
            pauseRefreshTask();
            view.findViewById(R.id.layout_online_member).setEnabled(false);
            View.DragShadowBuilder colorShadow = new View.DragShadowBuilder(view);
            view.startDrag(ClipData.newPlainText("online", null), colorShadow, view, 0);

            return true;
        }

        @Override
        public boolean isDeclareItemType(Lesson4Member item) {
            return true;
        }

        @Override
        public int declareItemType() {
            return 1;
        }

        @Override
        public int getLayoutId(int itemViewType) {
            return R.layout.item_member_online;
        }

        @Override
        public Class<Lesson4Member> getDataClass() {
            return Lesson4Member.class;
        }
    }
}
