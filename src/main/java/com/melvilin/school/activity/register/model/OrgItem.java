package com.melvilin.school.activity.register.model;

import java.io.Serializable;

/**
 * Element of OrgList.org_list. No screen reads its fields.
 */
public class OrgItem implements Serializable {
}
