/*
 * Exercises Home's students tab (Tab5Fragemnt) and the student profile dialog against the Backend
 * rule. The first test reads class 三年级1班 and sorts it by sex and by number in both directions. It
 * then switches class through the popup and searches across all classes. The second test opens the
 * second student's MemberDialog and edits height, class, birthday and avatar, then saves and reads
 * the student back from the server. The avatar goes through takePicture, which answers the camera
 * and crop intents that the app starts for results. External storage and the FileProvider roots
 * are prepared before sign-in for the camera's output file.
 */
package com.melvilin.school.activity.home.member;

import static com.melvilin.school.Ui.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.melvilin.school.Backend;
import com.melvilin.school.R;
import com.melvilin.school.Ui;
import com.melvilin.school.activity.home.HomeActivity;
import com.melvilin.school.activity.home.member.model.MemberDetail;
import com.melvilin.school.dialog.PicturePickerDialog;
import com.melvilin.school.http.net.Api;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Home's students tab, by class, sorted and searched; a student's profile edited. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void studentsOfEachClassSortAndSearch() throws Exception {
        HomeActivity home = Backend.signIn();
        View tab = Ui.openTab(home, R.id.radio_tab5, Tab5Fragemnt.class).getView();
        // 三年级1班 has three students.
        Ui.rows(tab, R.id.tv_number, 3);
        // In layout order, the first three texts are the class label and the two sort keys.
        assertEquals(Arrays.asList("三年级1班", "按学号", "按性别"), Ui.texts(Ui.layout(tab)).subList(0, 3));
        assertEquals(Arrays.asList("2019001", "2019002", "2019003"), Ui.column(tab, R.id.tv_number));

        tab.findViewById(R.id.segment_member_sex).performClick();
        // Sorted by sex, the order is 王小明, 张伟, 李小红.
        assertEquals(Arrays.asList("王小明", "张伟", "李小红"), Ui.column(tab, R.id.tv_name));
        tab.findViewById(R.id.iv_sort).performClick();
        // One tap reverses that order, putting 女 first.
        assertEquals(Arrays.asList("女", "男", "男"), Ui.column(tab, R.id.tv_sex));
        tab.findViewById(R.id.segment_member_number).performClick();
        // The reversed direction carries over when the key goes back to number: 2019003 down to
        // 2019001.
        assertEquals(Arrays.asList("2019003", "2019002", "2019001"), Ui.column(tab, R.id.tv_number));

        // The class label opens a popup of the three classes. Index 1 is 三年级2班, which has two
        // students.
        tab.findViewById(R.id.tv_dept).performClick();
        View classes = Ui.layout(Ui.popup());
        assertEquals(Arrays.asList("三年级1班", "三年级2班", "四年级1班"), Ui.column(classes, R.id.tv_content));
        Ui.views(classes, R.id.tv_content).get(1).performClick();
        Ui.rows(tab, R.id.tv_number, 2);
        assertEquals(Arrays.asList("三年级2班", "陈静", "刘洋"), Arrays.asList(Ui.texts(Ui.layout(tab)).get(0),
                Ui.column(tab, R.id.tv_name).get(0), Ui.column(tab, R.id.tv_name).get(1)));

        // a search covers every class and hides the class label
        Ui.search(tab, "赵");
        Ui.rows(tab, R.id.tv_number, 1);
        assertEquals(Arrays.asList("赵磊"), Ui.column(tab, R.id.tv_name));
        // The label becomes INVISIBLE, not GONE, so it keeps its space in the layout.
        assertEquals(View.INVISIBLE, tab.findViewById(R.id.tv_dept).getVisibility());
        Ui.search(tab, "无此人");
        // A name with no match leaves zero rows.
        Ui.rows(tab, R.id.tv_number, 0);
    }

    /** The next activity started for a result with the action (this queue also holds Home's own start). */
    private static ShadowActivity.IntentForResult started(HomeActivity home, String action) {
        ShadowActivity.IntentForResult next;
        // Entries with other actions are taken off the queue and dropped.
        do {
            next = shadowOf(home).getNextStartedActivityForResult();
        } while (!action.equals(next.intent.getAction()));
        return next;
    }

    /** Plays the camera and the crop app: each answers with the file it was asked to write. */
    private static void takePicture(HomeActivity home, View picker, byte[] picture) throws Exception {
        Ui.installApp(MediaStore.ACTION_IMAGE_CAPTURE, null);
        Ui.installApp("com.android.camera.action.CROP", "image/*");
        picker.findViewById(R.id.btn_camera).performClick();
        ShadowActivity.IntentForResult camera = started(home, MediaStore.ACTION_IMAGE_CAPTURE);
        // content://<authority>/external/<path under the external storage>
        Uri shot = (Uri) camera.intent.getExtras().get(MediaStore.EXTRA_OUTPUT);
        // The EXTRA_OUTPUT path without its /external/ prefix is relative to external storage. The
        // picture is written there before the result is delivered.
        Files.write(new File(Environment.getExternalStorageDirectory(), shot.getPath().substring("/external/".length())).toPath(), picture);
        // RESULT_OK comes with an empty intent, so the picture exists only in the output file.
        shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        // idle runs the result handler, which starts the crop.
        idle();
        ShadowActivity.IntentForResult crop = started(home, "com.android.camera.action.CROP");
        // Crop is asked to read the camera's output URI.
        assertEquals(shot, crop.intent.getData());
        Uri cropped = (Uri) crop.intent.getExtras().get(MediaStore.EXTRA_OUTPUT);
        // The path of the crop's output URI is used directly as a file path.
        Files.write(new File(cropped.getPath()).toPath(), picture);
        shadowOf(home).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        idle();
    }

    @Test
    public void editedStudentReadsBackFromTheServer() throws Exception {
        Backend.mountExternalStorage();
        Backend.forgetFileProviderRoots();
        HomeActivity home = Backend.signIn();
        final Tab5Fragemnt tab = Ui.openTab(home, R.id.radio_tab5, Tab5Fragemnt.class);
        ((View) Ui.rows(tab.getView(), R.id.tv_number, 3).get(1).getParent()).performClick();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !tab.getChildFragmentManager().getFragments().isEmpty();
            }
        });
        // The profile dialog is the tab's first child fragment.
        final MemberDialog dialog = (MemberDialog) tab.getChildFragmentManager().getFragments().get(0);
        View page = dialog.getView();
        // Texts 3 to 9 of the page, in layout order.
        assertEquals(Arrays.asList("李小红", "2015-07-21", "128", "29", "2019002", "三年级1班", "2028-07-01"),
                Ui.texts(Ui.layout(page)).subList(3, 10));

        // The same icon is tapped again below to save the edits.
        page.findViewById(R.id.iv_edit).performClick();
        ((TextView) page.findViewById(R.id.edit_height)).setText("131");
        Ui.click(page.findViewById(R.id.edit_dept));
        AlertDialog classes = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 2 is 四年级1班, which the server check below confirms.
        classes.getListView().performItemClick(null, 2, 2);
        classes.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.click(page.findViewById(R.id.edit_birthday));
        // setDate gets month 2 and the server stores 2015-3-5, so the month here is zero-based.
        Ui.setDate(2015, 2, 5);
        Ui.click(page.findViewById(R.id.btn_change_avatar));
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        // The picture picker is the dialog's own first child fragment.
        takePicture(home, ((PicturePickerDialog) dialog.getChildFragmentManager().getFragments().get(0)).getView(), picture);
        // The member's avatar is set only after the cropped file has been handled.
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dialog.mMember.getAvatar() != null;
            }
        });
        page.findViewById(R.id.iv_edit).performClick();
        // Waits on the dialog's refresh flag before reading from the server.
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dialog.isNeedRefresPage();
            }
        });

        MemberDetail stored = Api.getMemberDetail("org-1", "m2").toBlocking().first().getData();
        // Height comes back as a string and is compared as a float, so 131 and 131.0 both pass.
        assertEquals(131f, Float.parseFloat(stored.getHeight()), 0f);
        assertEquals("四年级1班", stored.getDept());
        assertEquals("2015-3-5", stored.getMember_birthday());
        // Backend.fetch downloads the stored avatar, which must match the written bytes exactly.
        assertArrayEquals(picture, Backend.fetch(stored.getAvatar()));
        // closing the dialog reloads the class, which she has left
        page.findViewById(R.id.iv_close).performClick();
        Ui.rows(tab.getView(), R.id.tv_number, 2);
        // 王小明 and 张伟 remain in 三年级1班, in number order.
        assertEquals(Arrays.asList("王小明", "张伟"), Ui.column(tab.getView(), R.id.tv_name));
    }
}
