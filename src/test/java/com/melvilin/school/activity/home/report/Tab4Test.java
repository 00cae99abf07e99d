/*
 * Checks Home's report tab (Tab4Fragemnt), which lists finished lessons from the Backend rule's
 * server. One test searches for the single finished seeded lesson, reads its row and opens
 * ReportActivity with its course and lesson ids. Another posts twenty extra finished lessons
 * straight to the server's upload endpoint. It then pages to the end of the list and changes the
 * sort key and direction over the loaded rows. The last test shows that a search without a match
 * empties the list and that an empty search brings the rows back.
 */
package com.melvilin.school.activity.home.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.melvilin.school.Backend;
import com.melvilin.school.R;
import com.melvilin.school.Ui;
import com.melvilin.school.activity.home.HomeActivity;
import com.melvilin.school.activity.report.ReportActivity;
import com.melvilin.school.manager.SessionManager;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home's report tab lists the finished lessons; keyword, sorts and paging. */
@RunWith(RobolectricTestRunner.class)
public class Tab4Test {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void finishedLessonIsListedAndOpensItsReport() throws Exception {
        HomeActivity home = Backend.signIn();
        View tab = Ui.openTab(home, R.id.radio_tab4, Tab4Fragemnt.class).getView();
        Ui.search(tab, "快速");
        View row = (View) Ui.rows(tab, R.id.tv_lesson_name, 1).get(0).getParent();
        // The seeded lesson is dated yesterday, and the row shows dates with dots, so 2020-01-05
        // would read 2020.01.05.
        String day = LocalDate.now().minusDays(1).toString().replace('-', '.');
        // the seeded timetable's other lessons are not finished
        assertEquals(Arrays.asList("新授课", "50米快速跑", day + " 09:00 - 09:40", "三年级1班", "3名学生"), Ui.texts(Ui.layout(row)));
        row.performClick();
        // nextStarted yields the intent that Home started for the row.
        Intent report = Backend.nextStarted(home);
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // The row passes its ids as the extras id-course and id-lesson.
        assertEquals("course-1", report.getStringExtra("id-course"));
        assertEquals("lesson-1", report.getStringExtra("id-lesson"));
    }

    /** Finished lessons of class 三年级2班, course type 2, one a day from 2020-01-01. */
    private void addFinishedLessons(int count) throws Exception {
        // Posts with plain OkHttp instead of the app's Api, sending the signed-in session token in
        // the token header.
        OkHttpClient client = new OkHttpClient();
        for (int i = 1; i <= count; i++) {
            // %02d pads the day, so i = 7 gives 2020-01-07. count must stay at 31 or below to keep
            // the dates in January.
            String day = String.format("2020-01-%02d", i);
            // Each body has status 1 and course_type 2, and names the lesson 加练i under course-2.
            String json = "{\"lesson_id\":\"extra-" + i + "\",\"course_id\":\"course-2\",\"course_type\":2,"
                    + "\"lesson_name\":\"加练" + i + "\",\"dept_name\":\"三年级2班\",\"status\":1,"
                    + "\"start_time\":\"" + day + " 08:00:00\",\"end_time\":\"" + day + " 08:40:00\"}";
            Request request = new Request.Builder().url(backend.server.baseUrl() + "api/lesson/upload-lesson-info")
                    .header("token", SessionManager.getInstance().getToken())
                    .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
            // close releases the response, and the response is not checked.
            client.newCall(request).execute().close();
        }
    }

    @Test
    public void pagesToTheEndAndSortsTheLoadedRows() throws Exception {
        HomeActivity home = Backend.signIn();
        // The 20 added lessons plus the seeded finished one give the 21 rows waited for below.
        addFinishedLessons(20);
        View tab = Ui.openTab(home, R.id.radio_tab4, Tab4Fragemnt.class).getView();
        // page 1 holds 20 rows; reaching its end loads page 2, the last
        Ui.rows(tab, R.id.tv_lesson_name, 21);
        // 没有更多了 appears once the last page is loaded.
        assertTrue(Ui.texts(Ui.layout(tab)).contains("没有更多了"));

        List<String> names = Ui.column(tab, R.id.tv_lesson_name);
        // In the default order the seeded lesson comes first, and one tap on sort moves it to
        // index 20, the last.
        assertEquals("50米快速跑", names.get(0));
        tab.findViewById(R.id.iv_sort).performClick();
        names = Ui.column(tab, R.id.tv_lesson_name);
        assertEquals("50米快速跑", names.get(20));

        tab.findViewById(R.id.segment_time).performClick();
        // By time, yesterday's seeded lesson is the newest, followed by 加练20 and then 加练19.
        assertEquals(Arrays.asList("50米快速跑", "加练20", "加练19"), Ui.column(tab, R.id.tv_lesson_name).subList(0, 3));
        tab.findViewById(R.id.iv_sort).performClick();
        // Tapping again lists the oldest first, from 加练1 up.
        assertEquals(Arrays.asList("加练1", "加练2", "加练3"), Ui.column(tab, R.id.tv_lesson_name).subList(0, 3));

        tab.findViewById(R.id.segment_class).performClick();
        names = Ui.column(tab, R.id.tv_lesson_name);
        // By class, the seeded 三年级1班 lesson sits at index 20, after the 三年级2班 lessons.
        assertEquals("50米快速跑", names.get(20));
    }

    @Test
    public void searchWithoutMatchHidesTheListUntilTheNextSearch() throws Exception {
        HomeActivity home = Backend.signIn();
        View tab = Ui.openTab(home, R.id.radio_tab4, Tab4Fragemnt.class).getView();
        // One finished lesson is listed before any search.
        Ui.rows(tab, R.id.tv_lesson_name, 1);
        Ui.search(tab, "游泳");
        // No load-more container left means nothing is listed.
        Ui.rows(tab, R.id.loadmore_container, 0);
        // An empty term brings the row back.
        Ui.search(tab, "");
        Ui.rows(tab, R.id.tv_lesson_name, 1);
    }
}
