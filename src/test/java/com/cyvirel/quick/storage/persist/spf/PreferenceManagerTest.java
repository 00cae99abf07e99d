/*
 * Tests SpfManager and SessionManager together under Robolectric: a value set under a key is read
 * back, an unset key yields its default, and the signed-in user is stored and restored. Both
 * managers are singletons over stored preferences. The @After step therefore logs out and removes
 * the one local key the tests write, so each test starts with neither a signed-in user nor that
 * key.
 */
package com.cyvirel.quick.storage.persist.spf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melvilin.school.db.User;
import com.melvilin.school.manager.SessionManager;
import com.melvilin.school.sharepreference.AppSpfKey;
import com.melvilin.school.sharepreference.SpfManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Preferences as the app keeps them: SpfManager over the level-0 account and level-1 local stores. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceManagerTest {

    private final SpfManager mSpf = SpfManager.getInstance();

    @After
    public void forget() {
        SessionManager.getInstance().logout();
        mSpf.remove(AppSpfKey.LOCAL_DEFAULT_COURSE_TYPE);
    }

    private static User coach() {
        User user = new User();
        user.setUser_id("u1");
        user.setMobile("13800000001");
        return user;
    }

    @Test
    public void valueIsReadBackAndAnUnsetKeyGivesItsDefault() {
        assertTrue(mSpf.setValue(AppSpfKey.LOCAL_DEFAULT_COURSE_TYPE, 2));
        assertEquals(Integer.valueOf(2), mSpf.getValue(AppSpfKey.LOCAL_DEFAULT_COURSE_TYPE));
        // LOCAL_SAVE2SQL_INTERVAL is never set in these tests, so 15 comes from the key's default.
        assertEquals(Integer.valueOf(15), mSpf.getValue(AppSpfKey.LOCAL_SAVE2SQL_INTERVAL));
    }

    /** The signed-in user is saved as a serialized model and comes back as a copy. */
    @Test
    public void signedInUserIsStoredAndRestored() {
        User user = coach();
        SessionManager.getInstance().login(user);
        User restored = SessionManager.getInstance().getEditAccount();
        // A different object with the same fields shows the user was rebuilt from its stored form.
        assertNotSame(user, restored);
        assertEquals("u1", restored.getUser_id());
        assertEquals("13800000001", restored.getMobile());
    }

    /** Logging out clears the account store only: local settings stay. */
    @Test
    public void logoutForgetsTheUserButKeepsLocalSettings() {
        mSpf.setValue(AppSpfKey.LOCAL_DEFAULT_COURSE_TYPE, 2);
        SessionManager.getInstance().login(coach());
        SessionManager.getInstance().logout();
        // The account key reads null after logout, while the local key set before login still
        // reads 2.
        assertNull(mSpf.getValue(AppSpfKey.ACCOUNT_MODEL_USER));
        assertNull(SessionManager.getInstance().getEditAccount());
        assertEquals(Integer.valueOf(2), mSpf.getValue(AppSpfKey.LOCAL_DEFAULT_COURSE_TYPE));
    }
}
