/*
 * Opens a courseware file from the public Downloads directory in an external viewer, or queues a
 * download when it is absent, and adds two small time helpers. openCoursewareFile and downloadFile
 * both derive the local file name with FileUtils.decodeFileName, so a finished download lands
 * where the next open call looks. The viewer's MIME type comes from the suffix table filled in the
 * static block. Both methods take their Context from the ContextHolder singleton.
 */
package com.melvilin.school.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.utils.android.IntentUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.android.ToastUtils;
import com.cyvirel.quick.base_library.utils.java.FileUtils;
import com.cyvirel.quick.base_library.utils.java.JodaFormatUtils;
import com.cyvirel.quick.debug.utils.FileProviderUtils;
import com.melvilin.school.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.Minutes;

public class TempUtils {
    public static Map<String, String> COURSEWARE_MIME_TYPE = new HashMap<>();

    static {
        COURSEWARE_MIME_TYPE.put(".doc", "application/msword");
        COURSEWARE_MIME_TYPE.put(".docx", "application/msword");
        COURSEWARE_MIME_TYPE.put(".xls", "application/vnd.ms-excel");
        COURSEWARE_MIME_TYPE.put(".xlsx", "application/vnd.ms-excel");
        COURSEWARE_MIME_TYPE.put(".pps", "application/vnd.ms-powerpoint");
        COURSEWARE_MIME_TYPE.put(".ppt", "application/vnd.ms-powerpoint");
        COURSEWARE_MIME_TYPE.put(".pptx", "application/vnd.ms-powerpoint");
        COURSEWARE_MIME_TYPE.put(".pdf", "application/pdf");
        COURSEWARE_MIME_TYPE.put(".png", "image/*");
        COURSEWARE_MIME_TYPE.put(".jpg", "image/*");
        COURSEWARE_MIME_TYPE.put(".jpeg", "image/*");
        COURSEWARE_MIME_TYPE.put(".bmp", "image/*");
        COURSEWARE_MIME_TYPE.put(".gif", "image/*");
        COURSEWARE_MIME_TYPE.put(".zip", "application/zip");
        COURSEWARE_MIME_TYPE.put(".rar", "application/x-rar-compressed");
        COURSEWARE_MIME_TYPE.put(".chm", "application/x-chm");
        COURSEWARE_MIME_TYPE.put(".txt", "text/plain");
    }

    /**
     * 获取相隔时间总分钟
     *
     * @param beginDateTime
     * @param endDateTime
     */
    public static int getMinuteBetween(DateTime beginDateTime, DateTime endDateTime) {
        // Both ends pass through JodaFormatUtils.cleanSecond before Joda counts whole minutes, and
        // the count is negative when end precedes begin.
        return Minutes.minutesBetween(JodaFormatUtils.cleanSecond(beginDateTime), JodaFormatUtils.cleanSecond(endDateTime)).getMinutes();
    }


    /**
     * 秒数格式化为 mm:ss
     *
     * @param seconds
     */
    public static String getSecondsFormat(int seconds) {
        // The minute field is not wrapped into hours, so 125 gives 02:05 and 3725 gives 62:05.
        int mimute = seconds / 60;
        int second = seconds % 60;
        return (mimute < 10 ? "0" + mimute : mimute) + ":" + (second < 10 ? "0" + second : second);
    }


    public static void openCoursewareFile(String fileURL) {
        File lPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // A missing Downloads directory or a missing file starts a download; a file that exists
        // but cannot be both read and written only shows a toast.
        if (lPath.exists()) {
            File file = new File(lPath, FileUtils.decodeFileName(fileURL));
            if (file.exists() && file.canRead() && file.canWrite()) {
                String tempFileType = null;
                String fileSuffixName = FileUtils.getFileSuffix(file.getName());
                if (fileSuffixName != null) {
                    tempFileType = TempUtils.COURSEWARE_MIME_TYPE.get(fileSuffixName);
                }

                tempFileType = tempFileType == null ? "*/*" : tempFileType;

                Intent intent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK lets startActivity run from a Context that is not an Activity, and the
                // grant flags give the viewer access to the FileProvider content URI.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Uri lUri = FileProviderUtils.getFileProviderUriForFile(file);
                intent.setDataAndType(lUri, tempFileType);
                // Checking for a handling activity first means a toast is shown instead of
                // starting an intent that nothing can receive.
                if (IntentUtils.isIntentAvailable(ContextHolder.getInstance().getContext(), intent)) {
                    ContextHolder.getInstance().getContext().startActivity(intent);
                } else {
                    ToastUtils.show(R.string.t354);
                }
            } else if (!file.exists()) {
                downloadFile(fileURL);
            } else {
                ToastUtils.show(R.string.t353);
            }
        } else {
            downloadFile(fileURL);
        }
    }

    public static void downloadFile(String fileURL) {
        // The decoded name is shown in the start toast and also used as the destination under the
        // public Downloads directory, which matches where openCoursewareFile looks.
        final String lResultFilePath = FileUtils.decodeFileName(fileURL);
        ToastUtils.show(ResourceUtils.getString(R.string.t355, lResultFilePath));
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileURL));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, lResultFilePath);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager downloadManager = (DownloadManager) (ContextHolder.getInstance().getContext().getSystemService(Context.DOWNLOAD_SERVICE));
        // enqueue returns at once and nothing opens the file on completion, so the user has to
        // open it again after the notification reports it done.
        downloadManager.enqueue(request);
    }


}
