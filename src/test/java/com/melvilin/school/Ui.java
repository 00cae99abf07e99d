package com.melvilin.school;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipData;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import belt.HeartRateBelt;

/** Plays the user on the screens: taps, list rows, pop-up pickers, dialogs, drags and belts. */
public final class Ui {

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private Ui() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap; ButterKnife takes the next tap only after the main looper ran. */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    /** The screen that the activity opened, started as Android would. */
    public static <A extends Activity> A next(Class<A> type, Activity from) throws Exception {
        android.content.Intent intent = Backend.nextStarted(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<A> screen = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(0, screen);
        return screen.get();
    }

    /** Closes the screens that next opened, so none of their timers outlives the test. */
    public static void closeAll() {
        for (ActivityController<?> screen : OPENED) {
            screen.pause().stop().destroy();
        }
        OPENED.clear();
    }

    public static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    public static View row(RecyclerView list, int position) {
        idle();
        if (list.getChildCount() == 0) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 2000);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The shown row whose view id starts with the text, or null. */
    public static View rowWith(RecyclerView list, int id, String name) {
        row(list, 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView tv = child.findViewById(id);
            if (tv != null && tv.getText().toString().startsWith(name)) {
                return child;
            }
        }
        return null;
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps an entry of the pop-up picker that is shown. */
    public static void pick(int position) {
        RecyclerView list = popup().findViewById(R.id.recycler_view);
        click(row(list, position));
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static void setTime(int hour, int minute) {
        TimePickerDialog dialog = (TimePickerDialog) dialog();
        dialog.updateTime(hour, minute);
        click(dialog.getButton(Dialog.BUTTON_POSITIVE));
    }

    /**
     * Long-presses a row, which starts its drag (labelled as its list labels it), and drops it
     * over a row of the target list, or below its rows.
     */
    public static void drag(RecyclerView target, String label, View dragged, View over) {
        dragged.performLongClick();
        View.OnDragListener listener = ReflectionHelpers.getField(ReflectionHelpers.getField(target, "mListenerInfo"), "mOnDragListener");
        ClipData clip = ClipData.newPlainText(label, null);
        float x = over == null ? 1 : over.getLeft() + 1;
        float y = over == null ? target.getHeight() - 1 : over.getTop() + 1;
        for (int action : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
            listener.onDrag(target, DragEvent.obtain(action, x, y, 0, 0, 0, dragged, clip.getDescription(), clip, null, null, true));
        }
        idle();
    }

    /** The text of the snackbar shown on the activity, or null. */
    public static String snackbar(Activity activity) {
        TextView view = find((ViewGroup) activity.getWindow().getDecorView(), R.id.snackbar_text);
        return view == null ? null : view.getText().toString();
    }

    private static TextView find(ViewGroup group, int id) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getId() == id) {
                return (TextView) child;
            }
            if (child instanceof ViewGroup && find((ViewGroup) child, id) != null) {
                return find((ViewGroup) child, id);
            }
        }
        return null;
    }

    /** The belt sends one heart rate to the running scans. */
    public static void beat(HeartRateBelt belt, int heartRate) {
        belt.broadcast(heartRate, shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks());
    }
}
