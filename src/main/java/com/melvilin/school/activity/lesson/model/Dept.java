/*
 * Plain data holder for one entry with a name, a count and a checked flag; the name and count
 * setters return this so calls can be chained.
 */
package com.melvilin.school.activity.lesson.model;

public class Dept {

    String dept_name;
    int count;
    boolean isChecked;

    public String getDept_name() {
        return dept_name;
    }

    public Dept setDept_name(String dept_name) {
        this.dept_name = dept_name;
        return this;
    }

    public int getCount() {
        return count;
    }

    public Dept setCount(int count) {
        this.count = count;
        return this;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
