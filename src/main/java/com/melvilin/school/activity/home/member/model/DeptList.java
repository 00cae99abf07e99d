package com.melvilin.school.activity.home.member.model;

import com.melvilin.school.http.model.Data;

import java.util.List;

/**
 * Response payload of the department list. dept_list stays null when the JSON omits the key.
 */
public class DeptList extends Data {

    private List<Dept> dept_list;

    public List<Dept> getDept_list() {
        return dept_list;
    }
}
