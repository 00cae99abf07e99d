/*
 * Drives two widgets. The captcha button on the sign-in screen, in phone mode, asks the Backend
 * rule's server for a code. It is disabled while it counts down by the main looper's clock and is
 * re-enabled with its label once the countdown ends. RangeSeekBar clamps values into its range and
 * snaps them to the step, reporting them to its listener with isFromUser false. After a layout of
 * width 1000, a touch drag moves the thumb nearer the touch point and is reported with isFromUser
 * true.
 */
package com.melvilin.school.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.melvilin.school.Backend;
import com.melvilin.school.R;
import com.melvilin.school.activity.login.LoginActivity;
import com.melvilin.school.widget.seekbar.OnRangeChangedListener;
import com.melvilin.school.widget.seekbar.RangeSeekBar;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    @Rule
    public Backend backend = new Backend();

    /** The sign-in screen's code button asks the server for a code and counts down 60 s. */
    @Test
    public void captchaCountsDownWhileTheCodeIsRequested() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The phone option is picked first, so the account field holds a mobile number for the
        // code request.
        activity.findViewById(R.id.radio_phone).performClick();
        ((EditText) activity.findViewById(R.id.input_account)).setText("13800000001");
        final CaptchaTextView captcha = (CaptchaTextView) activity.findViewById(R.id.captcha_view);
        assertTrue(captcha.isEnabled());
        captcha.performClick();
        // The code request does not complete within performClick, so the test waits until the
        // server has recorded a code for this number before checking the button.
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend.server.lastCode("13800000001") != null;
            }
        });
        assertTrue(captcha.isCounting());
        assertFalse(captcha.isEnabled());
        // Advancing the looper clock by 10 s runs the countdown's due ticks: 60 - 10 = 50, giving
        // "50s".
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals("50s", captcha.getText().toString());
        // A further 51 s brings the total to 61 s, past the 60 s countdown, so the button is
        // enabled again and shows its resting text.
        ShadowLooper.idleMainLooper(51, TimeUnit.SECONDS);
        assertFalse(captcha.isCounting());
        assertTrue(captcha.isEnabled());
        assertEquals(activity.getString(R.string.t20), captcha.getText().toString());
    }

    /** Values stay in the range and on its steps; a drag moves the nearer thumb. */
    @Test
    public void rangeSeekBarKeepsValuesInRangeAndOnSteps() {
        RangeSeekBar bar = new RangeSeekBar(RuntimeEnvironment.getApplication(), null);
        final float[] seen = new float[3];
        bar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float left, float right, boolean isFromUser) {
                seen[0] = left;
                seen[1] = right;
                seen[2] = isFromUser ? 1 : 0;
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }
        });
        // Sets the range to 0 to 100 in steps of 10.
        bar.setRange(0, 100, 10);
        // -5 is clamped to 0 and 233 to 100.
        bar.setValue(-5, 233);
        assertEquals(0f, seen[0], 0);
        assertEquals(100f, seen[1], 0);
        // Values snap to the nearest step: 34 becomes 30 and 76 becomes 80. Values set by code
        // report isFromUser as false.
        bar.setValue(34, 76);
        assertEquals(30f, seen[0], 0);
        assertEquals(80f, seen[1], 0);
        assertEquals(0f, seen[2], 0);

        // Without measure and layout the bar has no width, and touch positions could not map to
        // values. With width 1000, the thumbs at 30 and 80 sit near x 300 and x 800.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 1000, 100);
        // x 900 is nearer the right thumb. Dragging it to x 500 gives about 50, with a tolerance
        // of 10 for thumb padding, while the left thumb stays at 30.
        drag(bar, 900, 500);
        assertEquals(30f, seen[0], 0);
        assertEquals(50f, seen[1], 10);
        assertEquals(1f, seen[2], 0);
    }

    /**
     * Sends down at the start x, then move and up at the end x, all at mid-height with one
     * timestamp. Each event is recycled once dispatched.
     */
    private static void drag(View view, float from, float to) {
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, (int) from}, {MotionEvent.ACTION_MOVE, (int) to}, {MotionEvent.ACTION_UP, (int) to}}) {
            MotionEvent event = MotionEvent.obtain(now, now, step[0], step[1], y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
