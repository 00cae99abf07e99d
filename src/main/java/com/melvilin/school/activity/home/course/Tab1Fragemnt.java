/*
 * A home tab with a toolbar picker that swaps one child fragment into fragment_container_child,
 * plus a search bar that swaps in a search-result child. onCall is the single path for choosing a
 * child. It is called once from initView, whenever the picker popup reports a choice, and again
 * when search is cancelled. mCurrentFragment always names the child on screen, so the next
 * switchContent knows what to replace. mTvPick's tag holds the index last chosen and is used to
 * skip repeat choices. The course list comes in through setCourseList, and child fragments read it
 * back with getShowPoint to place their dialogs.
 */
package com.melvilin.school.activity.home.course;

import android.content.Intent;
import android.graphics.Point;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvirel.quick.base_library.utils.action.Action2;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.android.SoftKeyboardUtils;
import com.melvilin.school.R;
import com.melvilin.school.activity.BaseActivity;
import com.melvilin.school.activity.home.HomeFragment;
import com.melvilin.school.db.Course;
import com.melvilin.school.dialog.StrPickerPopWindow;

import java.util.Arrays;
import java.util.List;

public class Tab1Fragemnt extends HomeFragment implements Action2<Integer, String> {
    /**
     * Remembered picker choice, replayed by the cancel button so that leaving search returns to
     * the child that was showing before it.
     */
    private int lastInteger;
    private String lastStr;


    @BindView(R.id.tv_today)
    AppCompatTextView mTvToday;
    @BindView(R.id.tv_pick)
    AppCompatTextView mTvPick;
    @BindView(R.id.tv_title)
    AppCompatTextView mTvTitle;
    @BindView(R.id.iv_search)
    ImageView mIvSearch;
    @BindView(R.id.iv_add)
    ImageView mIvAdd;
    @BindView(R.id.toolbar)
    ConstraintLayout mToolbar;
    @BindView(R.id.input_search)
    EditText mInputSearch;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.layout_search)
    ConstraintLayout mLayoutSearch;



    /**
     * Set only through setCourseList; while it is null the add button does nothing.
     */
    private List<Course> mCourseList;
    private List<String> mClassList;

    /**
     * Each child is created lazily on first pick and then reused. mCurrentFragment also takes
     * mSearchResultFragment, so every child here is a ClassFragment.
     */
    private ClassFragment mCourseGroupFragment, mDayFragment, mWeekFragment, mMonthFragment, mYearFragment, mCurrentFragment;

    //带搜索框的搜索结果的Fragment;
    private SearchResultFragment mSearchResultFragment;
    /**
     * Trimmed text of the search box, kept current on every keystroke and sent to the search child
     * only when the keyboard's done action fires.
     */
    private String mKeyWord;

    public static Tab1Fragemnt getInstance(){
        return new Tab1Fragemnt();
    }

    @Override
    protected void initData(Intent intent) {
        super.initData(intent);
        // course_list supplies the picker entries and their positions are the indexes onCall
        // switches on, so it needs at least five entries for case 4 and at least four for the
        // default pick in initView.
        mClassList = Arrays.asList(ResourceUtils.getStringArray(R.array.course_list));
    }

    @Override
    protected void initView(View source) {
        super.initView(source);

        mInputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Tracking the text here means the done action can read the keyword without
                // touching the EditText.
                mKeyWord = s == null ? null : s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mInputSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the done action is consumed (returns true). Other actions return false and
                // get the platform default.
                if (actionId == EditorInfo.IME_ACTION_DONE) {// 拦截 虚拟键盘的Enter 或键盘的回车键
                    ((BaseActivity) getActivity()).shiftFocus2FocusPoint();
                    // The keyword goes to the search child only while it is the visible one. A
                    // done action pressed with another child showing just moves focus.
                    if (mSearchResultFragment != null && Tab1Fragemnt.this.mCurrentFragment == mSearchResultFragment){
                        mSearchResultFragment.setKeyWord(mKeyWord);
                    }

                    return true;
                }
                return false;
            }
        });

        // The default selection is index 3, the branch that installs MonthGroupFragment. At this
        // point mCurrentFragment is still null, so switchContent receives null as the fragment to
        // replace.
        onCall(3, mClassList.get(3));

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab1;
    }

    @OnClick({R.id.tv_today, R.id.iv_search, R.id.iv_add, R.id.tv_cancel, R.id.tv_pick})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_today:
                // Applies to whichever child is current, including the search-result child while
                // search is open.
                mCurrentFragment.restoreToday();
                break;
            case R.id.tv_pick:

                // The popup is as wide as the picker label and reports the chosen index and text
                // back to this fragment's onCall.
                StrPickerPopWindow.getInstance(getActivity(), mClassList, mTvPick.getWidth(), R.drawable.shape_popwindow_drop_bg2)
                        .setAction2(this)
                        .showAsDropDown(mTvPick);
                break;
            case R.id.iv_search://点击搜索按钮;
                // Guarded by visibility, so a second tap while search is already open does not
                // stack another switch. mCurrentFragment is overwritten with the search child,
                // which is why cancel needs lastInteger and lastStr to find its way back.
                if (mLayoutSearch.getVisibility() == View.GONE) {
                    mLayoutSearch.setVisibility(View.VISIBLE);
                    SoftKeyboardUtils.showDelay(mInputSearch, getActivity());

                    if (mSearchResultFragment == null) {
                        mSearchResultFragment = SearchResultFragment.getInstance();
                    }
                    mSearchResultFragment.setParent(this);
                    switchContent(R.id.fragment_container_child, mCurrentFragment, mSearchResultFragment);
                    mCurrentFragment = mSearchResultFragment;
                }

                break;
            case R.id.tv_cancel://退出搜索框;
                if (mLayoutSearch.getVisibility() == View.VISIBLE){
                    mLayoutSearch.setVisibility(View.GONE);
                    ((BaseActivity) getActivity()).shiftFocus2FocusPoint();
                    // Opening search does not change the tag, so it still equals lastInteger.
                    // Without clearing it, the onCall below would return early and the search
                    // child would stay on screen.
                    mTvPick.setTag(null);//修改标志位才能触发onCall的业务逻辑
                    onCall(lastInteger, lastStr);
                }
                break;
            case R.id.iv_add:
                // Until setCourseList has been called, tapping add has no effect.
                if (mCourseList == null) {
                    return;
                }
                // The dialog is anchored at the today label's left and bottom edges, the same
                // point getShowPoint returns.
                showDialog(LessonAddDialog.getInstance(mCourseList, mTvToday.getLeft(), mTvToday.getBottom()));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCall(Integer integer, String t) {
        // The tag holds the last index taken. Picking the same index again, for example 2 then 2,
        // returns here with no switch. The Integer is unboxed for the comparison, so equal values
        // match even when they are different Integer objects.
        if (mTvPick.getTag() != null && integer == (int) mTvPick.getTag()) {
            return;
        }
        mTvPick.setTag(integer);
        mTvPick.setText(t);
        this.lastInteger = integer;
        this.lastStr = t;
        // All five branches follow the same pattern. A newly created child is not asked for a
        // title here, while a reused one has its own getTitle written into the toolbar. Indexes
        // outside 0 to 4 only update the label and the remembered choice, and leave the current
        // child in place.
        switch (integer) {
            case 0://课程
                if (mCourseGroupFragment == null) {
                    mCourseGroupFragment = CourseGroupFragment.getInstance();
                }else {
                    changeTitle(mCourseGroupFragment.getTitle());
                }
                mCourseGroupFragment.setParent(this);
                switchContent(R.id.fragment_container_child, mCurrentFragment, mCourseGroupFragment);
                mCurrentFragment = mCourseGroupFragment;
                break;
            case 1://日
                if (mDayFragment == null) {
                    mDayFragment = DayGroupFragment.getInstance();
                }else {
                    changeTitle(mDayFragment.getTitle());
                }
                mDayFragment.setParent(this);
                switchContent(R.id.fragment_container_child, mCurrentFragment, mDayFragment);
                mCurrentFragment = mDayFragment;
                break;
            case 2://周
                if (mWeekFragment == null) {
                    mWeekFragment = WeekGroupFragment.getInstance();
                }else {
                    changeTitle(mWeekFragment.getTitle());
                }
                mWeekFragment.setParent(this);
                switchContent(R.id.fragment_container_child, mCurrentFragment, mWeekFragment);
                mCurrentFragment = mWeekFragment;
                break;
            case 3://月
                if (mMonthFragment == null) {
                    mMonthFragment = MonthGroupFragment.getInstance();
                }else {
                    changeTitle(mMonthFragment.getTitle());
                }
                mMonthFragment.setParent(this);
                switchContent(R.id.fragment_container_child, mCurrentFragment, mMonthFragment);
                mCurrentFragment = mMonthFragment;
                break;
            case 4://年
                if (mYearFragment == null) {
                    mYearFragment = YearGroupFragment.getInstance();
                }else {
                    changeTitle(mYearFragment.getTitle());
                }
                mYearFragment.setParent(this);
                switchContent(R.id.fragment_container_child, mCurrentFragment, mYearFragment);
                mCurrentFragment = mYearFragment;
                break;
        }
    }

    public void changeTitle(String t) {
        // Public so that child fragments can set the toolbar title.
        mTvTitle.setText(t);
    }

    public void setCourseList(List<Course> courseList) {
        mCourseList = courseList;
    }

    public List<Course> getCourseList() {
        return mCourseList;
    }

    public Point getShowPoint() {
        // The same anchor that iv_add uses, exposed so child fragments can open their dialogs at
        // that spot.
        return new Point(mTvToday.getLeft(), mTvToday.getBottom());
    }
}
