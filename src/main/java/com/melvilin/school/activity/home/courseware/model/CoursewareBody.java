/*
 * Request body of the courseware query: SyncBody's fields plus a keyword set through the chainable
 * setKeyword.
 */
package com.melvilin.school.activity.home.courseware.model;

import com.melvilin.school.activity.home.snyc.model.SyncBody;

public class CoursewareBody extends SyncBody<CoursewareBody> {

    private String keyword;

    public CoursewareBody setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }
}
