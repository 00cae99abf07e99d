/*
 * Covers the settings page reached from Home's avatar and the screens its rows open: validity
 * date, profile editing with a cropped avatar, a notification switch, language change, the about
 * page and feedback with pictures. openRow, pickPicture and awaitLoaded are package-level helpers
 * that other tests reuse. Each test performs its UI steps and then checks the result on the
 * screen, in started intents, or on user "u-1" held by the Backend rule's server. Uploaded
 * pictures are checked by fetching their URLs and comparing the bytes with PICTURE.
 */
package com.melvilin.school.activity.setting;

import static com.melvilin.school.Ui.click;
import static com.melvilin.school.Ui.dialog;
import static com.melvilin.school.Ui.dialogView;
import static com.melvilin.school.Ui.idle;
import static com.melvilin.school.Ui.installApp;
import static com.melvilin.school.Ui.next;
import static com.melvilin.school.Ui.setDate;
import static com.melvilin.school.Ui.showsExactly;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melvilin.school.Backend;
import com.melvilin.school.R;
import com.melvilin.school.activity.home.HomeActivity;
import com.melvilin.school.activity.setting.about.AboutActivity;
import com.melvilin.school.activity.setting.feedback.FeedbackActivity;
import com.melvilin.school.activity.setting.notify.NotifySettingActivity;
import com.melvilin.school.activity.setting.person.PersonSettingActivity;
import com.melvilin.school.activity.setting.timezone.TimeZoneSettingActivity;
import com.melvilin.school.activity.web.WebActivity;
import com.melvilin.school.widget.support.ToolbarTitleCenter;
import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.debug.utils.Language;
import com.cyvirel.quick.debug.utils.LocaleUtils;
import com.cyvirel.quick.ui.web.js.AndroidJSBridge;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The settings page and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public Backend backend = new Backend();

    /** Signs in, taps Home's avatar, then the settings row, and starts the screen it opens. */
    static <T extends Activity> T openRow(int rowId, Class<T> type) throws Exception {
        HomeActivity home = Backend.signIn();
        click(home.findViewById(R.id.iv_avatar));
        click(home.findViewById(rowId));
        return next(home, type);
    }

    /**
     * Bytes written as every picked or cropped picture; uploads are compared against them byte for
     * byte.
     */
    static final byte[] PICTURE = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};

    /** Taps the view that opens the picture picker, then picks a picture from the gallery. */
    static void pickPicture(FragmentActivity activity, int opener) throws Exception {
        // Mounts storage and registers an app that handles image GET_CONTENT intents, so the
        // picker intent finds a target.
        Backend.mountExternalStorage();
        installApp(Intent.ACTION_GET_CONTENT, "image/*");
        click(activity.findViewById(opener));
        click(dialogView(activity, R.id.btn_album));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Writes PICTURE to a file and returns that file's URI as the picker's result, as a
        // gallery app would.
        File file = new File(Environment.getExternalStorageDirectory(), "picked.png");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(PICTURE);
        }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Runs the work that the result posted before the caller continues.
        idle();
    }

    /** Waits for the loading dialog of a request to close. */
    static void awaitLoaded() throws Exception {
        // Runs pending main-thread work first, then polls until dialog() reports that it is no
        // longer showing.
        idle();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !dialog().isShowing();
            }
        });
    }

    @Test
    public void settingsShowTheValidityDate() throws Exception {
        HomeActivity home = Backend.signIn();
        click(home.findViewById(R.id.iv_avatar));
        assertEquals("有效期至：2030-12-31", ((TextView) home.findViewById(R.id.tv_available_date)).getText().toString());
    }

    @Test
    public void editedProfileWithNewAvatarIsSaved() throws Exception {
        final PersonSettingActivity person = openRow(R.id.layout_person, PersonSettingActivity.class);
        assertEquals("张老师", ((TextView) person.findViewById(R.id.tv_name)).getText().toString());

        click(person.findViewById(R.id.layout_name));
        ShadowActivity.IntentForResult edit = shadowOf(person).getNextStartedActivityForResult();
        TextChangeActivity text = Robolectric.buildActivity(TextChangeActivity.class, edit.intent).setup().get();
        ((EditText) text.findViewById(R.id.input_text)).setText(" 李老师 ");
        // Going back is what returns the edited text as the screen's result, which is then handed
        // to the profile screen.
        text.onBackPressed();
        shadowOf(person).receiveResult(edit.intent, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
        click(person.findViewById(R.id.layout_sex));
        AlertDialog sex = (AlertDialog) ShadowDialog.getLatestDialog();
        // Choosing list position 1 stores gender 2 on the server.
        sex.getListView().performItemClick(null, 1, 1);
        click(sex.getButton(DialogInterface.BUTTON_POSITIVE));
        click(person.findViewById(R.id.layout_birthday));
        // Month 2 passed here is saved as "2010-3-5", with the month shown as 3 and no zero
        // padding.
        setDate(2010, 2, 5);

        // A crop app is registered first, so after the pick the profile screen starts a crop
        // intent.
        installApp("com.android.camera.action.CROP", "image/*");
        pickPicture(person, R.id.layout_avatar);
        ShadowActivity.IntentForResult crop = shadowOf(person).getNextStartedActivityForResult();
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop result goes to the EXTRA_OUTPUT URI, so the test writes PICTURE there and
        // returns RESULT_OK with no data.
        try (OutputStream out = new FileOutputStream(output.getPath())) {
            out.write(PICTURE);
        }
        shadowOf(person).receiveResult(crop.intent, Activity.RESULT_OK, null);
        awaitLoaded();

        // Saving is asynchronous; the test polls until the new name reaches the server before
        // checking the other fields.
        click(person.findViewById(R.id.btn_corfim));
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "李老师".equals(backend.server.user("u-1").get("real_name").getAsString());
            }
        });
        JsonObject user = backend.server.user("u-1");
        assertEquals(2, user.get("gender").getAsInt());
        assertEquals("2010-3-5", user.get("birthday").getAsString());
        assertArrayEquals(PICTURE, Backend.fetch(user.get("avatar").getAsString()));
        assertEquals("李老师", ((TextView) person.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void notificationChannelIsSwitched() throws Exception {
        final NotifySettingActivity notify = openRow(R.id.layout_message, NotifySettingActivity.class);
        final Switch email = (Switch) notify.findViewById(R.id.switch_email);
        // Mail notification starts off; the tap turns it on and sets rec_email_flag to 1.
        assertFalse(email.isChecked());
        click(notify.findViewById(R.id.layout_email));
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return email.isChecked();
            }
        });
        assertEquals(1, backend.server.user("u-1").get("rec_email_flag").getAsInt());
    }

    @Test
    public void otherLanguageShows() throws Exception {
        TimeZoneSettingActivity zone = openRow(R.id.layout_zone, TimeZoneSettingActivity.class);
        try {
            RecyclerView list = (RecyclerView) zone.findViewById(R.id.recycler_view);
            // Measuring and laying out gives the RecyclerView its children; the item at index 1 is
            // 繁體.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 1000);
            View hk = list.getChildAt(1);
            assertEquals("繁體", ((TextView) hk.findViewById(R.id.tv_name)).getText().toString());
            click(hk.findViewById(R.id.layout_item));
            Intent next = Backend.nextStarted(zone);
            assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
            // Home started after the switch shows its tab label in the new language.
            assertEquals("課表", ((TextView) home.findViewById(R.id.radio_tab1)).getText().toString());
        } finally {
            // The locale is kept on the shared context, so it is reset to China even when an
            // assertion fails.
            LocaleUtils.setNewLocale(ContextHolder.getInstance().getContext(), Language.China);
        }
    }

    @Test
    public void aboutShowsVersionContactsAndAgreementPage() throws Exception {
        AboutActivity about = openRow(R.id.layout_about, AboutActivity.class);
        assertEquals("V 3.0.2", ((TextView) about.findViewById(R.id.tv_verson)).getText().toString());
        Backend.mountExternalStorage();
        // A mail app is registered, so the e-mail row starts a send intent; no dialer is
        // registered, so the phone row only shows a message.
        installApp(Intent.ACTION_SEND, "message/rfc822");
        click(about.findViewById(R.id.layout_email));
        Intent mail = Backend.nextStarted(about);
        assertArrayEquals(new String[]{"service@schoolapp.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        click(about.findViewById(R.id.layout_phone));
        assertTrue(showsExactly(about.getWindow().getDecorView(), "无法拨打电话"));

        click(about.findViewById(R.id.layout_agreement));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, Backend.nextStarted(about)).setup().get();
        assertEquals("用户协议", ((ToolbarTitleCenter) web.findViewById(R.id.toolbar)).getTitle().toString());
        ShadowWebView page = shadowOf((WebView) web.findViewById(R.id.webview));
        // The agreement page URL is built from the server's base URL.
        assertEquals(backend.server.baseUrl() + "docs/agreements.htm", page.getLastLoadedUrl());
        assertTrue(new String(Backend.fetch(page.getLastLoadedUrl()), StandardCharsets.UTF_8).contains("<title>用户协议</title>"));
        // the page's script reaches the app through the bridge
        ((AndroidJSBridge) page.getJavascriptInterface("jsBridge")).jsCallNative("{\"action\":\"redirect\",\"data\":{\"url\":\"redirect.example/my_home\"}}");
    }

    @Test
    public void feedbackIsSentWithItsTextAndPictures() throws Exception {
        FeedbackActivity feedback = openRow(R.id.layout_feedback, FeedbackActivity.class);
        final ViewGroup flexbox = (ViewGroup) feedback.findViewById(R.id.flexbox_layout);
        // The flexbox starts with one child, and each picked picture adds one, giving 2, 3 and 4.
        for (final int count : new int[]{2, 3, 4}) {
            pickPicture(feedback, R.id.iv_camera);
            Backend.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return flexbox.getChildCount() == count;
                }
            });
        }
        // Each picture child's tag holds its uploaded URL, which serves the picked bytes.
        assertArrayEquals(PICTURE, Backend.fetch((String) flexbox.getChildAt(0).getTag()));
        // Clicking the second child removes it, leaving 3 children.
        click(flexbox.getChildAt(1));
        assertEquals(3, flexbox.getChildCount());

        ((EditText) feedback.findViewById(R.id.input_edit)).setText("希望能导出报告");
        // On this screen the button with the id btn_login sends the feedback.
        click(feedback, R.id.btn_login);
        Backend.await(feedback::isFinishing);
        assertEquals("反馈已提交，谢谢", ShadowToast.getTextOfLatestToast());
        JsonObject sent = backend.server.feedback().get(0).getAsJsonObject();
        assertEquals("u-1", sent.get("user_id").getAsString());
        assertEquals("希望能导出报告", sent.get("content").getAsString());
        // image_list is sent as a JSON array of the remaining picture tags in their order in the
        // flexbox.
        assertEquals("[\"" + flexbox.getChildAt(0).getTag() + "\",\"" + flexbox.getChildAt(1).getTag() + "\"]", sent.get("image_list").toString());
    }
}
