/*
 * Robolectric tests that sign in to Home through the Backend rule and drive the timetable. They
 * pick a view with the tv_pick selector, turn its ViewPager, search, and add, edit and delete
 * plans through dialogs. Each step is checked on screen and in the backend. On screen, helpers
 * find the visible child fragment's page and scroll its RecyclerView row by row. In the backend,
 * stored() calls the same Api the app uses and blocks for the answer. Data loads asynchronously,
 * so any check that depends on it polls with Backend.await instead of asserting once.
 */
package com.melvilin.school.activity.home.course;

import static com.melvilin.school.Ui.click;
import static com.melvilin.school.Ui.dialogShowing;
import static com.melvilin.school.Ui.idle;
import static com.melvilin.school.Ui.pick;
import static com.melvilin.school.Ui.setDate;
import static com.melvilin.school.Ui.setTime;
import static com.melvilin.school.Ui.shows;
import static com.melvilin.school.Ui.submit;
import static com.melvilin.school.Ui.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melvilin.school.Backend;
import com.melvilin.school.R;
import com.melvilin.school.activity.home.HomeActivity;
import com.melvilin.school.activity.home.course.model.Lesson4CourseBody;
import com.melvilin.school.activity.home.course.model.LessonItem;
import com.melvilin.school.http.net.Api;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.joda.time.DateTime;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

/** The timetable tab, driven from Home against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TimetableTest {

    /**
     * JUnit builds a new test instance for each method, so each test gets its own Backend. Its
     * server field gives the base URL that download links are checked against.
     */
    @Rule
    public Backend backend = new Backend();

    @Test
    public void browsesEachViewAndPeriod() throws Exception {
        HomeActivity home = Backend.signIn();
        DateTime today = DateTime.now();
        View pick = home.findViewById(R.id.tv_pick);
        View todayButton = home.findViewById(R.id.tv_today);

        // month (the first view): this month's plans, then the next month and back to today
        awaitListed(home, "立定跳远");
        // The month title is the year, 年, the unpadded month and 月. Joda's getMonthOfYear is
        // 1-based, so a today in March gives a title ending in 3月.
        assertEquals(today.getYear() + "年" + today.getMonthOfYear() + "月", title(home));
        // Page 500 holds the current period: tv_today returns there, as asserted just below. So
        // 501 is one period later and 499 one earlier.
        turn(home, 501);
        DateTime next = today.plusMonths(1);
        assertEquals(next.getYear() + "年" + next.getMonthOfYear() + "月", title(home));
        click(todayButton);
        assertEquals(500, visiblePager(home).getCurrentItem());
        assertEquals(today.getYear() + "年" + today.getMonthOfYear() + "月", title(home));

        // day: today's two plans; tomorrow's one on the next page; yesterday's on the previous
        pick(pick, 1);
        assertEquals(day(today), title(home));
        awaitListed(home, "耐力跑");
        assertTrue(listed(page(home), "立定跳远"));
        // This plan is tomorrow's, so today's day page must not list it.
        assertFalse(listed(page(home), "跳绳"));
        turn(home, 501);
        assertEquals(day(today.plusDays(1)), title(home));
        awaitListed(home, "跳绳");
        turn(home, 499);
        awaitListed(home, "50米快速跑");
        click(todayButton);
        assertEquals(day(today), title(home));

        // week
        pick(pick, 2);
        // Joda numbers Monday 1 to Sunday 7, and % 7 maps Sunday to 0. The start is therefore the
        // Sunday on or before today. A Wednesday (3) steps back 3 days, and a Sunday (7 % 7 = 0)
        // stays put.
        DateTime weekStart = today.withTimeAtStartOfDay().minusDays(today.getDayOfWeek() % 7);
        // The week number is taken from the Wednesday, weekStart plus 3 days, because the title
        // does not follow the Sunday's own ISO week.
        assertEquals(weekStart.getYear() + "年第" + weekStart.plusDays(3).getWeekOfWeekyear() + "周", title(home));
        awaitListed(home, "立定跳远");
        // Page 502 is two weeks on, so the expected title is computed from the Wednesday of that
        // later week.
        turn(home, 502);
        DateTime later = weekStart.plusWeeks(2).plusDays(3);
        assertEquals(later.getYear() + "年第" + later.getWeekOfWeekyear() + "周", title(home));
        assertFalse(listed(page(home), "立定跳远"));

        // year: a mini calendar for each month
        pick(pick, 4);
        assertEquals(today.getYear() + "年", title(home));
        // The year page fills its RecyclerView asynchronously, so the test waits until all 12
        // month calendars are bound.
        final RecyclerView months = page(home).findViewById(R.id.recycler_view);
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return months.getAdapter().getItemCount() == 12;
            }
        });
        turn(home, 499);
        assertEquals((today.getYear() - 1) + "年", title(home));

        // by course: one page per course, with its plans
        pick(pick, 0);
        // Option 0 shows courses; the title only becomes the first course's name after the course
        // list loads.
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "体育与健康".equals(title(home));
            }
        });
        awaitListed(home, "跳绳");
        assertTrue(listed(page(home), "立定跳远"));
        assertFalse(listed(page(home), "耐力跑"));
        // The by-course pager counts courses from 0, so page 1 is the second course.
        turn(home, 1);
        assertEquals("田径训练", title(home));
        awaitListed(home, "耐力跑");
    }

    @Test
    public void searchesByKeywordAndOpensAPlanWithItsAttachment() throws Exception {
        HomeActivity home = Backend.signIn();
        awaitListed(home, "立定跳远");
        click(home.findViewById(R.id.iv_search));
        // A one-character keyword: only plans whose names contain it are listed.
        submit(home.findViewById(R.id.input_search), "跳");
        awaitListed(home, "跳绳");
        assertTrue(listed(page(home), "立定跳远"));
        assertFalse(listed(page(home), "耐力跑"));

        // Tapping a row opens a detail dialog titled with the plan's name.
        tapRow(home, "跳绳");
        View detail = dialogShowing("跳绳");
        assertTrue(shows(detail, "班级：三年级1班,三年级2班"));
        assertTrue(shows(detail, "目标时长：10分钟"));
        View attachment = detail.findViewById(R.id.tv_package);
        assertEquals(View.VISIBLE, attachment.getVisibility());
        // The attachment click enqueues a DownloadManager request, and the shadow records it as
        // request 0.
        attachment.performClick();
        DownloadManager downloads = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(0));
        String url = request.getUri().toString();
        assertTrue(url, url.startsWith(backend.server.baseUrl() + "files/"));
        // The URL is fetched from the backend to prove it serves the plan's attachment text.
        assertTrue(new String(Backend.fetch(url), "UTF-8").startsWith("一、准备活动"));

        detail.findViewById(R.id.iv_close).performClick();
        // tv_cancel leaves search and returns to the month view of today.
        click(home.findViewById(R.id.tv_cancel));
        DateTime today = DateTime.now();
        assertEquals(today.getYear() + "年" + today.getMonthOfYear() + "月", title(home));
        awaitListed(home, "立定跳远");
    }

    @Test
    public void schedulesWeeklyPlansThatShowInTheirDayAndMonth() throws Exception {
        HomeActivity home = Backend.signIn();
        // The add dialog is only usable once Home has the course list.
        View add = openAddDialog(home);
        ((TextView) add.findViewById(R.id.input_title)).setText("篮球运球");
        // Course option 1 is stored as course-2, as asserted after saving.
        pick(add.findViewById(R.id.tv_course), 1);
        pick(add.findViewById(R.id.tv_course_type), 0);
        click(add, R.id.tv_start_time);
        setTime(15, 0);
        click(add, R.id.tv_end_time);
        setTime(15, 40);
        // Repeat option 2 from the 3rd to the 17th (3 + 14) gives three weekly plans: the 3rd,
        // 10th and 17th.
        pick(add.findViewById(R.id.tv_repeat), 2);
        // Midnight on the 3rd of next month, so the whole series lies in one month page.
        DateTime first = DateTime.now().plusMonths(1).withDayOfMonth(3).withTimeAtStartOfDay();
        click(add, R.id.tv_repeat_start_day);
        pickDate(first);
        click(add, R.id.tv_repeat_end_day);
        pickDate(first.plusDays(14));
        ((TextView) ((ViewGroup) add.findViewById(R.id.radiogroup_dept)).getChildAt(0)).performClick();
        pick(add.findViewById(R.id.layout_lesson_color), 3);
        ((TextView) add.findViewById(R.id.tv_notify_time)).setText("2");
        // A reminder of 2 in unit option 1 is stored as 7200 seconds, that is 2 × 3600.
        pick(add.findViewById(R.id.tv_notify_time_unit), 1);
        pick(add.findViewById(R.id.tv_range_start), 2);
        pick(add.findViewById(R.id.tv_range_end), 1);
        ((TextView) add.findViewById(R.id.input_address)).setText("篮球场");
        ((TextView) add.findViewById(R.id.input_mark)).setText("带球");
        click(add, R.id.btn_save);

        final List<LessonItem> added = new ArrayList<>();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list is cleared on each poll so that repeated reads do not pile up
                // duplicates.
                added.clear();
                for (LessonItem item : stored(first, first.plusMonths(1))) {
                    if ("篮球运球".equals(item.getLesson_name())) {
                        added.add(item);
                    }
                }
                // The test also waits for the add dialog to close after the save.
                return added.size() == 3 && !add.isShown();
            }
        });
        for (int i = 0; i < 3; i++) {
            // Matching get(i) to first.plusWeeks(i) relies on the backend returning the series in
            // date order.
            assertEquals(first.plusWeeks(i).withHourOfDay(15).toDate(), added.get(i).getStart_time());
            assertEquals(first.plusWeeks(i).withHourOfDay(15).withMinuteOfHour(40).toDate(), added.get(i).getEnd_time());
            assertEquals("course-2", added.get(i).getCourse_id());
            assertEquals("三年级1班", added.get(i).getDept_name());
        }
        LessonItem plan = added.get(0);
        // Colour option 3 is stored as this parsed ARGB value.
        assertEquals(Color.parseColor("#30aa51"), plan.getColor());
        assertEquals(7200, plan.getNotile());
        assertEquals("3,4", plan.getTarget_range());
        // 1800 seconds is the target length that the detail shows as 30分钟.
        assertEquals(1800, plan.getTarget_length());
        assertEquals("篮球场", plan.getLesson_address());
        assertEquals("带球", plan.getLesson_remark());
        // Course type option 0 is stored as 1 and shown as 新授课.
        assertEquals(1, plan.getCourse_type());

        // the month view of that month shows it on the 3rd, 10th and 17th
        turn(home, 501);
        awaitListed(home, "篮球运球");
        assertTrue(cell(page(home), "10").contains("篮球运球 下午 15:00"));
        // The plan repeats weekly, so the 11th, one day after the 10th, has no copy.
        assertFalse(cell(page(home), "11").contains("篮球运球 下午 15:00"));
        tapRow(home, "篮球运球");
        View detail = dialogShowing("篮球运球");
        // 120分钟 is the 7200-second reminder and 30分钟 the 1800-second target.
        for (String shown : new String[]{"课程类型：新授课", "120分钟", "目标时长：30分钟", "心率区间：70%-90%", "班级：三年级1班"}) {
            assertTrue(shown, shows(detail, shown));
        }
        click(detail, R.id.iv_close);
        // and the day view of the 10th
        pick(home.findViewById(R.id.tv_pick), 1);
        // These are whole days from today's midnight to the 10th. Adding them to page 500 gives
        // that day's page, so 20 days ahead is page 520.
        int days = org.joda.time.Days.daysBetween(DateTime.now().withTimeAtStartOfDay(), first.plusWeeks(1)).getDays();
        turn(home, 500 + days);
        assertEquals(day(first.plusWeeks(1)), title(home));
        awaitListed(home, "篮球运球");
    }

    @Test
    public void editsAPlanFromTheDayView() throws Exception {
        HomeActivity home = Backend.signIn();
        // Option 1 is the day view, where today's plan is listed.
        pick(home.findViewById(R.id.tv_pick), 1);
        awaitListed(home, "立定跳远");
        tapRow(home, "立定跳远");
        assertTrue(shows(dialogShowing("立定跳远"), "15分钟"));
        click(dialogShowing("立定跳远"), R.id.iv_edit);
        View edit = dialogShowing("立定跳远");
        // The edit form shows the reminder in minutes: 15 here is 900 seconds, as asserted after
        // saving.
        assertEquals("15", ((TextView) edit.findViewById(R.id.tv_notify_time)).getText().toString());
        ((TextView) edit.findViewById(R.id.input_title)).setText("立定跳远测验");
        // This date is reused for both the date picker and the backend query.
        DateTime tomorrow = DateTime.now().plusDays(1).withTimeAtStartOfDay();
        click(edit, R.id.tv_start_date);
        pickDate(tomorrow);
        click(edit, R.id.tv_end_time);
        // Only the end time changes; the start keeps its 10:00 hour, as checked after saving.
        setTime(10, 30);
        // the plan's class starts ticked; it moves to the other class
        ViewGroup classes = edit.findViewById(R.id.radiogroup_dept);
        assertTrue(((CheckBox) classes.getChildAt(0)).isChecked());
        // Ticking the second class and then unticking the first leaves only 三年级2班 selected.
        classes.getChildAt(1).performClick();
        classes.getChildAt(0).performClick();
        click(edit, R.id.btn_save);

        // the day, name, end and class change; today's page drops it, tomorrow's shows it
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The backend is polled, because saving answers asynchronously.
                return stored("立定跳远测验", tomorrow, tomorrow) != null;
            }
        });
        LessonItem edited = stored("立定跳远测验", tomorrow, tomorrow);
        // The same lesson id shows the plan was changed in place, not added anew.
        assertEquals("lesson-2", edited.getLesson_id());
        assertEquals(tomorrow.withHourOfDay(10).toDate(), edited.getStart_time());
        assertEquals(tomorrow.withHourOfDay(10).withMinuteOfHour(30).toDate(), edited.getEnd_time());
        assertEquals("三年级2班", edited.getDept_name());
        assertEquals(900, edited.getNotile());
        // No plan under the old name is left on today.
        assertEquals(null, stored("立定跳远", DateTime.now(), DateTime.now()));
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !listed(page(home), "立定跳远");
            }
        });
        // Page 501 is tomorrow, where the moved plan now appears.
        turn(home, 501);
        awaitListed(home, "立定跳远测验");
    }

    @Test
    public void deletesAPlanAfterConfirming() throws Exception {
        HomeActivity home = Backend.signIn();
        awaitListed(home, "耐力跑");
        // Option 2 is the week view, which also lists today's plans.
        pick(home.findViewById(R.id.tv_pick), 2);
        awaitListed(home, "耐力跑");
        tapRow(home, "耐力跑");
        View detail = dialogShowing("耐力跑");
        click(detail, R.id.iv_delete);
        View confirm = dialogShowing("确定删除这节课吗？");
        // btn_right confirms the deletion.
        click(confirm, R.id.btn_right);

        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return stored("耐力跑", DateTime.now(), DateTime.now()) == null;
            }
        });
        // Only the chosen plan is removed; today's other plan stays.
        assertTrue(stored("立定跳远", DateTime.now(), DateTime.now()) != null);
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !listed(page(home), "耐力跑");
            }
        });
        // After switching to option 3, the deleted plan must still be absent.
        pick(home.findViewById(R.id.tv_pick), 3);
        awaitListed(home, "立定跳远");
        assertFalse(listed(page(home), "耐力跑"));
    }

    // ---- helpers, also used by the timetable rules tests

    /** Whether a row of the page's list shows the part, scrolling through all rows. */
    static boolean listed(View page, String part) {
        RecyclerView list = page.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A RecyclerView binds only rows near its viewport, so each position is scrolled to
            // and laid out by idle() before the bound rows are searched.
            list.scrollToPosition(i);
            idle();
            if (shows(list, part)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Polls until the current page lists the part, with the page looked up again on each try
     * because turning or loading can replace it.
     */
    static void awaitListed(final Activity home, final String part) throws Exception {
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return listed(page(home), part);
            }
        });
    }

    /** The page the timetable's visible pager shows, or the search results. */
    static View page(Activity home) {
        View shown = shown(home);
        if (!(shown instanceof ViewPager)) {
            return shown;
        }
        ViewPager pager = (ViewPager) shown;
        // Asks the pager's adapter for the fragment at the current item and returns that
        // fragment's view.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    static ViewPager visiblePager(Activity home) {
        // The cast fails while search results, not a pager, are shown.
        return (ViewPager) shown(home);
    }

    /** The view of the timetable's child fragment on screen. */
    static View shown(Activity home) {
        ViewGroup container = home.findViewById(R.id.fragment_container_child);
        // The first visible child is taken; it is the pager of the chosen view or the search
        // results.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
                return container.getChildAt(i);
            }
        }
        throw new AssertionError("no timetable view shown");
    }

    /** Taps the text of the page's list that shows the part, as a finger reaches its listener. */
    static void tapRow(Activity home, String part) {
        RecyclerView list = page(home).findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            // Only rows bound after scrolling are searched, so a match is always on screen when
            // tapped.
            View text = find(list, part);
            if (text != null) {
                // The matched text may have no listener itself, so the search climbs to the
                // nearest ancestor that has one.
                while (!text.hasOnClickListeners()) {
                    text = (View) text.getParent();
                }
                click(text);
                return;
            }
        }
        throw new AssertionError("no row shows " + part);
    }

    /**
     * Depth-first: a view is checked before its children, and the first match in child order wins.
     */
    static View find(View view, String part) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), part);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Sets the date of the picker dialog shown last and confirms it. */
    static void pickDate(DateTime date) {
        // Joda months run from 1 to 12 but the picker takes 0 to 11, so March is passed as 2.
        setDate(date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());
    }

    /** The timetable's plans between the days, as the stand-in now holds them. */
    static List<LessonItem> stored(DateTime from, DateTime to) {
        // Dates are sent as yyyy-MM-dd. Only the day counts, so from and to may be the same day.
        Lesson4CourseBody body = new Lesson4CourseBody().setStart_date(from.toString("yyyy-MM-dd"))
                .setEnd_date(to.toString("yyyy-MM-dd"));
        // Blocks on the first answer of the Api call.
        List<LessonItem> list = Api.getLesson4Course(body).toBlocking().first().getData().getLesson_list();
        // A null list becomes empty, so callers can loop without a null check.
        return list == null ? new ArrayList<LessonItem>() : list;
    }

    /**
     * Returns the first plan with exactly this name in the range, or null.
     */
    static LessonItem stored(String name, DateTime from, DateTime to) {
        for (LessonItem item : stored(from, to)) {
            if (name.equals(item.getLesson_name())) {
                return item;
            }
        }
        return null;
    }

    /** Opens the add dialog once Home has the course list. */
    static View openAddDialog(final Activity home) throws Exception {
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.input_title) != null) {
                    return true;
                }
                // Each poll clicks add again until a showing dialog with the title input appears.
                home.findViewById(R.id.iv_add).performClick();
                return false;
            }
        });
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static String title(Activity home) {
        return ((TextView) home.findViewById(R.id.tv_title)).getText().toString();
    }

    static void turn(Activity home, int page) {
        // Jumps without animation; idle() then lets the new page lay out and load.
        visiblePager(home).setCurrentItem(page, false);
        idle();
    }

    static String day(DateTime d) {
        // The day title has the same format as the month title with the day and 日 added; no part
        // is padded.
        return d.getYear() + "年" + d.getMonthOfYear() + "月" + d.getDayOfMonth() + "日";
    }

    /** The texts of the month view's cell for the day of the month, not a leading day of the month before. */
    static List<String> cell(View page, String dayOfMonth) {
        RecyclerView list = page.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            for (int j = 0; j < list.getChildCount(); j++) {
                List<String> texts = texts(list.getChildAt(j));
                // A month grid can open with days of the previous month. A cell for day d of this
                // month sits at position d - 1 or later, so the 10th needs a position of at least
                // 9.
                if (texts.get(0).equals(dayOfMonth)
                        && list.getChildAdapterPosition(list.getChildAt(j)) >= Integer.parseInt(dayOfMonth) - 1) {
                    return texts;
                }
            }
        }
        throw new AssertionError("no cell " + dayOfMonth);
    }
}
