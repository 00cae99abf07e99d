package com.melvilin.school.activity.home.member;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.cyvirel.quick.base_library.utils.android.ExternalStorageUtils;
import com.melvilin.school.Backend;
import com.melvilin.school.R;
import com.melvilin.school.activity.home.HomeActivity;
import com.melvilin.school.activity.home.Screen;
import com.melvilin.school.activity.home.member.model.MemberDetail;
import com.melvilin.school.dialog.PicturePickerDialog;
import com.melvilin.school.http.net.Api;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** J24, J25: Home's students tab, by class, sorted and searched; a student's profile edited. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {

    @Rule
    public Backend backend = new Backend();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void search(View tab, String keyword) {
        EditText edit = tab.findViewById(R.id.edit_search);
        edit.setText(keyword);
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void studentsOfEachClassSortAndSearch() throws Exception {
        HomeActivity home = Backend.signIn();
        View tab = Screen.openTab(home, R.id.radio_tab5, Tab5Fragemnt.class).getView();
        Screen.rows(tab, R.id.tv_number, 3);
        assertEquals(Arrays.asList("三年级1班", "按学号", "按性别"), Screen.texts(tab).subList(0, 3));
        assertEquals(Arrays.asList("2019001", "2019002", "2019003"), Screen.column(tab, R.id.tv_number));

        tab.findViewById(R.id.segment_member_sex).performClick();
        assertEquals(Arrays.asList("王小明", "张伟", "李小红"), Screen.column(tab, R.id.tv_name));
        tab.findViewById(R.id.iv_sort).performClick();
        assertEquals(Arrays.asList("女", "男", "男"), Screen.column(tab, R.id.tv_sex));
        tab.findViewById(R.id.segment_member_number).performClick();
        assertEquals(Arrays.asList("2019003", "2019002", "2019001"), Screen.column(tab, R.id.tv_number));

        tab.findViewById(R.id.tv_dept).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View classes = Screen.layout(picker.getContentView());
        assertEquals(Arrays.asList("三年级1班", "三年级2班", "四年级1班"), Screen.column(classes, R.id.tv_content));
        Screen.views(classes, R.id.tv_content).get(1).performClick();
        Screen.rows(tab, R.id.tv_number, 2);
        assertEquals(Arrays.asList("三年级2班", "陈静", "刘洋"), Arrays.asList(Screen.texts(tab).get(0),
                Screen.column(tab, R.id.tv_name).get(0), Screen.column(tab, R.id.tv_name).get(1)));

        // a search covers every class and hides the class label
        search(tab, "赵");
        Screen.rows(tab, R.id.tv_number, 1);
        assertEquals(Arrays.asList("赵磊"), Screen.column(tab, R.id.tv_name));
        assertEquals(View.INVISIBLE, tab.findViewById(R.id.tv_dept).getVisibility());
        search(tab, "无此人");
        Screen.rows(tab, R.id.tv_number, 0);
    }

    /** The next activity started for a result with the action (this queue also holds Home's own start). */
    private static ShadowActivity.IntentForResult started(HomeActivity home, String action) {
        ShadowActivity.IntentForResult next;
        do {
            next = shadowOf(home).getNextStartedActivityForResult();
        } while (!action.equals(next.intent.getAction()));
        return next;
    }

    /** Plays the camera and the crop app: each answers with the file it was asked to write. */
    private static void takePicture(HomeActivity home, View picker, byte[] picture) throws Exception {
        for (String action : new String[]{MediaStore.ACTION_IMAGE_CAPTURE, "com.android.camera.action.CROP"}) {
            ComponentName app = new ComponentName("camera.app", action);
            IntentFilter filter = new IntentFilter(action);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            if (action.endsWith("CROP")) {
                filter.addDataType("image/*");
            }
            shadowOf(home.getPackageManager()).addActivityIfNotPresent(app);
            shadowOf(home.getPackageManager()).addIntentFilterForActivity(app, filter);
        }
        picker.findViewById(R.id.btn_camera).performClick();
        ShadowActivity.IntentForResult camera = started(home, MediaStore.ACTION_IMAGE_CAPTURE);
        // content://<authority>/external/<path under the external storage>
        Uri shot = (Uri) camera.intent.getExtras().get(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(Environment.getExternalStorageDirectory(), shot.getPath().substring("/external/".length())).toPath(), picture);
        shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        idle();
        ShadowActivity.IntentForResult crop = started(home, "com.android.camera.action.CROP");
        assertEquals(shot, crop.intent.getData());
        Uri cropped = (Uri) crop.intent.getExtras().get(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(cropped.getPath()).toPath(), picture);
        shadowOf(home).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        idle();
    }

    @Test
    public void editedStudentReadsBackFromTheServer() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ExternalStorageUtils.getInstance().updateExternalStorageState();
        // each test has its own storage folders; FileProvider would keep those of an earlier test
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        HomeActivity home = Backend.signIn();
        final Tab5Fragemnt tab = Screen.openTab(home, R.id.radio_tab5, Tab5Fragemnt.class);
        ((View) Screen.rows(tab.getView(), R.id.tv_number, 3).get(1).getParent()).performClick();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !tab.getChildFragmentManager().getFragments().isEmpty();
            }
        });
        final MemberDialog dialog = (MemberDialog) tab.getChildFragmentManager().getFragments().get(0);
        View page = dialog.getView();
        assertEquals(Arrays.asList("李小红", "2015-07-21", "128", "29", "2019002", "三年级1班", "2028-07-01"),
                Screen.texts(page).subList(3, 10));

        page.findViewById(R.id.iv_edit).performClick();
        page.findViewById(R.id.edit_dept).performClick();
        idle();
        AlertDialog classes = (AlertDialog) ShadowDialog.getLatestDialog();
        classes.getListView().performItemClick(null, 2, 2);
        classes.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        page.findViewById(R.id.edit_birthday).performClick();
        idle();
        DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
        birthday.updateDate(2015, 2, 5);
        birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        page.findViewById(R.id.btn_change_avatar).performClick();
        idle();
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        takePicture(home, ((PicturePickerDialog) dialog.getChildFragmentManager().getFragments().get(0)).getView(), picture);
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dialog.mMember.getAvatar() != null;
            }
        });
        page.findViewById(R.id.iv_edit).performClick();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dialog.isNeedRefresPage();
            }
        });

        MemberDetail stored = Api.getMemberDetail("org-1", "m2").toBlocking().first().getData();
        assertEquals("四年级1班", stored.getDept());
        assertEquals("2015-3-5", stored.getMember_birthday());
        assertArrayEquals(picture, new OkHttpClient().newCall(new Request.Builder().url(stored.getAvatar()).build())
                .execute().body().bytes());
        // closing the dialog reloads the class, which she has left
        page.findViewById(R.id.iv_close).performClick();
        Screen.rows(tab.getView(), R.id.tv_number, 2);
        assertEquals(Arrays.asList("王小明", "张伟"), Screen.column(tab.getView(), R.id.tv_name));
    }
}
