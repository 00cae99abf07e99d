/*
 * Checks that the free space of mounted external storage is reported as a long. Block counts are
 * registered for the storage directory, and the utility's state is refreshed before it is read.
 */
package com.cyvirel.quick.base_library.utils.android;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The free space of the storage the app writes to. */
@RunWith(RobolectricTestRunner.class)
public class ExternalStorageUtilsTest {

    @Test
    public void freeSpaceBeyondTwoGigabytesIsKept() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 1,000,000 free blocks of 4096 bytes
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2000000, 1000000, 1000000);
        ExternalStorageUtils.getInstance().updateExternalStorageState();
        // 1,000,000 × 4096 = 4,096,000,000, which is above the int maximum of 2,147,483,647.
        assertEquals(4096000000L, ExternalStorageUtils.getInstance().getFreeSpace());
    }
}
