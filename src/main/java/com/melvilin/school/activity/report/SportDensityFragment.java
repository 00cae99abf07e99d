/*
 * Density report tab that inflates the lesson-info layout and does not override refresh.
 */
package com.melvilin.school.activity.report;

import com.melvilin.school.R;

public class SportDensityFragment extends ReportFragment {
    public static SportDensityFragment getInstance() {
        return new SportDensityFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lesson_info;
    }



}
