/*
 * Checks that a home-key watcher turns close-system-dialogs broadcasts into callbacks only between
 * startWatch and stopWatch. Each broadcast carries a reason extra. The listener appends one word
 * per callback to a shared buffer, so the final string shows both which callbacks ran and their
 * order.
 */
package com.cyvirel.quick.base_library.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A caller watches the home key while it is started. */
@RunWith(RobolectricTestRunner.class)
public class HomeKeyWatcherReceiverTest {

    private final StringBuilder mPresses = new StringBuilder();

    private void closeSystemDialogs(Application app, String reason) {
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
        // Broadcasts are delivered on the main looper, so it is run until idle before the next
        // step; without this, no callback would have run by the time the buffer is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeAndRecentAppsAreReportedWhileWatching() {
        Application app = RuntimeEnvironment.getApplication();
        HomeKeyWatcherReceiver watcher = new HomeKeyWatcherReceiver(app);
        watcher.setOnHomeKeyClickLstener(new HomeKeyWatcherReceiver.OnHomeKeyClickLstener() {
            @Override
            public void onHomePressed() {
                mPresses.append("home ");
            }

            @Override
            public void onHomeLongPressed() {
                mPresses.append("recent ");
            }
        });
        watcher.startWatch();
        closeSystemDialogs(app, "homekey");
        closeSystemDialogs(app, "recentapps");
        // A globalactions reason maps to neither callback, and the homekey broadcast after
        // stopWatch reaches no listener, so only two words remain.
        closeSystemDialogs(app, "globalactions");
        watcher.stopWatch();
        closeSystemDialogs(app, "homekey");
        assertEquals("home recent ", mPresses.toString());
    }
}
