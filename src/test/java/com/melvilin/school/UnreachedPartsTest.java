package com.melvilin.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvirel.quick.base_library.utils.action.Action2;
import com.melvilin.school.activity.TestActivity;
import com.melvilin.school.activity.home.HomeActivity;
import com.melvilin.school.activity.home.course.LessonSearchDialog;
import com.melvilin.school.dialog.StrPicker2UpPopWindow;
import com.melvilin.school.manager.SessionManager;

import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Screens of the app that nothing opens, each as a caller would open it. */
@RunWith(RobolectricTestRunner.class)
public class UnreachedPartsTest {

    @Rule
    public Backend backend = new Backend();

    @After
    public void signOut() {
        SessionManager.getInstance().logout();
    }

    /** Taps the row of the popup shown last, which closes it. */
    private static void pick(int row) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Ui.pick(row);
        assertFalse(popup.isShowing());
    }

    /** The lesson filter takes a course type, one of the coach's classes and dates; reset clears them. */
    @Test
    public void lessonSearchFilterCollectsAndResetsItsChoices() throws Exception {
        HomeActivity home = Backend.signIn();
        LessonSearchDialog search = LessonSearchDialog.getInstance(40, 80);
        home.showDialog(search);
        shadowOf(Looper.getMainLooper()).idle();
        TextView type = search.getView().findViewById(R.id.tv_course_type);
        TextView dept = search.getView().findViewById(R.id.tv_dept);
        TextView start = search.getView().findViewById(R.id.tv_start_time);

        type.performClick();
        pick(2);
        assertEquals("综合课", type.getText().toString());
        dept.performClick();
        pick(1);
        assertEquals("三年级2班", dept.getText().toString());
        start.performClick();
        Ui.setDate(2026, 2, 9);
        assertEquals("2026-03-09", start.getText().toString());

        search.getView().findViewById(R.id.tv_reset).performClick();
        assertEquals("", type.getText().toString());
        assertEquals("", dept.getText().toString());
        assertEquals("", start.getText().toString());
    }

    /** The debug probe screen lists its actions; a tapped one prints the sizes of its text views. */
    @Test
    public void testScreenRunsTheTappedProbe() {
        TestActivity probe = Robolectric.buildActivity(TestActivity.class).setup().get();
        RecyclerView actions = probe.findViewById(R.id.recycler_view);
        assertEquals(2, actions.getAdapter().getItemCount());
        actions.getChildAt(0).performClick();
        assertTrue(((TextView) probe.findViewById(R.id.tv_content)).getText().toString().startsWith("tv size=("));

        // the upward picker, shown over a view of this screen, hands back the chosen row
        final String[] chosen = new String[1];
        StrPicker2UpPopWindow.getInstance(probe, Arrays.asList("1 min", "5 min", "10 min"), 200)
                .setAction2(new Action2<Integer, String>() {
                    @Override
                    public void onCall(Integer position, String item) {
                        chosen[0] = position + ":" + item;
                    }
                }).show(probe.findViewById(R.id.tv_content2));
        pick(1);
        assertEquals("1:5 min", chosen[0]);
    }
}
