/*
 * Request body for member sync that adds keyword and department name filters to SyncBody's paging
 * fields. Both setters return this for chaining.
 */
package com.melvilin.school.activity.home.snyc.model;

public class MemberBody extends SyncBody<MemberBody> {
    private String keyword;
    private String dept_name;

    public String getKeyword() {
        return keyword;
    }

    public MemberBody setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public String getDept_name() {
        return dept_name;
    }

    public MemberBody setDept_name(String dept_name) {
        this.dept_name = dept_name;
        return this;
    }
}
