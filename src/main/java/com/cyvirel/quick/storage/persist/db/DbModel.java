package com.cyvirel.quick.storage.persist.db;

/**
 * Row model stored through DbUtils / DbManager; its @DbField fields are the columns.
 */
public interface DbModel {
    /**
     * @return the selection that finds this row
     */
    String getWhere();

    String[] getSelectionArgs();

    long get_Id();

    long set_Id(long _id);
}
