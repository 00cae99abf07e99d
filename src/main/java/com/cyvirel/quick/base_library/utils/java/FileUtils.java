/*
 * Static helpers for file work in an Android app: they map each DirEnum to a folder under one of
 * several storage roots taken from the held Context, create, copy and delete files and folder
 * trees, read and write bytes and strings, append timed log and crash records, and pull names and
 * suffixes out of paths. Paths start from getDir, which picks a root by level, appends the enum's
 * path and creates the folder, and defindFile then names a child inside it. Reads go through
 * readByteFromInputStream or readFromInputStream, and writes through writeByteToOutputStream; each
 * of these closes the stream it is handed. Most failures are printed and turned into null or false
 * instead of being thrown to the caller.
 */
package com.cyvirel.quick.base_library.utils.java;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.exception.check.BreakActionException;
import com.cyvirel.quick.base_library.exception.check.FileBreakException;
import com.cyvirel.quick.base_library.exception.runtime.IllegalParamException;
import com.cyvirel.quick.base_library.utils.action.FileReadListener;
import com.cyvirel.quick.base_library.utils.android.DeviceUtils;
import com.cyvirel.quick.base_library.utils.android.Log;
import com.cyvirel.quick.base_library.utils.android.permission.PermissionsEnum;
import com.cyvirel.quick.base_library.utils.android.permission.PermissionsUtils;
import com.cyvirel.quick.base_library.utils.config.DirEnum;
import com.cyvirel.quick.base_library.utils.config.FileTypeEnum;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.nio.channels.Channel;
import java.nio.channels.FileChannel;
import java.util.Date;

public final class FileUtils {

    //utf-8编码
    public static final String ENCODING_CHARSET = "UTF-8";
    //读写文件缓存区域大小1KB
    public static final int BUFFER_SIZE_READ = 1024;
    /**
     * Used as the size of the buffered wrappers, and in readFromInputStream as the chunk array, so
     * each read call there returns at most 1024 bytes.
     */
    public static final int BUFFER_SIZE_WRITE = 1024;

    /**
     * Not meant to be instantiated; every member is static.
     */
    private FileUtils() {
    }

    /**
     * Only builds the File object; the sole disk effect is getDir creating the folder. If getDir
     * returns null because the storage root is unavailable, new File(null, name) resolves name
     * like the one-argument constructor does.
     */
    public static File defindFile(@NonNull DirEnum dir, @NonNull String name) {
        File father = getDir(dir);
        return new File(father, name);
    }

    /**
     * Returns null when CheckUtils.checkFileExists rejects the path, so callers must null-check
     * before opening it.
     */
    public static File getFile(@NonNull DirEnum dir, @NonNull String name) {
        File file = defindFile(dir, name);
        return CheckUtils.checkFileExists(file) ? file : null;
    }


    public static File createNewFile(@NonNull DirEnum dir, @NonNull String name) {
        File file = defindFile(dir, name);
        return createNewFile(file);
    }

    /**
     * Replaces rather than reuses: an existing file or folder is removed first (recursively for
     * folders), then missing parents are created, then an empty file is made. Any failed step
     * gives null, including a bare name with no parent folder.
     */
    public static File createNewFile(@NonNull File file) {
        if (file == null)
            return null;
        if (file.exists()) {
            if (!delete(file))
                return null;
        }
        try {
            final File parant = file.getParentFile();
            if (parant == null || (!parant.exists() && !parant.mkdirs()))
                return null;
            if (file.createNewFile())
                return file;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The target is recreated empty before copying, so its old contents are lost even if the copy
     * later fails. The bytes move with a single FileChannel.transferTo call from position 0 over
     * the source's full size.
     */
    public static boolean copyFile(@NonNull File file, @NonNull File targetFile, boolean delSrc) {
        if (!CheckUtils.checkFileExists(file) || targetFile == null)
            return false;
        targetFile = createNewFile(targetFile);
        if (!CheckUtils.checkFileExists(targetFile))
            return false;
        FileInputStream fi = null;
        FileChannel in = null;
        FileOutputStream fo = null;
        FileChannel out = null;
        try {
            fi = new FileInputStream(file);
            in = fi.getChannel();
            fo = new FileOutputStream(targetFile);
            out = fo.getChannel();
            in.transferTo(0, in.size(), out);
            // Handles are closed before setting the timestamp and deleting the source so the
            // source is no longer open when delete runs. The finally block repeats the closes for
            // the exception path; close(Channel) skips channels already closed.
            close(fi);
            close(in);
            close(fo);
            close(out);
            targetFile.setLastModified(file.lastModified());
            // The returned true does not depend on whether deleting the source succeeded.
            if (delSrc)
                delete(file);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(fi);
            close(in);
            close(fo);
            close(out);
        }
        return false;
    }

    /**
     * Resolves dir/name the same way as defindFile, then deletes it, recursively if it is a
     * folder.
     */
    public static boolean delte(@NonNull DirEnum dir, @NonNull String name) {
        File file = defindFile(dir, name);
        return delete(file);
    }

    /**
     * Turns the exception from a failed recursive delete into false; a path that does not exist
     * counts as success.
     */
    public static boolean delete(@NonNull File file) {
        try {
            return deleteFile(file);
        } catch (BreakActionException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Depth-first: children go before their folder, because File.delete cannot remove a non-empty
     * folder. The first failing child stops the walk by exception, so siblings already removed
     * stay removed.
     */
    private static boolean deleteFile(@NonNull File file) throws BreakActionException {
        if (!CheckUtils.checkFileExists(file))
            return true;
        boolean suc = false;
        if (file.isFile()) {
            suc = file.delete();
        } else {
            String[] childFiles = file.list();
            for (String dir0 : childFiles) {
                File childDir = new File(file, dir0);
                if (!deleteFile(childDir))
                    throw new BreakActionException("delete file fail:" + childDir.getAbsolutePath());
            }
            suc = file.delete();
        }
        // Both branches end here, so this method either returns true or throws; it never returns
        // false.
        if (!suc)
            throw new BreakActionException("delete file fail:" + file.getAbsolutePath());
        return suc;
    }

    /**
     * Because of the short-circuit, once one folder fails the later ones are not deleted at all:
     * with three DirEnum values and the second failing, the third is left untouched. getDir
     * creates each folder before it is removed.
     */
    public static boolean cleanAllFile() {
        boolean suc = true;
        DirEnum[] dirs = DirEnum.values();
        if (dirs.length > 0) {
            for (DirEnum dir : dirs) {
                suc = suc && delete(getDir(dir));
            }
        }
        return suc;
    }


    /**
     * An unknown level throws IllegalParamException. When the chosen root is unavailable the miss
     * is logged and null is returned, since mkdirs passes null through.
     */
    public static File getDir(@NonNull DirEnum dir) {
        File rootDir = null;
        if (dir.getLevel() == DirEnum.Level.LEVEL_EXTERNAL_SD) {
            rootDir = getExternalSDCardDir();
        } else if (dir.getLevel() == DirEnum.Level.LEVEL_EXTERNAL_APP) {
            rootDir = getExternalAppDir();
        } else if (dir.getLevel() == DirEnum.Level.LEVEL_INNER_APP) {
            rootDir = getInnerAppDir();
        } else if (dir.getLevel() == DirEnum.Level.LEVEL_DEVICE_INNER_CACHE) {
            rootDir = getDeviceInnerCacheDir();
        } else if (dir.getLevel() == DirEnum.Level.LEVEL_DEVICE_EXTERNAL_CACHE) {
            rootDir = getDeviceExternalCacheDir();
        } else {
            throw new IllegalParamException("DirEnum dir paramater error");
        }
        if (rootDir == null)
            Log.e("FileUtils", "dir level:%s not exits,read file dir faile:%s", dir.getLevel(), dir.getPath());
        else
            rootDir = new File(rootDir, dir.getPath());
        return mkdirs(rootDir);
    }

    private static File getDeviceInnerCacheDir() {
        return mkdirs(ContextHolder.getInstance().getContext().getCacheDir());
    }

    /**
     * Gated on CheckUtils.checkExternalStoreWriteable, like the two external roots below, so
     * external levels yield null when that check fails.
     */
    private static File getDeviceExternalCacheDir() {
        if (CheckUtils.checkExternalStoreWriteable()) {
            return mkdirs(ContextHolder.getInstance().getContext().getExternalCacheDir());
        }
        return null;
    }

    private static File getInnerAppDir() {
        // The folder comes from Context.getDir in private mode with a null name.
        return mkdirs(ContextHolder.getInstance().getContext().getDir(null, Context.MODE_PRIVATE));
    }

    private static File getExternalAppDir() {
        if (CheckUtils.checkExternalStoreWriteable())
            return mkdirs(ContextHolder.getInstance().getContext().getExternalFilesDir("files"));
        return null;
    }

    private static File getExternalSDCardDir() {
        if (CheckUtils.checkExternalStoreWriteable())
            return mkdirs(Environment.getExternalStorageDirectory());
        return null;
    }

    /**
     * Anything that already exists is returned as is, even a regular file with that name. Null
     * comes back for null input or when creation fails, and the debug line is logged only when a
     * folder was actually created.
     */
    public static File mkdirs(@Nullable File rootDir) {
        if (rootDir == null)
            return null;
        if (rootDir.exists())
            return rootDir;
        if (!rootDir.mkdirs()) {
            rootDir = null;
        }
        if (rootDir != null)
            Log.d("FileUtils", "create new file dir:%s", rootDir.getAbsolutePath());
        return rootDir;
    }

    /**
     * Result is in bytes, not megabytes, despite the local name, as a long: 4096-byte blocks ×
     * 1,000,000 free blocks gives 4,096,000,000.
     */
    public static long freeSpaceOnStoreage(@NonNull String filePath) {
        StatFs stat = new StatFs(filePath);
        double sdFreeMB = 0;
        // API 18 and up use the long getters. Older versions have only int getters, and the
        // product is taken in double so it cannot overflow int: 4096 × 600,000 = 2,457,600,000
        // would exceed int's 2,147,483,647.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            long blockSize = stat.getBlockSizeLong();
            long availableBlock = stat.getAvailableBlocksLong();
            sdFreeMB = ((double) availableBlock * (double) blockSize);
        } else {
            int blockSize = stat.getBlockSize();
            int availableBlock = stat.getAvailableBlocks();
            sdFreeMB = ((double) availableBlock * (double) blockSize);
        }
        return (long) sdFreeMB;
    }

    //===================字符串与文件操作========================
    public static boolean writeStringToFile(String content, File targer, boolean newContent) {
        return writeStringToFile(content, targer, ENCODING_CHARSET, newContent);
    }

    /**
     * Catching Exception means a null content or an unsupported encoding name also comes back as
     * false.
     */
    public static boolean writeStringToFile(String content, File targer, String encoding, boolean newContent) {
        try {
            byte[] byts = content.getBytes(encoding);
            return writeByteToFile(byts, targer, newContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Parent folders are not created here; a missing parent raises FileNotFoundException and gives
     * false. The opened stream is handed to writeByteToOutputStream, which closes it.
     */
    public static boolean writeByteToFile(byte[] byts, File targer, boolean newContent) {
        FileOutputStream fo = null;
        try {
            fo = new FileOutputStream(targer, newContent);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return writeByteToOutputStream(byts, fo);
    }

    /**
     * Closes the caller's stream whether or not the write works, so a stream passed in cannot be
     * written to again afterwards. The buffered wrapper is flushed, not closed.
     */
    public static boolean writeByteToOutputStream(byte[] byts, OutputStream fi) {
        boolean result = true;
        try {
            BufferedOutputStream bufferedInputStream = new BufferedOutputStream(fi, BUFFER_SIZE_WRITE);
            bufferedInputStream.write(byts);
            bufferedInputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        } finally {
            close(fi);
        }
        return result;
    }

    public static String readStringFromFile(File srcFile) {
        return readStringFromFile(srcFile, ENCODING_CHARSET);
    }

    /**
     * Null comes back when the file cannot be opened, is empty or fails to read, or when the
     * encoding name is unsupported.
     */
    public static String readStringFromFile(File srcFile, String encoding) {
        byte[] data = readByteFromFile(srcFile);
        if (data == null)
            return null;
        String content = null;
        try {
            content = new String(data, encoding);
            data = null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * A length mismatch reported by readByteFromInputStream is printed as a FileBreakException
     * naming the file and becomes null instead of being thrown.
     */
    public static byte[] readByteFromFile(File srcFile) {
        try {
            InputStream fi = new FileInputStream(srcFile);
            return readByteFromInputStream(fi);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (BreakActionException e) {
            new FileBreakException("file break :" + srcFile.getAbsolutePath()).printStackTrace();
        }
        return null;
    }

    /**
     * Sizes the array from available() and expects one read call to fill it. With 5000 bytes
     * available, a 5000-byte array is made and read must return 5000, or BreakActionException is
     * thrown after the stream is closed. An empty stream yields null, not an empty array.
     */
    public static byte[] readByteFromInputStream(InputStream fi) throws BreakActionException {
        try {
            if (fi == null || fi.available() == 0)
                return null;
            BufferedInputStream bufferedInputStream = new BufferedInputStream(fi, BUFFER_SIZE_READ);
            byte[] contentBytes = new byte[bufferedInputStream.available()];
            int length = -1;
            length = bufferedInputStream.read(contentBytes);
            if (contentBytes.length != length)
                throw new BreakActionException("inputStream availableLength(" + length + ") != readLength(" + bufferedInputStream.available() + ")");
            return contentBytes;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(fi);
        }
        return null;
    }

    /**
     * Opens the file and delegates; a missing file or a length mismatch ends in null after
     * printing, and the listener has already been told of the mismatch.
     */
    public static <T> T readFromFile(File srcFile, FileReadListener<T> listener) {
        try {
            InputStream fi = new FileInputStream(srcFile);
            return readFromInputStream(fi, listener);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (BreakActionException e) {
            new FileBreakException("file break :" + srcFile.getAbsolutePath()).printStackTrace();
        }
        return null;
    }

    /**
     * Listener calls run in this order: start(total), then progress(total, readSoFar) after each
     * chunk, then parseResult(bytes) and finish(result). An empty stream skips straight to
     * parseResult(null) and finish. A null listener throws before the try, so in that case the
     * stream is left open.
     */
    public static <T> T readFromInputStream(InputStream fi, FileReadListener<T> listener) throws BreakActionException {
        if (listener == null)
            throw new IllegalParamException("callback must be initialization");
        try {
            BufferedInputStream bufferedInputStream = new BufferedInputStream(fi, BUFFER_SIZE_READ);
            // Read from the raw stream before any read, so it is the expected total. The loop
            // itself runs to end of stream regardless of this number.
            int availableLength = fi.available();
            if (availableLength == 0) {
                T t = listener.parseResult(null);
                listener.finish(t);
                return t;
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] contentBytes = new byte[BUFFER_SIZE_READ];
            int length = -1;
            int readLength = 0;
            listener.start(availableLength);
            // With 3000 bytes available the chunks are 1024, 1024 and 952, giving progress calls
            // (3000,1024), (3000,2048) and (3000,3000).
            while ((length = bufferedInputStream.read(contentBytes)) != -1) {
                bos.write(contentBytes, 0, length);
                readLength += length;
                listener.progress(availableLength, readLength);
            }
            bos.flush();
            byte[] bytes = bos.toByteArray();
            // The exception thrown here is caught by the BreakActionException clause of this same
            // try, which calls listener.error and then rethrows it.
            if (bytes.length != availableLength)
                throw new BreakActionException("inputStream availableLength(" + length + ") != readLength(" + bufferedInputStream.available() + ")");
            T t = listener.parseResult(bytes);
            listener.finish(t);
            return t;
        } catch (IOException e) {
            e.printStackTrace();
            // After an IOException the listener gets error and the method returns null instead of
            // throwing.
            listener.error(e);
        } catch (BreakActionException e) {
            listener.error(e);
            throw e;
        } finally {
            close(fi);
        }
        return null;
    }

    /**
     * Null-tolerant; a failed close is printed and ignored so cleanup code can call it without its
     * own try.
     */
    public static void close(InputStream is) {
        if (is == null)
            return;
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void close(OutputStream os) {
        if (os == null)
            return;
        try {
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The isOpen check lets copyFile close the same channels twice without a second close call.
     */
    public static void close(Channel channel) {
        try {
            if (channel != null && channel.isOpen())
                channel.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Always decodes as UTF-8; null for a missing, empty or unreadable asset.
     */
    public static String readStrFromAssetsFile(String fileName) {
        byte[] byts = readByteFromAssetsFile(fileName);
        if (byts == null)
            return null;
        String content = null;
        try {
            content = new String(byts, ENCODING_CHARSET);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Opens the name through the Context's AssetManager. An empty asset returns null without
     * calling the reader, and the finally close covers the paths where the reader never ran.
     */
    public static byte[] readByteFromAssetsFile(String fileNmae) {
        InputStream is = null;
        try {
            is = ContextHolder.getInstance().getContext().getResources().getAssets().open(fileNmae);
            if (is.available() > 0)
                return readByteFromInputStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (BreakActionException e) {
            new FileBreakException("file break :assets/" + fileNmae).printStackTrace();
        } finally {
            close(is);
        }
        return null;
    }
    //===================字符串与文件操作 end========================


    //===================log日志操作========================
    public static void writeLogToFile(final String content) {
        if (CheckUtils.checkStrHasEmpty(content))
            return;
        if (PermissionsUtils.isLackPermission(PermissionsEnum.WRITE_EXTERNAL_STORAGE))
            return;
        long currentTime = System.currentTimeMillis();
        final File logFile = getLogFile(currentTime);
        if (logFile == null)
            return;
        StringBuffer writeContent = new StringBuffer();
        writeContent.append(System.getProperty("line.separator"))
                .append(JodaFormatUtils.formatDate(new Date(currentTime), "yyyy-MM-dd HH:mm:ss.SSS") + ":")
                .append(content)
                .append(System.getProperty("line.separator"));
        FileOutputStream fo = null;
        try {
            fo = new FileOutputStream(logFile, true);
            BufferedOutputStream bufferedInputStream = new BufferedOutputStream(fo, BUFFER_SIZE_WRITE);
            bufferedInputStream.write(writeContent.toString().getBytes(ENCODING_CHARSET));
            bufferedInputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(fo);
        }
    }

    /**
     * Uses the file name for the current time, so it reads only whichever log file FileTypeEnum
     * maps the present moment to.
     */
    public static String readLog() {
        if (PermissionsUtils.isLackPermission(PermissionsEnum.READ_EXTERNAL_STORAGE))
            return null;
        long currentTime = System.currentTimeMillis();
        final File logFile = getLogFile(currentTime);
        if (logFile == null || !logFile.exists())
            return null;
        return readStringFromFile(logFile);
    }

    private static File getLogFile(long time) {
        String logName = FileTypeEnum.getLogFileName(time);
        File logDir = getDir(DirEnum.EXTERNAL_SD_LOG);
        if (logDir == null)
            return null;
        return new File(logDir, logName);
    }
    //===================log日志操作end========================

    //===================异常日志操作========================
    public static void writeExceptionToFile(Throwable throwable) {
        if (throwable == null)
            return;
        if (PermissionsUtils.isLackPermission(PermissionsEnum.WRITE_EXTERNAL_STORAGE))
            return;
        long currentTime = System.currentTimeMillis();
        final File logFile = getExceptionLogFile(currentTime);
        if (logFile == null)
            return;
        FileOutputStream fo = null;
        try {
            fo = new FileOutputStream(logFile, true);
            PrintStream printStream = new PrintStream(fo);
            printStream.append(System.getProperty("line.separator"));
            printStream.append("========");
            printStream.append(JodaFormatUtils.formatDate(new Date(currentTime), "yyyy-MM-dd HH:mm:ss.SSS") + ":");
            printStream.append("========");
            printStream.append(System.getProperty("line.separator"));
            throwable.printStackTrace(printStream);
            printStream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        close(fo);
    }

    public static String readExceptionLog() {
        if (PermissionsUtils.isLackPermission(PermissionsEnum.READ_EXTERNAL_STORAGE))
            return null;
        long currentTime = System.currentTimeMillis();
        final File logFile = getExceptionLogFile(currentTime);
        if (logFile == null || !logFile.exists())
            return null;
        return readStringFromFile(logFile);
    }

    private static File getExceptionLogFile(long time) {
        String logName = FileTypeEnum.getCrashFileName(time);
        File logDir = getDir(DirEnum.EXTERNAL_SD_CRASH);
        if (logDir == null)
            return null;
        return new File(logDir, logName);
    }
    //===================异常日志操作end========================


    public static String getFileSuffix(String fileName) {
        return getStrSuffix(fileName, ".");
    }

    public static String getStrSuffix(String fileName, String pointStr) {
        if (CheckUtils.checkStrHasEmpty(fileName, pointStr))
            return null;
        String suffix = null;
        // The last occurrence wins, so a separator found anywhere in the string counts, including
        // inside a folder name.
        int index = fileName.contains(pointStr) ? fileName.lastIndexOf(pointStr) : -1;
        if (index >= 0) {
            suffix = fileName.substring(index);
            if (suffix.length() == 1)
                suffix = null;
        }
        return suffix;
    }


    /**
     * Checks both the platform separator and "/" and cuts after whichever comes later. "a/b/c.txt"
     * gives "c.txt", while "a/b/" (trailing separator) and "c.txt" (no separator) both give null.
     */
    public static String resolveFileName(String filePath) {
        if (CheckUtils.checkStrHasEmpty(filePath))
            return null;
        String fileName = null;
        int p1 = filePath.lastIndexOf(File.separator);
        int p2 = filePath.lastIndexOf("/");
        if (p1 >= p2 && p1 >= 0 && p1 < filePath.length() - 1) {
            fileName = filePath.substring(p1 + 1);
        } else if (p2 > p1 && p2 >= 0 && p2 < filePath.length() - 1) {
            fileName = filePath.substring(p2 + 1);
        }
        return fileName;
    }

    /**
     * The path's percent-decoded file name. Falls back to a generated unique name with the
     * unknown-type suffix when no name can be taken from the path.
     */
    public static String decodeFileName(String filePath) {
        String fileName = resolveFileName(filePath);
        if (fileName == null) {
            fileName = FileTypeEnum.getFileName() + "-" + DeviceUtils.generateUuid() + FileTypeEnum.FILE_TYPE_UNKNOW;
        }
        // Decoding happens after the name is cut from the path, so an encoded "%2F" stays inside
        // the name instead of splitting it; "a/my%20file.txt" gives "my file.txt".
        return Uri.decode(fileName);
    }

}
