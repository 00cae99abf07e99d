/*
 * Checks the permission helpers against the app's own required list. It covers which permissions
 * are still missing, and how request answers are split into granted, re-askable and permanently
 * denied before they reach a PermissionsComponent. Grants are made on the shadow application and
 * rationale flags on the shadow package manager, so each check sees only the state the test has
 * set.
 */
package com.cyvirel.quick.base_library.utils.android.permission;

import static com.cyvirel.quick.base_library.utils.android.permission.PermissionsEnum.ACCESS_FINE_LOCATION;
import static com.cyvirel.quick.base_library.utils.android.permission.PermissionsEnum.READ_PHONE_STATE;
import static com.cyvirel.quick.base_library.utils.android.permission.PermissionsEnum.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import com.melvilin.school.SdmsApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The permission rules the launcher screen rests on, for the app's own permission list. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsUtilsTest {

    /**
     * The assertions below rest on this list: once location and storage are granted, phone state
     * is the only entry still reported missing.
     */
    private final PermissionsEnum[] mAppPermissions = SdmsApplication.getmReqPermission();
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void lacksUntilEveryPermissionIsGrantedAndAsksOnlyForTheMissing() {
        // Nothing is granted at the start, so the list lacks at least one permission.
        assertTrue(PermissionsUtils.isLackPermission(mAppPermissions));
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(PermissionsUtils.isLackPermission(mAppPermissions));
        // Only the missing entries come back, as enum values rather than manifest strings.
        assertArrayEquals(new PermissionsEnum[]{READ_PHONE_STATE}, PermissionsUtils.getLackPermissions(mAppPermissions));
        shadowOf(mApp).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertFalse(PermissionsUtils.isLackPermission(mAppPermissions));
    }

    /** Answers split into granted, denied (ask again) and denied for good (go to settings). */
    @Test
    public void answersSplitIntoGrantedDeniedAndNeverAskAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Phone state is marked as one to explain, so its denial counts as re-askable; storage has
        // no such flag, so its denial counts as permanent.
        shadowOf(mApp.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        final List<List<PermissionsEnum>> calls = new ArrayList<>();
        PermissionsComponent component = new PermissionsComponent() {
            @Override
            public void onAccessAllPermissions(List<PermissionsEnum> permissionsList) {
                calls.add(permissionsList);
            }

            @Override
            public void onLosedPermissions(List<PermissionsEnum> access, List<PermissionsEnum> rational, List<PermissionsEnum> permanent) {
                // The three lists are appended in order, so one denial callback adds three entries
                // to calls.
                calls.addAll(Arrays.asList(access, rational, permanent));
            }
        };
        String[] asked = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int g = PackageManager.PERMISSION_GRANTED;
        int d = PackageManager.PERMISSION_DENIED;

        // Answers pair with asked by index: location is granted, while phone state and storage are
        // denied.
        PermissionsUtils.onRequestPermissionsResult(activity, component, asked, new int[]{g, d, d});
        // There is exactly one denial callback, with granted [location], rationale [phone state]
        // and permanent [storage]; onAccessAllPermissions does not run.
        assertEquals(Arrays.asList(Arrays.asList(ACCESS_FINE_LOCATION), Arrays.asList(READ_PHONE_STATE), Arrays.asList(WRITE_EXTERNAL_STORAGE)), calls);
        assertFalse(PermissionsUtils.isLackForeverPermission(activity, READ_PHONE_STATE));
        assertTrue(PermissionsUtils.isLackForeverPermission(activity, WRITE_EXTERNAL_STORAGE));

        calls.clear();
        // When every answer is granted, only onAccessAllPermissions runs, and it receives the full
        // list in the order asked.
        PermissionsUtils.onRequestPermissionsResult(activity, component, asked, new int[]{g, g, g});
        assertEquals(Arrays.asList(Arrays.asList(ACCESS_FINE_LOCATION, READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE)), calls);
    }
}
