/*
 * Keeps a cached snapshot of whether external storage is mounted, whether it is writable and how
 * much free space it has, held by a lazily created singleton. The constructor takes a first
 * snapshot and then registers a receiver on the holder's context, so each mount or removal
 * broadcast recomputes it. The getters only return the cached values. The three fields are
 * volatile, so a snapshot that the receiver writes becomes visible to readers on other threads.
 */
package com.cyvirel.quick.base_library.utils.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.utils.java.FileUtils;

/**
 * 外部外置存储大小监控工具类
 * SD卡工具,具有Application的生命周期
 */
public class ExternalStorageUtils {
    private BroadcastReceiver mExternalStorageReceiver;

    private volatile boolean mIsAvailable = false;
    private volatile boolean mIsCanWrite = false;
    private volatile long mFreeSpace = 0;

    private static ExternalStorageUtils mInstance;

    public static ExternalStorageUtils getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists. The
        // inner check stops two threads that both passed the first check from building two
        // instances and registering two receivers.
        if (mInstance == null)
            synchronized (ExternalStorageUtils.class) {
                if (mInstance == null)
                    mInstance = new ExternalStorageUtils();
            }
        return mInstance;
    }

    private ExternalStorageUtils() {
        updateExternalStorageState();
        startWatchingExternalStorage();
    }

    private void startWatchingExternalStorage() {
        mExternalStorageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateExternalStorageState();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        // Media mount and removal broadcasts carry a file: data URI, and a filter with actions but
        // no data scheme does not match intents that carry data. Without this line the receiver
        // would not fire.
        filter.addDataScheme("file");
        ContextHolder.getInstance().getContext().registerReceiver(mExternalStorageReceiver, filter);
    }

    void stopWatchingExternalStorage() {
        // After this, the cached state changes only through explicit updateExternalStorageState
        // calls. Unregistering a receiver that is not registered throws IllegalArgumentException,
        // so this must run only once.
        ContextHolder.getInstance().getContext().unregisterReceiver(mExternalStorageReceiver);
    }

    public void updateExternalStorageState() {
        String state = Environment.getExternalStorageState();
        boolean isAvailable = false;
        boolean isCanWrite = false;
        long availableBlocks = 0;
        // The results go into locals first and are published together at the end.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            isAvailable = isCanWrite = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            isAvailable = true;
            isCanWrite = false;
        } else {
            // Something else is wrong. It may be one of many other states, but all we need
            //  to know is we can neither read nor write
            isAvailable = isCanWrite = false;
        }
        if (isAvailable) {
            // Free space is queried only when the storage can at least be read; otherwise the
            // cached value becomes 0.
            availableBlocks = FileUtils.freeSpaceOnStoreage(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        // Each field is written separately, so a concurrent reader can briefly see the new
        // availability alongside the old free space.
        mIsAvailable = isAvailable;
        mIsCanWrite = isCanWrite;
        mFreeSpace = availableBlocks;
    }

    public boolean isAvailable() {
        return mIsAvailable;
    }

    public boolean isCanWrite() {
        return mIsCanWrite;
    }

    public long getFreeSpace() {
        return mFreeSpace;
    }
}
