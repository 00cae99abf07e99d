/*
 * Shares a file through a plain-text send intent whose stream is a FileProvider URI, either to any
 * app through a chooser or to one fixed package. share builds the intent, grants read access to
 * the URI, and shows a toast when no activity can take it. Otherwise it starts the intent as a new
 * task from the held context.
 */
package com.cyvirel.quick.debug.utils;

import android.content.Context;
import android.content.Intent;

import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.utils.android.IntentUtils;
import com.cyvirel.quick.base_library.utils.android.ToastUtils;

import java.io.File;

/**
 * 分享日志文件（经 FileProvider）
 */
public final class ShareUtils {

    private static final String PACKAGE_WECHAT = "com.tencent.mm";
    private static final String PACKAGE_QQ = "com.tencent.mobileqq";

    public static void shareFile(File file) {
        share(file, null);
    }

    public static void shareFileToWechat(File file) {
        share(file, PACKAGE_WECHAT);
    }

    public static void shareFileToQQ(File file) {
        share(file, PACKAGE_QQ);
    }

    /**
     * @param packageName the app to share to, null to let the user choose
     */
    private static void share(File file, String packageName) {
        Context context = ContextHolder.getInstance().getContext();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_STREAM, FileProviderUtils.getFileProviderUriForFile(file));
        // Without this flag the receiving app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (packageName != null) {
            intent.setPackage(packageName);
        }
        // Checked with the package already set, so a fixed target that is not installed leads to
        // the toast.
        if (!IntentUtils.isIntentAvailable(context, intent)) {
            ToastUtils.show("No App to Share!");
            return;
        }
        Intent chooser = packageName == null ? Intent.createChooser(intent, file.getName()) : intent;
        // NEW_TASK is required because the held context need not be an activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
