/*
 * Drives one coach's whole lesson through the real screens in order: Home's today tab opens lesson
 * creation, then the course form, belt pairing and the live lesson, and ending the lesson returns
 * to the today list. The `Backend` rule supplies the account and the server, and the two belts
 * send heart rates through `beat`. After ending, the lesson is read back from the server with
 * `Api`, checking both what the form set and what the belts and remarks produced, and then each
 * student's samples are requested.
 */
package com.melvilin.school.activity.lesson;

import static com.melvilin.school.Ui.beat;
import static com.melvilin.school.Ui.click;
import static com.melvilin.school.Ui.dialog;
import static com.melvilin.school.Ui.drag;
import static com.melvilin.school.Ui.fragment;
import static com.melvilin.school.Ui.next;
import static com.melvilin.school.Ui.openTab;
import static com.melvilin.school.Ui.pick;
import static com.melvilin.school.Ui.popup;
import static com.melvilin.school.Ui.row;
import static com.melvilin.school.Ui.rowWith;
import static com.melvilin.school.Ui.setTime;
import static com.melvilin.school.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.melvilin.school.Backend;
import com.melvilin.school.R;
import com.melvilin.school.activity.home.HomeActivity;
import com.melvilin.school.activity.home.lesson.Tab3Fragemnt;
import com.melvilin.school.activity.lesson.sync.IntWrap;
import com.melvilin.school.db.Lesson;
import com.melvilin.school.db.Lesson4Member;
import com.melvilin.school.db.SportData;
import com.melvilin.school.http.net.Api;
import com.melvilin.school.manager.GreenDaoManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import belt.HeartRateBelt;

/** A lesson prepared, run, annotated, ended and uploaded, as a coach does it from Home's today tab. */
@RunWith(RobolectricTestRunner.class)
public class LessonFlowTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Two belts with distinct serials and Bluetooth addresses; the first serial is the one listed
     * first among free devices when pairing.
     */
    private final HeartRateBelt mBelt1 = new HeartRateBelt("1A2B3C01", "00:11:22:33:44:01");
    private final HeartRateBelt mBelt2 = new HeartRateBelt("1A2B3C02", "00:11:22:33:44:02");

    @Test
    public void lessonRunWithTwoBeltsIsAnnotatedEndedAndSynced() throws Exception {
        HomeActivity home = Backend.signIn();
        final View tab3 = openTab(home, R.id.radio_tab3, Tab3Fragemnt.class).getView();
        final RecyclerView today = tab3.findViewById(R.id.recycler_view);
        // The new-lesson button is pressed only once the today list holds at least one row, so the
        // tab has its data before the test leaves it.
        Backend.await(() -> today.getAdapter().getItemCount() > 0);
        click(tab3.findViewById(R.id.btn_new));

        // prepare an ad-hoc lesson for the coach's two classes
        CreateLessonActivity create = next(home, CreateLessonActivity.class);
        RecyclerView classes = create.findViewById(R.id.recycler_view);
        // The first class has 3 members and the second has 2, which are the 5 students the lesson
        // ends up with.
        assertEquals("三年级1班", text(row(classes, 0), R.id.tv_dept));
        assertEquals("3人", text(row(classes, 0), R.id.tv_member_count));
        assertEquals("2人", text(row(classes, 1), R.id.tv_member_count));
        // Both classes are selected, so the lesson covers all 5 students.
        click(row(classes, 0));
        click(row(classes, 1));
        click(create.findViewById(R.id.btn_next));

        CourseActivity course = next(create, CourseActivity.class);
        click(course.findViewById(R.id.tv_course));
        pick(1);
        click(course.findViewById(R.id.tv_course_type));
        pick(0);
        ((EditText) course.findViewById(R.id.input_title)).setText("接力跑");
        click(course.findViewById(R.id.tv_start_time));
        setTime(8, 0);
        click(course.findViewById(R.id.tv_end_time));
        setTime(8, 40);
        click(course.findViewById(R.id.tv_lesson_color));
        // Colour index 1 is the one the server reports below as #eb4132.
        pick(1);
        click(course.findViewById(R.id.iv_range2));
        ((SeekBar) course.findViewById(R.id.seekbar_time)).setProgress(20);
        // A seekbar progress of 20 shows 20 minutes; the server later reports this as a target
        // length of 1200, which is 20 × 60 seconds.
        assertEquals("20分钟", text(course.findViewById(android.R.id.content), R.id.tv_time));
        click(course.findViewById(R.id.btn_next));

        // pair two belts, leave the other three students unpaired, take resting heart rates, start
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Bluetooth is switched on just before the pairing screen opens, so it does not stop at
        // the enable-Bluetooth prompt.
        MatchDeviceActivity match = next(course, MatchDeviceActivity.class);
        RecyclerView devices = match.findViewById(R.id.recycler_view_device);
        final RecyclerView online = match.findViewById(R.id.recycler_view_online);
        assertEquals("1A2B3C01", text(row(devices, 0), R.id.tv_device_id));
        // Both drags take row 0 of the device list, because after the first belt moves, the second
        // belt becomes the top free row; the rows go to online rows 0 and 1.
        drag(online, "device", row(devices, 0), row(online, 0));
        drag(online, "device", row(devices, 0), row(online, 1));
        // Two of the five students now wear a belt.
        assertEquals("在线：2/5", text(match.findViewById(android.R.id.content), R.id.tv_online_count));
        // Wearer names are kept because later the tiles are found by name, not by position.
        final String wearer1 = text(row(online, 0), R.id.tv_name);
        final String wearer2 = text(row(online, 1), R.id.tv_name);
        // Each time the condition is checked, it sends a reading from both belts and then reads
        // the first online row, so readings keep arriving until 72 is displayed; 72 and 80 become
        // the resting rates checked on upload.
        Backend.await(() -> {
            beat(mBelt1, 72);
            beat(mBelt2, 80);
            return "72".equals(text(row(online, 0), R.id.tv_heart));
        });
        // Resting rates are taken only after live readings show; then the lesson is started and
        // the dialog's right button confirms it.
        click(match.findViewById(R.id.btn_get_heart));
        click(match.findViewById(R.id.btn_start));
        click(dialog().findViewById(R.id.btn_right));

        // the live preview shows each belt's heart rate on its wearer's tile
        final LessonActivity lesson = next(match, LessonActivity.class);
        final RecyclerView tiles = fragment(lesson, PreviewFragment.class).getView().findViewById(R.id.recycler_view);
        // The null check covers the first evaluations, before the wearer's tile exists.
        Backend.await(() -> {
            beat(mBelt1, 131);
            beat(mBelt2, 150);
            return rowWith(tiles, R.id.tv_name, wearer1) != null && "131".equals(text(rowWith(tiles, R.id.tv_name, wearer1), R.id.tv_heart_value))
                    && "150".equals(text(rowWith(tiles, R.id.tv_name, wearer2), R.id.tv_heart_value));
        });
        // Only paired students get a tile: 2 of the 5.
        assertEquals(2, tiles.getAdapter().getItemCount());

        // a stage and a remark on the lesson, a remark on one student
        click(lesson.findViewById(R.id.iv_edit));
        // The root view of the segment container reaches the rest of the lesson-mark dialog,
        // including the add-stage, mark and confirm controls.
        View mark = dialog().findViewById(R.id.segment_container).getRootView();
        click(mark.findViewById(R.id.iv_add_stage));
        click(mark.findViewById(R.id.segment_mark));
        ((EditText) mark.findViewById(R.id.edit_lesson_mark)).setText("整体不错");
        click(mark.findViewById(R.id.tv_comfir));
        // Tapping the second wearer's tile opens a popup; its mark action opens the member-remark
        // dialog.
        click(rowWith(tiles, R.id.tv_name, wearer2).findViewById(R.id.layout_container));
        click(popup().findViewById(R.id.iv_mark));
        ((EditText) dialog().findViewById(R.id.edit_member_mark)).setText("跑得很快 ");
        // The remark ends in a space and the dialog is simply dismissed; the upload check expects
        // it stored trimmed, as 跑得很快.
        dialog().dismiss();

        // end with "save and sync"
        click(lesson.findViewById(R.id.chronometer_time));
        // Tapping the chronometer opens the end menu; its third entry is end-and-sync, which
        // pick(2) chooses.
        assertEquals("结束并同步", text(row((RecyclerView) popup().findViewById(R.id.recycler_view), 2), R.id.tv_content));
        pick(2);
        // Ending finishes the activity; afterwards no lesson waits for upload locally, and the
        // today row for the new lesson shows all 5 members.
        Backend.await(lesson::isFinishing);
        assertTrue(GreenDaoManager.getInstance().findUploadLesson().isEmpty());
        assertEquals("5人", text(rowWith(today, R.id.tv_dept, "接力跑"), R.id.tv_member_count));

        // The lesson is fetched back from the server by its own id, under course-2.
        Lesson up = Api.getLessonDetail4Report("course-2", lesson.getLesson().getLesson_id()).toBlocking().first().getData();
        assertEquals(Lesson.STATUS_LESSON_OVER, up.getStatus());
        // Both class names are joined with a comma in selection order.
        assertEquals("三年级1班,三年级2班", up.getDept_name());
        assertEquals("3,4", up.getTarget_range());
        assertEquals("#eb4132", up.getColor());
        assertEquals(1, up.getCourse_type());
        assertEquals(1200, up.getTarget_length());
        assertEquals("整体不错", up.getDept_remark());
        assertEquals(1, up.getStage_data().size());
        // Real attendance counts only the two paired students, while the member list keeps all 5.
        assertEquals(2, up.getReal_attend());
        assertEquals(5, up.getLesson_member_list().size());
        // each student's samples come as the report asks for them, one student at a time
        Api.getLessonMemberDetail4Report(up, up.getLesson_member_list(), new IntWrap()).toBlocking().first();
        // Unpaired students are absent; each wearer's row carries the server's device id for its
        // belt, its resting rate, the peak of its live readings and its remark, which the first
        // wearer has none of.
        for (Lesson4Member row : up.getLesson_member_list()) {
            if (!row.getMember_name().equals(wearer1) && !row.getMember_name().equals(wearer2)) {
                assertEquals(Lesson4Member.STATUS_ABSENT, row.getStatus());
                continue;
            }
            boolean first = row.getMember_name().equals(wearer1);
            assertEquals(first ? "d1" : "d2", row.getDevice_id());
            assertEquals(first ? 72 : 80, row.getQuiet_heart_rate());
            assertEquals(first ? 131 : 150, row.getHighest_hr());
            assertEquals(first ? null : "跑得很快", row.getRemark());
            // sent becomes true when any sample equals the peak, so the peak reading itself was
            // among the uploaded samples.
            boolean sent = false;
            for (SportData sample : row.getJson_data()) {
                sent |= sample.getHr() == row.getHighest_hr();
            }
            assertTrue(sent);
        }
    }
}
