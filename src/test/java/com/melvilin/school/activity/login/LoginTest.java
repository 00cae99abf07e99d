package com.melvilin.school.activity.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.melvilin.school.Backend;
import com.melvilin.school.R;
import com.melvilin.school.activity.home.HomeActivity;
import com.melvilin.school.manager.SessionManager;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J2: signing in with account and password opens Home with the account kept in the session. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void signInWithPasswordOpensHome() throws Exception {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.input_account)).setText("13800000001");
        ((EditText) activity.findViewById(R.id.input_pswd)).setText("coach123");
        activity.findViewById(R.id.btn_login).performClick();
        final Intent[] next = new Intent[1];
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("u-1", SessionManager.getInstance().getReadAccount().getUser_id());
        SessionManager.getInstance().logout();
    }
}
