/*
 * Checks the rules the timetable relies on, at two levels. The starts helper builds a
 * LessonAddBody directly and reads the time_list it serializes, so repeat expansion is tested
 * without any screen. The other tests sign in and drive the home timetable through TimetableTest's
 * helpers (page, turn, pick, awaitListed, stored). They compare what the month, week and year
 * views show against dates computed with Joda-Time. Weekday arithmetic maps Joda's Monday 1 to
 * Sunday 7 onto Sunday-first columns with getDayOfWeek() % 7, so Sunday gives 0 and Saturday 6.
 */
package com.melvilin.school.activity.home.course;

import static com.melvilin.school.Ui.click;
import static com.melvilin.school.Ui.dialogShowing;
import static com.melvilin.school.Ui.idle;
import static com.melvilin.school.Ui.pick;
import static com.melvilin.school.Ui.setTime;
import static com.melvilin.school.Ui.submit;
import static com.melvilin.school.Ui.texts;
import static com.melvilin.school.activity.home.course.TimetableTest.cell;
import static com.melvilin.school.activity.home.course.TimetableTest.listed;
import static com.melvilin.school.activity.home.course.TimetableTest.openAddDialog;
import static com.melvilin.school.activity.home.course.TimetableTest.page;
import static com.melvilin.school.activity.home.course.TimetableTest.pickDate;
import static com.melvilin.school.activity.home.course.TimetableTest.stored;
import static com.melvilin.school.activity.home.course.TimetableTest.tapRow;
import static com.melvilin.school.activity.home.course.TimetableTest.turn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyvirel.quick.base_library.utils.java.JsonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.melvilin.school.Backend;
import com.melvilin.school.R;
import com.melvilin.school.activity.home.course.model.LessonAddBody;
import com.melvilin.school.http.net.Api;
import com.melvilin.school.widget.MonthView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules the timetable jobs rest on: repeats, the week start, view edges, the dialogs' checks. */
@RunWith(RobolectricTestRunner.class)
public class TimetableRulesTest {

    /**
     * Labels are ordered Monday first, so Joda's getDayOfWeek() - 1 indexes them.
     */
    private static final String[] WEEKDAYS = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    @Rule
    public Backend backend = new Backend();

    /** The start times the body sends for a 09:00-09:40 plan (picked on another day) with the repeat. */
    private static List<String> starts(int repeat, DateTime first, DateTime last) {
        // Only pickedOn's clock time should reach the result. Its date, 2020-05-05, lies outside
        // every repeat range used here, so the expected 2024 dates show that the days come from
        // the repeat range.
        LessonAddBody body = new LessonAddBody();
        DateTime pickedOn = new DateTime(2020, 5, 5, 9, 0);
        body.setLessonStartTime(pickedOn);
        body.setLessonEndTime(pickedOn.plusMinutes(40));
        body.setRepeat(repeat);
        body.setRepeatStartDay(first.withTimeAtStartOfDay());
        // The last day is included by ending at 23:59:59.999 of it. For example, jan31 plus 2 days
        // gives an end of 2024-02-02 23:59:59.999, so Feb 2 is kept. A null last leaves no end; it
        // is used with repeat 0.
        body.setRepeatEndDay(last == null ? null : last.withTimeAtStartOfDay().plusDays(1).minusMillis(1));
        // build runs after every field is set, before serialization reads time_list.
        body.build();
        List<String> starts = new ArrayList<>();
        for (JsonElement time : new JsonParser().parse(JsonUtils.write(body)).getAsJsonObject().getAsJsonArray("time_list")) {
            String start = time.getAsJsonObject().get("start_time").getAsString();
            String end = time.getAsJsonObject().get("end_time").getAsString();
            // Every end must be 09:40:00 on its start's own date, so the 40-minute length carries
            // to each repeat.
            assertEquals(start.substring(0, 10) + " 09:40:00", end);
            starts.add(start);
        }
        return starts;
    }

    @Test
    public void repeatsExpandIntoDatesUpToTheLastDayIncluded() {
        DateTime jan31 = new DateTime(2024, 1, 31, 0, 0);
        // Repeat 0 gives only the first day, with no end day set.
        assertEquals("[2024-01-31 09:00:00]", starts(0, jan31, null).toString());
        assertEquals("[2024-01-31 09:00:00, 2024-02-01 09:00:00, 2024-02-02 09:00:00]",
                starts(1, jan31, jan31.plusDays(2)).toString());
        // Repeat 2 steps by a week. The end, 31 Jan plus 20 days, is 20 Feb, so the starts are 31
        // Jan, 7 Feb and 14 Feb; the next, 21 Feb, is past the end.
        assertEquals("[2024-01-31 09:00:00, 2024-02-07 09:00:00, 2024-02-14 09:00:00]",
                starts(2, jan31, jan31.plusDays(20)).toString());
        // Repeat 3 steps by a month on the 15th, and the end day, 15 March, is itself included.
        assertEquals("[2024-01-15 09:00:00, 2024-02-15 09:00:00, 2024-03-15 09:00:00]",
                starts(3, jan31.withDayOfMonth(15), new DateTime(2024, 3, 15, 0, 0)).toString());
        // Repeat 4 steps by a year. From 29 Feb 2024 it lands on 28 Feb 2025, which is inside an
        // end of 1 March 2025.
        assertEquals("[2024-02-29 09:00:00, 2025-02-28 09:00:00]",
                starts(4, new DateTime(2024, 2, 29, 0, 0), new DateTime(2025, 3, 1, 0, 0)).toString());
        // A last day before the first gives no starts at all.
        assertEquals("[]", starts(1, jan31, jan31.minusDays(1)).toString());
    }

    @Test
    public void weeksStartOnSundayUnderTheirLabels() throws Exception {
        Activity home = Backend.signIn();
        // the month grid: the 1st sits under its own weekday's label
        TimetableTest.awaitListed(home, "立定跳远");
        DateTime first = DateTime.now().withDayOfMonth(1);
        List<String> labels = texts(page(home).findViewById(R.id.layout_week_label_container));
        assertEquals("星期日", labels.get(0));
        RecyclerView grid = page(home).findViewById(R.id.recycler_view);
        // Scrolls the grid to its top and looks for the cell showing "1" among the first seven
        // children. If none shows it, column stays -1 and the label lookup below fails.
        grid.scrollToPosition(0);
        idle();
        int column = -1;
        for (int i = 0; i < 7; i++) {
            if (texts(grid.getChildAt(i)).get(0).equals("1")) {
                column = i;
            }
        }
        // For example, a Wednesday 1st has getDayOfWeek 3, so 星期三 must be the label above that
        // cell.
        assertEquals(WEEKDAYS[first.getDayOfWeek() - 1], labels.get(column));

        // the week view: each label's date has the label's weekday, from Sunday to Saturday
        pick(home.findViewById(R.id.tv_pick), 2);
        TimetableTest.awaitListed(home, "立定跳远");
        List<String> days = texts(page(home).findViewById(R.id.layout_week_label_container));
        assertEquals(7, days.size());
        // Sunday of the current week is today minus getDayOfWeek() % 7 days. A Thursday (4) goes
        // back four days; on a Sunday the remainder is 0 and today is kept.
        DateTime day = DateTime.now().withTimeAtStartOfDay().minusDays(DateTime.now().getDayOfWeek() % 7);
        for (int i = 0; i < 7; i++, day = day.plusDays(1)) {
            // Each label reads month月day日 followed by the weekday, seven labels from Sunday to
            // Saturday.
            assertEquals(day.getMonthOfYear() + "月" + day.getDayOfMonth() + "日 " + WEEKDAYS[day.getDayOfWeek() - 1], days.get(i));
        }
        assertEquals("星期日", days.get(0).split(" ")[1]);

        // the year view's calendars: a tap in the 1st's Sunday-based column finds the 1st
        pick(home.findViewById(R.id.tv_pick), 4);
        final RecyclerView months = page(home).findViewById(R.id.recycler_view);
        final MonthView[] shown = new MonthView[1];
        // Scrolls the year list to the current month's position (month - 1) and waits until that
        // row is bound, keeping its MonthView.
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                months.scrollToPosition(first.getMonthOfYear() - 1);
                idle();
                for (int i = 0; i < months.getChildCount(); i++) {
                    if (months.getChildAdapterPosition(months.getChildAt(i)) == first.getMonthOfYear() - 1) {
                        shown[0] = months.getChildAt(i).findViewById(R.id.month_view);
                    }
                }
                return shown[0] != null;
            }
        });
        MonthView month = shown[0];
        // Splits the calendar into seven equal columns and scans each column's centre line from
        // top to bottom for a point that getDayFromLocation maps to 0. Only column
        // first.getDayOfWeek() % 7 may have one; a Wednesday 1st, for example, must be in column
        // 3.
        float width = month.getWidth() / 7f;
        for (int i = 0; i < 7; i++) {
            boolean found = false;
            for (int y = 0; y < month.getHeight() && !found; y++) {
                found = month.getDayFromLocation(width * i + width / 2, y) == 0;
            }
            assertEquals("column " + i, i == first.getDayOfWeek() % 7, found);
        }
    }

    @Test
    public void aPlanAtTheEndOfAMonthAndWeekStaysInThem() throws Exception {
        // 23:30-23:50 on the last day of next month
        DateTime last = DateTime.now().plusMonths(1).dayOfMonth().withMaximumValue().withTimeAtStartOfDay();
        // The dialog is filled with a title, the first course and type, 23:30 to 23:50, the start
        // day set to last, and the first class, then saved.
        Activity home = Backend.signIn();
        View add = openAddDialog(home);
        ((TextView) add.findViewById(R.id.input_title)).setText("夜训");
        pick(add.findViewById(R.id.tv_course), 0);
        pick(add.findViewById(R.id.tv_course_type), 0);
        click(add, R.id.tv_start_time);
        setTime(23, 30);
        click(add, R.id.tv_end_time);
        setTime(23, 50);
        click(add, R.id.tv_repeat_start_day);
        pickDate(last);
        ((ViewGroup) add.findViewById(R.id.radiogroup_dept)).getChildAt(0).performClick();
        click(add, R.id.btn_save);
        // Waits until the server holds the plan on that day, since saving answers from another
        // thread.
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return stored("夜训", last, last) != null;
            }
        });
        // The 23:50 end must stay on the same last day and not spill into the next.
        assertEquals(last.withHourOfDay(23).withMinuteOfHour(50).toDate(), stored("夜训", last, last).getEnd_time());

        // Pages are counted from 500 for the current period. In month view, 501 is next month,
        // which must show the plan in its last day's cell, and 502 must not list it.
        turn(home, 501);
        TimetableTest.awaitListed(home, "夜训");
        assertTrue(cell(page(home), String.valueOf(last.getDayOfMonth())).contains("夜训 下午 23:30"));
        turn(home, 502);
        assertFalse(listed(page(home), "夜训"));

        pick(home.findViewById(R.id.tv_pick), 2);
        // Whole weeks from this week's Sunday to last, rounded down. For example, 45 days gives 6,
        // so page 506 holds last's week.
        int weeks = Days.daysBetween(DateTime.now().withTimeAtStartOfDay().minusDays(DateTime.now().getDayOfWeek() % 7),
                last).getDays() / 7;
        turn(home, 500 + weeks);
        TimetableTest.awaitListed(home, "夜训");
        ViewGroup week = (ViewGroup) TimetableTest.find(page(home).findViewById(R.id.recycler_view), "夜训").getParent();
        int[] columns = {R.id.layout_week_first, R.id.layout_week_second, R.id.layout_week_third, R.id.layout_week_four,
                R.id.layout_week_five, R.id.layout_week_six, R.id.layout_week_seven};
        // The plan must sit in last's Sunday-based column: Sunday maps to layout_week_first and
        // Saturday to layout_week_seven.
        assertEquals(columns[last.getDayOfWeek() % 7], week.getId());
        // The row holding the plan carries the 下午 23:00 hour label, the hour that 23:30 falls in.
        assertTrue(texts((View) week.getParent()).contains("下午 23:00"));
        turn(home, 501 + weeks);
        assertFalse(listed(page(home), "夜训"));
    }

    @Test
    public void dialogsRefuseIncompletePlans() throws Exception {
        Activity home = Backend.signIn();
        View add = openAddDialog(home);
        // The refusals are listed in the order the save checks them: title, times, repeat dates,
        // course type, class.
        String[] refusals = {"请输入课程名称", "请选择开始和结束时间", "请选择重复的开始和结束日期", "请选择课程类型", "请选择班级"};
        click(add, R.id.btn_save);
        assertEquals(refusals[0], ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.input_title)).setText("跳远");
        click(add, R.id.btn_save);
        assertEquals(refusals[1], ShadowToast.getTextOfLatestToast());
        click(add, R.id.tv_start_time);
        setTime(8, 0);
        click(add, R.id.tv_end_time);
        // An end before the start is refused with a toast as soon as it is picked, before any
        // save.
        setTime(7, 30);
        assertEquals("结束时间必须晚于开始时间", ShadowToast.getTextOfLatestToast());
        click(add, R.id.tv_end_time);
        setTime(8, 40);
        // Choosing repeat entry 1 makes repeat dates required. Only the end day is picked next,
        // and after that the save moves on to the course type refusal.
        pick(add.findViewById(R.id.tv_repeat), 1);
        click(add, R.id.btn_save);
        assertEquals(refusals[2], ShadowToast.getTextOfLatestToast());
        click(add, R.id.tv_repeat_end_day);
        pickDate(DateTime.now().plusDays(1));
        click(add, R.id.btn_save);
        assertEquals(refusals[3], ShadowToast.getTextOfLatestToast());
        // Course and type are now chosen but no class is ticked, so the class refusal shows, the
        // dialog stays open and nothing is stored.
        pick(add.findViewById(R.id.tv_course), 0);
        pick(add.findViewById(R.id.tv_course_type), 1);
        click(add, R.id.btn_save);
        assertEquals(refusals[4], ShadowToast.getTextOfLatestToast());
        assertTrue(add.isShown());
        assertNull(stored("跳远", DateTime.now(), DateTime.now().plusDays(1)));

        // the edit dialog starts with the plan's class ticked and wants one
        click(add, R.id.iv_close);
        pick(home.findViewById(R.id.tv_pick), 1);
        TimetableTest.awaitListed(home, "耐力跑");
        tapRow(home, "耐力跑");
        click(dialogShowing("耐力跑"), R.id.iv_edit);
        View edit = dialogShowing("耐力跑");
        ((TextView) edit.findViewById(R.id.input_title)).setText("耐力跑二");
        // The plan's own class, child 1, starts ticked. Unticking it leaves no class, so saving
        // gives the class refusal again and no renamed plan is stored.
        CheckBox ticked = (CheckBox) ((ViewGroup) edit.findViewById(R.id.radiogroup_dept)).getChildAt(1);
        assertTrue(ticked.isChecked());
        ticked.performClick();
        click(edit, R.id.btn_save);
        assertEquals(refusals[4], ShadowToast.getTextOfLatestToast());
        assertNull(stored("耐力跑二", DateTime.now(), DateTime.now()));
    }

    @Test
    public void searchLoadsTheFollowingPagesOnce() throws Exception {
        final Activity home = Backend.signIn();
        // 25 daily plans through the add body, as the dialog sends them
        DateTime first = DateTime.now().plusDays(40).withTimeAtStartOfDay();
        LessonAddBody body = new LessonAddBody();
        body.setLesson_name("晨跑");
        body.setCourse_id("course-1");
        body.setCourse_type(1);
        body.addDept("三年级1班");
        body.setLessonStartTime(first.withHourOfDay(7));
        body.setLessonEndTime(first.withHourOfDay(7).withMinuteOfHour(30));
        body.setRepeat(1);
        body.setRepeatStartDay(first);
        body.setRepeatEndDay(first.plusDays(25).minusMillis(1));
        // Posts straight through Api and blocks on the reply, so the plans exist before the search
        // runs.
        Api.addLesson(body).toBlocking().first();

        click(home, R.id.iv_search);
        submit(home.findViewById(R.id.input_search), "晨跑");
        final Set<String> days = new HashSet<>();
        // Each pass scrolls through every adapter position and keeps the first text of each row
        // showing 晨跑 as its day. The set drops rows bound more than once. The wait ends at 25
        // distinct days.
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = page(home).findViewById(R.id.recycler_view);
                for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                    list.scrollToPosition(i);
                    idle();
                    for (int j = 0; j < list.getChildCount(); j++) {
                        List<String> row = texts(list.getChildAt(j));
                        if (row.contains("晨跑")) {
                            days.add(row.get(0));
                        }
                    }
                }
                return days.size() == 25;
            }
        });
        // the 25 rows and the list's footer: no page came twice
        assertEquals(25 + 1, ((RecyclerView) page(home).findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }
}
