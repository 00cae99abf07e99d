package com.melvilin.school.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The per-student rules of a running lesson (one sample a second, the default). */
@RunWith(RobolectricTestRunner.class)
public class Lesson4MemberTest {

    /** 20 years old, BMI 22.5: maximum heart rate 208 - 0.7 * 20 = 194; resting 60. */
    private static Lesson4Member student() {
        Member member = new Member();
        member.setMember_id("m1");
        member.setMember_birthday(DateTime.now().minusYears(20).toString("yyyy-MM-dd"));
        member.setHeight(170);
        member.setWeight(65);
        Lesson4Member student = Lesson4Member.create("lesson", member);
        student.getMember4Obj();
        student.setQuiet_heart_rate(60);
        return student;
    }

    /** Target zones 3 and 4: 70 % to 90 % of the maximum. */
    private static Lesson lesson() {
        Lesson lesson = new Lesson();
        lesson.setTarget_range("3,4");
        lesson.setTarget_length(4);
        return lesson;
    }

    private static List<Integer> rates(Lesson4Member student) {
        List<Integer> list = new ArrayList<>();
        for (SportData sample : student.getJson_data()) {
            list.add(sample.getHr());
        }
        return list;
    }

    @Test
    public void samplesFillTheZonesTheTargetTimeAndTheCalories() {
        Lesson4Member student = student();
        Lesson lesson = lesson();
        long now = System.currentTimeMillis();
        // 155 is 79 %, 175 is 90 %: both in the zone; 200 is above 100 %, 97 is 50 %, 40 far under the resting rate
        int[] rates = {155, 175, 200, 97, 40};
        float calorie = 0;
        for (int i = 0; i < rates.length; i++) {
            student.setHeartValue(rates[i]);
            student.setLastUpdateTime(now);
            float[] sample = student.takeSample(now + i * 1000, lesson);
            if (i == 0) {
                // 155 with the highest so far 155: 10 METs, 10 * 18 / 5 * 65 / 12000 kcal
                assertEquals(0.195f, sample[3], 0.0005f);
            }
            if (i == 3) {
                calorie = student.getCalorie();
            }
        }
        assertEquals(79, student.getHeartValueRatio(155));
        assertEquals(1, student.getTime3());
        assertEquals(1, student.getTime5());
        assertEquals(1, student.getTime6());
        assertEquals(1, student.getTime1());
        assertEquals(1, student.getTime0());
        assertEquals(1, lesson.getTime3());
        assertEquals(2, student.getReach_time(), 0);
        assertEquals(0.5f, student.getReal_reach_rate(), 0);
        assertEquals(200, student.getHighest_hr());
        assertEquals(40, student.getLowest_hr());
        assertEquals((155 + 175 + 200 + 97 + 40) / 5, student.getAvg_heart_rate());
        // a rate far under the resting one burns nothing
        assertEquals(calorie, student.getCalorie(), 0);
        assertEquals("00:02", student.getReachTime4Str());
    }

    @Test
    public void aBeltThatStopsSendingIsJitteredThenLostThenFilledIn() {
        Lesson4Member student = student();
        Lesson lesson = lesson();
        long now = System.currentTimeMillis();
        student.setHeartValue(120);
        student.setLastUpdateTime(now);
        assertEquals(120, student.getHeartValue4TakeSample());
        assertNotNull(student.takeSample(now, lesson));

        // 2 s without a reading: the last real rate, within the fluctuation, however often it is read
        student.setLastUpdateTime(now - 3000);
        for (int i = 0; i < 50; i++) {
            int rate = student.getHeartValue4TakeSample();
            assertTrue(String.valueOf(rate), rate >= 119 && rate <= 121);
        }

        // past the 10 s timeout: no rate, no sample, "--" on the tile
        student.setLastUpdateTime(now - 11000);
        assertNull(student.takeSample(now + 1000, lesson));
        assertNull(student.takeSample(now + 2000, lesson));
        assertEquals("--", student.getHeart4Preview());

        // the belt is back: the two lost samples are filled in towards the new rate
        student.setHeartValue(150);
        student.setLastUpdateTime(System.currentTimeMillis());
        assertNotNull(student.takeSample(now + 3000, lesson));
        assertEquals("[120, 135, 150, 150]", rates(student).toString());
        assertEquals("150", student.getHeart4Preview());
    }
}
