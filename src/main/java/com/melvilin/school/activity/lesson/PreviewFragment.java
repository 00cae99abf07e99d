/*
 * Shows each online lesson member as a tile in a grid that widens from one to five columns as the
 * member count rises. Each tile carries name, exercise density, heart rate, heart-rate ratio,
 * calories and device code, with a background tinted by heart-rate zone. initView takes the lesson
 * and online list from the parent, builds a MultiAdapter whose layout type is picked from the
 * total member count, and starts tracking scroll state. refresh later swaps in a new list, but
 * only while the fragment is visible and the grid is idle. Tapping a tile opens an action popup to
 * toggle attention, open member details or edit a remark.
 */
package com.melvilin.school.activity.lesson;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.cyvirel.quick.base_library.utils.action.Action2;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.MultiAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;
import com.melvilin.school.R;
import com.melvilin.school.db.Device;
import com.melvilin.school.db.Lesson;
import com.melvilin.school.db.Lesson4Member;
import com.melvilin.school.db.Member;

import java.util.List;

/**
 * 实时预览
 */
public class PreviewFragment extends LessonFragment {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    GridLayoutManager mGridLayoutManager;
    MultiAdapter mMultiAdapter;
    /**
     * Set in initView and read on every bind for the lesson's heart-rate range, so no tile may
     * bind before initView has run.
     */
    Lesson mLesson;

    public static PreviewFragment getInstance() {
        return new PreviewFragment();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mLesson = mParent.getLesson();

        // The same list object is handed to the adapter and used for the first column count, so
        // both start from one size.
        List<Lesson4Member> onlineMemberList = mParent.getOnlineMemberList();

        // Each layout item claims rows only for its own count band (1, 2–4, 5–9, 10–16, 17 or
        // more), so exactly one matches at any size and every tile shares one layout.
        mMultiAdapter = new MultiAdapter(getActivity(), onlineMemberList)
                .append(new LayoutItemPreview1())
                .append(new LayoutItemPreview2())
                .append(new LayoutItemPreview3())
                .append(new LayoutItemPreview4())
                .append(new LayoutItemPreview5());

        // The cast needs fragment_preview to give this RecyclerView a GridLayoutManager;
        // refreshSpanCount writes its span count on every update.
        mGridLayoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
        mRecyclerView.setAdapter(mMultiAdapter.getRecyclerAdapter());

        refreshSpanCount(onlineMemberList.size());

        // Returning false leaves every fling to RecyclerView's own handling.
        mRecyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                return false;
            }
        });
        // The scroll state is kept here for refresh and also passed to the parent. Updates
        // therefore wait while the user drags or the list settles, and the first refresh after it
        // turns idle applies the latest list.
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
        // Updates that arrive while hidden or scrolling are dropped, not queued, though
        // super.refresh still runs for each one.
        if (isVisible() && !isScrolling) {
            mMultiAdapter.setDataSource(onlineMemberList);
            refreshSpanCount(onlineMemberList.size());
        }
    }

    /**
     * Columns follow the same bands as the item types: 1 member gives 1 column, 2–4 give 2, 5–9
     * give 3, 10–16 give 4, and 17 or more give 5. For example, 10 members lay out as rows of 4, 4
     * and 2. An empty list falls through to 1.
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

    /**
     * Written only by the scroll listener and read by refresh; it starts false, so updates apply
     * until the first scroll.
     */
    boolean isScrolling;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_preview;
    }

    class LayoutItemPreview1 extends LayoutItemPreview {

        @Override
        public boolean isDeclareItemType(Lesson4Member member) {
            // Tests the adapter's total count, not the member passed in, so the choice changes
            // only when the list size crosses a band.
            return mMultiAdapter.getCount() == 1;
        }

        @Override
        public int declareItemType() {
            return 1;
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_lesson_preview1;
        }
    }

    class LayoutItemPreview2 extends LayoutItemPreview {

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
            return R.layout.item_lesson_preview2;
        }
    }

    class LayoutItemPreview3 extends LayoutItemPreview {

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
            return R.layout.item_lesson_preview3;
        }
    }

    class LayoutItemPreview4 extends LayoutItemPreview {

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
            return R.layout.item_lesson_preview4;
        }
    }

    class LayoutItemPreview5 extends LayoutItemPreview {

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
            return R.layout.item_lesson_preview5;
        }
    }

    /**
     * Holds the binding and click handling shared by all five tile sizes; subclasses only decide
     * when they apply, their type number and their layout.
     */
    abstract class LayoutItemPreview extends AbstractLayoutItem<Lesson4Member, ViewHolder> implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only layout_container opens the popup; bindItemData2ViewHolder tags it with its
            // member.
            if (v.getId() == R.id.layout_container) {
                final Lesson4Member item = (Lesson4Member) v.getTag();
                ActionPopWindow
                        .getInstance(getActivity(), item)
                        .setAction2(new Action2<Integer, Lesson4Member>() {
                            @Override
                            public void onCall(Integer action, Lesson4Member member) {
                                if (action == 1) {
                                    // Adding attention is refused with a snackbar when
                                    // LINE_COLOR_LIST is empty; removing attention is always
                                    // allowed.
                                    if (LessonActivity.LINE_COLOR_LIST.isEmpty() && !member.isAttentioned()) {
                                        showSnackbar(getActivity().findViewById(android.R.id.content), ResourceUtils.getString(R.string.t204), 0);
                                        return;
                                    }
                                    // The flag is flipped first, then the parent's attention set
                                    // is changed to match the new value.
                                    member.setAttentioned(!member.isAttentioned());
                                    if (member.isAttentioned()) {
                                        mParent.addMember4Attention(member);
                                    } else {
                                        mParent.removeMember4Attention(member);
                                    }
                                } else if (action == 2) {
                                    mParent.pickMemberDetail(member);
                                }else if (action==3){
                                    // The dialog opens on the tapped item's current remark and
                                    // writes the edited text back onto that same item on
                                    // completion.
                                    MemberMarkDialog memberMarkDialog = MemberMarkDialog.getInstance(item.getRemark());
                                    memberMarkDialog.setComepleteListener(new MemberMarkDialog.ComepleteListener() {
                                        @Override
                                        public void onComeplete(String remark) {
                                            item.setRemark(remark);
                                        }
                                    });
                                    showDialog(memberMarkDialog);
                                }
                            }
                        })
                        .show(v);
            } else {
                // In this branch the view's activated state stands for attention. It is flipped
                // first and the member's flag is copied from it, and the empty-color check again
                // blocks only the adding direction.
                Lesson4Member item = (Lesson4Member) v.getTag();
                if (!v.isActivated()&&LessonActivity.LINE_COLOR_LIST.isEmpty()){
                    showSnackbar(getActivity().findViewById(android.R.id.content), ResourceUtils.getString(R.string.t204), 0);
                    return;
                }
                v.setActivated(!v.isActivated());
                item.setAttentioned(v.isActivated());
                if (v.isActivated()) {
                    mParent.addMember4Attention(item);
                } else {
                    mParent.removeMember4Attention(item);
                }
            }
        }

        @Override
        public ViewHolder createViewHolder(View itemView, int viewType) {
            ViewHolder viewHolder = new ViewHolder(itemView, viewType);
            // A single listener, this layout item, serves every holder it creates, and the clicked
            // view's tag tells members apart.
            viewHolder.getView(R.id.layout_container).setOnClickListener(this);
            return viewHolder;
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder holder, Lesson4Member item) {
            Member member4Obj = item.getMember4Obj();
            Device device = item.getDevice();
            // The ratio is read once and used both for the t168 text and for choosing the zone
            // color below.
            int heartValueRatio = item.getHeartValueRatio();

            holder.setText(R.id.tv_name, member4Obj.getMember_name());
            holder.setText(R.id.tv_exercise_density, item.getAccDensity());
            holder.setText(R.id.tv_heart_value, item.getHeart4Preview());
            holder.setText(R.id.tv_heart_ratio, ResourceUtils.getString(R.string.t168, heartValueRatio));
            holder.setText(R.id.tv_kcal, item.getCalorieStr2());
            // A member without a device shows the t180 string in place of a device code.
            holder.setText(R.id.tv_factory_id, device == null ? ResourceUtils.getString(R.string.t180) : device.getDevice_code());

            // Only a ratio inside the lesson's range gets a zone color, and both ends are
            // inclusive. Zones step every 10 points: 90 and up is range5, 80–89 range4, and so on
            // down to 50–59 range1. An in-range ratio under 50 gets range0, as out-of-range ones do.
            if (heartValueRatio >= mLesson.getStartRange4Percent() && heartValueRatio <= mLesson.getEndRange4Percent()) {
                if (heartValueRatio >= 90) {
                    holder.setBackgroundColor(R.id.layout_container, ResourceUtils.getColor(R.color.range5_color));
                } else if (heartValueRatio >= 80) {
                    holder.setBackgroundColor(R.id.layout_container, ResourceUtils.getColor(R.color.range4_color));
                } else if (heartValueRatio >= 70) {
                    holder.setBackgroundColor(R.id.layout_container, ResourceUtils.getColor(R.color.range3_color));
                } else if (heartValueRatio >= 60) {
                    holder.setBackgroundColor(R.id.layout_container, ResourceUtils.getColor(R.color.range2_color));
                } else if (heartValueRatio >= 50) {
                    holder.setBackgroundColor(R.id.layout_container, ResourceUtils.getColor(R.color.range1_color));
                } else {
                    holder.setBackgroundColor(R.id.layout_container, ResourceUtils.getColor(R.color.range0_color));
                }
            } else {
                holder.setBackgroundColor(R.id.layout_container, ResourceUtils.getColor(R.color.range0_color));
            }
            // The tag is rewritten on every bind so a recycled holder's clicks reach its current
            // member, not an earlier one.
            holder.setTag(R.id.layout_container, item);
        }

        @Override
        public Class<Lesson4Member> getDataClass() {
            return Lesson4Member.class;
        }

        @Override
        public int getLayoutId(int viewType) {
            // Each concrete subclass overrides this with its own size-specific layout.
            return R.layout.item_lesson_preview;
        }
    }
}
