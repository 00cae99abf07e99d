/*
 * Drives the debug activity's four tabs (preferences, log, crash reports and device info) through
 * their real views, and also the shake detector that opens the screen. Setup mounts storage,
 * resets FileProvider roots and makes RxJava's io scheduler run work immediately, so file reads
 * and deletes finish before each assertion. Teardown removes the scheduler hook, turns crash
 * capture off and deletes every app preference key, so one test's writes never reach the next. The
 * helpers open a tab, tap floating-toolbar items by content description, read the text log view
 * and find preference rows by key.
 */
package com.cyvirel.quick.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvirel.quick.base_library.utils.android.UnCrashHandlerUtils;
import com.cyvirel.quick.base_library.utils.config.DirEnum;
import com.cyvirel.quick.base_library.utils.java.FileUtils;
import com.cyvirel.quick.storage.persist.spf.PreferenceKey;
import com.melvilin.school.Backend;
import com.melvilin.school.R;
import com.melvilin.school.Ui;
import com.melvilin.school.manager.SessionManager;
import com.melvilin.school.sharepreference.AppSpfKey;
import com.melvilin.school.sharepreference.SpfManager;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import rx.Scheduler;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** The debug screens, opened as the host opens an activity (BuildConfig is a release). */
@RunWith(RobolectricTestRunner.class)
public class DebugTest {

    /**
     * Built lazily by open and reused by later calls in the same test, so several tabs can be
     * visited in one activity.
     */
    private DebugActivity mActivity;

    /**
     * The app asks for storage at start and the SD card is mounted, as on a phone; FileProvider
     * reads the roots of this test's storage paths.
     */
    @Before
    public void grantStorage() {
        Backend.mountExternalStorage();
        Backend.forgetFileProviderRoots();
        // the pages read and delete their files on the io scheduler: here at once, in order
        RxJavaHooks.setOnIOScheduler(new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler scheduler) {
                // The immediate scheduler runs each io task on the calling thread as soon as it is
                // scheduled, so work started by a click is done when the click returns.
                return Schedulers.immediate();
            }
        });
    }

    @After
    public void forget() {
        RxJavaHooks.reset();
        // Crash capture is kept in the session, so it is switched off here for the tests that
        // follow.
        SessionManager.getInstance().catchCrash(false);
        // Every key in the app's group is removed, so values written here, such as the interval
        // 40, do not carry over.
        for (PreferenceKey key : new AppSpfKey.KeyGroup().ALL()) {
            SpfManager.getInstance().remove(key);
        }
    }

    private DebugFragment open(int tab) {
        if (mActivity == null) {
            mActivity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        }
        ((ViewPager) mActivity.findViewById(R.id.viewpager)).setCurrentItem(tab);
        Ui.idle();
        return mActivity.mFragmentList.get(tab);
    }

    /** Opens the floating toolbar from its button and taps the item with this title. */
    private static void tool(DebugFragment fragment, String title) {
        // The items can be found only after the button has opened the toolbar; the first match is
        // tapped, so a missing title fails with an index error.
        fragment.getView().findViewById(R.id.fab_btn).performClick();
        ArrayList<View> found = new ArrayList<>();
        fragment.getView().findViewById(R.id.floatingToolbar).findViewsWithText(found, title, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        Ui.click(found.get(0));
    }

    private static String text(DebugFragment fragment) {
        return ((TextView) fragment.getView().findViewById(R.id.tv_log)).getText().toString();
    }

    private static ViewGroup row(DebugFragment fragment, String key) {
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            // The key is matched together with a following space, so a key whose name begins
            // another key's name is not taken for it.
            if (((TextView) row.findViewById(R.id.tv_key)).getText().toString().startsWith(key + " ")) {
                return row;
            }
        }
        // Only rows the RecyclerView currently has attached are searched, so a key scrolled out of
        // view counts as missing.
        throw new AssertionError("no row " + key);
    }

    /** The tabs are listed, and the switch turns crash capture on for uncaught exceptions. */
    @Test
    public void debugScreenListsItsTabsAndSwitchesCrashCapture() throws Exception {
        open(0);
        ViewPager pager = mActivity.findViewById(R.id.viewpager);
        String[] titles = {"Preference", "Log Event", "Uncatch Crash", "Watch Info"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
        }
        // The first click turns capture on and installs the crash handler as the default; the
        // second click takes it off again.
        mActivity.findViewById(R.id.switch_crash).performClick();
        assertTrue(SessionManager.getInstance().isCatchCrash());
        assertSame(UnCrashHandlerUtils.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        mActivity.findViewById(R.id.switch_crash).performClick();
        assertFalse(Thread.getDefaultUncaughtExceptionHandler() instanceof UnCrashHandlerUtils);
    }

    /** After "edit" a typed value is written back typed; a bad one is refused and restored. */
    @Test
    public void editedPreferenceReadsBack() throws Exception {
        DebugFragment prefs = open(0);
        EditText interval = row(prefs, "local.save2sql.interval").findViewById(R.id.edit_value);
        // Before edit, the field shows the stored default of 15 and cannot be changed.
        assertEquals("15", interval.getText().toString());
        assertFalse(interval.isEnabled());
        tool(prefs, "edit");
        // the rows are bound again, maybe to other views
        interval = row(prefs, "local.save2sql.interval").findViewById(R.id.edit_value);
        EditText language = row(prefs, "local.config.language").findViewById(R.id.edit_value);
        assertTrue(interval.isEnabled());

        interval.requestFocus();
        interval.setText("30");
        // Moving focus to another field commits the edit: the value is saved as the Integer 30 and
        // a toast names the key.
        language.requestFocus();
        assertEquals(Integer.valueOf(30), SpfManager.getInstance().getValue(AppSpfKey.LOCAL_SAVE2SQL_INTERVAL));
        assertEquals("local.save2sql.interval change value success!", ShadowToast.getTextOfLatestToast());

        interval.requestFocus();
        interval.setText("thirty");
        language.requestFocus();
        // Text that is not a number is not saved: the field goes back to 30 and the stored value
        // is unchanged.
        assertEquals("30", interval.getText().toString());
        assertEquals(Integer.valueOf(30), SpfManager.getInstance().getValue(AppSpfKey.LOCAL_SAVE2SQL_INTERVAL));
    }

    /** A long press removes one key (struck through); "delete" cleans every listed key. */
    @Test
    public void preferencesAreRemovedOneByOneOrAll() throws Exception {
        SpfManager.getInstance().setValue(AppSpfKey.LOCAL_SAVE2SQL_INTERVAL, 40);
        SpfManager.getInstance().setValue(AppSpfKey.LOCAL_CONFIG_LANGUAGE, "zh-Hk");
        DebugFragment prefs = open(0);
        TextView key = row(prefs, "local.save2sql.interval").findViewById(R.id.tv_key);
        key.performLongClick();
        // Idling lets the removal and the rebind run, after which reading the key gives its
        // default of 15.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(15), SpfManager.getInstance().getValue(AppSpfKey.LOCAL_SAVE2SQL_INTERVAL));
        key = row(prefs, "local.save2sql.interval").findViewById(R.id.tv_key);
        // The row is looked up again because the rebind may reuse views; its key is now struck
        // through.
        assertTrue((key.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // The long press affects only its own key, so the language keeps zh-Hk.
        assertEquals("zh-Hk", SpfManager.getInstance().getValue(AppSpfKey.LOCAL_CONFIG_LANGUAGE));

        tool(prefs, "delete");
        // delete removes every listed key, so the language falls back to its default zh, and its
        // row shows that value.
        assertEquals("zh", SpfManager.getInstance().getValue(AppSpfKey.LOCAL_CONFIG_LANGUAGE));
        assertEquals("zh", ((TextView) row(prefs, "local.config.language").findViewById(R.id.edit_value)).getText().toString());
    }

    /** A written log line shows; copy, share, then delete today's log. */
    @Test
    public void logIsShownCopiedSharedAndDeleted() throws Exception {
        // The line is written before the tab opens, so the tab reads it on first show.
        FileUtils.writeLogToFile("belt 12 lost");
        DebugFragment log = open(1);
        assertTrue(text(log).contains("belt 12 lost"));

        tool(log, "copy");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("belt 12 lost"));

        // a mail app that takes text files is installed
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "Compose";
        // Registers an activity that answers text/plain ACTION_SEND, so the share has a target to
        // resolve.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, mail);
        tool(log, "share");
        // Share starts a chooser that wraps the send intent; the stream inside it is a content Uri
        // under the app's FileProvider authority.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.melvilin.school.yt.fileprovider", stream.getAuthority());
        // a copy of today's log beside it is what is shared
        File copy = new File(FileUtils.getDir(DirEnum.EXTERNAL_SD_LOG), stream.getLastPathSegment());
        assertTrue(copy.getName().contains("-share("));
        assertTrue(FileUtils.readStringFromFile(copy).contains("belt 12 lost"));

        tool(log, "delete");
        assertEquals("", text(log));
        // After delete, the view is empty and no log is left to read.
        assertNull(FileUtils.readLog());
    }

    /** With capture on, a crash is written and shown on the crash tab; "clean" removes it. */
    @Test
    public void crashReportIsShownAndCleaned() throws Exception {
        open(0);
        mActivity.findViewById(R.id.switch_crash).performClick();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("lesson 7 has no students");
            }
        });
        // The uncaught exception goes to the default handler that the switch installed; join waits
        // for the thread to end, so the report exists before the crash tab opens.
        worker.start();
        worker.join();
        DebugFragment crash = open(2);
        assertTrue(text(crash).contains("IllegalStateException: lesson 7 has no students"));

        tool(crash, "clean");
        // clean confirms with a toast and empties the crash view.
        assertEquals("Clean All Crash File Success", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(crash));
    }

    /** The device page shows the screen metrics, locales and the manifest's Fabric key. */
    @Test
    public void watchInfoShowsScreenLocaleAndMetaData() throws Exception {
        String info = text(open(3));
        // 320 x 470 matches the test runner's default screen size.
        assertTrue(info.contains("Window DisplayMetrics信息(320 x 470)"));
        assertTrue(info.contains("DebugActivity context DisplayMetrics信息"));
        assertTrue(info.contains("language(zh)"));
        // The key text is read from the manifest's meta-data entry named Fabric.Key.
        assertTrue(info.contains("Fabric.Key: FABRIC_API_KEY_PLACEHOLDER"));
    }

    /** Two strong readings a second apart open the debug dialog, whose OK opens the screen. */
    @Test
    public void shakeOpensTheDebugScreen() throws Exception {
        open(0);
        ShakeListener listener = new ShakeListener(mActivity);
        // a shake fires only 5 s after the last one, counted from boot
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        // Each reading has magnitude sqrt(15² + 15²) ≈ 21.2, and two in a row make one shake.
        shake(listener, 15, 15, 0);
        shake(listener, 15, 15, 0);
        // The looper runs 500 ms more before the latest dialog is read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        // OK starts DebugActivity again from the current one.
        Ui.click(shown.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(DebugActivity.class.getName(),
                shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A reading of magnitude 20 is below the threshold; one strong jolt alone is no shake. */
    @Test
    public void weakOrSingleJoltsAreNoShake() throws Exception {
        final int[] shakes = {0};
        ShakeListener listener = new ShakeListener(RuntimeEnvironment.getApplication());
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        listener.setListener(new OnShakeListener() {
            @Override
            public void onShake() {
                shakes[0]++;
            }
        });
        // sqrt(12² + 16² + 1²) = sqrt(401) ≈ 20.02, which is below the threshold, so these two
        // readings give no shake.
        shake(listener, 12, 16, 1);
        shake(listener, 12, 16, 1);
        // A single jolt of magnitude 30 counts for nothing; the weak readings before it do not
        // pair with it.
        shake(listener, 30, 0, 0);
        assertEquals(0, shakes[0]);
        // A second strong jolt 1.1 s later completes the pair and fires one shake.
        shake(listener, 30, 0, 0);
        assertEquals(1, shakes[0]);
    }

    private static void shake(ShakeListener listener, float x, float y, float z) {
        // Running the looper for 1.1 s before each reading makes consecutive readings just over a
        // second apart.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        listener.onSensorChanged(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION))
                .setValues(new float[]{x, y, z}).build());
    }
}
