/*
 * Keeps each activity's resources on adapted display metrics, detects the soft keyboard from
 * changes in the visible window frame, and moves views so a focused EditText stays visible. The
 * adapted metrics are computed once in attachBaseContext and written back into both the
 * base-context and the activity resources on window attach and again on start. Keyboard watching
 * starts only after content is set, through watchKeyBoard or through setTransparentForWindow with
 * relayout on. A global-layout listener then keeps the shown flag, keyboard height and keyboard
 * top, which the focus callbacks pass to the CoordinateView registered for the EditText's id.
 */
package com.melvilin.school.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.exception.runtime.InitializationException;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.Log;
import com.cyvirel.quick.base_library.utils.android.LogUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.debug.ShakeListener;
import com.cyvirel.quick.debug.utils.LocaleUtils;
import com.cyvirel.quick.ui.rxjava.ActivityLifeCycleEvent;
import com.melvilin.school.R;
import com.melvilin.school.utils.StatusBarUtils;

import rx.subjects.PublishSubject;

public abstract class BaseActivity extends com.cyvirel.quick.ui.activity.BaseActivity {
    /**
     * Taken from the runtime subclass, so log prefixes name the concrete activity.
     */
    protected String TAG = getClass().getSimpleName();
    /**
     * Null until attachBaseContext runs; adapterMetrics2Context does nothing while it is null.
     */
    protected DisplayMetrics mAdapterMetrics;
    /**
     * True from onPause until the next onResume; while it is set, an EditText losing focus reports
     * the keyboard as hidden.
     */
    protected boolean inPauseState;
    /**
     * Maps an EditText id to the strategy told about its focus changes; filled by watchKeyBoard.
     */
    private SparseArray<CoordinateView> mTransViewArray=new SparseArray<>();
    /**
     * Keyboard thresholds: a visible-height change counts only when its size lies strictly between
     * a quarter and half of the window height, for example 480 and 960 for a 1920 px window. They
     * are computed once when the class loads, so they stay fixed after rotation.
     */
    public static final int OFFSET_MIN;
    public static final int OFFSET_MAX;
    /**
     * Kept up to date by reSizeLayout and passed unchanged to the CoordinateView callbacks.
     */
    private boolean isShowKeyboard;
    /**
     * Visible height from the previous layout pass; the new height is compared with it to get the
     * change.
     */
    private int lastHeight;
    private int mKeyBoardHeigh;
    private int mKeyBoardTop;
    /**
     * Set once by initWatchKeyboard; non-null means the layout listener is already installed.
     */
    FrameLayout mContentVeiw;
    /**
     * Layout params of mReLayoutView, the first child of the content frame, whose height follows
     * the visible bottom when relayout is on.
     */
    FrameLayout.LayoutParams mReLayoutViewParams;
    View mReLayoutView;
    /**
     * Read by initWatchKeyboard and reSizeLayout, so it must be set before watching starts for the
     * view to resize to be captured.
     */
    private boolean isReLayout;
    /**
     * Created only in debug builds, hence the null checks in the lifecycle methods.
     */
    ShakeListener mShakeListener;

    static {
        int windowHeight = DensityUtils.getWindowWH().y;
        OFFSET_MIN = windowHeight / 4;
        OFFSET_MAX = windowHeight / 2;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Debug only: logs window, ContextHolder and incoming-context metrics in dp (pixels
        // divided by density), so they can be compared before adaptation.
        if (ContextHolder.DEBUG) {
            String prefix = TAG + "[attachBaseContext before]";
            WindowManager manager = (WindowManager) ContextHolder.getInstance().getContext().getSystemService(WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(dm);
            String format = String.format("Window DisplayMetrics(%s)--> %s x %s ,density=%s", dm.hashCode(), (int) (dm.widthPixels / dm.density), (int) (dm.heightPixels / dm.density), dm.density);
            Log.v(prefix, format);


            DisplayMetrics dm1 = ContextHolder.getInstance().getContext().getResources().getDisplayMetrics();
            String format1 = String.format("ContextHolder DisplayMetrics(%s)--> %s x %s ,density=%s", dm1.hashCode(), (int) (dm1.widthPixels / dm1.density), (int) (dm1.heightPixels / dm1.density), dm1.density);
            Log.v(prefix, format1);

            dm = newBase.getResources().getDisplayMetrics();
            String format2 = String.format("Activity DisplayMetrics(%s)--> %s x %s ,density=%s", dm.hashCode(), (int) (dm.widthPixels / dm.density), (int) (dm.heightPixels / dm.density), dm.density);
            Log.v(prefix, format2);
        }

        // The locale-wrapped context goes to super, while the adapted metrics are computed from
        // newBase's own metrics and then written into the resulting resources.
        super.attachBaseContext(LocaleUtils.setLocale(newBase));
        mAdapterMetrics = adapterMetrics(newBase.getResources().getDisplayMetrics());
        adapterMetrics2Context(mAdapterMetrics);

    }



    @Override
    public void onAttachedToWindow() {
        // Writes the adapted metrics back before the superclass handles the attachment, so the
        // resources hold them again at this point.
        adapterMetrics2Context(mAdapterMetrics);
        super.onAttachedToWindow();
    }

    @Override
    protected void onStart() {
        // Same re-application, done before the activity starts.
        adapterMetrics2Context(mAdapterMetrics);
        super.onStart();
    }

    /**
     * Copies the values with setTo into the existing DisplayMetrics objects of both the base
     * context and the activity resources, so every holder of those objects sees the change. A null
     * argument leaves them untouched.
     */
    private void adapterMetrics2Context(DisplayMetrics adpMetrics) {
        if (adpMetrics == null)
            return;
        Resources appAndroidRes = getBaseContext().getResources();
        appAndroidRes.getDisplayMetrics().setTo(adpMetrics);
        Resources res = getResources();
        res.getDisplayMetrics().setTo(adpMetrics);
    }

    /**
     * Subclasses may override this to adapt differently; the result is stored in mAdapterMetrics.
     */
    protected DisplayMetrics adapterMetrics(DisplayMetrics defMetrics) {
        return DensityUtils.adaptiveMetrics(defMetrics, DensityUtils.Direction.MAX, 1462f);
    }

    @Override
    protected void superOnCreateBefore(@Nullable Bundle savedInstanceState) {
        super.superOnCreateBefore(savedInstanceState);
        /*控制SystemUI   如果当前设备不支持这个SystemUI配置就会失效*/
        View decorView=getWindow().getDecorView();
        // setSystemUiVisibility replaces the whole flag set, so only the light status bar flag
        // stays requested.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }



    @Override
    protected void superOnCreateAffter(@Nullable Bundle savedInstanceState) {
        super.superOnCreateAffter(savedInstanceState);

        // Runs after the superclass onCreate; a portrait configuration leads to a landscape
        // request.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * The shorter overloads pass relayout as false, so they never start keyboard watching.
     */
    public void setTransparentForWindow() {
        setTransparentForWindow(false, null, false);
    }

    public void setTransparentForWindow(boolean lightMode) {
        setTransparentForWindow(false, null, lightMode);
    }

    public void setTransparentForWindow(View view, boolean lightMode) {
        setTransparentForWindow(false, view, lightMode);
    }

    public void setTransparentForWindow(boolean isReLayout,@Nullable View view, boolean lightMode) {
        // Stored before initWatchKeyboard runs, because that method reads it to decide whether to
        // capture the view to resize.
        this.isReLayout=isReLayout;
        if (isReLayout){
           initWatchKeyboard();
        }

        StatusBarUtils.setTransparentForWindow(this, view, lightMode);
    }

    @Override
    @CallSuper
    protected void initView(View rootView, Bundle savedInstanceState) {
        LogUtils.w(mTag + " onCreate ");
        // Debug only: logs the metrics of six contexts to show which ones carry the adapted
        // values, then creates the shake listener.
        if (ContextHolder.DEBUG) {
            String prefix = TAG + "[initView]";
            DisplayMetrics dm = getApplication().getBaseContext().getResources().getDisplayMetrics();
            String format = String.format("application base context(%s) DisplayMetrics(%s)--> %s x %s ,density=%s", getApplication().getBaseContext().hashCode(), dm.hashCode(), (int) (dm.widthPixels / dm.density), (int) (dm.heightPixels / dm.density), dm.density);
            Log.d(prefix, format);

            dm = getApplicationContext().getResources().getDisplayMetrics();
            format = String.format("application context(%s) DisplayMetrics(%s)--> %s x %s ,density=%s", getApplicationContext().hashCode(), dm.hashCode(), (int) (dm.widthPixels / dm.density), (int) (dm.heightPixels / dm.density), dm.density);
            Log.d(prefix, format);

            dm = getApplication().getResources().getDisplayMetrics();
            format = String.format("application(%s) DisplayMetrics(%s)--> %s x %s ,density=%s", getApplication().hashCode(), dm.hashCode(), (int) (dm.widthPixels / dm.density), (int) (dm.heightPixels / dm.density), dm.density);
            Log.d(prefix, format);

            dm = getBaseContext().getResources().getDisplayMetrics();
            format = String.format("activity base context(%s) DisplayMetrics(%s)--> %s x %s ,density=%s", getBaseContext().hashCode(), dm.hashCode(), (int) (dm.widthPixels / dm.density), (int) (dm.heightPixels / dm.density), dm.density);
            Log.d(prefix, format);

            dm = getResources().getDisplayMetrics();
            format = String.format("activity(%s) DisplayMetrics(%s)--> %s x %s ,density=%s", hashCode(), dm.hashCode(), (int) (dm.widthPixels / dm.density), (int) (dm.heightPixels / dm.density), dm.density);
            Log.d(prefix, format);


            dm = ContextHolder.getInstance().getContext().getResources().getDisplayMetrics();
            format = String.format("ContextHolder(%s) DisplayMetrics(%s)--> %s x %s ,density=%s", ContextHolder.getInstance().getContext().hashCode(), dm.hashCode(), (int) (dm.widthPixels / dm.density), (int) (dm.heightPixels / dm.density), dm.density);
            Log.d(prefix, format);

            mShakeListener=new ShakeListener((this));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ContextHolder.DEBUG) {
            String prefix = TAG + "[onResume]";

            DisplayMetrics dm = getResources().getDisplayMetrics();
            String format = String.format("Activity DisplayMetrics(%s)--> %s x %s ,density=%s", dm.hashCode(), (int) (dm.widthPixels / dm.density), (int) (dm.heightPixels / dm.density), dm.density);
            Log.i(prefix, format);


            dm = ContextHolder.getInstance().getContext().getResources().getDisplayMetrics();
            format = String.format("ContextHolder DisplayMetrics(%s)--> %s x %s ,density=%s", dm.hashCode(), (int) (dm.widthPixels / dm.density), (int) (dm.heightPixels / dm.density), dm.density);
            Log.i(prefix, format);
        }
        // The screen stays on only while the activity is resumed; onPause clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        inPauseState = false;
        if(mShakeListener!=null)
            mShakeListener.resume();

    }



    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        inPauseState = true;
        if(mShakeListener!=null) {
            mShakeListener.pause();
        }
    }

    public boolean isInPauseState() {
        return inPauseState;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mShakeListener!=null){
            mShakeListener.destory();
        }
    }

    /**
     * Exposes the superclass's lifecycle subject, so outside code can tie subscriptions to this
     * activity's events.
     */
    public PublishSubject<ActivityLifeCycleEvent> getLifecycleSubject() {
        return mLifecycleSubject;
    }
    /**
     * Strategy told when a watched EditText gains or loses focus, along with the last known
     * keyboard state.
     */
    public interface CoordinateView {

        /** 输入框失去焦点时调用
         *
         * @param keyboardHeight 最近一次弹起的键盘高度，单位为PX
         * @param keyboardTop    最近一次记录的键盘顶部位置，单位为PX
         */
        void losedFocus(EditText actEditText, boolean isShowKeyboard, int keyboardHeight, int keyboardTop);

        /**
         * 输入框获取焦点时调用
         * @param keyboardHeight 最近一次弹起的键盘高度，单位为PX
         * @param keyboardTop    最近一次记录的键盘顶部位置，单位为PX
         */
        void catchFocus(EditText actEditText, boolean isShowKeyboard, int keyboardHeight, int keyboardTop);

    }
    /**
     * An id of 0 is ignored, and registering an id again replaces its earlier strategy. Content
     * must already be set, since this starts watching.
     */
    public void watchKeyBoard(@IdRes int resId,CoordinateView trans){
        if(resId== 0)
            return;
        initWatchKeyboard();
        mTransViewArray.put(resId,trans);

    }
    protected void initWatchKeyboard() {
        // This guard keeps the listener to a single install per activity.
        if (mContentVeiw != null)
            return;
        mContentVeiw = (FrameLayout) findViewById(android.R.id.content);
        // findViewById returns null before any content is set, and that case fails here with an
        // exception.
        if (mContentVeiw == null)
            throw new InitializationException("watchKeyBoard must be called after setContent(View) method");
        if (isReLayout){
            // The cast needs the first child's layout params to be FrameLayout ones, as a direct
            // child of the content frame normally has.
            mReLayoutView=mContentVeiw.getChildAt(0);
            mReLayoutViewParams= (FrameLayout.LayoutParams)mReLayoutView.getLayoutParams();
        }
        // Every layout pass of the content tree runs reSizeLayout.
        mContentVeiw.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                reSizeLayout();
            }
        });
    }

    private void reSizeLayout() {
        Rect rect = calculateLayoutHeight();
        int curHeight;
        // From KITKAT on, the bottom of the visible frame is used; earlier versions use the
        // frame's height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            curHeight = rect.bottom;
        else
            curHeight = rect.bottom - rect.top;
        // An unchanged height does nothing.
        if (curHeight != lastHeight) {
            int delta=curHeight - lastHeight;
            // With a 1920 px window: the height falls from 1920 to 1220, so delta -700 lies
            // between -960 and -480, and the keyboard counts as shown with height 700 and top
            // 1220. A later rise of 700 counts as dismissed. A change of 300 matches neither and
            // only updates lastHeight.
            if (delta < -OFFSET_MIN && delta > -OFFSET_MAX) {
                //这种状态说的弹起键盘
                if (isReLayout) {
                    // Sets the captured view to the visible bottom, so its content ends above the
                    // keyboard.
                    mReLayoutViewParams.height = curHeight;
                    mReLayoutView.requestLayout();
                }
                isShowKeyboard = true;
                mKeyBoardHeigh = Math.abs(delta);
                mKeyBoardTop = rect.bottom;
                keyboardOnShow(mKeyBoardHeigh, mKeyBoardTop);
            } else if (delta> OFFSET_MIN && delta < OFFSET_MAX) {
                //这种状态说的关闭键盘
                if (isReLayout) {
                    // Grows the captured view back to the new visible bottom.
                    mReLayoutViewParams.height = curHeight;
                    mReLayoutView.requestLayout();
                }
                isShowKeyboard = false;
                keyboardOnDismiss();
            }
            // While the keyboard is shown, its top follows every height change, including small
            // ones outside the threshold range.
            if(isShowKeyboard)
                this.mKeyBoardTop = rect.bottom;
            lastHeight = curHeight;
        }

    }

    private Rect calculateLayoutHeight() {
        Rect rect = new Rect();
        // Fills the rect with the part of the window not covered by system windows such as the
        // keyboard.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect;
    }

    /**
     * Hook for subclasses; the base version only logs the focused view's resource name.
     */
    protected void keyboardOnShow(int keyboardHeight, int keyboardTop) {
        View view = getCurrentFocus();
        String tag = view == null ? "" : ResourceUtils.getResName(view.getId());
        Log.i(mTag, "Keyboard show %s", tag);
    }

    protected void keyboardOnDismiss() {
        View view = getCurrentFocus();
        String tag = view == null ? "" : ResourceUtils.getResName(view.getId());
        Log.w(mTag, "Keyboard dismiss %s" ,tag);
        // Calls the superclass's shiftFocus2FocusPoint only when an EditText held focus as the
        // keyboard closed.
        if ((view instanceof EditText))
            shiftFocus2FocusPoint();
    }

    @Override
    @CallSuper
    protected void onFocusLoseFromEditText(EditText editText) {
        super.onFocusLoseFromEditText(editText);
        // While paused, the keyboard is treated as hidden even without a detected dismiss, and the
        // flag stays false afterwards.
        if (inPauseState)
            isShowKeyboard = false;
        Log.w(mTag, "%s loseed focus,isShowKeyboard=%s", ResourceUtils.getResName(editText.getId()), isShowKeyboard);
        // With no strategy registered for the id, no callback runs.
        CoordinateView transView = mTransViewArray.get(editText.getId());
        if (transView != null) {
            transView.losedFocus(editText, isShowKeyboard, mKeyBoardHeigh, mKeyBoardTop);
        }

    }

    @Override
    @CallSuper
    protected void onFocusChange2EditText(EditText editText) {
        Log.e(mTag, "%s getted focus,isShowKeyboard=%s", ResourceUtils.getResName(editText.getId()), isShowKeyboard);
        CoordinateView transView = mTransViewArray.get(editText.getId());
        if (transView != null) {
            transView.catchFocus(editText, isShowKeyboard, mKeyBoardHeigh, mKeyBoardTop);
        }

    }

    /**
     * Slides one view to a fixed Y offset when a watched EditText gains focus with the keyboard
     * up, and slides it back to 0 when focus leaves with the keyboard down.
     */
    public class TransView implements CoordinateView {
        private View mView;
        private int mOffset;

        public TransView(View view, int offset) {
            this.mView = view;
            this.mOffset = offset;
        }

        @Override
        public void losedFocus(EditText editText, boolean isShowKeyboard, int keyboardHeight, int keyboardTop) {
            // Each callback returns early once the activity is destroyed, since it touches views.
            if (CheckUtils.checkActivityIsDestory(BaseActivity.this))
                return;
            if (!isShowKeyboard) {
                if (mView.getTranslationY() == 0.0f)
                    return;
                // Cancelling first makes the new animation start from the current translation
                // instead of running alongside the old one.
                mView.animate().cancel();
                mView.animate().translationY(0.0f);
            }
        }

        @Override
        public void catchFocus(EditText editText, boolean isShowKeyboard, int keyboardHeight, int keyboardTop) {
            if (CheckUtils.checkActivityIsDestory(BaseActivity.this))
                return;
            if (isShowKeyboard) {
                // Skips a redundant animation when the view already sits at the offset.
                if (mView.getTranslationY() == mOffset)
                    return;
                mView.animate().cancel();
                mView.animate().translationY(mOffset);
            }
        }
    }

    /**
     * Scrolls a ScrollView just enough that the gap between the focused EditText's bottom and the
     * keyboard top becomes at least mMinOffset.
     */
    public class ScrollByView implements CoordinateView {
        private ScrollView mScrollView;
        private int mMinOffset;

        public ScrollByView(ScrollView scrollView, int minOffset) {
            this.mScrollView = scrollView;
            this.mMinOffset = minOffset;
        }

        @Override
        public void losedFocus(EditText editText, boolean isShowKeyboard, int keyboardHeight, int keyboardTop) {
            // On focus loss the scroll position is left as it is.
            if (CheckUtils.checkActivityIsDestory(BaseActivity.this))
                return;
        }

        @Override
        public void catchFocus(EditText editText, boolean isShowKeyboard, int keyboardHeight, int keyboardTop) {
            if (CheckUtils.checkActivityIsDestory(BaseActivity.this) || !isShowKeyboard)
                return;
            Rect rect = new Rect();
            editText.getGlobalVisibleRect(rect);

            // With a keyboard top of 1200 and an EditText bottom of 1100, the gap is 100; with a
            // minimum of 150 the view scrolls by 50. A gap at or above the minimum causes no
            // scroll.
            int offset = keyboardTop - rect.bottom;
            Log.e(mTag, "EditText=%s rect=%s\n%s-%s=%s ?< %s", ResourceUtils.getResName(editText.getId()), rect.toShortString(), keyboardTop, rect.bottom, offset, mMinOffset);
            if (offset < mMinOffset)
                mScrollView.smoothScrollBy(0, mMinOffset - offset);
        }
    }

    /**
     * Scrolls a ScrollView so the focused field is centred in the visible frame, raised by
     * mMiddleOffset.
     */
    public class MiddleScrollByView implements CoordinateView {
        private ScrollView mScrollView;
        private int mMiddleOffset;

        public MiddleScrollByView(ScrollView mScrollView, int middleOffset) {
            this.mScrollView = mScrollView;
            this.mMiddleOffset = middleOffset;
        }

        @Override
        public void losedFocus(EditText editText, boolean isShowKeyboard, int keyboardHeight, int keyboardTop) {
            if (!CheckUtils.checkActivityIsDestory(BaseActivity.this) && !isShowKeyboard)
                return;
        }

        @Override
        public void catchFocus(EditText editText, boolean isShowKeyboard, int keyboardHeight, int keyboardTop) {
            if (CheckUtils.checkActivityIsDestory(BaseActivity.this))
                return;

            if (isShowKeyboard) {
                int middleY;
                Rect rect = new Rect();
                editText.getWindowVisibleDisplayFrame(rect);
                // Target vertical centre: half the visible bottom, raised by mMiddleOffset.
                middleY = rect.bottom / 2 - mMiddleOffset;

                //再计算EditText的顶部坐标与居中位置的差值，修正之
                int y;
                // When a TextInputLayout is stored as the tag under this key, it is centred
                // instead of the bare EditText. Any tag stored there must be a TextInputLayout or
                // null, or the cast fails.
                TextInputLayout layout = (TextInputLayout) editText.getTag(R.id.target_key_a);
                int[] location = new int[2];
                if (layout != null) {
                    y = middleY - layout.getMeasuredHeight() / 2;
                    layout.getLocationOnScreen(location);
                } else {
                    y = middleY - editText.getMeasuredHeight() / 2;
                    editText.getLocationOnScreen(location);
                }

                // With a visible bottom of 1200 and a middle offset of 100, the centre is 500. A
                // field 80 px tall then targets a top of 460, so if it sits at 900 on screen the
                // view scrolls by 440. A negative offset scrolls up.
                int offset = location[1] - y;
                Log.e(mTag, "EditText=%s\n%s-%s=%s ", ResourceUtils.getResName(editText.getId()), location[1], y, offset);
                if (offset != 0) {
                    mScrollView.smoothScrollBy(0, offset);
                }
            }
        }
    }

}
