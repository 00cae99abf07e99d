/*
 * Tests the upgrade check on the sign-in screen against the Backend rule's server. In the first
 * test, a started LoginActivity starts AppUpgradeDialogActivity with a "1.29" prompt. Choosing
 * "ignore" closes the prompt, and a later sign-in reaches HomeActivity with no further prompt. In
 * the second test, a JSON version passed as an intent extra with is_auto_update true gives a
 * dialog that cannot be dismissed. Its upgrade button opens the download URL while the dialog
 * stays up. The @Before task list runs ahead of each test, so every activity built here sees
 * LoginActivity as the top task.
 */
package com.melvilin.school.activity.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvilin.school.Backend;
import com.melvilin.school.R;
import com.melvilin.school.Ui;
import com.melvilin.school.activity.home.HomeActivity;
import com.melvilin.school.activity.login.LoginActivity;

import java.util.Collections;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sign-in screen checks the stand-in's version; the dialog, its "ignore" and its forced mode. */
@RunWith(RobolectricTestRunner.class)
public class AppUpgradeTest {

    /**
     * A fresh rule for each test; the forced test builds its download URL from this rule's server
     * address.
     */
    @Rule
    public Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();

    /** The app is in front, as Android reports its own task to it. */
    @Before
    public void inFront() {
        // setTasks replaces the shadow ActivityManager's task list, which is otherwise empty, so
        // getRunningTasks reports this single task with LoginActivity on top.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, LoginActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /**
     * DialogFragment.show only commits a fragment transaction, which runs later on the main
     * looper, so pending work is run before the fragment is looked up.
     */
    private static DialogFragment dialog(AppUpgradeDialogActivity host) {
        Ui.idle();
        return Ui.fragment(host, DialogFragment.class);
    }

    @Test
    public void newerVersionPromptsUntilIgnored() throws Exception {
        Intent prompt = Backend.nextStarted(Robolectric.buildActivity(LoginActivity.class).setup().get());
        assertEquals(AppUpgradeDialogActivity.class.getName(), prompt.getComponent().getClassName());
        AppUpgradeDialogActivity host = Robolectric.buildActivity(AppUpgradeDialogActivity.class, prompt).setup().get();
        DialogFragment upgrade = dialog(host);
        assertEquals("发现新版本 1.29", ((TextView) upgrade.getDialog().findViewById(R.id.tv_title)).getText().toString());
        TextView ignore = upgrade.getDialog().findViewById(R.id.btn_left);
        assertEquals("忽略此版本", ignore.getText().toString());
        // Tapping the left button with the ignore text must finish the host activity, not only
        // dismiss the dialog.
        Ui.click(ignore);
        assertTrue(host.isFinishing());

        // A fresh LoginActivity, built after the version was ignored, signs in with an account the
        // server accepts.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.input_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.input_pswd)).setText("coach123");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(HomeActivity.class.getName(), Backend.nextStarted(login).getComponent().getClassName());
        // Runs any work still pending after the HomeActivity start; no other started activity may
        // follow, which shows the ignored version is not prompted again.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void forcedUpgradeCannotBeSkipped() throws Exception {
        String url = backend.server.baseUrl() + "files/school.apk";
        // is_auto_update true marks the upgrade as forced; download_url points at the rule's
        // server so the test can compare the opened URL.
        Intent intent = new Intent(app, AppUpgradeDialogActivity.class).putExtra("json-version",
                "{\"version_code\":40,\"version_name\":\"2.0\",\"is_auto_update\":true,\"download_url\":\"" + url + "\"}");
        AppUpgradeDialogActivity host = Robolectric.buildActivity(AppUpgradeDialogActivity.class, intent).setup().get();
        DialogFragment upgrade = dialog(host);
        assertFalse(upgrade.isCancelable());
        // The left button, which carries the ignore choice in the first test, is hidden when the
        // upgrade is forced.
        assertEquals(View.GONE, upgrade.getDialog().findViewById(R.id.btn_left).getVisibility());
        Ui.click(upgrade.getDialog().findViewById(R.id.btn_right));
        // After the upgrade tap the dialog must still be showing, so a forced upgrade leaves no
        // way back into the app.
        assertTrue(upgrade.getDialog().isShowing());
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());
    }
}
