/*
 * Exercises each sign-in route against the test backend: password, one-time code, offline against
 * the account kept from an earlier online sign-in, and WeChat by QR code. Every successful route
 * ends in assertOpensHome, which checks the started activity and the session's user and then logs
 * out, so a test can sign in again. Failure cases check field errors or shown messages and that no
 * activity was started. The last test signs out through account settings and signs back in.
 */
package com.melvilin.school.activity.login;

import static com.melvilin.school.Ui.awaitShown;
import static com.melvilin.school.Ui.click;
import static com.melvilin.school.Ui.errorOf;
import static com.melvilin.school.Ui.fragment;
import static com.melvilin.school.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.melvilin.school.Backend;
import com.melvilin.school.R;
import com.melvilin.school.activity.home.HomeActivity;
import com.melvilin.school.activity.setting.account.AccountSettingActivity;
import com.melvilin.school.dialog.QRcodeDialog;
import com.melvilin.school.http.model.ErrorResponse;
import com.melvilin.school.manager.SessionManager;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Signing in with a password, a one-time code, offline or with WeChat opens Home, with
 * the sign-in screen's errors; signing out leaves only the sign-in screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Builds a fresh LoginActivity through setup(), fills both fields and taps login; callers
     * inspect the returned screen for errors or for the started activity.
     */
    private LoginActivity login(String account, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.input_account, account);
        type(activity, R.id.input_pswd, password);
        click(activity, R.id.btn_login);
        return activity;
    }

    /** Home opens for the user; the session is then cleared for the next test. */
    public static void assertOpensHome(Activity activity, String userId) throws Exception {
        // The started intent must target HomeActivity, and the stored account must belong to
        // userId.
        Intent next = Backend.nextStarted(activity);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(userId, SessionManager.getInstance().getReadAccount().getUser_id());
        // Logging out here keeps one test's session from reaching the next sign-in.
        SessionManager.getInstance().logout();
    }

    @Test
    public void signInWithPasswordOpensHome() throws Exception {
        assertOpensHome(login("13800000001", "coach123"), "u-1");
    }

    @Test
    public void signInWithCodeOpensHome() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // radio_phone switches the form to code sign-in, where the password field takes the code.
        click(activity, R.id.radio_phone);
        type(activity, R.id.input_account, "coach@school.example");
        click(activity, R.id.captcha_view);
        // The code is read from the server only after the t21 message shows, that is, after the
        // request went out.
        awaitShown(activity, activity.getString(R.string.t21));
        type(activity, R.id.input_pswd, backend.server.lastCode("coach@school.example"));
        click(activity, R.id.btn_login);
        assertOpensHome(activity, "u-1");
    }

    @Test
    public void signInOfflineWithTheAccountStoredOnline() throws Exception {
        // An online sign-in first stores the account locally; after logout, a null active network
        // makes the password screen sign in offline.
        Backend.signIn();
        SessionManager.getInstance().logout();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Login4PswdActivity activity = Robolectric.buildActivity(Login4PswdActivity.class).setup().get();

        // An account never stored on this device is refused with t25 on the account field.
        type(activity, R.id.input_account, "13800000002");
        type(activity, R.id.input_pswd, "coach123");
        click(activity, R.id.btn_login);
        assertEquals(activity.getString(R.string.t25), errorOf(activity, R.id.input_layout_account));

        // The stored account, by its email, is refused with a wrong password (t26 on the password
        // field); with the right one it signs in as u-1, the same user as the phone number.
        type(activity, R.id.input_account, "coach@school.example");
        type(activity, R.id.input_pswd, "coach124");
        click(activity, R.id.btn_login);
        assertEquals(activity.getString(R.string.t26), errorOf(activity, R.id.input_layout_pswd));

        type(activity, R.id.input_pswd, "coach123");
        click(activity, R.id.btn_login);
        assertOpensHome(activity, "u-1");
    }

    @Test
    public void refusesBadInputAndWrongCredentials() throws Exception {
        // An empty account gives t22 and an empty password gives t24, both on the form; a wrong
        // password and an unknown number get the server's own messages.
        LoginActivity activity = login("", "coach123");
        assertEquals(activity.getString(R.string.t22), errorOf(activity, R.id.input_layout_account));
        activity = login("13800000001", "");
        assertEquals(activity.getString(R.string.t24), errorOf(activity, R.id.input_layout_pswd));
        awaitShown(login("13800000001", "coach124"), "密码错误");
        awaitShown(login("13800000009", "coach123"), "账号未注册");

        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(activity, R.id.radio_phone);
        type(activity, R.id.input_account, "13800000001");
        click(activity, R.id.captcha_view);
        awaitShown(activity, activity.getString(R.string.t21));
        // A two-digit code is refused with t23 before reaching the server.
        type(activity, R.id.input_pswd, "12");
        click(activity, R.id.btn_login);
        assertEquals(activity.getString(R.string.t23), errorOf(activity, R.id.input_layout_pswd));
        // The typed code always differs from the one sent: 0001 if the server sent 0000, and 0000
        // otherwise, so the server answers with its wrong-or-expired message.
        type(activity, R.id.input_pswd, "0000".equals(backend.server.lastCode("13800000001")) ? "0001" : "0000");
        click(activity, R.id.btn_login);
        awaitShown(activity, "验证码错误或已过期");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Opens the WeChat dialog and waits for the QR code it shows with a ticket from the stand-in. */
    private static QRcodeDialog showQrCode(Activity activity) throws Exception {
        click(activity, R.id.iv_login_weichat);
        final QRcodeDialog dialog = fragment((FragmentActivity) activity, QRcodeDialog.class);
        // The QR code counts as shown once the image view holds a BitmapDrawable; waiting for it
        // makes sure a ticket arrived before the phone scans.
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) dialog.getView().findViewById(R.id.iv_qr_code)).getDrawable() instanceof BitmapDrawable;
            }
        });
        return dialog;
    }

    /** The phone scans the code once one waits (null: the user cancels on the phone). */
    public static void scan(final String wechatAuthCode) throws Exception {
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The check succeeds only when scan reports the code as taken, so the scan lands
                // after the dialog has started waiting.
                return DiffDevOAuthFactory.scan(wechatAuthCode);
            }
        });
    }

    @Test
    public void signInWithWechatOpensHome() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        showQrCode(activity);
        scan("wx-coach-1");
        assertOpensHome(activity, "u-1");
    }

    @Test
    public void wechatSignInShowsWhyItFailedAndCanRetry() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        QRcodeDialog dialog = showQrCode(activity);
        // An auth code with no bound account shows the unbound message and makes the reset button
        // visible.
        scan("wx-nobody");
        awaitShown(dialog.getView(), "该微信未绑定账号");
        View reset = dialog.getView().findViewById(R.id.btn_reset);
        assertEquals(View.VISIBLE, reset.getVisibility());

        // Reset starts a new wait; scanning null then shows ErrorResponse's user-cancel message,
        // and no activity is started.
        reset.performClick();
        scan(null);
        awaitShown(dialog.getView(), ErrorResponse.ErrorConstant.ERROR_USER_CANCEL.getErrorResponse().getMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void signOutLeavesNoSignedInScreenOrAccount() throws Exception {
        HomeActivity home = Backend.signIn();
        // The avatar and then the account row start the account settings; the settings screen is
        // built here from that intent.
        click(home, R.id.iv_avatar);
        click(home, R.id.layout_account);
        Intent open = Backend.nextStarted(home);
        AccountSettingActivity settings = Robolectric.buildActivity(AccountSettingActivity.class, open).setup().get();
        // Confirming signs out: LoginActivity starts with FLAG_ACTIVITY_CLEAR_TASK, and both the
        // token and the edit account are cleared.
        click(settings, R.id.btn_corfim);
        Intent next = Backend.nextStarted(settings);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(SessionManager.getInstance().getToken());
        assertNull(SessionManager.getInstance().getEditAccount());

        // The sign-in screen opened by sign-out still signs in the same account.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        type(login, R.id.input_account, "13800000001");
        type(login, R.id.input_pswd, "coach123");
        click(login, R.id.btn_login);
        assertOpensHome(login, "u-1");
    }
}
