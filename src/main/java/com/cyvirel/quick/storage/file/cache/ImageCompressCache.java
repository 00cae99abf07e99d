/*
 * Caches downscaled copies of image files, keyed by the original file's absolute path. A copy is
 * stored in the image cache directory under the MD5 of that path plus the path's suffix. get
 * returns the copy when present; otherwise it compresses the original into the cache on demand and
 * falls back to the original when that fails. Size limits are read once in init and swapped
 * between width and height by the photo's orientation.
 */
package com.cyvirel.quick.storage.file.cache;

import com.cyvirel.quick.base_library.utils.android.BitmapUtils;
import com.cyvirel.quick.base_library.utils.config.DirEnum;
import com.cyvirel.quick.base_library.utils.config.SignatureEnum;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.base_library.utils.java.FileUtils;
import com.cyvirel.quick.base_library.utils.java.SignatureUtils;

import java.io.File;

public class ImageCompressCache extends Cache<File> {

    public int mLimitWidth;
    private int mLimitheight;
    private int mLimitSize;

    @Override
    protected void init(File cacheDir) {
        mLimitWidth = getLimitWidth();
        mLimitheight = getLimitHeight();
        mLimitSize = getLimitSize();
    }

    protected int getLimitWidth() {
        return 800;
    }

    protected int getLimitHeight() {
        return 1500;
    }

    protected int getLimitSize() {
        return 500;
    }

    @Override
    protected DirEnum getCacheDir() {
        return DirEnum.EXTERNAL_SD_CACHE_IMAGE;
    }

    @Override
    public boolean put(String key, File content) {
        // The key must equal the file's absolute path exactly, so a relative path to the same file
        // is refused and nothing is compressed.
        if (CheckUtils.checkStrHasEmpty(key) || !CheckUtils.checkFileExists(content) || !key.equals(content.getAbsolutePath())) {
            return false;
        }
        return BitmapUtils.compressImageFile(content, FileUtils.defindFile(mCacheDir, transformKey(key)),
                getWidth(content), getHeight(content), mLimitSize);
    }

    @Override
    public File get(String key) {
        if (CheckUtils.checkStrHasEmpty(key)) {
            return null;
        }
        File file = FileUtils.getFile(mCacheDir, transformKey(key));
        if (CheckUtils.checkFileExists(file)) {
            return file;
        } else {
            // Not cached yet: compress the original file into the cache if possible
            File originFile = new File(key);
            if (CheckUtils.checkFileExists(originFile)) {
                // After a successful put, the recursive get finds the new cached file; when put
                // fails, for example for a relative key, the uncompressed original is returned.
                if (put(key, originFile)) {
                    return get(key);
                }
                return originFile;
            }
            return null;
        }
    }

    @Override
    public boolean isExpiry(String key) {
        return false;
    }

    @Override
    public boolean remove(String key) {
        File file = FileUtils.getFile(mCacheDir, transformKey(key));
        return FileUtils.delete(file);
    }

    @Override
    public boolean contains(String key) {
        if (CheckUtils.checkStrHasEmpty(key)) {
            return false;
        }
        File file = FileUtils.getFile(mCacheDir, transformKey(key));
        return CheckUtils.checkFileExists(file);
    }

    @Override
    public boolean contains(File content) {
        // Only checks that the file exists on disk, whether or not it was ever cached.
        return CheckUtils.checkFileExists(content);
    }

    private String transformKey(String key) {
        return new StringBuffer()
                .append(SignatureUtils.encoding(key, SignatureEnum.MD5))
                .append(FileUtils.getFileSuffix(key))
                .toString();
    }

    /**
     * At 0 or 180 degrees the limits are 800 wide by 1500 high; at 90 or 270 they swap to 1500 by
     * 800. Any other orientation value gets 1500 for both width and height.
     */
    private int getWidth(File file) {
        if (BitmapUtils.getPhotoOrientation(file) == 0 || BitmapUtils.getPhotoOrientation(file) == 180) {
            return mLimitWidth;
        }
        return mLimitheight;
    }

    private int getHeight(File file) {
        if (BitmapUtils.getPhotoOrientation(file) == 90 || BitmapUtils.getPhotoOrientation(file) == 270) {
            return mLimitWidth;
        }
        return mLimitheight;
    }
}
