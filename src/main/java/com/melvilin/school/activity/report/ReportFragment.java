/*
 * Base for report tabs: on attach it casts its host to ReportActivity, and refresh is an empty
 * hook for a newly fetched lesson.
 */
package com.melvilin.school.activity.report;

import android.content.Context;

import com.melvilin.school.activity.BaseFragment;
import com.melvilin.school.db.Lesson;

public abstract class ReportFragment extends BaseFragment {

    ReportActivity mParent;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mParent = (ReportActivity) context;
    }

    public void refresh(Lesson lesson) {

    }
}
