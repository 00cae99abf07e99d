/*
 * Base for pages shown inside a Tab1Fragemnt, holding the parent and a title; setTitle returns its
 * argument so callers can pass it straight to the parent.
 */
package com.melvilin.school.activity.home.course;

import com.melvilin.school.activity.BaseFragment;

public abstract class ClassFragment extends BaseFragment {

    private String mTitle;

    protected Tab1Fragemnt mParent;

    public void setParent(Tab1Fragemnt mParent) {
        this.mParent = mParent;
    }

    public String getTitle(){
        return mTitle;
    }

    protected String setTitle(String title){
        this.mTitle = title;
        return title;
    }

    /**
     * Does nothing here; subclasses may override it.
     */
    public void restoreToday() {
    }

}
