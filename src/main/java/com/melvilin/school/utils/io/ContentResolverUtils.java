/*
 * Maps a content Uri to a filesystem path, or copies its bytes into a file. getRealPathFromUri
 * checks the Uri in turn. A file Uri yields its path. An external-storage document id
 * "primary:rel" is joined onto the external storage directory. A media document is turned into a
 * MediaStore row Uri and queried. Any other content Uri is queried directly for its DATA column.
 * saveUriContent streams the content into destPath.
 */
package com.melvilin.school.utils.io;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.cyvirel.quick.base_library.utils.java.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Resolves the Uris returned by the picture picker.
 */
public final class ContentResolverUtils {

    /**
     * @return the file path behind a file:// Uri, a media/external-storage document or a
     * content:// Uri with a data column; null when there is none
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // A document id such as "video:17" splits into the type "video" and the row id "17".
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            // Only the primary volume is mapped; document ids on other volumes, or from other
            // providers, end in null.
            if ("com.android.externalstorage.documents".equals(uri.getAuthority()) && split.length > 1
                    && "primary".equalsIgnoreCase(split[0])) {
                return Environment.getExternalStorageDirectory() + File.separator + split[1];
            }
            if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
                // Any type other than video or audio, images included, is looked up in the Images
                // table.
                Uri contentUri = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // The row id must be numeric; Long.parseLong throws NumberFormatException
                // otherwise.
                return queryData(context, ContentUris.withAppendedId(contentUri, Long.parseLong(split[1])));
            }
            return null;
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return queryData(context, uri);
        }
        return null;
    }

    private static String queryData(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            // getColumnIndex gives -1 when the provider has no DATA column, and moveToFirst fails
            // on an empty result; both cases yield null.
            return index >= 0 && cursor.moveToFirst() ? cursor.getString(index) : null;
        } finally {
            // Closing in finally releases the cursor on every return path.
            cursor.close();
        }
    }

    /**
     * Copies the Uri's content to destPath (overwriting it).
     */
    public static boolean saveUriContent(Context context, Uri uri, String destPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // openInputStream can return null, which is reported as a failed copy.
            if (in == null) {
                return false;
            }
            // A destPath that cannot be opened throws FileNotFoundException, an IOException, so it
            // also ends in false.
            out = new FileOutputStream(destPath);
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 at end of stream, and only the first length bytes of the buffer are
            // valid on each pass.
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are handed to FileUtils.close on every exit, including the early
            // return.
            FileUtils.close(in);
            FileUtils.close(out);
        }
    }
}
