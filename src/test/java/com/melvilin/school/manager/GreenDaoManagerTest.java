/*
 * Tests GreenDaoManager's singleton against the Robolectric file system. It covers saving and
 * finding an account by mobile number or email, and keeping the sync mark when an account is saved
 * again. It also covers writing devices by id and listing the signed-in coach's org devices by use
 * status. Device listing depends on the SessionManager session, so @After logs out to keep one
 * test's coach from reaching the next.
 */
package com.melvilin.school.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.melvilin.school.db.Device;
import com.melvilin.school.db.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local database as SdmsApplication opens it (release build: the encrypted helper). */
@RunWith(RobolectricTestRunner.class)
public class GreenDaoManagerTest {

    /**
     * The same singleton instance serves every test in the class.
     */
    private final GreenDaoManager mDb = GreenDaoManager.getInstance();

    @After
    public void signOut() {
        SessionManager.getInstance().logout();
    }

    /**
     * Every user shares id u1, the same mobile number and the same email, so repeated saves target
     * one account. The chained setLastUpdateTime returns the User itself.
     */
    private static User user(String name, long syncMark) {
        User user = new User();
        user.setUser_id("u1");
        user.setMobile("13800000001");
        user.setEmail("coach@school.test");
        user.setReal_name(name);
        return user.setLastUpdateTime(syncMark);
    }

    private static Device device(String id, String orgId, int useStatus) {
        Device device = new Device();
        device.setDevice_id(id);
        device.setOrg_id(orgId);
        device.setUse_status(useStatus);
        return device;
    }

    private static List<String> ids(List<Device> devices) {
        List<String> ids = new ArrayList<>();
        for (Device device : devices) {
            ids.add(device.getDevice_id());
        }
        return ids;
    }

    @Test
    public void accountIsFoundByMobileOrEmailInTheReleaseDatabase() {
        Context app = RuntimeEnvironment.getApplication();
        mDb.insertOrUpdateAccount(user("A", 0));
        // Only the release database file is created; a debug-named file must not exist.
        assertTrue(app.getDatabasePath("sch-release").exists());
        assertFalse(app.getDatabasePath("sch-debug").exists());
        assertEquals("u1", mDb.findAccount("13800000001").getUser_id());
        assertEquals("A", mDb.findAccount("coach@school.test").getReal_name());
        assertNull(mDb.findAccount("13800000002"));
    }

    /** A later sign-in saves the new profile but keeps the data sync's mark. */
    @Test
    public void savingAnAccountAgainKeepsItsSyncMark() {
        mDb.insertOrUpdateAccount(user("A", 0));
        mDb.insertOrUpdateAccount(user("A", 500), false);
        mDb.insertOrUpdateAccount(user("B", 0));
        User found = mDb.findAccount("13800000001");
        assertEquals("B", found.getReal_name());
        assertEquals(500, found.getLastUpdateTime());
    }

    /** Devices are written by id; the coach's org's rows split by use status into in use and free. */
    @Test
    public void devicesAreReplacedByIdAndListedByUseStatus() {
        User coach = user("A", 0);
        coach.setOrg_id("o1");
        // Logging in sets org o1 as the coach's org, so d3 in o2 is left out of both lists.
        SessionManager.getInstance().login(coach);
        mDb.insertOrUpdateDevice(device("d1", "o1", 1));
        mDb.insertOrUpdateDevice(device("d2", "o1", 0));
        mDb.insertOrUpdateDevice(device("d3", "o2", 1));
        // Use status 1 puts a device in the in-use list and 0 in the free list.
        assertEquals(Arrays.asList("d1"), ids(mDb.findDevice4OrgIdUsing()));
        assertEquals(Arrays.asList("d2"), ids(mDb.findDevice4OrgIdFree()));

        // Saving d1 again with status 0 replaces its row, so d1 moves out of the in-use list.
        mDb.insertOrUpdateDevice(device("d1", "o1", 0));
        assertEquals(0, mDb.findDevice4Id("d1").getUse_status());
        assertTrue(mDb.findDevice4OrgIdUsing().isEmpty());
    }
}
