/*
 * Base for fragments paged under a Tab1Fragemnt; setParent stores it and returns the fragment
 * typed as its subclass for chaining.
 */
package com.melvilin.school.activity.home.course;

import com.melvilin.school.activity.BaseFragment;

public abstract class ChildFragment<T extends ChildFragment> extends BaseFragment {

    protected   Tab1Fragemnt mParent;

    public T setParent(Tab1Fragemnt mParent) {
        this.mParent = mParent;
        return (T)this;
    }

}
