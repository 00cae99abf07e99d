/*
 * Walks the app from its launcher activity with the Backend rule answering requests, printing
 * results rather than asserting them. Each of up to three screens is marked as the top task and
 * built. It then gets three seconds of main-looper time and is printed as every visible labelled
 * text view in its window and in any showing dialog fragment. The first two screens also wait for
 * the next activity they start, which becomes the following screen.
 */
package com.melvilin.school;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.cyvirel.quick.base_library.utils.android.permission.PermissionsEnum;

/**
 * The README's start command (not part of the test suite): runs the app from its launcher
 * activity against the backend stand-in, grants the permissions it asks for, and prints the
 * screens it reaches and what each shows, its dialogs included.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    /**
     * The rule starts the backend server and points the app's host properties at it before run.
     * Afterwards it closes opened screens and stops the server.
     */
    @Rule
    public Backend backend = new Backend();

    @Test
    public void run() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Permissions are granted before the first screen is built, so the start-up checks find
        // them held.
        for (PermissionsEnum permission : SdmsApplication.getmReqPermission()) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission.getKey());
        }
        for (int screen = 0; intent != null && screen < 3; screen++) {
            inFront(intent);
            Activity activity = Robolectric.buildActivity(classOf(intent), intent).setup().get();
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            // next idles the looper while it waits, so the printout below shows the screen after
            // its replies. The third screen does not wait, which ends the loop.
            intent = screen < 2 ? next(activity) : null;
            System.out.println("== screen: " + activity.getClass().getName());
            print(activity.getWindow().getDecorView(), "  ");
            // The cast requires each screen to be a FragmentActivity, and only dialogs that exist
            // are printed.
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                    print(((DialogFragment) fragment).getDialog().getWindow().getDecorView(), "  ");
                }
            }
        }
    }

    /** Android reports the shown screen's task as the top one to the app (the upgrade check asks). */
    private static void inFront(Intent intent) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = intent.getComponent();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** The screen the activity opens within a few seconds (replies come from the backend), or null. */
    private static Intent next(Activity activity) {
        // nextStarted fails after 200 rounds of 50 ms, about ten seconds, when no activity starts.
        // Either kind of failure becomes null and ends the walk.
        try {
            return Backend.nextStarted(activity);
        } catch (Exception | AssertionError none) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String hint = text.getHint() == null ? "" : " hint=\"" + text.getHint() + "\"";
            if (text.getText().length() > 0 || hint.length() > 0) {
                // Editable fields are tagged [field], and text views with neither text nor hint
                // print nothing.
                System.out.println(indent + (view instanceof EditText ? "[field] " : "") + view.getClass().getSimpleName()
                        + " \"" + text.getText() + "\"" + hint);
            }
        }
        // Children print at the same indent, so the output is a flat list in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
