/*
 * Checks how a planned lesson is prepared: the course form as loaded, the zone seekbar, the title
 * check, then the pairing screen's counts of free belts and online and absent students, and the
 * start when Bluetooth is off. Both tests enter through openPlannedLesson, which signs in with the
 * test backend and opens the planned lesson from Home's today list.
 */
package com.melvilin.school.activity.lesson;

import static com.melvilin.school.Ui.click;
import static com.melvilin.school.Ui.dialog;
import static com.melvilin.school.Ui.drag;
import static com.melvilin.school.Ui.next;
import static com.melvilin.school.Ui.rowWith;
import static com.melvilin.school.Ui.snackbar;
import static com.melvilin.school.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.melvilin.school.Backend;
import com.melvilin.school.R;
import com.melvilin.school.activity.home.HomeActivity;
import com.melvilin.school.activity.home.lesson.Tab3FragemntTest;
import com.melvilin.school.ble.PolarScanner;
import com.melvilin.school.db.Lesson4Member;
import com.melvilin.school.manager.GreenDaoManager;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** A planned lesson prepared and its belts paired: its students, belts, attendance and Bluetooth. */
@RunWith(RobolectricTestRunner.class)
public class MatchDeviceActivityTest {

    @Rule
    public Backend backend = new Backend();

    /** Signs in, syncs, and taps today's planned lesson 立定跳远 (class 三年级1班). */
    static CourseActivity openPlannedLesson() throws Exception {
        HomeActivity home = Backend.signIn();
        // Tab3FragemntTest's helper returns today's lesson list, and the planned lesson's row is
        // found there by its text.
        RecyclerView today = Tab3FragemntTest.openTodaysLessons(home);
        click(rowWith(today, R.id.tv_dept, "立定跳远"));
        return next(home, CourseActivity.class);
    }

    /**
     * Reads a counter's text from anywhere in the activity's content view.
     */
    private static String count(Activity activity, int id) {
        return text(activity.findViewById(android.R.id.content), id);
    }

    @Test
    public void plannedLessonOpensWithItsStudentsAndUsableBelts() throws Exception {
        // an earlier lesson left two belts bound: 01 (in use) and 04 (disabled since)
        CourseActivity course = openPlannedLesson();
        // The lesson-2 rows are rebound in the local database before pairing: member m1 to belt
        // d1, member m2 to d4, and every other member to none.
        List<Lesson4Member> rows = GreenDaoManager.getInstance().findLesson4Member("lesson-2");
        for (Lesson4Member row : rows) {
            row.setDevice_id("m1".equals(row.getMember_id()) ? "d1" : "m2".equals(row.getMember_id()) ? "d4" : null);
        }
        GreenDaoManager.getInstance().insertOrUpdateLesson4Member(rows);

        View page = course.findViewById(android.R.id.content);
        assertEquals("体育与健康", text(page, R.id.tv_course));
        assertEquals("新授课", text(page, R.id.tv_course_type));
        // The form shows the planned lesson's settings: zone 4 active, from 60% to 90%, and 10
        // minutes.
        assertTrue(course.findViewById(R.id.iv_range4).isActivated());
        assertEquals("60%", text(page, R.id.tv_range_start));
        assertEquals("90%", text(page, R.id.tv_range_end));
        assertEquals("10分钟", text(page, R.id.tv_time));
        // a custom zone: the lower thumb dragged to the top stops one zone below the upper one
        View bar = course.findViewById(R.id.seekbar_range);
        // Each touch is sent at the bar's horizontal centre: down on its last pixel row, then a
        // move to the top, then up there.
        for (int[] touch : new int[][]{{MotionEvent.ACTION_DOWN, bar.getHeight() - 1}, {MotionEvent.ACTION_MOVE, 0}, {MotionEvent.ACTION_UP, 0}}) {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, touch[0], bar.getWidth() / 2f, touch[1], 0));
        }
        assertEquals("80%", text(page, R.id.tv_range_start));
        assertEquals("90%", text(page, R.id.tv_range_end));
        ((EditText) course.findViewById(R.id.input_title)).setText(" ");
        click(course.findViewById(R.id.btn_next));
        assertEquals("请输入课程名称", snackbar(course));
        ((EditText) course.findViewById(R.id.input_title)).setText("立定跳远");
        click(course.findViewById(R.id.btn_next));

        // Bluetooth is on here, so pairing starts without the prompt that the next test covers.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        MatchDeviceActivity match = next(course, MatchDeviceActivity.class);
        RecyclerView online = match.findViewById(R.id.recycler_view_online);
        // Belt 01 is bound and belt 04 no longer counts, so two belts are free and one of three
        // students is online; the second student shows no belt.
        assertEquals("空闲设备：2", count(match, R.id.tv_device_count));
        assertEquals("在线：1/3", count(match, R.id.tv_online_count));
        assertEquals("01号（1A2B3C01）", text(rowWith(online, R.id.tv_name, "王小明"), R.id.tv_device));
        assertEquals("未配对设备", text(rowWith(online, R.id.tv_name, "李小红"), R.id.tv_device));

        // a paired student marked absent gives the belt back; back again, unpaired
        RecyclerView absent = match.findViewById(R.id.recycler_view_absent);
        // Dropping the paired student on the absent list frees belt 01, giving 3 free, 0 of 2
        // online and 1 absent.
        drag(absent, "online", rowWith(online, R.id.tv_name, "王小明"), null);
        assertEquals("空闲设备：3", count(match, R.id.tv_device_count));
        assertEquals("在线：0/2", count(match, R.id.tv_online_count));
        assertEquals("缺席：1", count(match, R.id.tv_absent_count));
        // Dragging the student back restores 3 expected students but not the binding: the student
        // returns unpaired.
        drag(online, "absent", rowWith(absent, R.id.tv_name, "王小明"), null);
        assertEquals("在线：0/3", count(match, R.id.tv_online_count));
        assertEquals("缺席：0", count(match, R.id.tv_absent_count));
        assertEquals("未配对设备", text(rowWith(online, R.id.tv_name, "王小明"), R.id.tv_device));
        // The back button finishes the pairing screen.
        click(match.findViewById(R.id.iv_back));
        assertTrue(match.isFinishing());
    }

    @Test
    public void bluetoothOffIsTurnedOnBeforeScanning() throws Exception {
        CourseActivity course = openPlannedLesson();
        click(course.findViewById(R.id.btn_next));
        MatchDeviceActivity match = next(course, MatchDeviceActivity.class);
        // With Bluetooth not enabled, start is disabled, the scanner is stopped, and a dialog asks
        // to turn Bluetooth on.
        assertFalse(match.findViewById(R.id.btn_start).isEnabled());
        assertFalse(PolarScanner.getInstance().isStarted());
        assertEquals("蓝牙未开启，是否开启蓝牙？", text(dialog().findViewById(R.id.tv_content), R.id.tv_content));
        click(dialog().findViewById(R.id.btn_right));

        // Confirming the dialog starts the system's enable-Bluetooth request for a result.
        ShadowActivity.IntentForResult request = shadowOf(match).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        // The adapter is switched on before RESULT_OK is delivered, as it would be when the system
        // request returns; after that result, scanning starts and start becomes enabled.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(match).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(PolarScanner.getInstance().isStarted());
        assertTrue(match.findViewById(R.id.btn_start).isEnabled());
    }
}
