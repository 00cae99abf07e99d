/*
 * Base for the debug pages: subclasses supply a tab title and may override the empty keyboard
 * hooks that DebugActivity forwards to the current page. It also finds today's log and crash files
 * by a yyyy-MM-dd name. To share a file, it copies the file on an IO thread, then hands the copy
 * to ShareUtils on the main thread.
 */
package com.cyvirel.quick.debug;

import android.os.SystemClock;
import android.view.View;

import com.cyvirel.quick.base_library.utils.android.ToastUtils;
import com.cyvirel.quick.base_library.utils.config.DirEnum;
import com.cyvirel.quick.base_library.utils.java.FileUtils;
import com.cyvirel.quick.base_library.utils.java.JodaFormatUtils;
import com.cyvirel.quick.debug.utils.ShareUtils;
import com.cyvirel.quick.ui.fragment.BaseFragment;

import java.io.File;

import org.joda.time.DateTime;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public abstract class DebugFragment extends BaseFragment {
    public abstract String getTitle();

    public void keyboardOnShow(int heightDiff, int realHeight, View view) {
    }

    public void keyboardOnDismiss() {
    }

    /**
     * 获取当天的日志文件
     */
    protected File getLogFile() {
        // Both file lookups name the file by the current date, so after midnight they point at a
        // different file.
        return FileUtils.getFile(DirEnum.EXTERNAL_SD_LOG,
                JodaFormatUtils.formatDate(DateTime.now(), "yyyy-MM-dd"));
    }


    protected void shareFile(final File file, final String type) {
        // A null, missing or directory file only shows a toast, and no copy is attempted.
        if (null == file || !file.exists() || file.isDirectory()) {
            ToastUtils.show("File is Empty!");
            return;
        }
        Observable.just(1)
                .map(new Func1<Integer, File>() {
                    @Override
                    public File call(Integer integer) {
                        // The copy sits next to the source and is named <yyyy-MM-dd>-share(<ms
                        // since boot>).txt, so repeated shares get distinct names.
                        File destFile = new File(file.getParentFile(), String.format("%s-share(%s).txt",
                                JodaFormatUtils.formatDate(DateTime.now(), "yyyy-MM-dd"),
                                SystemClock.elapsedRealtime()));
                        boolean copyFile = FileUtils.copyFile(file, destFile, false);
                        // A failed copy maps to null, which the subscriber reports with a toast.
                        return copyFile ? destFile : null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<File>() {
                    @Override
                    public void call(File file) {
                        if (null != file && file.exists()) {
                            // type is matched case-insensitively; any value other than the two
                            // named ones uses the generic share.
                            if ("wechat".equalsIgnoreCase(type)) {
                                ShareUtils.shareFileToWechat(file);
                            } else if ("qq".equalsIgnoreCase(type)) {
                                ShareUtils.shareFileToQQ(file);
                            } else {
                                ShareUtils.shareFile(file);
                            }
                        } else {
                            ToastUtils.show("Copy File Fail!");
                        }
                    }
                });
    }

    protected File getCrashFile() {
        return FileUtils.getFile(DirEnum.EXTERNAL_SD_CRASH,
                JodaFormatUtils.formatDate(DateTime.now(), "yyyy-MM-dd"));
    }


}
