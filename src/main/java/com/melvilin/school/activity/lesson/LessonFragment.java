/*
 * Base for fragments hosted by LessonActivity: onAttach keeps the host, throwing
 * ClassCastException for any other context, and refresh is an empty hook for new Lesson4Member
 * lists.
 */
package com.melvilin.school.activity.lesson;

import android.content.Context;

import com.melvilin.school.activity.BaseFragment;
import com.melvilin.school.db.Lesson4Member;

import java.util.List;

public abstract class LessonFragment extends BaseFragment {

    LessonActivity mParent;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mParent = (LessonActivity) context;
    }


    public void refresh(List<Lesson4Member> data) {
    }
}
