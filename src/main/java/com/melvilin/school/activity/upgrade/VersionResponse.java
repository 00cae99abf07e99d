/*
 * Holds the server's version record, with release notes, version code and name, download URL and
 * the forced-update flag; hasNewVersion compares it against the installed build.
 */
package com.melvilin.school.activity.upgrade;

import com.cyvirel.quick.base_library.utils.android.AppUtils;
import com.melvilin.school.http.model.Data;

public class VersionResponse extends Data {

    private String  content;         //（string）	更新内容
    private int     version_code;    //新版本的version code
    private String  version_name;    //新版本的version name
    private String  download_url;    //新版本的下载地址
    private boolean is_auto_update;  /*是否强制更新*/

    /**
     * True only when strictly newer: installed 10 against 11 gives true, and against 10 gives
     * false.
     */
    public boolean hasNewVersion() {
        return AppUtils.getAppVersionCode() < version_code;
    }

    public boolean isAutoUpdate() {
        return is_auto_update;
    }

    public int getVersion_code() {
        return version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }
}
