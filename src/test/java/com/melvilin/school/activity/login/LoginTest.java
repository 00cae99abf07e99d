package com.melvilin.school.activity.login;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.melvilin.school.Backend;
import com.melvilin.school.R;
import com.melvilin.school.activity.home.HomeActivity;
import com.melvilin.school.manager.SessionManager;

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
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.input_account)).setText("13800000001");
        ((EditText) activity.findViewById(R.id.input_pswd)).setText("coach123");
        activity.findViewById(R.id.btn_login).performClick();
        Intent next = Backend.nextStarted(activity);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("u-1", SessionManager.getInstance().getReadAccount().getUser_id());
        SessionManager.getInstance().logout();
    }
}
