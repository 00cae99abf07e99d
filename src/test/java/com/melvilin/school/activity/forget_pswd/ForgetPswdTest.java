/*
 * Walks the forgotten-password flow from the sign-in screen. Step 1 takes an account, step 3 takes
 * the code the server last issued for it, and step 4 takes the new password twice. The flow ends
 * on the password sign-in screen with the account filled in. Each screen is reached through
 * Ui.next, which asserts the started intent's class before building that activity, so a test fails
 * at the first step that opens the wrong screen. Codes are read from the Backend rule's server,
 * which the tests expect to give null for an account that got no code.
 */
package com.melvilin.school.activity.forget_pswd;

import static com.melvilin.school.Ui.awaitShown;
import static com.melvilin.school.Ui.click;
import static com.melvilin.school.Ui.errorOf;
import static com.melvilin.school.Ui.next;
import static com.melvilin.school.Ui.type;
import static com.melvilin.school.activity.login.LoginTest.assertOpensHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.melvilin.school.Backend;
import com.melvilin.school.R;
import com.melvilin.school.activity.login.Login4PswdActivity;
import com.melvilin.school.activity.login.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Reset a forgotten password with a code, then only the new password signs in. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPswdTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Step 1 is opened through the sign-in screen's forgot-password link rather than built
     * directly, so the link's intent is checked too.
     */
    private static ForgetPswdStep1Activity step1() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forget_pswd);
        return next(login, ForgetPswdStep1Activity.class);
    }

    @Test
    public void resetThenOnlyTheNewPasswordSignsIn() throws Exception {
        ForgetPswdStep1Activity step1 = step1();
        type(step1, R.id.input_account, "coach@school.example");
        click(step1, R.id.btn_next);
        ForgetPswdStep3Activity step3 = next(step1, ForgetPswdStep3Activity.class);
        assertEquals("coach@school.example", ((TextView) step3.findViewById(R.id.input_number)).getText().toString());
        // The code is read back from the server, so the test does not depend on how codes are
        // made.
        type(step3, R.id.input_code, backend.server.lastCode("coach@school.example"));
        click(step3, R.id.btn_next);
        ForgetPswdStep4Activity step4 = next(step3, ForgetPswdStep4Activity.class);
        type(step4, R.id.input_account, "newpass_1");
        type(step4, R.id.input_again, "newpass_1");
        click(step4, R.id.btn_next);

        Login4PswdActivity login = next(step4, Login4PswdActivity.class);
        assertEquals("coach@school.example", ((TextView) login.findViewById(R.id.input_account)).getText().toString());
        // The old password must now be refused with 密码错误 before the new one is tried. awaitShown
        // also runs the clock past the snackbar's time.
        type(login, R.id.input_pswd, "coach123");
        click(login, R.id.btn_login);
        awaitShown(login, "密码错误");
        type(login, R.id.input_pswd, "newpass_1");
        click(login, R.id.btn_login);
        // Signing in with the new password must reach home, checked by LoginTest's helper for user
        // u-1.
        assertOpensHome(login, "u-1");
    }

    @Test
    public void refusesBadAccountsCodesAndPasswords() throws Exception {
        ForgetPswdStep1Activity step1 = step1();
        // An account the server does not know is refused with string t3, and no code is issued for
        // it.
        type(step1, R.id.input_account, "13800000009");
        click(step1, R.id.btn_next);
        assertEquals(step1.getString(R.string.t3), errorOf(step1, R.id.input_layout_account));
        assertNull(backend.server.lastCode("13800000009"));
        // An empty account is refused with string t22 under the same field.
        type(step1, R.id.input_account, "");
        click(step1, R.id.btn_next);
        assertEquals(step1.getString(R.string.t22), errorOf(step1, R.id.input_layout_account));

        type(step1, R.id.input_account, "13800000001");
        click(step1, R.id.btn_next);
        ForgetPswdStep3Activity step3 = next(step1, ForgetPswdStep3Activity.class);
        String code = backend.server.lastCode("13800000001");
        // Types a code sure to differ from the issued one: "0001" if the issued code is "0000",
        // otherwise "0000".
        type(step3, R.id.input_code, "0000".equals(code) ? "0001" : "0000");
        click(step3, R.id.btn_next);
        awaitShown(step3, "验证码错误或已过期");
        // A refused code keeps the user on step 3, with no activity started.
        assertNull(shadowOf(step3).getNextStartedActivity());

        type(step3, R.id.input_code, code);
        click(step3, R.id.btn_next);
        ForgetPswdStep4Activity step4 = next(step3, ForgetPswdStep4Activity.class);
        type(step4, R.id.input_account, "newpass_1");
        // The two entries differ, so the error t47 appears under the confirmation field.
        type(step4, R.id.input_again, "newpass_2");
        click(step4, R.id.btn_next);
        assertEquals(step4.getString(R.string.t47), errorOf(step4, R.id.input_layout_again));
        // With the first entry changed to "new", t24 appears under the first field and step 4
        // still opens nothing.
        type(step4, R.id.input_account, "new");
        click(step4, R.id.btn_next);
        assertEquals(step4.getString(R.string.t24), errorOf(step4, R.id.input_layout_account));
        assertNull(shadowOf(step4).getNextStartedActivity());
    }
}
