/*
 * Drives the UI library's base activities, fragments, dialogs and web view under Robolectric, each
 * through a small subclass declared here. The swipe test feeds touch events to a swipe-back
 * activity's decor view, then draws frames by hand until the activity finishes; the plain variant
 * finishes on back. The fragment test shows a fragment in a host container, then opens a dialog
 * fragment and closes it by its flag. The web test opens the app's web activity on a URL, drives
 * the chrome client's progress callback and calls the JavaScript bridge both ways. The main looper
 * is idled after each step that posts work.
 */
package com.cyvirel.quick.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvirel.quick.ui.activity.BaseActivityNewest;
import com.cyvirel.quick.ui.activity.SwipeBackActivity;
import com.cyvirel.quick.ui.activity.SwipeBackActivityNewest;
import com.cyvirel.quick.ui.dialog.BaseDialogFragmentNewest;
import com.cyvirel.quick.ui.fragment.BaseFragmentNewest;
import com.cyvirel.quick.ui.web.ProgressWebView;
import com.cyvirel.quick.ui.web.WebFragment;
import com.cyvirel.quick.ui.web.js.AndroidJSBridge;
import com.melvilin.school.activity.web.WebActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/** The UI library's parts that no app screen uses, each as a caller of the library uses it. */
@RunWith(RobolectricTestRunner.class)
public class UiPartsTest {

    private static TextView text(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        return view;
    }

    public static class Page extends SwipeBackActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(text(this, "lesson plan"));
        }
    }

    public static class PlainPage extends SwipeBackActivityNewest {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(text(this, "notice"));
        }
    }

    /** A drag from the left edge past 30 % of the width slides the screen out and closes it. */
    @Test
    public void swipeFromTheLeftEdgeClosesTheScreen() {
        // setup takes the activity through create, start and resume, and idling the main looper
        // runs what those steps posted.
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup decor = (ViewGroup) page.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        // The drag starts at x 2, right at the left edge, then moves to x 20, 80, 140, 200 and 260
        // with 16 ms of clock between moves.
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 2, 200, 0));
        for (int x = 20; x <= 260; x += 60) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            decor.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, 200, 0));
        }
        decor.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 260, 200, 0));
        // Lifting the finger does not finish the screen yet, because the slide-out advances only
        // as frames are drawn.
        assertFalse(page.isFinishing());
        // the host draws no frames: each one lets the content slide on
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        // At most 60 frames of 16 ms, about one second, stopping as soon as the activity finishes.
        for (int frame = 0; frame < 60 && !page.isFinishing(); frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            decor.draw(canvas);
        }
        assertTrue(page.isFinishing());

        PlainPage plain = Robolectric.buildActivity(PlainPage.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The newest swipe-back variant finishes on a plain back press.
        plain.onBackPressed();
        assertTrue(plain.isFinishing());
    }

    /**
     * The layout comes from getLayoutView, since getLayoutId returns 0. The container must carry
     * R.id.fragment_container, the view that showFragment fills, as the lookup in the test shows.
     */
    public static class Host extends BaseActivityNewest {
        @Override
        protected int getLayoutId() {
            return 0;
        }

        @Override
        protected View getLayoutView(Context activity) {
            FrameLayout container = new FrameLayout(activity);
            container.setId(R.id.fragment_container);
            return container;
        }

        void show(Fragment fragment) {
            showFragment(fragment);
        }
    }

    public static class Roster extends BaseFragmentNewest {
        @Override
        protected int getLayoutId() {
            return 0;
        }

        @Override
        protected View getLayoutView(LayoutInflater inflater) {
            return text(inflater.getContext(), "class 3");
        }
    }

    /**
     * The layout and the tv_content view that initView fills both come from the app's R, so the
     * two must stay in step.
     */
    public static class Confirm extends BaseDialogFragmentNewest {
        @Override
        protected void initView(View contentView) {
            ((TextView) contentView.findViewById(com.melvilin.school.R.id.tv_content)).setText("end lesson?");
        }

        @Override
        protected int getLayoutId() {
            return com.melvilin.school.R.layout.item_popwindow_picker;
        }
    }

    /** The platform-fragment base classes: a screen shows a fragment, then opens and closes a dialog. */
    @Test
    public void newestBaseClassesShowAFragmentAndADialog() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.show(new Roster());
        // Idling lets any posted fragment transaction complete before the container's first child
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup container = host.findViewById(R.id.fragment_container);
        assertEquals("class 3", ((TextView) container.getChildAt(0)).getText().toString());

        Confirm confirm = new Confirm();
        host.showDialog(confirm);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirm.getDialog().isShowing());
        assertEquals("end lesson?", ((TextView) confirm.getDialog().findViewById(com.melvilin.school.R.id.tv_content)).getText().toString());
        // closeDialog finds the dialog by the flag it was shown under; afterwards no fragment is
        // left under that tag.
        host.closeDialog(confirm.getFlag());
        assertNull(host.getFragmentManager().findFragmentByTag(confirm.getFlag()));
    }

    /** WebFragment loads its page, shows the load progress, and its page script reaches the app. */
    @Test
    public void webPageLoadsShowsProgressAndTalksToItsScript() {
        // Robolectric's web view only records the URLs it is asked to load, so this address need
        // not serve anything.
        String url = "http://127.0.0.1:1/agreement.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra(WebFragment.KEY_WEB_URL, url);
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ProgressWebView web = activity.findViewById(R.id.webview);
        View progress = activity.findViewById(R.id.progressbar);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(url, shadow.getLastLoadedUrl());

        // The chrome client shows the progress bar while loading, here at 40, and hides it at 100.
        shadow.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());

        AndroidJSBridge bridge = (AndroidJSBridge) shadow.getJavascriptInterface("jsBridge");
        // The redirect action carries its target in data.url. The unknown action only checks that
        // the bridge does not throw.
        bridge.jsCallNative("{\"action\":\"redirect\",\"data\":{\"url\":\"redirect.example/my_home\"}}");
        bridge.jsCallNative("{\"action\":\"unknown\"}");
        web.nativeCallJscript("onSaved", "lesson 7", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript: onSaved('lesson\\u00207')", shadow.getLastLoadedUrl());
    }
}
