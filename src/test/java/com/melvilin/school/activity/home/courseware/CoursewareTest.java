/*
 * Robolectric tests for Home's courseware tab, run against the Backend rule. openTab signs in,
 * selects the tab and waits for the expected row count. list, names and row read the visible tab's
 * RecyclerView, and status asks the Api directly, so each action is checked on screen and in the
 * backend. The tests cover sorting and search, downloading and then opening a file through the
 * FileProvider, and toggling an item's status, which must survive a fresh Home.
 */
package com.melvilin.school.activity.home.courseware;

import static com.melvilin.school.Ui.click;
import static com.melvilin.school.Ui.dialogShowing;
import static com.melvilin.school.Ui.installApp;
import static com.melvilin.school.Ui.submit;
import static com.melvilin.school.Ui.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvilin.school.Backend;
import com.melvilin.school.R;
import com.melvilin.school.activity.home.HomeActivity;
import com.melvilin.school.activity.home.courseware.model.Courseware;
import com.melvilin.school.http.net.Api;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The courseware tab, driven from Home against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CoursewareTest {

    /**
     * Each test method gets its own Backend, whose base URL is checked against download links.
     */
    @Rule
    public Backend backend = new Backend();

    /** The courseware list of the tab on screen. */
    static RecyclerView list(Activity home) {
        // The first visible child of the tab container is the tab on screen.
        ViewGroup tabs = home.findViewById(R.id.fragment_container);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (tabs.getChildAt(i).getVisibility() == View.VISIBLE) {
                return tabs.getChildAt(i).findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no tab shown");
    }

    /** The file names of the listed rows, top to bottom. */
    static List<String> names(Activity home) {
        RecyclerView list = list(home);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = texts(list.getChildAt(i));
            // Only children holding a file-name view count, and only rows currently attached to
            // the list are read.
            if (list.getChildAt(i).findViewById(R.id.tv_file_name) != null) {
                // The first text may span lines; its first line is the file name.
                names.add(texts.get(0).split("\n")[0]);
            }
        }
        return names;
    }

    static View row(Activity home, String name) {
        RecyclerView list = list(home);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches on the row's whole text list, so any text of the row containing the name
            // selects it.
            if (names(home).size() > 0 && texts(list.getChildAt(i)).toString().contains(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * count is the number of rows to wait for, since the list loads asynchronously.
     */
    static Activity openTab(int count) throws Exception {
        final Activity home = Backend.signIn();
        click(home, R.id.radio_tab2);
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return names(home).size() == count;
            }
        });
        return home;
    }

    @Test
    public void browsesSortsSearchesAndOpensFiles() throws Exception {
        final Activity home = openTab(2);
        String[] byName = {"广播体操动作要领.txt", "田径训练计划.txt"};
        // The list opens in name order; iv_sort reverses it.
        assertArrayEquals(byName, names(home).toArray());
        click(home, R.id.iv_sort);
        assertArrayEquals(new String[]{byName[1], byName[0]}, names(home).toArray());
        click(home, R.id.segment_device_number);
        assertArrayEquals(new String[]{"田径训练计划.txt", "广播体操动作要领.txt"}, names(home).toArray());

        click(home, R.id.iv_search);
        // Only the matching file is left once the search answers.
        submit(home.findViewById(R.id.edit_search), "田径");
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return names(home).size() == 1;
            }
        });
        assertEquals("田径训练计划.txt", names(home).get(0));

        // a file not yet in Downloads is downloaded from the stand-in's URL
        row(home, "田径训练计划.txt").performClick();
        DownloadManager downloads = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
        String url = shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString();
        assertTrue(url, url.startsWith(backend.server.baseUrl() + "files/"));
        byte[] content = Backend.fetch(url);
        assertTrue(new String(content, "UTF-8").startsWith("第1周"));

        // once the download service has stored it where the request points, a viewer app is asked to open it
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // as on a device, Downloads lies in the external storage that the FileProvider shares
        ShadowEnvironment.setExternalStorageDirectory(dir.getParentFile().toPath());
        // FileProvider keeps the roots it read first
        Backend.forgetFileProviderRoots();
        // Writes the fetched bytes to the request's destination so that the file exists there.
        try (FileOutputStream out = new FileOutputStream(shadowOf(shadowOf(downloads).getRequest(0)).getDestination().getPath())) {
            out.write(content);
        }
        // Registers an app for ACTION_VIEW on text/plain so that the view intent resolves.
        installApp(Intent.ACTION_VIEW, "text/plain");
        // The same click now finds the file and starts a viewer instead of downloading.
        row(home, "田径训练计划.txt").performClick();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        assertEquals("com.melvilin.school.yt.fileprovider", view.getData().getAuthority());
        // The URI path starts with a slash, which substring(1) drops; the rest is the provider's
        // external root and the file's place under it.
        assertEquals("external/Download/田径训练计划.txt", view.getData().getPath().substring(1));
    }

    @Test
    public void changesStatusAfterConfirmingAndKeepsItOnReload() throws Exception {
        final Activity home = openTab(2);
        View row = row(home, "广播体操动作要领.txt");
        assertEquals("停用", ((TextView) row.findViewById(R.id.btn_delete)).getText().toString());
        click(row, R.id.btn_delete);
        // The status only changes once the dialog is confirmed with btn_right.
        click(dialogShowing("确定停用该课件吗？"), R.id.btn_right);
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "启用".equals(((TextView) row(home, "广播体操动作要领.txt").findViewById(R.id.btn_delete)).getText().toString());
            }
        });

        // Disabling is stored as status 1 in the backend.
        assertEquals(1, status("cw-1"));

        // a new Home screen loads the list again from the stand-in: the item keeps its status
        final Activity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(again, R.id.radio_tab2);
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return names(again).size() == 2;
            }
        });
        View reloaded = row(again, "广播体操动作要领.txt");
        assertEquals("启用", ((TextView) reloaded.findViewById(R.id.btn_delete)).getText().toString());
        // A disabled item's name is drawn struck through.
        assertTrue((((TextView) reloaded.findViewById(R.id.tv_file_name)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("停用", ((TextView) row(again, "田径训练计划.txt").findViewById(R.id.btn_delete)).getText().toString());

        // and back
        click(reloaded, R.id.btn_delete);
        click(dialogShowing("确定启用该课件吗？"), R.id.btn_right);
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "停用".equals(((TextView) row(again, "广播体操动作要领.txt").findViewById(R.id.btn_delete)).getText().toString());
            }
        });
        // Enabling again stores status 0.
        assertEquals(0, status("cw-1"));
    }

    /** The item's status as the stand-in now holds it. */
    static int status(String id) {
        // Reads page 1 of the list straight from the Api. An id missing from it fails the test.
        for (Courseware item : Api.getCoursewareList(1, null).toBlocking().first().getData().getCourseware_list()) {
            if (id.equals(item.getCourseware_id())) {
                return item.getStatus();
            }
        }
        throw new AssertionError("no courseware " + id);
    }
}
