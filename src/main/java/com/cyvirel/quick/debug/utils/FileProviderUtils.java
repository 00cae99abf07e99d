/*
 * Turns a file into a content Uri through the app's FileProvider, whose authority is the
 * application id plus ".fileprovider". On any failure the exception is printed and written to a
 * file, and Uri.EMPTY is returned instead of throwing.
 */
package com.cyvirel.quick.debug.utils;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;

import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.utils.java.FileUtils;

import java.io.File;

public class FileProviderUtils {

    public static Uri getFileProviderUriForFile(@NonNull File file){
        try {
            return FileProvider.getUriForFile(ContextHolder.getInstance().getContext(), ContextHolder.APPLICATION_ID + ".fileprovider", file);
        } catch (Exception e) {
            e.printStackTrace();
            FileUtils.writeExceptionToFile(e);
            return Uri.EMPTY;
        }

    }
}
