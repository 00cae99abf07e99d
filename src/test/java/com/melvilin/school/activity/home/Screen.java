package com.melvilin.school.activity.home;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvilin.school.Backend;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Reads the screens of Home's tabs as a user sees them. */
public final class Screen {

    private Screen() {
    }

    /** Taps the tab's radio button and returns the fragment it shows. */
    public static <T extends Fragment> T openTab(HomeActivity home, int radioId, Class<T> type) {
        home.findViewById(radioId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Lays the view out on a large screen, so that lists bind all their rows. */
    public static View layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 8000);
        return root;
    }

    /** The texts of the visible text views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (View v : views(layout(root), 0)) {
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
}
