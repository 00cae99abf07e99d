/*
 * Checks the sync of Home's today tab (Tab3Fragemnt) between the Backend rule's server and the
 * local GreenDao database. openTodaysLessons is the shared entry point: it opens the tab and waits
 * for the two seeded lessons of today. The first test checks what the first sync stored. It then
 * edits a lesson on the server and follows the edit into the database through Home's message icon,
 * and into the list through the tab's sync icon. The second test stops the server and removes the
 * network, so the lessons come from the database alone. The third queues a finished local lesson,
 * lets one sync fail against an unreachable host, and lets the next sync send the lesson.
 */
package com.melvilin.school.activity.home.lesson;

import static com.melvilin.school.Ui.click;
import static com.melvilin.school.Ui.fragment;
import static com.melvilin.school.Ui.next;
import static com.melvilin.school.Ui.openTab;
import static com.melvilin.school.Ui.rowWith;
import static com.melvilin.school.Ui.snackbar;
import static com.melvilin.school.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melvilin.school.Backend;
import com.melvilin.school.R;
import com.melvilin.school.activity.home.HomeActivity;
import com.melvilin.school.activity.home.course.model.LessonDetail;
import com.melvilin.school.activity.lesson.sync.IntWrap;
import com.melvilin.school.db.Lesson;
import com.melvilin.school.db.Lesson4Member;
import com.melvilin.school.db.Member;
import com.melvilin.school.db.SportData;
import com.melvilin.school.http.net.Api;
import com.melvilin.school.manager.GreenDaoManager;

import java.util.Collections;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sync from Home and from this tab, and today's lessons from the local database. */
@RunWith(RobolectricTestRunner.class)
public class Tab3FragemntTest {

    /**
     * Tests use backend.server directly: one stops it, another restores its baseUrl as the host.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * The same GreenDao singleton the syncs write to, so assertions see what was stored.
     */
    private final GreenDaoManager mDb = GreenDaoManager.getInstance();

    /** Opens Home's today tab, waits for its first sync and returns its list of today's lessons. */
    public static RecyclerView openTodaysLessons(HomeActivity home) throws Exception {
        final RecyclerView list = openTab(home, R.id.radio_tab3, Tab3Fragemnt.class).getView().findViewById(R.id.recycler_view);
        // Two rows means the first sync has filled today's list. The other tests reuse this method
        // as their starting wait.
        Backend.await(() -> list.getAdapter().getItemCount() == 2);
        return list;
    }

    @Test
    public void syncBringsTheOrgsDataAndLaterChangesDown() throws Exception {
        HomeActivity home = Backend.signIn();
        final RecyclerView list = openTodaysLessons(home);
        // Rows are found by lesson name in tv_dept, and tv_member_count gives the head count.
        assertEquals("3人", text(rowWith(list, R.id.tv_dept, "立定跳远"), R.id.tv_member_count));
        assertEquals("2人", text(rowWith(list, R.id.tv_dept, "耐力跑"), R.id.tv_member_count));
        // The first sync also stored the coach's two courses, three devices in use, the three
        // students of 三年级1班 and three member rows for lesson-2.
        assertEquals(2, mDb.findCourse4CoachId().size());
        assertEquals(3, mDb.findDevice4OrgIdUsing().size());
        assertEquals(3, mDb.countMember4Dept("三年级1班"));
        assertEquals(3, mDb.findLesson4Member("lesson-2").size());

        // the timetable changes on the server; Home's sync brings it into the database
        LessonDetail detail = Api.getLessonDetail4Course("course-2", "lesson-3").toBlocking().first().getData();
        // The detail fetched from the server is sent back with a new name and org-1 as its org.
        detail.setLesson_name("耐力跑（室内）");
        detail.setOrg_id("org-1");
        Api.editLesson(detail).toBlocking().first();
        // The wait below polls today's lessons in the database until one carries the new name.
        click(home.findViewById(R.id.iv_message));
        Backend.await(() -> {
            for (Lesson lesson : mDb.findToadyLesson()) {
                if ("耐力跑（室内）".equals(lesson.getLesson_name())) {
                    return true;
                }
            }
            return false;
        });
        // and the tab's own sync shows it
        click(fragment(home, Tab3Fragemnt.class).getView().findViewById(R.id.iv_sync));
        // rowWith returns null until a row's tv_dept holds the new name.
        Backend.await(() -> rowWith(list, R.id.tv_dept, "耐力跑（室内）") != null);
    }

    @Test
    public void todaysLessonsShowWithoutNetwork() throws Exception {
        HomeActivity home = Backend.signIn();
        openTodaysLessons(home);
        // With the server stopped and no active network, no data can come from the backend.
        backend.server.stop();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes ConnectivityManager report the device as offline.
        shadowOf(network).setActiveNetworkInfo(null);

        HomeActivity.open(home);
        // HomeActivity.open starts a new Home from the old one, and next returns that started
        // activity.
        HomeActivity offline = next(home, HomeActivity.class);
        View tab = fragment(offline, Tab3Fragemnt.class).getView();
        RecyclerView list = tab.findViewById(R.id.recycler_view);
        // The new Home lists both lessons, read from the database that the earlier sync filled.
        assertEquals(2, list.getAdapter().getItemCount());
        assertNotNull(rowWith(list, R.id.tv_dept, "立定跳远"));
        // Being offline brings up no snackbar here.
        assertNull(snackbar(offline));
    }

    @Test
    public void aLessonThatCannotGoUpIsSentByTheNextSync() throws Exception {
        HomeActivity home = Backend.signIn();
        openTodaysLessons(home);
        // a lesson run on this tablet, as the lesson screens leave it
        Lesson lesson = Lesson.create();
        lesson.setCourse_id("course-1");
        lesson.setLesson_name("篮球");
        lesson.setDept_name("三年级2班");
        lesson.setStart_time(new Date());
        lesson.setEnd_time(new Date());
        // upload -1 is the value a lesson ended on the tablet keeps (see LessonActivityTest), and
        // findUploadLesson picks it up.
        lesson.setUpload(-1);
        mDb.insertOrUpdateLesson(lesson.setStatus(Lesson.STATUS_LESSON_OVER));
        // A student from the lesson's own class gets one online member row with a single
        // heart-rate sample of 120.
        Member student = mDb.findMember4Dept(new String[]{"三年级2班"}).get(0);
        Lesson4Member row = Lesson4Member.create(lesson.getLesson_id(), student);
        row.setStatus(Lesson4Member.STATUS_ONLINE);
        row.setJson_data(Collections.singletonList(new SportData(120, System.currentTimeMillis())));
        mDb.insertOrUpdateLesson4Member(Collections.singletonList(row));

        // the backend cannot be reached
        System.setProperty("sdms.host.mobile", "http://127.0.0.1:9/guns-admin/");
        final View tab = fragment(home, Tab3Fragemnt.class).getView();
        click(tab.findViewById(R.id.iv_sync));
        // The failed sync shows a snackbar and leaves the lesson in the upload queue.
        Backend.await(() -> snackbar(home) != null);
        assertEquals(1, mDb.findUploadLesson().size());

        // Restoring the rule server's URL lets the next sync empty the queue.
        System.setProperty("sdms.host.mobile", backend.server.baseUrl());
        click(tab.findViewById(R.id.iv_sync));
        Backend.await(() -> mDb.findUploadLesson().isEmpty());
        // Read back from the server: status over, and the student as the first member.
        Lesson up = Api.getLessonDetail4Report("course-1", lesson.getLesson_id()).toBlocking().first().getData();
        assertEquals(Lesson.STATUS_LESSON_OVER, up.getStatus());
        assertEquals(student.getMember_id(), up.getLesson_member_list().get(0).getMember_id());
        // The member detail call fills json_data, whose first sample must carry hr 120.
        Api.getLessonMemberDetail4Report(up, up.getLesson_member_list(), new IntWrap()).toBlocking().first();
        assertEquals(120, up.getLesson_member_list().get(0).getJson_data().get(0).getHr());
    }
}
