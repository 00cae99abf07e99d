/*
 * Exercises the account screen's password change, e-mail unbind and rebind, sign-in phone change,
 * input checks, and WeChat unbind and rebind. Each test reaches its screen through
 * SettingsTest.openRow and moves to the next started screen with Ui.next. After a submit it polls
 * with Backend.await until the screen finishes or the UI changes. It then reads user "u-1" from
 * the server held by the Backend rule to confirm the stored value. Verification codes are taken
 * from that same server through typeCode, so a code must be requested before it can be typed.
 */
package com.melvilin.school.activity.setting;

import static com.melvilin.school.Ui.click;
import static com.melvilin.school.Ui.dialogView;
import static com.melvilin.school.Ui.errorOf;
import static com.melvilin.school.Ui.next;
import static com.melvilin.school.Ui.showsExactly;
import static com.melvilin.school.Ui.type;
import static com.melvilin.school.activity.login.LoginTest.scan;
import static com.melvilin.school.activity.setting.SettingsTest.openRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.melvilin.school.Backend;
import com.melvilin.school.R;
import com.melvilin.school.activity.home.HomeActivity;
import com.melvilin.school.activity.login.LoginActivity;
import com.melvilin.school.activity.setting.account.AccountBindActivity;
import com.melvilin.school.activity.setting.account.AccountSettingActivity;
import com.melvilin.school.activity.setting.account.AccountUnbindActivity;
import com.melvilin.school.activity.setting.account.VerifyAccountActivity;
import com.melvilin.school.activity.setting.account.VerifyPswdActivity;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The password, phone, e-mail and WeChat of the account, and the checks they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Polls the activity's finishing flag, because a submit only closes the screen after its
     * asynchronous request returns.
     */
    private static void awaitFinished(final Activity activity) throws Exception {
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /** Asks for a code on the screen's captcha view and types the one the stand-in issued. */
    private void typeCode(Activity activity, final String account) throws Exception {
        click(activity.findViewById(R.id.captcha_view));
        // Waits until the server has recorded a code for this account; reading it earlier could
        // return null.
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend.server.lastCode(account) != null;
            }
        });
        // On these screens the code is typed into the field with the id input_pswd.
        type(activity, R.id.input_pswd, backend.server.lastCode(account));
    }

    @Test
    public void changedPasswordSignsIn() throws Exception {
        AccountSettingActivity account = openRow(R.id.layout_account, AccountSettingActivity.class);
        click(account.findViewById(R.id.layout_pswd));
        VerifyPswdActivity pswd = next(account, VerifyPswdActivity.class);
        // Here input_account takes the current password and input_again takes the new one; the
        // wrong-password case below relies on this.
        type(pswd, R.id.input_account, "coach123");
        type(pswd, R.id.input_again, "new_pass-1");
        click(pswd.findViewById(R.id.btn_next));
        awaitFinished(pswd);
        assertEquals("密码已修改", ShadowToast.getTextOfLatestToast());

        // A fresh login with the phone number and the new password shows that the server stored
        // the change.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.input_account, "13800000001");
        type(login, R.id.input_pswd, "new_pass-1");
        click(login.findViewById(R.id.btn_login));
        assertEquals(HomeActivity.class.getName(), Backend.nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void passwordChecks() throws Exception {
        AccountSettingActivity account = openRow(R.id.layout_account, AccountSettingActivity.class);
        click(account.findViewById(R.id.layout_pswd));
        final VerifyPswdActivity pswd = next(account, VerifyPswdActivity.class);
        String rule = "密码为6-20位字母、数字、下划线或减号";
        // Submitting empty fields fails the format rule on the first field before any request is
        // sent.
        click(pswd.findViewById(R.id.btn_next));
        assertEquals(rule, errorOf(pswd, R.id.input_layout_account));
        type(pswd, R.id.input_account, "coach123");
        // The space in "abc 123" breaks the rule, so the error moves to the second field.
        type(pswd, R.id.input_again, "abc 123");
        click(pswd.findViewById(R.id.btn_next));
        assertEquals(rule, errorOf(pswd, R.id.input_layout_again));

        // Both values now pass the local rule, so the request is sent and the server's rejection
        // is shown; the screen stays open.
        type(pswd, R.id.input_account, "wrong12");
        type(pswd, R.id.input_again, "abc_123");
        click(pswd.findViewById(R.id.btn_next));
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return showsExactly(pswd.getWindow().getDecorView(), "原密码错误");
            }
        });
        assertFalse(pswd.isFinishing());
    }

    @Test
    public void emailIsUnboundThenBoundAgain() throws Exception {
        final AccountSettingActivity account = openRow(R.id.layout_account, AccountSettingActivity.class);
        final Switch email = (Switch) account.findViewById(R.id.switch_email);
        // The e-mail starts out bound, so tapping the row opens the unbind screen.
        assertTrue(email.isChecked());
        click(account.findViewById(R.id.layout_email));
        AccountUnbindActivity unbind = next(account, AccountUnbindActivity.class);
        typeCode(unbind, "coach@school.example");
        click(unbind.findViewById(R.id.btn_next));
        awaitFinished(unbind);
        assertNull(backend.server.user("u-1").get("email"));
        // The account screen's switch follows the server change without being reopened.
        assertFalse(email.isChecked());

        // With the e-mail now unbound, the same row opens the bind screen.
        click(account.findViewById(R.id.layout_email));
        AccountBindActivity bind = next(account, AccountBindActivity.class);
        type(bind, R.id.input_account, "zhang@school.example");
        // The code is requested for the new address, so typeCode waits on that address.
        typeCode(bind, "zhang@school.example");
        click(bind.findViewById(R.id.btn_next));
        awaitFinished(bind);
        assertEquals("zhang@school.example", backend.server.user("u-1").get("email").getAsString());
        assertTrue(email.isChecked());
    }

    @Test
    public void signInPhoneIsChangedAfterVerifying() throws Exception {
        AccountSettingActivity account = openRow(R.id.layout_account, AccountSettingActivity.class);
        // The sign-in number is shown masked.
        assertEquals("账号：138****001", ((TextView) account.findViewById(R.id.tv_account_number)).getText().toString());
        click(account.findViewById(R.id.layout_phone));
        // Tapping the phone row only shows a message, because that number is the current sign-in
        // method.
        assertTrue(showsExactly(account.getWindow().getDecorView(), "这是当前的登录方式，不能修改"));

        click(account.findViewById(R.id.layout_account_number));
        // The verify screen is started for a result; the test builds it from that intent and hands
        // its result code back, which makes the account screen open the bind screen.
        ShadowActivity.IntentForResult verifyIntent = shadowOf(account).getNextStartedActivityForResult();
        VerifyAccountActivity verify = Robolectric.buildActivity(VerifyAccountActivity.class, verifyIntent.intent).setup().get();
        typeCode(verify, "13800000001");
        click(verify.findViewById(R.id.btn_next));
        awaitFinished(verify);
        shadowOf(account).receiveResult(verifyIntent.intent, shadowOf(verify).getResultCode(), null);

        AccountBindActivity bind = next(account, AccountBindActivity.class);
        type(bind, R.id.input_account, "13900000002");
        typeCode(bind, "13900000002");
        click(bind.findViewById(R.id.btn_next));
        awaitFinished(bind);
        assertEquals("13900000002", backend.server.user("u-1").get("mobile").getAsString());
    }

    @Test
    public void accountChecks() throws Exception {
        AccountSettingActivity account = openRow(R.id.layout_account, AccountSettingActivity.class);
        click(account.findViewById(R.id.layout_email));
        final AccountUnbindActivity unbind = next(account, AccountUnbindActivity.class);
        click(unbind.findViewById(R.id.btn_next));
        // Submitting without a code fails locally, and the error appears on the code field's
        // layout.
        assertEquals("请输入4位数字验证码", errorOf(unbind, R.id.input_layout_pswd));
        typeCode(unbind, "coach@school.example");
        // Types a code that always differs from the one issued: "1111" if the issued code is
        // "0000", otherwise "0000".
        type(unbind, R.id.input_pswd, backend.server.lastCode("coach@school.example").equals("0000") ? "1111" : "0000");
        click(unbind.findViewById(R.id.btn_next));
        // A wrong code is reported on the account field's layout, and the bound e-mail stays on
        // the server.
        assertEquals("验证码错误或已过期", errorOf(unbind, R.id.input_layout_account));
        assertFalse(unbind.isFinishing());
        assertEquals("coach@school.example", backend.server.user("u-1").get("email").getAsString());

        // The bind screen is started directly with the int-bind-type extra instead of through the
        // account screen.
        AccountBindActivity bind = Robolectric.buildActivity(AccountBindActivity.class,
                new Intent().putExtra("int-bind-type", 1)).setup().get();
        // Ten digits don't form a valid account, so the code button stays disabled and submitting
        // shows the format error.
        type(bind, R.id.input_account, "1380000000");
        assertFalse(bind.findViewById(R.id.captcha_view).isEnabled());
        click(bind.findViewById(R.id.btn_next));
        assertEquals("请输入正确的手机号或邮箱", errorOf(bind, R.id.input_layout_account));
        // This number already belongs to an account, so the code request fails; the screen clears
        // the field, and the test waits for that before reading the error.
        type(bind, R.id.input_account, "13800000001");
        click(bind.findViewById(R.id.captcha_view));
        final EditText input = (EditText) bind.findViewById(R.id.input_account);
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return input.length() == 0;
            }
        });
        assertEquals("13800000001用户已存在", errorOf(bind, R.id.input_layout_account));
    }

    @Test
    public void weChatIsUnboundThenBound() throws Exception {
        AccountSettingActivity account = openRow(R.id.layout_account, AccountSettingActivity.class);
        final Switch weichat = (Switch) account.findViewById(R.id.switch_weichat);
        assertTrue(weichat.isChecked());
        click(account.findViewById(R.id.layout_weichat));
        // A null scan cancels authorization, which brings up a dialog with a reset button.
        scan(null);
        final View reset = dialogView(account, R.id.btn_reset);
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reset.getVisibility() == View.VISIBLE;
            }
        });
        assertTrue(showsExactly(reset.getRootView(), "已取消微信授权"));
        click(reset);
        // Scanning the id that is already bound unbinds it, and the server then holds no
        // wx_openid.
        scan("wx-coach-1");
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !weichat.isChecked();
            }
        });
        assertNull(backend.server.user("u-1").get("wx_openid"));

        click(account.findViewById(R.id.layout_weichat));
        // Scanning a different id binds it and turns the switch back on.
        scan("wx-zhang");
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return weichat.isChecked();
            }
        });
        assertEquals("wx-zhang", backend.server.user("u-1").get("wx_openid").getAsString());
    }
}
