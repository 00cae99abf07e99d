/*
 * Walks a new coach through registration against the test backend: account and code, then three
 * information steps (school, gender and birthday; avatar and name; password), ending on the
 * password sign-in screen, where signing in must store every entered value on the account.
 * takeAvatar plays the camera and crop apps by writing images to the output URIs the app asks for.
 * The second test checks the refusals: an already registered account, a wrong code and a short
 * password.
 */
package com.melvilin.school.activity.register;

import static com.melvilin.school.Ui.awaitShown;
import static com.melvilin.school.Ui.click;
import static com.melvilin.school.Ui.errorOf;
import static com.melvilin.school.Ui.installApp;
import static com.melvilin.school.Ui.next;
import static com.melvilin.school.Ui.setDate;
import static com.melvilin.school.Ui.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.melvilin.school.Backend;
import com.melvilin.school.R;
import com.melvilin.school.activity.login.LoginActivity;
import com.melvilin.school.activity.login.Login4PswdActivity;
import com.melvilin.school.db.User;
import com.melvilin.school.manager.SessionManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Register a coach account (code, school, name and avatar, password), then sign in with it. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Rule
    public Backend backend = new Backend();

    /** The account screen with a code requested for the account and typed in. */
    private RegisterActivity withCode(String account) throws Exception {
        // Registration is reached through the sign-in toolbar's register action; once t21 shows,
        // the code the server sent is typed into input_pswd, which on this screen holds the code.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((Toolbar) login.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_register, 0);
        RegisterActivity register = next(login, RegisterActivity.class);
        type(register, R.id.input_account, account);
        click(register, R.id.captcha_view);
        awaitShown(register, register.getString(R.string.t21));
        type(register, R.id.input_pswd, backend.server.lastCode(account));
        return register;
    }

    /** Plays the camera app and the crop app: each writes an image where it was asked to. */
    private static byte[] takeAvatar(FragmentActivity activity) throws Exception {
        Backend.mountExternalStorage();
        installApp(MediaStore.ACTION_IMAGE_CAPTURE, null);
        installApp("com.android.camera.action.CROP", "image/*");

        click(activity, R.id.iv_avatar);
        // The first fragment is the avatar source chooser, and its camera button starts a capture
        // for a result.
        activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.btn_camera).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(activity).getNextStartedActivityForResult();
        // the FileProvider's "external" root is the external storage directory
        String shotPath = ((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath().replaceFirst("^/external/", "");
        try (OutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), shotPath))) {
            // The photo is a 400-pixel square written to the capture output.
            out.write(png(400));
        }
        // Delivering the capture result makes the activity start a crop, whose own output path is
        // written next.
        shadowOf(activity).receiveResult(shot.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult cropped = shadowOf(activity).getNextStartedActivityForResult();
        // The 200-pixel crop is what gets returned, so the caller compares the served avatar with
        // the crop and not with the photo.
        byte[] avatar = png(200);
        try (OutputStream out = new FileOutputStream(new File(((Uri) cropped.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()))) {
            out.write(avatar);
        }
        shadowOf(activity).receiveResult(cropped.intent, Activity.RESULT_OK, null);
        // Clearing the recorded starts leaves only activities started after this point to be read.
        shadowOf(activity).clearNextStartedActivities();
        return avatar;
    }

    private static String hint(Activity step) {
        // Steps 1 and 2 both use input_organization, and its hint tells which field the step asks
        // for.
        return ((TextView) step.findViewById(R.id.input_organization)).getHint().toString();
    }

    private static byte[] png(int size) {
        // A single-colour bitmap compressed to PNG, where the quality argument has no effect, so
        // the bytes depend only on the size.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2E7D32);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void registerThenSignInWithTheNewAccount() throws Exception {
        RegisterActivity register = withCode("13900000002");
        click(register, R.id.btn_next);

        InformationStep1Activity step1 = next(register, InformationStep1Activity.class);
        assertEquals("请输入学校名称", hint(step1));
        type(step1, R.id.input_organization, "第二实验小学");
        // Female is stored as gender 2.
        click(step1, R.id.radio_female);
        click(step1, R.id.tv_birthday);
        // setDate's month is zero-based: 1990, 4, 20 ends up as 1990-05-20.
        setDate(1990, 4, 20);
        click(step1, R.id.btn_next);

        final InformationStep2Activity step2 = next(step1, InformationStep2Activity.class);
        assertEquals("请输入姓名", hint(step2));
        byte[] avatar = takeAvatar(step2);
        // Waits until the avatar is set on the step's account body, so the next step sends it.
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return step2.mAccountBody.getAvatar() != null;
            }
        });
        // On step 2, input_organization takes the name.
        type(step2, R.id.input_organization, "王老师");
        click(step2, R.id.btn_next);

        InformationStep3Activity step3 = next(step2, InformationStep3Activity.class);
        // On step 3, input_account takes the password, which the sign-in below reuses.
        type(step3, R.id.input_account, "wang_2024");
        click(step3, R.id.btn_next);

        Login4PswdActivity login = next(step3, Login4PswdActivity.class);
        // The sign-in screen opens with the new account already filled in.
        assertEquals("13900000002", ((TextView) login.findViewById(R.id.input_account)).getText().toString());
        type(login, R.id.input_pswd, "wang_2024");
        click(login, R.id.btn_login);
        // The account read after Home starts holds the registration's values.
        Backend.nextStarted(login);
        User user = SessionManager.getInstance().getReadAccount();
        assertEquals("王老师", user.getReal_name());
        assertEquals("第二实验小学", user.getOrg_name());
        assertEquals(2, user.getGender());
        assertEquals("1990-05-20", user.getBirthday());
        // The avatar the server serves is byte for byte the cropped image.
        assertArrayEquals(avatar, Backend.fetch(user.getAvatar()));
        SessionManager.getInstance().logout();
    }

    @Test
    public void refusesATakenAccountAWrongCodeAndABadPassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((Toolbar) login.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_register, 0);
        RegisterActivity register = next(login, RegisterActivity.class);
        type(register, R.id.input_account, "13800000001");
        click(register, R.id.captcha_view);
        // For an already registered account, the error is the number with t5 appended, no code is
        // sent, and a dialog shows t29.
        assertEquals("13800000001" + register.getString(R.string.t5), errorOf(register, R.id.input_layout_account));
        assertNull(backend.server.lastCode("13800000001"));
        awaitShown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), register.getString(R.string.t29));

        register = withCode("13900000003");
        // As in the sign-in tests, the typed code always differs from the one sent; here the error
        // lands on the account field.
        type(register, R.id.input_pswd, "0000".equals(backend.server.lastCode("13900000003")) ? "0001" : "0000");
        click(register, R.id.btn_next);
        assertEquals("验证码错误或已过期", errorOf(register, R.id.input_layout_account));

        type(register, R.id.input_pswd, backend.server.lastCode("13900000003"));
        click(register, R.id.btn_next);
        InformationStep1Activity step1 = next(register, InformationStep1Activity.class);
        // Steps 1 and 2 go on with nothing entered; only step 3 refuses the password abc, with
        // t24, and starts nothing.
        click(step1, R.id.btn_next);
        InformationStep2Activity step2 = next(step1, InformationStep2Activity.class);
        click(step2, R.id.btn_next);
        InformationStep3Activity step3 = next(step2, InformationStep3Activity.class);
        type(step3, R.id.input_account, "abc");
        click(step3, R.id.btn_next);
        assertEquals(step3.getString(R.string.t24), errorOf(step3, R.id.input_layout_account));
        assertNull(shadowOf(step3).getNextStartedActivity());
    }
}
