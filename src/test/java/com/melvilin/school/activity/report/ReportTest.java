/*
 * Drives a finished lesson's report screen through its tabs and checks the per-stage zone
 * breakdown that Lesson4Member builds from raw heart-rate samples. The first test signs in, opens
 * Home's report tab and taps the first lesson row. It builds ReportActivity from the intent Home
 * started, then switches segments with tab() and reads each segment's texts, flattened in layout
 * order. The second test needs no UI. It gives a member six one-second samples and two stages,
 * calls takeSample4Stage, and reads back one StageData per stage.
 */
package com.melvilin.school.activity.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ProgressBar;

import com.melvilin.school.Backend;
import com.melvilin.school.R;
import com.melvilin.school.Ui;
import com.melvilin.school.activity.home.HomeActivity;
import com.melvilin.school.activity.home.report.Tab4Fragemnt;
import com.melvilin.school.db.Lesson4Member;
import com.melvilin.school.db.SportData;
import com.melvilin.school.db.Stage;
import com.melvilin.school.db.StageData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The report of a finished lesson, tab by tab, and the per-stage breakdown it rests on. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Clicks the segment button and returns the activity's content root, so the caller sees
     * whichever segment is now showing; each call switches again, so the order of tab() calls
     * decides what is read.
     */
    private static View tab(ReportActivity report, int segment) {
        Ui.click(report, segment);
        return report.findViewById(android.R.id.content);
    }

    @Test
    public void reportShowsTheLessonItsStudentsAndTheirValues() throws Exception {
        HomeActivity home = Backend.signIn();
        View list = Ui.openTab(home, R.id.radio_tab4, Tab4Fragemnt.class).getView();
        ((View) Ui.rows(list, R.id.tv_lesson_name, 1).get(0).getParent()).performClick();
        // The report is built from the intent Home started when the row was clicked, so it carries
        // whatever lesson that row selected.
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, Backend.nextStarted(home)).setup().get();

        View info = tab(report, R.id.segment_info);
        // Called only for its effect before the texts are read; its returned rows are not used.
        Ui.rows(info, R.id.tv_remark_value, 4);
        List<String> texts = Ui.texts(Ui.layout(info));
        assertTrue(texts.containsAll(Arrays.asList("体育与健康", "50米快速跑", "东操场", "注意热身", "整体状态良好")));
        // From "10:00" on: the lesson length, then each stage's name, time range and duration
        // (03:00 + 05:00 + 02:00 = 10:00), the class remark, and each student's name with their
        // remark, which is empty for the first two.
        assertEquals(Arrays.asList("10:00", "准备部分", "09:00:00 - 09:03:00", "03:00", "基本部分", "09:03:00 - 09:08:00", "05:00",
                "结束部分", "09:08:00 - 09:10:00", "02:00", "班级备注", "整体状态良好", "王小明", "", "李小红", "", "张伟", "病假"),
                texts.subList(texts.indexOf("10:00"), texts.size()));

        texts = Ui.texts(Ui.layout(tab(report, R.id.segment_summary)));
        assertTrue(texts.containsAll(Arrays.asList("课程时长：10:00", "达标时长：08:27/05:00", "消耗热量：110.3千卡", "×2")));

        // the class's zone bars show the average time per attending student
        ProgressBar zone3 = tab(report, R.id.segment_range).findViewById(R.id.progressBar_range3);
        // The bar's maximum, 600, is the 10:00 lesson in seconds; the progress expects 505 seconds
        // split over two attending students, which integer division makes 252.
        assertEquals(600, zone3.getMax());
        assertEquals(505 / 2, zone3.getProgress());

        // each present student's samples are fetched for the curves and the per-stage rows
        View heart = tab(report, R.id.segment_heart);
        // The expected count falls from 3 + 2 * 3 = 9 rows here to 2 + 3 = 5 once a student is
        // unchecked below.
        Ui.rows(heart, R.id.tv_hr_low, 3 + 2 * 3);
        texts = Ui.texts(Ui.layout(heart));
        int at = texts.indexOf("王小明");
        assertEquals(Arrays.asList("王小明", "10:00", "96", "153", "181", "01:15", "01:35", "03:25", "03:35", "00:00", "59",
                "准备部分", "03:01", "96（45%）", "141（67%）", "163（77%）"), texts.subList(at, at + 16));
        report.findViewById(R.id.btn_stuent_check).performClick();
        View names = Ui.layout(Ui.popup());
        assertEquals(Arrays.asList("王小明", "李小红", "张伟"), Ui.column(names, R.id.tv_content));
        // ButterKnife takes one click per frame
        Ui.click(Ui.views(names, R.id.tv_content).get(0));
        // Confirming with the first name unchecked drops that student from the heart segment,
        // which the row count and the missing name then show.
        names.findViewById(R.id.tv_confirm).performClick();
        Ui.rows(heart, R.id.tv_hr_low, 2 + 3);
        assertEquals(-1, Ui.texts(Ui.layout(heart)).indexOf("王小明"));

        texts = Ui.texts(Ui.layout(tab(report, R.id.segment_kcal)));
        // The class total of 110 is the sum of the two students' 59 and 51.
        assertTrue(texts.containsAll(Arrays.asList("110千卡", "王小明", "59千卡", "李小红", "51千卡")));
    }

    @Test
    public void stageBreakdownTakesTheSamplesWithinEachStageByZone() throws Exception {
        // A fixed base time makes every sample and stage bound fall on a whole second, so boundary
        // cases are exact.
        long t0 = 1_600_000_000_000L;
        Lesson4Member member = new Lesson4Member();
        member.setMax_heart_rate(200);
        member.setWeight(40);
        member.setQuiet_heart_rate(80);
        // one sample a second: 50 %, 59 %, 60 % and 100 % of the maximum, then 49 % and over 100 %
        int[] hr = {100, 118, 120, 200, 98, 202};
        List<SportData> samples = new ArrayList<>();
        for (int i = 0; i < hr.length; i++) {
            samples.add(new SportData(hr[i], t0 + i * 1000L));
        }
        member.setJson_data(samples);
        // Stage A spans samples 0 to 3 and stage B spans samples 3 and 4; sample 3, at t0 + 3000,
        // lies on the shared bound and is counted in both.
        member.takeSample4Stage(Arrays.asList(stage("A", t0, t0 + 3000), stage("B", t0 + 3000, t0 + 4000)));

        StageData a = member.getReportStageDataList().get(0);
        // A holds 100, 118, 120 and 200, so its length is 4 and its average is 538 / 4 = 134.5,
        // truncated to 134.
        assertEquals(4, a.getStageLength());
        // 100 (50 %) and 118 (59 %) land in zone 1, 120 (60 %) lands in zone 2, and 200 (100 %)
        // lands in zone 5.
        assertEquals(Arrays.asList(0, 2, 1, 0, 0, 1, 0), zones(a));
        assertEquals(Arrays.asList(100, 200, 134), Arrays.asList(a.getLowestHr(), a.getHighestHr(), a.getAvgHr()));
        // both ends belong to the stage; the last sample is in none
        StageData b = member.getReportStageDataList().get(1);
        assertEquals(2, b.getStageLength());
        // B holds 200, which lands in zone 5, and 98 (49 %), which falls below zone 1 and lands in
        // zone 0.
        assertEquals(Arrays.asList(1, 0, 0, 0, 0, 1, 0), zones(b));
        assertEquals(98, b.getLowestHr());
    }

    private static Stage stage(String name, long start, long end) {
        Stage stage = new Stage();
        stage.setName(name);
        stage.setStart_time(new Date(start));
        stage.setEnd_time(new Date(end));
        return stage;
    }

    /**
     * Lists the seven zone times in index order, so the expected lists compare position by
     * position.
     */
    private static List<Integer> zones(StageData s) {
        return Arrays.asList(s.getTime0(), s.getTime1(), s.getTime2(), s.getTime3(), s.getTime4(), s.getTime5(), s.getTime6());
    }
}
