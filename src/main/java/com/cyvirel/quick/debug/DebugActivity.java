/*
 * Hosts debug tools as swipeable tabs. initView makes the status bar see-through, pushes the
 * toolbar down and binds a switch to SessionManager's crash-catching flag. It then builds four
 * DebugFragment pages with their titles and attaches them to a ViewPager and TabLayout. The pager
 * adapter and the keyboard callbacks share mFragmentList, and the callbacks forward show and
 * dismiss events to whichever page is current. The lists must be filled before the adapter is set,
 * because getCount and getPageTitle read them directly.
 */
package com.cyvirel.quick.debug;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;

import butterknife.BindView;

import com.melvilin.school.R;
import com.melvilin.school.activity.BaseActivity;
import com.melvilin.school.manager.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class DebugActivity extends BaseActivity {

    /**
     * Parallel lists: the title at index i belongs to the fragment at index i, and both are
     * indexed by pager position.
     */
    List<String> mTitleList = new ArrayList<>();
    List<DebugFragment> mFragmentList = new ArrayList<>();

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tablayout_indicator)
    TabLayout mTablayoutIndicator;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    @BindView(R.id.switch_crash)
    SwitchCompat mSwitchCrash;

    public static void open(Context context) {
        Intent intent = new Intent(context, DebugActivity.class);
        // Intent.FLAG_ACTIVITY_CLEAR_TOP 如果Activity的task中已经存在该Activity的实例，则把Activity的实例之前的
        // Activity都结束，这样该Activity实例就变成了栈顶的Activity实例，并且该Activity实例会收到onNewIntent()调用。
        // Intent.FLAG_ACTIVITY_SINGLE_TOP 如果该Activity实例已位于栈顶，则不再创建新的实例
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.debug_activity;
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        initWatchKeyboard();

        // From Lollipop on, the window draws a transparent status bar and lays content out beneath
        // it. On KitKat a translucent status flag is set instead, and older versions keep the
        // default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Content now extends under the status bar, so the toolbar's top margin is raised by a
        // fixed 64 pixels; layout margins are in pixels, not dp.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mToolbar.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin + 64,
                layoutParams.rightMargin,
                layoutParams.bottomMargin);

        super.initView(view, savedInstanceState);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The switch starts from the stored flag and writes every toggle straight back to
        // SessionManager.
        mSwitchCrash.setChecked(SessionManager.getInstance().isCatchCrash());
        mSwitchCrash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                SessionManager.getInstance().catchCrash(isCheck);
            }
        });

        // Page order here fixes tab order. Titles are read from the fragments afterwards so that
        // the two lists line up.
        mFragmentList.add(SpfFragment.getInstance());
        mFragmentList.add(LogFragment.getInstance());
        mFragmentList.add(ExceptionFragment.getInstance());
        mFragmentList.add(WatchInfoFragment.getInstance());

        for (DebugFragment fragment : mFragmentList) {
            mTitleList.add(fragment.getTitle());
        }
        DebugPagerAdapter adapter = new DebugPagerAdapter(getSupportFragmentManager());
        mViewpager.setAdapter(adapter);
        mTablayoutIndicator.setupWithViewPager(mViewpager);
        mViewpager.setCurrentItem(0);
    }


    @Override
    protected void keyboardOnShow(int heightDiff, int realHeight) {
        // getCurrentFocus may be null when nothing has focus; the page receives it unchanged.
        View view = getCurrentFocus();
        mFragmentList.get(mViewpager.getCurrentItem()).keyboardOnShow(heightDiff, realHeight, view);
    }

    @Override
    protected void keyboardOnDismiss() {
        mFragmentList.get(mViewpager.getCurrentItem()).keyboardOnDismiss();
    }

    /**
     * FragmentPagerAdapter calls getItem only for pages the FragmentManager does not already hold,
     * and it hands out the instances created in initView; instantiateItem keeps mFragmentList
     * pointing at the instances the pager actually attaches.
     */
    public class DebugPagerAdapter extends FragmentPagerAdapter {

        public DebugPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The cast holds because every page placed in mFragmentList is a DebugFragment.
            DebugFragment fragment = (DebugFragment) super.instantiateItem(container, position);
            mFragmentList.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitleList.get(position);
        }
    }
}
