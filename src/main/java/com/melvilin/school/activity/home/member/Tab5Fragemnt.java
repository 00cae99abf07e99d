/*
 * Shows the members of an organization's departments in a list that can be sorted by member number
 * or by sex, ascending or descending. The fragment loads the department list from the server and
 * shows a department, either from the list's own data or after a second request for its members. A
 * name picker switches departments, and a search box that animates open runs a keyword search on
 * Done. Tapping a row fetches that member's details into a MemberDialog, and departments are
 * reloaded if the dialog asks. The shown rows live in mSingleAdapter, while mCurrentDept and
 * mDeptList hold what the search box and picker return to.
 */
package com.melvilin.school.activity.home.member;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvirel.quick.base_library.utils.action.Action2;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.SoftKeyboardUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.BaseAdapter;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;
import com.cyvirel.quick.ui.dialog.BaseDialogFragment;
import com.melvilin.school.R;
import com.melvilin.school.activity.BaseActivity;
import com.melvilin.school.activity.home.HomeFragment;
import com.melvilin.school.activity.home.member.model.Dept;
import com.melvilin.school.activity.home.member.model.MemberDetail;
import com.melvilin.school.activity.home.snyc.model.MemberBody;
import com.melvilin.school.db.Member;
import com.melvilin.school.db.User;
import com.melvilin.school.dialog.StrPickerPopWindow;
import com.melvilin.school.http.HttpUtil;
import com.melvilin.school.http.model.ErrorResponse;
import com.melvilin.school.http.model.Response;
import com.melvilin.school.http.net.Api;
import com.melvilin.school.http.subscriber.ProgressDialogSubscriber;
import com.melvilin.school.http.ui.LoadingDialog;
import com.melvilin.school.manager.SessionManager;
import com.melvilin.school.utils.PicassoUtils;
import com.melvilin.school.utils.SortEnum;
import com.melvilin.school.utils.SortUtils;
import com.melvilin.school.widget.SegmentedRadioGroup;

import java.util.ArrayList;
import java.util.List;

public class Tab5Fragemnt extends HomeFragment implements Action2<Integer, String>, BaseAdapter.OnItemClickListener {

    public static Tab5Fragemnt getInstance() {
        return new Tab5Fragemnt();
    }
    @BindView(R.id.tv_dept)
    TextView mTvDept;
    @BindView(R.id.segment_member_number)
    RadioButton mSegmentMemberNumber;
    @BindView(R.id.segment_member_sex)
    RadioButton mSegmentMemberSex;
    @BindView(R.id.segment_container)
    SegmentedRadioGroup mSegmentContainer;
    @BindView(R.id.iv_sort)
    ImageView mIvSort;
    @BindView(R.id.iv_search)
    ImageView mIvSearch;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolbar)
    ConstraintLayout mToolbar;
    @BindView(R.id.edit_search)
    EditText mEditSearch;

    /**
     * Read from the session in initData; its org id scopes every request below, so getDeptList,
     * called from initView, relies on initData having run first.
     */
    private User mAccount;
    private SingleAdapter<Member> mSingleAdapter;
    private List<Dept> mDeptList;
    /**
     * Department whose members were last shown; null after an empty department list. Searches
     * leave it unchanged, so clearing the search box can return to it.
     */
    private Dept mCurrentDept;
    /**
     * Overwritten by each getSortEnum call, so it always holds the order computed most recently.
     */
    SortEnum mCurrentSort;
    /**
     * Most recent width animation of the search box; createAnimator cancels it if it is still
     * running.
     */
    ValueAnimator lastAnimator;
    /**
     * Trimmed search text, updated on every keystroke and sent by getMemberList.
     */
    String mKeyWord;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab5;
    }

    @Override
    protected void initData(Intent data) {
        super.initData(data);
        mAccount = SessionManager.getInstance().getReadAccount();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Activated means ascending, so the list starts in ascending order.
        mIvSort.setActivated(true);
        mCurrentSort = getSortEnum();
        // Re-sorts the rows the adapter already holds rather than the department's list, so search
        // results stay on screen when the sort key changes.
        mSegmentContainer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mSingleAdapter.setDataSource(SortUtils.sort(mSingleAdapter.getDataSource(),getSortEnum()));
            }
        });
        mIvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the activated state reverses the direction, and getSortEnum reads the
                // new state.
                mIvSort.setActivated(!mIvSort.isActivated());
                mSingleAdapter.setDataSource(SortUtils.sort(mSingleAdapter.getDataSource(),getSortEnum()));
            }
        });
        mEditSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The box collapses only when it loses focus while empty, and the page returns to
                // mCurrentDept; if that is null, showPage only hides the label and the rows stay.
                if (!hasFocus&&TextUtils.isEmpty(mEditSearch.getText())) {
                    lastAnimator = createAnimator(mEditSearch, 0);
                    lastAnimator.start();
                    showPage(mCurrentDept);
                }
            }
        });
        mEditSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming means input of only spaces sends an empty keyword.
                mKeyWord=s==null? null :s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done runs a search only when the box has text; in either case focus moves away
                // and the event is consumed by returning true. Text left in the box keeps it open.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if ( !TextUtils.isEmpty(mEditSearch.getText())) {
                         getMemberList();
                    }
                    ((BaseActivity) getActivity()).shiftFocus2FocusPoint();
                    return true;
                }
                return false;
            }
        });
        // The adapter starts with no data and a single layout item that renders every member row.
        mSingleAdapter = new SingleAdapter<>(getActivity(), null);
        mSingleAdapter.append(new LayoutItemMember());
        mSingleAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mSingleAdapter.getRecyclerAdapter());
        getDeptList();
    }

    /**
     * With a department, this shows its name, enables the label for the picker and loads its
     * members sorted. With null, it hides and disables the label but leaves whatever rows are
     * already in the adapter.
     */
    private void showPage(Dept mCurrentDept) {
        this.mCurrentDept = mCurrentDept;
        if (mCurrentDept == null) {
            mTvDept.setVisibility(View.INVISIBLE);
            mTvDept.setEnabled(false);
        } else {
            mTvDept.setVisibility(View.VISIBLE);
            mTvDept.setEnabled(true);
            mTvDept.setText(mCurrentDept.getDept_name());
            mSingleAdapter.setDataSource(SortUtils.sort(mCurrentDept.getMember_list(),getSortEnum()));
        }
    }

    /**
     * Maps the checked segment and the sort icon's state to one of four orders. For example, the
     * member-number segment with an activated icon gives MEMBER_NUMBER_ASC. Any other checked id,
     * including none, falls into the sex branch.
     */
    private SortEnum getSortEnum() {
        if ((mSegmentContainer.getCheckedRadioButtonId() == R.id.segment_member_number)) {
            if (mIvSort.isActivated()) {
                mCurrentSort= SortEnum.MEMBER_NUMBER_ASC;
            } else {
                mCurrentSort= SortEnum.MEMBER_NUMBER_DESC;
            }
        } else {
            if (mIvSort.isActivated()) {
                mCurrentSort = SortEnum.MEMBER_SEX_ASC;
            } else {
                mCurrentSort = SortEnum.MEMBER_SEX_DESC;

            }
        }
        return mCurrentSort;
    }

    /**
     * 获取部门列表
     */
    private void getDeptList() {
        ProgressDialogSubscriber<List<Dept>> subscriber = new ProgressDialogSubscriber<List<Dept>>(new LoadingDialog(getActivity(), true)) {
            @Override
            protected void _onCompleted() {
                super._onCompleted();
            }

            @Override
            protected void _onError(ErrorResponse e) {
                super._onError(e);
                showSnackbar(getActivity().findViewById(android.R.id.content), e.getMessage(), Snackbar.LENGTH_LONG);
            }

            @Override
            protected void _onNext(List<Dept> list) {
                mDeptList = list;
                if (list == null || list.isEmpty()) {
                    showPage(null);
                } else {
                    // If a department name is already on screen, it is looked up in the fresh list
                    // so a refresh stays on the same department.
                    if (mTvDept.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(mTvDept.getText())) {
                        String dept = mTvDept.getText().toString();
                        int position;
                        // After the loop, position is the index of the first matching name, or the
                        // list size when nothing matches.
                        for (position = 0; position < mDeptList.size(); position++) {
                            if (dept.equals(list.get(position).getDept_name())) {
                                break;
                            }
                        }
                        // fall back to the first department when the shown one is gone
                        if (position == 0 || position >= list.size()) {
                            // Reached on no match or on a match at index 0. The first department
                            // is then shown with the member list it came with, and no member
                            // request is made.
                            showPage(list.get(0));
                        } else {
                            // A match at a later index, for example 2, fetches that department's
                            // members again, and showPage runs when they arrive.
                            getMemberList4Dept(list.get(position));
                        }
                    } else {
                        // With no department name on screen, as on the first load, the first
                        // department is shown.
                        showPage(list.get(0));
                    }
                }
            }
        };
        HttpUtil.request(Api.getDeptList(new MemberBody()
                .setOrg_id(mAccount.getOrg_id())), subscriber, mLifecycleSubject);
    }

    /**
     * 获取部门下成员信息
     */
    private void getMemberList4Dept(final Dept dept) {
        // The Dept returned by the server, not the one passed in, is what showPage records and
        // shows.
        ProgressDialogSubscriber<Dept> subscriber = new ProgressDialogSubscriber<Dept>(new LoadingDialog(getActivity(), true)) {
            @Override
            protected void _onError(ErrorResponse e) {
                super._onError(e);
                showSnackbar(getActivity().findViewById(android.R.id.content), e.getMessage(), Snackbar.LENGTH_LONG);
            }

            @Override
            protected void _onNext(Dept dept) {
                showPage(dept);
            }
        };
        HttpUtil.request(Api.getMemberList4Dept(dept, new MemberBody()
                .setOrg_id(mAccount.getOrg_id())), subscriber, mLifecycleSubject);
    }

    /**
     * 成员搜索
     */
    private void getMemberList() {
        // Searches the whole organization by keyword. Results replace the rows, but mCurrentDept
        // is kept so an empty, unfocused box can bring the department back.
        ProgressDialogSubscriber<List<Member>> subscriber = new ProgressDialogSubscriber<List<Member>>(new LoadingDialog(getActivity(), true)) {
            @Override
            protected void _onError(ErrorResponse e) {
                super._onError(e);
                showSnackbar(getActivity().findViewById(android.R.id.content), e.getMessage(), Snackbar.LENGTH_LONG);
            }

            @Override
            protected void _onNext(List<Member> list) {
                // Hiding and disabling the label keeps the department picker closed while search
                // results are shown.
                mTvDept.setVisibility(View.INVISIBLE);
                mTvDept.setEnabled(false);
                mSingleAdapter.setDataSource(SortUtils.sort(list,getSortEnum()));
            }
        };
        HttpUtil.request(Api.getMemberList(new MemberBody()
                .setOrg_id(mAccount.getOrg_id()).setKeyword(mKeyWord)), subscriber, mLifecycleSubject);
    }

    @OnClick({R.id.tv_dept, R.id.iv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_dept:
                // No departments loaded yet, so there is nothing to pick.
                if (mDeptList == null || mDeptList.isEmpty()) {
                    return;
                }
                // The picker lists names in mDeptList order and reports the chosen index to onCall
                // through setAction2.
                StrPickerPopWindow.getInstance(getActivity(), getListStr(mDeptList), mTvDept.getWidth()).setAction2(this).showAsDropDown(mTvDept);
                break;
            case R.id.iv_search:
                // A width of 0 means the box is collapsed, so it expands to 200 dp converted to
                // pixels. Clicks while it is open do nothing.
                if (mEditSearch.getWidth()==0) {
                    lastAnimator = createAnimator(mEditSearch, DensityUtils.dip2px(200));
                    lastAnimator.start();
                }
                break;
        }
    }

    /**
     * Builds the animation without starting it: the view's layout width goes from its current
     * width, clamped at 0, to toWidth over 500 ms. Any running animation is cancelled first so two
     * animators never drive the width at once.
     */
    private ValueAnimator createAnimator(final View view, int toWidth) {
        if (lastAnimator != null && lastAnimator.isRunning()) {
            lastAnimator.cancel();
        }
        ValueAnimator animator = ValueAnimator.ofInt(view.getWidth() < 0 ? 0 : view.getWidth(), toWidth);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated value into the layout params and requests a
                // layout; without requestLayout the new width would not be applied.
                view.getLayoutParams().width = (int) animation.getAnimatedValue();
                view.requestLayout();
            }
        });
        // Only an expansion opens the keyboard. The cancel flag stops an expansion interrupted by
        // a collapse from showing it, since the end callback also fires after a cancel.
        if (toWidth != 0) {
            animator.addListener(new Animator.AnimatorListener() {
                private boolean mCanceled;

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!mCanceled) {
                        SoftKeyboardUtils.showDelay(view,getActivity());
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mCanceled = true;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
        return animator;
    }

    /**
     * Picker callback, where arg1 is the chosen index into mDeptList. A department whose
     * isCompleted returns true is shown at once; otherwise its members are requested and shown
     * when they arrive.
     */
    @Override
    public void onCall(Integer arg1, String arg2) {
        Dept dept = mDeptList.get(arg1);
        if (dept.isCompleted()) {
            showPage(dept);
        } else {
            getMemberList4Dept(dept);
        }
    }

    /**
     * Returns null for null or empty input; otherwise the names keep list order, so a picker index
     * maps straight back into mDeptList.
     */
    private List<String> getListStr(List<Dept> deptList) {
        if (deptList == null || deptList.isEmpty()) {
            return null;
        } else {
            List<String> list = new ArrayList<>();
            for (Dept dept : deptList) {
                list.add(dept.getDept_name());
            }
            return list;
        }
    }

    @Override
    public void onItemClick(View view, final int position) {
        // Row taps are ignored until departments have loaded, since the dialog needs their names.
        if (mDeptList != null && !mDeptList.isEmpty()) {
            // take the member from the list actually shown (sorted or search results)
            final Member member=mSingleAdapter.getDataSource().get(position);
            ProgressDialogSubscriber<Response<MemberDetail>> subscriber = new ProgressDialogSubscriber<Response<MemberDetail>>(new LoadingDialog(getActivity(), true)) {
                @Override
                protected void _onError(ErrorResponse e) {
                    super._onError(e);
                    showSnackbar(getActivity().findViewById(android.R.id.content), e.getMessage(), Snackbar.LENGTH_LONG);
                }

                @Override
                protected void _onNext(Response<MemberDetail> response) {
                    dismissProgressDialog();
                    // The dialog receives the department names and the member detail, plus the
                    // label's left edge and the toolbar's bottom in pixels.
                    final MemberDialog dialog=MemberDialog.getInstance(getListStr(mDeptList), response.getData(), mTvDept.getLeft(), mToolbar.getBottom());
                    dialog.setOnDialogDismissListener(new BaseDialogFragment.OnDialogDismissListener() {
                        @Override
                        public void onDialogDismissListener() {
                            // Reloads departments only when the dialog reports a change;
                            // getDeptList then tries to stay on the shown department by name.
                            if (dialog.isNeedRefresPage()) {
                                getDeptList();
                            }
                        }
                    });
                    showDialog(dialog);
                }
            };
            // The member id comes from the row actually tapped, so it is correct for sorted lists
            // and search results alike.
            HttpUtil.request(Api.getMemberDetail(mAccount.getOrg_id(), member.getMember_id()), subscriber, mLifecycleSubject);
        }
    }

    /**
     * Renders a row with the member's code, name and gender text, and the avatar, which is also
     * passed the gender value.
     */
    class LayoutItemMember extends AbstractLayoutItem<Member, ViewHolder> {
        @Override
        public ViewHolder createViewHolder(View itemView, int viewType) {
            return new ViewHolder(itemView, viewType);
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder viewHolder, Member data) {
            viewHolder.setText(R.id.tv_number, data.getMember_code());
            viewHolder.setText(R.id.tv_name, data.getMember_name());
            viewHolder.setText(R.id.tv_sex,data.getStr4Member_gender());
            PicassoUtils.showPic4Member(data.getAvatar(),(ImageView) viewHolder.getView(R.id.iv_avatar), data.getMember_gender());
        }

        @Override
        public Class<Member> getDataClass() {
            return Member.class;
        }

        @Override
        public int declareItemType() {
            // The item type is 1, and isDeclareItemType accepts every member, so all rows use
            // item_member.
            return 1;
        }

        @Override
        public int getLayoutId(int itemType) {
            return R.layout.item_member;
        }

        @Override
        public boolean isDeclareItemType(Member data) {
            return true;
        }
    }

}
