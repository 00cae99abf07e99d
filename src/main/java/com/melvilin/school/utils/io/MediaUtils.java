/*
 * Resolves a file path for a content Uri, first through ContentResolverUtils.getRealPathFromUri
 * and, when that yields nothing or throws, by copying the content into the external cache
 * directory; null means no path could be produced.
 */
package com.melvilin.school.utils.io;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

public class MediaUtils {

    public static String getMediaRealPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String lFilePath = null;
        //第一种方式，直接从uri解析真实路径
        try {
            lFilePath = ContentResolverUtils.getRealPathFromUri(context, uri);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(lFilePath)) {
            // Every fallback call writes to this same fixed uri.tmp path.
            lFilePath = context.getExternalCacheDir() + File.separator + "uri.tmp";
            //从content获取资源
            if (ContentResolverUtils.saveUriContent(context, uri, lFilePath)) {
                File lFile = new File(lFilePath);
                if (!lFile.exists()) {
                    lFilePath = null;
                }
            } else {
                lFilePath = null;
            }
        }
        return lFilePath;
    }
}
