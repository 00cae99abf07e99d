/*
 * Report page with no view logic of its own; it only supplies the lesson-info layout to
 * ReportFragment.
 */
package com.melvilin.school.activity.report;

import com.melvilin.school.R;

public class SportPowerFragment extends ReportFragment {

    public SportPowerFragment() {

    }

    public static SportPowerFragment getInstance() {
        return new SportPowerFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lesson_info;
    }

}
