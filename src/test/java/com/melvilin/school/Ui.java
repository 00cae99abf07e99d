package com.melvilin.school;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.melvilin.school.activity.home.HomeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import belt.HeartRateBelt;

/**
 * Plays the user on the screens: taps, typing, Home's tabs, list rows, pop-up pickers, dialogs,
 * drags, outside apps and belts.
 */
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

    /** Taps the activity's view with the id. */
    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Taps the view with the id under root. */
    public static void click(View root, int id) {
        click(root.findViewById(id));
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types the text into the field and sends it with the keyboard's Done key. */
    public static void submit(View field, String text) {
        ((TextView) field).setText(text);
        ((TextView) field).onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
    }

    /** Searches the list of the screen for the keyword with its search field. */
    public static void search(View screen, String keyword) {
        submit(screen.findViewById(R.id.edit_search), keyword);
    }

    /** The screen that the activity opened, started as Android would. */
    public static <A extends Activity> A next(Activity from, Class<A> type) throws Exception {
        Intent intent = Backend.nextStarted(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<A> screen = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(0, screen);
        return screen.get();
    }

    /** Closes the screens that next opened, so none of their timers outlives the test (the Backend rule's end). */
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

    /** Taps Home's tab radio button and returns the fragment it shows. */
    public static <F extends Fragment> F openTab(HomeActivity home, int radioId, Class<F> type) {
        click(home.findViewById(radioId));
        F tab = fragment(home, type);
        if (tab == null) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return tab;
    }

    /** Lays the view out on a large screen, so that lists bind all their rows. */
    public static View layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 8000);
        return root;
    }

    /** The texts of the visible text views under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        for (View v : views(view, 0)) {
            if (v instanceof TextView) {
                texts.add(((TextView) v).getText().toString());
            }
        }
        return texts;
    }

    /** The visible views under root with the id (any view for id 0), in layout order. */
    public static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (id == 0 || root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(views(group.getChildAt(i), id));
            }
        }
        return found;
    }

    /** Waits for n list rows, each known by a view with the id, and returns those views. */
    public static List<View> rows(final View root, final int id, final int n) throws Exception {
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return views(layout(root), id).size() == n;
            }
        });
        return views(root, id);
    }

    /** The text of each row's view with the id. */
    public static List<String> column(View root, int id) {
        List<String> texts = new ArrayList<>();
        for (View v : views(layout(root), id)) {
            texts.add(((TextView) v).getText().toString());
        }
        return texts;
    }

    /** Whether some visible text under the view contains the part. */
    public static boolean shows(View view, String part) {
        for (String text : texts(view)) {
            if (text.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** Whether some text view under the view (a snackbar's among them) shows exactly the text. */
    public static boolean showsExactly(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsExactly(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Waits until some view of the activity's window shows the text (a snackbar, a tip), then lets
     * the main looper's clock run past a snackbar's time so that the next one can show.
     */
    public static void awaitShown(Activity activity, String text) throws Exception {
        awaitShown(activity.getWindow().getDecorView(), text);
    }

    public static void awaitShown(final View root, final String text) throws Exception {
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return showsExactly(root, text);
            }
        });
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
    }

    /** The error shown under a field once it appears (replies come from other threads). */
    public static String errorOf(final Activity activity, final int layoutId) throws Exception {
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextInputLayout) activity.findViewById(layoutId)).getError() != null;
            }
        });
        return ((TextInputLayout) activity.findViewById(layoutId)).getError().toString();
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

    /** Taps the anchor, then an entry of the pop-up picker it opens. */
    public static void pick(View anchor, int position) {
        click(anchor);
        pick(position);
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The window of the dialog shown last, once its view holds the part. */
    public static View dialogShowing(final String part) throws Exception {
        final View[] view = new View[1];
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = dialog();
                view[0] = dialog == null ? null : dialog.getWindow().getDecorView();
                return view[0] != null && dialog.isShowing() && shows(view[0], part);
            }
        });
        return view[0];
    }

    /** The view with the id in a dialog fragment that the activity shows. */
    public static View dialogView(FragmentActivity activity, int id) {
        idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                View v = ((DialogFragment) f).getDialog().findViewById(id);
                if (v != null) {
                    return v;
                }
            }
        }
        throw new AssertionError("no dialog shows view " + id);
    }

    /** Sets the time of the time picker shown last and confirms it. */
    public static void setTime(int hour, int minute) {
        TimePickerDialog dialog = (TimePickerDialog) dialog();
        dialog.updateTime(hour, minute);
        click(dialog.getButton(Dialog.BUTTON_POSITIVE));
    }

    /** Sets the date of the date picker shown last (month from 0) and confirms it. */
    public static void setDate(int year, int month, int dayOfMonth) {
        DatePickerDialog dialog = (DatePickerDialog) dialog();
        dialog.updateDate(year, month, dayOfMonth);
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

    /** Plays an outside app (camera, gallery, crop, viewer...) that answers the action for the data type. */
    public static void installApp(String action, String type) {
        ComponentName app = new ComponentName("outside." + action, "outside.App");
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (type != null) {
            try {
                filter.addDataType(type);
            } catch (IntentFilter.MalformedMimeTypeException e) {
                throw new IllegalArgumentException(e);
            }
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    /** The belt sends one heart rate to the running scans. */
    public static void beat(HeartRateBelt belt, int heartRate) {
        belt.broadcast(heartRate, shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks());
    }
}
