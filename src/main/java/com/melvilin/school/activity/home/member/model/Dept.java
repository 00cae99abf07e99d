/*
 * Holds a department's name, its list of Member records and a completion flag. setCompleted and
 * setMember_list return this, so they can be chained, while setDept_name returns nothing.
 */
package com.melvilin.school.activity.home.member.model;

import com.melvilin.school.db.Member;

import java.util.List;

public class Dept {

    private String dept_name;

    private boolean isCompleted;
    private List<Member> member_list;

    public boolean isCompleted() {
        return isCompleted;
    }

    public Dept setCompleted(boolean completed) {
        isCompleted = completed;
        return this;
    }

    public List<Member> getMember_list() {
        return member_list;
    }

    /**
     * Stores the caller's list reference itself, and null is accepted.
     */
    public Dept setMember_list(List<Member> member_list) {
        this.member_list = member_list;
        return this;
    }

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }
}
