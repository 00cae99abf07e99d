/*
 * Data subtype carrying a list of Member rows. member_list has no setter and stays null until
 * something writes it.
 */
package com.melvilin.school.activity.home.snyc.model;

import com.melvilin.school.db.Member;
import com.melvilin.school.http.model.Data;

import java.util.List;

public class MemberList extends Data {

    private List<Member> member_list;

    public List<Member> getMember_list() {
        return member_list;
    }
}
