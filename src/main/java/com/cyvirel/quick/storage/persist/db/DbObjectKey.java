/*
 * Holds what is needed to find one stored model in a database table. That is the model class to
 * build, the table URI, and the selection, arguments and sort order that DbManager passes to
 * DbUtils, along with a projection.
 */
package com.cyvirel.quick.storage.persist.db;

import android.net.Uri;

import com.cyvirel.quick.storage.persist.StorageKey;

public class DbObjectKey implements StorageKey<DbObjectKey>{
    private Class<? extends DbModel> mObjClazz;
    private Uri mTableUri;
    private String[] mProjection;
    private String mSelection;
    private String[] mSelectionArgs;
    private String mSortOrder;

    public Class<? extends DbModel> getObjClazz() {
        return mObjClazz;
    }

    public void setObjClazz(Class<? extends DbModel> objClazz) {
        this.mObjClazz = objClazz;
    }

    public Uri getTableUri() {
        return mTableUri;
    }

    public void setTableUri(Uri tableUri) {
        this.mTableUri = tableUri;
    }

    public String[] getProjection() {
        return mProjection;
    }

    public void setProjection(String[] projection) {
        this.mProjection = projection;
    }

    public String getSelection() {
        return mSelection;
    }

    public void setSelection(String selection) {
        this.mSelection = selection;
    }

    public String[] getSelectionArgs() {
        return mSelectionArgs;
    }

    public void setSelectionArgs(String[] selectionArgs) {
        this.mSelectionArgs = selectionArgs;
    }

    public String getSortOrder() {
        return mSortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.mSortOrder = sortOrder;
    }

    /**
     * The key object is its own unique key; since equals is not overridden, two keys with
     * identical settings still count as different keys.
     */
    @Override
    public DbObjectKey getUniqueKey() {
        return this;
    }
}
