/*
 * Runs whole lessons on LessonActivity with simulated heart-rate belts, from the planned lesson
 * through device matching to the end. startLesson drags a belt onto each of the first students in
 * MatchDeviceActivity, records their names in mWearers and returns the lesson screen. Each wait on
 * live values calls beats inside its condition, so the belts keep sending their rates while the
 * test polls. end opens the end choices from the chronometer and waits for the activity to finish.
 * The tests then check lesson-2 in the local GreenDao database and on the server.
 */
package com.melvilin.school.activity.lesson;

import static com.melvilin.school.Ui.beat;
import static com.melvilin.school.Ui.click;
import static com.melvilin.school.Ui.dialog;
import static com.melvilin.school.Ui.drag;
import static com.melvilin.school.Ui.fragment;
import static com.melvilin.school.Ui.idle;
import static com.melvilin.school.Ui.next;
import static com.melvilin.school.Ui.pick;
import static com.melvilin.school.Ui.popup;
import static com.melvilin.school.Ui.row;
import static com.melvilin.school.Ui.rowWith;
import static com.melvilin.school.Ui.snackbar;
import static com.melvilin.school.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.melvilin.school.Backend;
import com.melvilin.school.R;
import com.melvilin.school.db.Lesson;
import com.melvilin.school.db.Lesson4Member;
import com.melvilin.school.http.net.Api;
import com.melvilin.school.manager.GreenDaoManager;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import belt.HeartRateBelt;

/** A running lesson (following, detail, sorting, lock, stages) and its end (choices, 24 h cap). */
@RunWith(RobolectricTestRunner.class)
public class LessonActivityTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Index i here pairs with rates[i] in beats and with mWearers[i].
     */
    private final HeartRateBelt[] mBelts = {new HeartRateBelt("1A2B3C01", "00:11:22:33:44:01"),
            new HeartRateBelt("1A2B3C02", "00:11:22:33:44:02"), new HeartRateBelt("1A2B3C03", "00:11:22:33:44:03")};
    /** Student names by belt. */
    private final String[] mWearers = new String[3];

    /** Starts today's planned lesson 立定跳远 (60 % to 90 %) with a belt on each of the first students, sending these rates. */
    private LessonActivity startLesson(final int... rates) throws Exception {
        // Reuses MatchDeviceActivityTest's way to reach the planned lesson's course screen.
        CourseActivity course = MatchDeviceActivityTest.openPlannedLesson();
        click(course.findViewById(R.id.btn_next));
        // Bluetooth is switched on before the match screen opens.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        MatchDeviceActivity match = next(course, MatchDeviceActivity.class);
        RecyclerView devices = match.findViewById(R.id.recycler_view_device);
        final RecyclerView online = match.findViewById(R.id.recycler_view_online);
        for (int i = 0; i < rates.length; i++) {
            // Each drag takes the first row of the device list onto online row i, and the wearer's
            // name is read from that row right after.
            drag(online, "device", row(devices, 0), row(online, i));
            mWearers[i] = text(row(online, i), R.id.tv_name);
        }
        // Waits until the first online row shows the first rate, sending beats on each poll.
        Backend.await(() -> beats(rates) && String.valueOf(rates[0]).equals(text(row(online, 0), R.id.tv_heart)));
        click(match.findViewById(R.id.btn_start));
        // With fewer than three belts, a dialog appears before the lesson starts, and its right
        // button confirms.
        if (rates.length < 3) {
            click(dialog().findViewById(R.id.btn_right));
        }
        return next(match, LessonActivity.class);
    }

    /**
     * Always returns true so it can sit inside an await condition, sending one beat per belt on
     * each poll.
     */
    private boolean beats(int... rates) {
        for (int i = 0; i < rates.length; i++) {
            beat(mBelts[i], rates[i]);
        }
        return true;
    }

    private static RecyclerView tiles(LessonActivity lesson) {
        return fragment(lesson, PreviewFragment.class).getView().findViewById(R.id.recycler_view);
    }

    /**
     * choice is the index picked among the end options: the tests use 1 to save the lesson and 0
     * to discard it.
     */
    private static void end(LessonActivity lesson, int choice) throws Exception {
        click(lesson.findViewById(R.id.chronometer_time));
        pick(choice);
        Backend.await(lesson::isFinishing);
    }

    /**
     * Sends a down and an up one pixel inside the view through the activity's dispatchTouchEvent.
     * Unlike performClick, the touch passes through the activity, which the lock check depends on.
     */
    private static void tap(LessonActivity lesson, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            lesson.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 1, at[1] + 1, 0));
        }
        idle();
    }

    @Test
    public void coachFollowsOpensSortsLocksAndMarksStages() throws Exception {
        final LessonActivity lesson = startLesson(100, 160);
        final RecyclerView tiles = tiles(lesson);
        // Tiles are found by wearer name, not by position, because sorting changes their order.
        Backend.await(() -> beats(100, 160) && "160".equals(text(rowWith(tiles, R.id.tv_name, mWearers[1]), R.id.tv_heart_value)));

        // follow the first student: the attention tab shows a card for the student
        click(rowWith(tiles, R.id.tv_name, mWearers[0]).findViewById(R.id.layout_container));
        // Tapping a tile opens a popup, and iv_attention follows the student.
        click(popup().findViewById(R.id.iv_attention));
        click(lesson.findViewById(R.id.segment_attention));
        final RecyclerView cards = fragment(lesson, AttentionFragment.class).getView().findViewById(R.id.recycler_view);
        Backend.await(() -> beats(100, 160) && rowWith(cards, R.id.tv_name, mWearers[0]) != null);
        // Only the followed student gets a card.
        assertNull(rowWith(cards, R.id.tv_name, mWearers[1]));
        click(lesson.findViewById(R.id.segment_preview));

        // the second student's detail
        click(rowWith(tiles, R.id.tv_name, mWearers[1]).findViewById(R.id.layout_container));
        click(popup().findViewById(R.id.iv_detail));
        final View detail = fragment(lesson, MemberDetailFragment.class).getView();
        Backend.await(() -> beats(100, 160) && "160".equals(text(detail, R.id.tv_heart_value)));
        assertTrue(text(detail, R.id.tv_name).startsWith(mWearers[1]));
        // the drawer of students switches the detail to another one
        click(detail.findViewById(R.id.iv_picker_member));
        RecyclerView drawer = lesson.findViewById(R.id.layout_picker).findViewById(R.id.recycler_view);
        click(rowWith(drawer, R.id.tv_name, mWearers[0]));
        Backend.await(() -> beats(100, 160) && "100".equals(text(detail, R.id.tv_heart_value)));
        assertTrue(text(detail, R.id.tv_name).startsWith(mWearers[0]));
        click(detail.findViewById(R.id.iv_close));
        // Closing the detail removes its fragment.
        assertNull(fragment(lesson, MemberDetailFragment.class));

        // the target and list tabs follow the same live values
        click(lesson.findViewById(R.id.segment_target));
        final RecyclerView targets = fragment(lesson, TargetFragment.class).getView().findViewById(R.id.recycler_view);
        Backend.await(() -> beats(100, 160) && rowWith(targets, R.id.tv_name, mWearers[1]) != null);
        click(lesson.findViewById(R.id.segment_list));
        final RecyclerView rows = fragment(lesson, ListFragment.class).getView().findViewById(R.id.recycler_view);
        Backend.await(() -> beats(100, 160) && "160".equals(text(rowWith(rows, R.id.tv_name, mWearers[1]), R.id.tv_heart_value)));
        click(lesson.findViewById(R.id.segment_preview));

        // sort by heart rate: highest first, then lowest first
        click(lesson.findViewById(R.id.iv_sort));
        // Option 2 sorts by heart rate: the first pick puts 160 first, and picking it again puts
        // 100 first.
        pick(2);
        Backend.await(() -> beats(100, 160) && mWearers[1].equals(text(row(tiles, 0), R.id.tv_name)));
        click(lesson.findViewById(R.id.iv_sort));
        pick(2);
        Backend.await(() -> beats(100, 160) && mWearers[0].equals(text(row(tiles, 0), R.id.tv_name)));

        // locked, a tap on a tab does nothing; the lock itself still answers
        RadioButton target = lesson.findViewById(R.id.segment_target);
        click(lesson.findViewById(R.id.iv_lock));
        tap(lesson, target);
        // While the screen is locked, the tab stays unchecked.
        assertFalse(target.isChecked());
        tap(lesson, lesson.findViewById(R.id.iv_lock));
        // The lock still takes the touch and unlocks, so the next tap checks the tab.
        tap(lesson, target);
        assertTrue(target.isChecked());

        // at most eight stages
        click(lesson.findViewById(R.id.iv_edit));
        View mark = dialog().findViewById(R.id.segment_container).getRootView();
        // Nine adds against a cap of eight, so the ninth only brings the snackbar.
        for (int i = 0; i < 9; i++) {
            click(mark.findViewById(R.id.iv_add_stage));
        }
        assertEquals(8, ((ViewGroup) mark.findViewById(R.id.layout_stage_container)).getChildCount());
        assertEquals("最多设置8个阶段", snackbar(lesson));
        // tv_comfir confirms, and the lesson then holds eight stages.
        click(mark.findViewById(R.id.tv_comfir));
        assertEquals(8, lesson.getLesson().getStage_data().size());
        // a stage removed, then the dialog backed out of: the eight stages keep their names
        click(lesson.findViewById(R.id.iv_edit));
        mark = dialog().findViewById(R.id.segment_container).getRootView();
        click(((ViewGroup) mark.findViewById(R.id.layout_stage_container)).getChildAt(0).findViewById(R.id.iv_remove_stage));
        // idle after cancel lets the dismissal run before the stages are checked.
        dialog().cancel();
        idle();
        assertEquals(8, lesson.getLesson().getStage_data().size());
        assertEquals("阶段8", lesson.getLesson().getStage_data().get(7).getName());
        end(lesson, 1);
    }

    @Test
    public void saveRanksStudentsByTimeInTheTargetZoneWithoutSync() throws Exception {
        // two students in the zone for the same time, one below it
        final LessonActivity lesson = startLesson(150, 150, 100);
        // Target length 2 is set before the samples are gathered. The wait below needs three
        // samples from each online student.
        lesson.getLesson().setTarget_length(2);
        Backend.await(() -> {
            beats(150, 150, 100);
            for (Lesson4Member member : lesson.getOnlineMemberList()) {
                if (member.getJson_data().size() < 3) {
                    return false;
                }
            }
            return true;
        });
        end(lesson, 1);

        Lesson saved = GreenDaoManager.getInstance().getDaoSession().getLessonDao().load("lesson-2");
        assertEquals(Lesson.STATUS_LESSON_OVER, saved.getStatus());
        // upload -1 means the lesson is stored here and still waits to be sent.
        assertEquals(-1, saved.getUpload());
        assertEquals(2, saved.getReal_reach());
        // Two of three students reached the zone, so real_reach is 2 and the rate is 2/3, about
        // 0.667.
        assertEquals(2 / 3f, saved.getReal_reach_rate(), 0.001);
        for (Lesson4Member member : GreenDaoManager.getInstance().findLesson4Member("lesson-2")) {
            boolean below = member.getMember_name().equals(mWearers[2]);
            // The two students in the zone had equal time and share order 1. The one below comes
            // second with a reach time of 0.
            assertEquals(below ? 2 : 1, member.getOrder());
            assertEquals(below, member.getReach_time() == 0);
        }
        // nothing went up
        assertEquals(Lesson.STATUS_UNSTART, Api.getLessonDetail4Report("course-1", "lesson-2").toBlocking().first().getData().getStatus());
    }

    @Test
    public void discardWithoutNetworkDropsTheLessonHereOnly() throws Exception {
        LessonActivity lesson = startLesson(120);
        ConnectivityManager network = (ConnectivityManager) lesson.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the discard cannot reach the server.
        shadowOf(network).setActiveNetworkInfo(null);
        end(lesson, 0);
        Lesson dropped = GreenDaoManager.getInstance().getDaoSession().getLessonDao().load("lesson-2");
        // The lesson stays in the local database as deleted, its member rows are removed, and it
        // leaves today's list.
        assertEquals(Lesson.STATUS_LESSON_DELETE, dropped.getStatus());
        assertTrue(GreenDaoManager.getInstance().findLesson4Member("lesson-2").isEmpty());
        for (Lesson today : GreenDaoManager.getInstance().findToadyLesson()) {
            assertFalse("lesson-2".equals(today.getLesson_id()));
        }
        // no sync was tried; the next one sends the deletion
        assertEquals(1, GreenDaoManager.getInstance().findUploadLesson().size());
        // The server still holds lesson-2 as not started.
        assertEquals(Lesson.STATUS_UNSTART, Api.getLessonDetail4Report("course-1", "lesson-2").toBlocking().first().getData().getStatus());
    }

    @Test
    public void theScanIsRestartedEveryTenMinutesAndTheLessonEndsAfterADay() throws Exception {
        LessonActivity lesson = startLesson(120);
        // Robolectric leaves the activity's window hidden, which keeps the chronometer from ticking
        ReflectionHelpers.callInstanceMethod(lesson.getWindow().getDecorView().getViewRootImpl(), "dispatchAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // idle runs the work that the visibility change posted.
        idle();
        // the system ends the long scan; the tick at ten minutes starts it again
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        // Copies the callbacks so that stopping them does not change the list being iterated.
        for (ScanCallback scan : new ArrayList<>(shadowOf(scanner).getScanCallbacks())) {
            scanner.stopScan(scan);
        }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(599));
        idle();
        // At 599 s no scan has started again.
        assertTrue(shadowOf(scanner).getScanCallbacks().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One more second reaches 600 s, ten minutes, and exactly one scan is running again.
        assertEquals(1, shadowOf(scanner).getScanCallbacks().size());

        // Advancing the clock by a full day makes the next tick end the lesson by itself. It is
        // sent up, so the server shows lesson-2 as over.
        ShadowSystemClock.advanceBy(Duration.ofHours(24));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Backend.await(lesson::isFinishing);
        assertEquals(Lesson.STATUS_LESSON_OVER, Api.getLessonDetail4Report("course-1", "lesson-2").toBlocking().first().getData().getStatus());
    }
}
