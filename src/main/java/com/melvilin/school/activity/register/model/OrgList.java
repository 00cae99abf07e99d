/*
 * Extends Data with a list of OrgItem entries, returned as stored.
 */
package com.melvilin.school.activity.register.model;

import com.melvilin.school.http.model.Data;

import java.util.List;

public class OrgList extends Data{

    /**
     * Never initialised here, so it stays null until something assigns it.
     */
    List<OrgItem> org_list;

    public List<OrgItem> getOrg_list() {
        return org_list;
    }
}
