/*
 * Names fixed storage locations by pairing a Level tag with a relative path. Nothing here turns a
 * Level into a real directory.
 */
package com.cyvirel.quick.base_library.utils.config;

import com.cyvirel.quick.base_library.ContextHolder;

public enum DirEnum {

    DEVICE_INNER_CAHCE(Level.LEVEL_DEVICE_INNER_CACHE, "image/test"),
    DEVICE_EXTERNAL_CACHE(Level.LEVEL_DEVICE_EXTERNAL_CACHE, "log/test"),

    INNER_APP_TEMP(Level.LEVEL_INNER_APP, "temp"),
    EXTERNAL_APP_TEMP(Level.LEVEL_EXTERNAL_APP, "temp"),

    FREE_DIR(Level.LEVEL_EXTERNAL_SD, ContextHolder.APPLICATION_ID),
    EXTERNAL_SD_LOG(Level.LEVEL_EXTERNAL_SD, ContextHolder.APPLICATION_ID + "/log"),
    EXTERNAL_SD_CRASH(Level.LEVEL_EXTERNAL_SD, ContextHolder.APPLICATION_ID + "/crash"),

    EXTERNAL_SD_CACHE_IMAGE(Level.LEVEL_EXTERNAL_SD, ContextHolder.APPLICATION_ID + "/cache_image");


    public enum Level {
        LEVEL_DEVICE_INNER_CACHE,
        LEVEL_DEVICE_EXTERNAL_CACHE,

        LEVEL_INNER_APP,
        LEVEL_EXTERNAL_APP,

        LEVEL_EXTERNAL_SD,
    }

    private Level mLevel;
    private String mPath;
    DirEnum(Level level, String path) {
        this.mPath = path;
        this.mLevel = level;
    }

    /**
     * Changes the shared enum constant itself, so every user of that constant sees the new path.
     * For example, definePath(LEVEL_INNER_APP, "temp/%s", "a") sets the path to "temp/a".
     */
    public DirEnum definePath(Level level, String path, Object ... arges) {
        this.mPath = String.format(path, arges);
        this.mLevel = level;
        return this;
    }

    public String getPath() {
        return mPath;
    }

    public Level getLevel() {
        return mLevel;
    }
}
