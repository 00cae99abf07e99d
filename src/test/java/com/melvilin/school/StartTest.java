/*
 * Drives the launcher screen under Robolectric and reads which screen it opens. The screen is
 * built from the package's launch intent. The test checks that it asked for location, phone-state
 * and storage permissions under request code 1, grants them all, and lets the main looper run
 * before reading the next started activity. Both tests take that path. They differ only in the
 * network state set beforehand: with default connectivity the sign-in screen must open, and with
 * no active network the password sign-in screen must open.
 */
package com.melvilin.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import com.melvilin.school.activity.loading.LoadingActivity;
import com.melvilin.school.activity.login.Login4PswdActivity;
import com.melvilin.school.activity.login.LoginActivity;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The launcher screen asks for its permissions, then opens the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Returns the intent of the activity started first after the grant. The test fails earlier if
     * the request code is not 1 or a listed permission was not asked for.
     */
    private Intent startFromLauncher() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity loading = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(loading).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        // containsAll lets the request carry other permissions too; only these three must be among
        // them.
        assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)));
        // Marks the permissions as granted in the application, so checks made after the reply see
        // them granted as well.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // onRequestPermissionsResult pairs results with permissions by index, so the array has one
        // PERMISSION_GRANTED per requested permission.
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        loading.onRequestPermissionsResult(1, request.requestedPermissions, granted);
        // Advances the main looper's clock by two seconds, so steps the screen posts with a delay
        // up to that long run before the started activity is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void opensLoginWhenTheNetworkIsUp() {
        assertEquals(LoginActivity.class.getName(), startFromLauncher().getComponent().getClassName());
    }

    @Test
    public void opensPasswordLoginWhenTheNetworkIsDown() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info is how the connectivity shadow reports no network.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(Login4PswdActivity.class.getName(), startFromLauncher().getComponent().getClassName());
    }
}
