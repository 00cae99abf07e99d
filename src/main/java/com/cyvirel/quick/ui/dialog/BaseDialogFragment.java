/*
 * A support-library DialogFragment base that inflates and binds its content from an abstract
 * layout id, sizes and places its window through overridable hooks, and reports each lifecycle
 * callback on a PublishSubject. A close flag, mIsClose, lets a close request that arrives while
 * the dialog is not resumed wait: the flag is saved with instance state, restored in
 * onCreateDialog, and acted on in onResume by calling dismiss. The class also hosts child dialogs
 * by tag through getCurrentFragmentManager. showDialog replaces any fragment under that tag.
 * closeDialog removes a dialog at once or marks it closed. Delayed closes run on a main-looper
 * Handler and are tracked per tag in mCloseRunnables, so a later show or delayed close for that
 * tag cancels the pending one.
 */
package com.cyvirel.quick.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.Unbinder;

import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.ui.R;
import com.cyvirel.quick.ui.other.WeakRefenceRunnable;
import com.cyvirel.quick.ui.rxjava.ActivityLifeCycleEvent;
import com.cyvirel.quick.ui.utils.ViewBindUtils;

import rx.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Bundle key under which onSaveInstanceState stores mIsClose and onCreateDialog reads it back.
     */
    private static final String BOUND_KEY_CLOSE = "bundle.key.isclose";
    /**
     * Tag记录
     */
    protected String mTag;
    /**
     * Each overridden lifecycle callback except onDismiss and onCancel emits its event here before
     * calling super; being a PublishSubject, a subscriber sees only events emitted after it
     * subscribes.
     */
    public final PublishSubject<ActivityLifeCycleEvent> mLifecycleSubject = PublishSubject.create();
    /**
     * 是否已经关闭
     */
    private boolean mIsClose = false;
    private OnDialogDismissListener mOnDialogDismissListener;
    /**
     * Created on the first post, so cancelRunnableOnMainThread does nothing until something has
     * been posted.
     */
    private Handler mMainHandler;
    private Unbinder mUnbinder;
    /**
     * Holds at most one pending delayed-close runnable per child dialog tag; a replaced or removed
     * entry is handed to cancelRunnableOnMainThread.
     */
    private final Map<String, Runnable> mCloseRunnables = new HashMap<>();

    /**
     * Bundle key that carries the target tag into the runnable built by createCloseRunnable.
     */
    private static final String BUNDLE_EXTRA_FRAGMENT_DIALOG_CLOSE_TAG = "bundle.extra.fragment.dialog.close.tag";

    public interface OnDialogDismissListener {
        void onDialogDismissListener();
    }

    public BaseDialogFragment() {
        // The default tag is the runtime subclass's simple name, e.g. a subclass ConfirmDialog
        // gets "ConfirmDialog"; showDialog(fragment) uses it, so two instances of one subclass
        // share a tag and the second replaces the first.
        mTag = getClass().getSimpleName();
    }

    @Override
    public void onAttach(Context context) {
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.ATTACH);
        super.onAttach(context);
    }

    @Override
    @CallSuper
    @Nullable
    public void onCreate(@Nullable Bundle savedInstanceState) {
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.CREATE);
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and before onCreateDialog builds the dialog, so the style set
        // here applies to it.
        initStyle();
        initArguments(getArguments());
    }

    @Override
    @CallSuper
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The OR keeps a true flag already set on this instance through setIsClose; a restored
            // true means the dialog was marked closed before recreation, and onResume will dismiss
            // it.
            mIsClose = mIsClose || savedInstanceState.getBoolean(BOUND_KEY_CLOSE, false);
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    @CallSuper
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.CREATEVIEW);
        // Inflated with a null parent, so the root's own layout params are dropped; the window's
        // width and height come from configWindow instead.
        View view = inflater.inflate(getLayoutId(), null);
        // The returned Unbinder is kept so onDestroy can release the bindings.
        mUnbinder = ViewBindUtils.bindButterKnife(mUnbinder, this, view);
        initView(view);
        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.ACTIVITYCREATED);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    @CallSuper
    public void onStart() {
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.START);
        // The window is configured before super.onStart, which shows the dialog, so the attributes
        // are in place when it first appears.
        Window window = getDialog().getWindow();
        configWindow(window);
        super.onStart();
    }

    @Override
    @CallSuper
    public void onResume() {
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.RESUME);
        super.onResume();
        // Completes a deferred close: closeDialog on a non-resumed dialog only set the flag, and
        // the dismiss happens here.
        if (mIsClose) {
            dismiss();
        }
    }

    @Override
    @CallSuper
    public void onSaveInstanceState(Bundle outState) {
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.SAVESTATE);
        // Saving the flag lets a recreated instance still close itself on resume.
        outState.putBoolean(BOUND_KEY_CLOSE, mIsClose);
        super.onSaveInstanceState(outState);
    }


    @Override
    @CallSuper
    public void onPause() {
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.STOP);
        super.onStop();
    }

    @Override
    @CallSuper
    public void onDestroyView() {
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.DESTORYVIEW);
        super.onDestroyView();
    }

    @Override
    @CallSuper
    public void onDestroy() {
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.DESTROY);
        super.onDestroy();
        // Unbinding after super.onDestroy keeps bound views usable through onDestroyView.
        ViewBindUtils.unbindButterKnife(mUnbinder);
    }

    @Override
    public void onDetach() {
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.DETACH);
        super.onDetach();
    }

    @Override
    @CallSuper
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener runs after super.onDismiss, and only when one has been set.
        if (mOnDialogDismissListener != null) {
            mOnDialogDismissListener.onDialogDismissListener();
        }
    }


    @Override
    @CallSuper
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    /**
     * 样式及主题
     */
    protected void initStyle() {
        // Frameless half-translucent theme by default; subclasses override to change it.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog_half_translucent);
    }

    protected void initArguments(Bundle arguments) {
    }

    /**
     * 初始化View
     */
    abstract protected void initView(View contentView);

    /**
     * 布局资源ID
     *
     * @return 布局资源ID
     */
    abstract protected int getLayoutId();

    /**
     * 布局高度
     *
     * @return
     */
    protected int getLayoutHeight() {
        // 布局高度为WRAP_CONTENT
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 布局宽度
     *
     * @return
     */
    protected int getLayoutWidth() {
        // 布局宽度为MATCH_PARENT
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    /**
     * 是否在底部
     *
     * @return
     */
    protected boolean isBottom() {
        return false;
    }

    protected boolean isTop() {
        return false;
    }

    /**
     * 配置窗口, 默认配置可以重写
     *
     * @param window
     */
    protected void configWindow(Window window) {
        WindowManager.LayoutParams wl = window.getAttributes();

        // A non-null result replaces every default below, so gravity, size and position hooks are
        // then skipped.
        WindowManager.LayoutParams temp = resetWindowLayoutParams(wl);
        if (temp != null) {
            wl = temp;
        } else {
            // 设置Dialog在底部
            if (isBottom()) {
                wl.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            }
            // Checked after isBottom, so when both return true the top gravity wins.
            if(isTop()){
                wl.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            }
            // 设置高度和宽度
            wl.width = getLayoutWidth();

            wl.height = getLayoutHeight();

            // A null point leaves x and y as they were; otherwise both are offsets applied against
            // the chosen gravity.
            Point point = getPosition(wl);
            if (point != null) {
                wl.y = point.y;
                wl.x = point.x;
            }

        }
        window.setAttributes(wl);
    }

    protected WindowManager.LayoutParams resetWindowLayoutParams(WindowManager.LayoutParams wl) {
        return null;
    }

    protected Point getPosition(WindowManager.LayoutParams wl) {
        return null;
    }

    /**
     * 在主线程执行Runnable
     *
     * @param runnable
     */
    public final void postRunnableOnMainThread(Runnable runnable) {
        postRunnableOnMainThread(runnable, 0);
    }

    public final void postRunnableOnMainThread(Runnable runnable, long delayMillis) {
        // Bound to the main looper, so posted runnables run on the main thread.
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        // A delay of 0 still posts, so the runnable runs after the current main-thread message
        // finishes.
        mMainHandler.postDelayed(runnable, delayMillis);
    }

    public final void cancelRunnableOnMainThread(Runnable runnable) {
        if (mMainHandler != null) {
            mMainHandler.removeCallbacks(runnable);
        }
    }

    /**
     * 获取FragmentManager
     */
    protected FragmentManager getCurrentFragmentManager() {
        // Child dialogs are managed by this fragment's child FragmentManager unless a subclass
        // returns another manager.
        return getChildFragmentManager();
    }

    /**
     * 对话框管理
     */
    public final void showDialog(BaseDialogFragment fragment) {
        // 获取Tag
        showDialog(fragment ,fragment.getFlag());
    }

    public final void showDialog(BaseDialogFragment fragment, String tag) {

        FragmentManager fragmentManager = getCurrentFragmentManager();

        // Nothing is shown when there is no manager or it has been destroyed.
        if (fragmentManager == null || fragmentManager.isDestroyed()) {
            return;
        }

        // A delayed close still pending for this tag must not close the new dialog.
        cancelRunnableOnMainThread(mCloseRunnables.remove(tag));
        Fragment beforeFragment = fragmentManager.findFragmentByTag(tag);
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (beforeFragment != null) {
            // Remove
            transaction.remove(beforeFragment);
            // The removal is committed synchronously so the old fragment is gone before show adds
            // a fragment under the same tag; allowing state loss lets this run even after state
            // has been saved.
            transaction.commitNowAllowingStateLoss();
            // A committed transaction cannot be reused, so show gets a fresh one.
            transaction = fragmentManager.beginTransaction();
        }

        // 没有添加过,则添加之,如果已经添加过,则显示之
        if (beforeFragment == null || (!beforeFragment.isAdded() && !beforeFragment.isVisible() && !beforeFragment.isRemoving())) {
            // Clearing the flag stops an instance that was marked closed from dismissing itself on
            // its next onResume.
            fragment.setIsClose(false);
            fragment.show(transaction, tag);
        }
    }
    /**
     * 关闭指定Tag的对话框, 未处于resumed状态时只标记为关闭, 在onResume中再关闭
     *
     * @param value
     */
    public final void closeDialog(String value) {
        // 获得Tag
        if (CheckUtils.checkStrHasEmpty(value)) {
            return;
        }

        FragmentManager fragmentManager = getCurrentFragmentManager();
        if (fragmentManager == null || fragmentManager.isDestroyed()) {
            return;
        }

        // The cast requires any fragment found under this tag to be a BaseDialogFragment.
        BaseDialogFragment dialogFragment = (BaseDialogFragment) fragmentManager.findFragmentByTag(value);

        if (dialogFragment == null) {
            return;
        }

        // A resumed dialog is removed synchronously; any other is only flagged, and its own
        // onResume dismisses it.
        if (dialogFragment.isResumed()) {
            fragmentManager.beginTransaction().remove(dialogFragment).commitNowAllowingStateLoss();
        } else {
            dialogFragment.setIsClose(true);
        }
    }

    /**
     * 关闭对话框, 延时关闭
     *
     * @param value
     * @param delayed
     */
    protected void closeDialog(String value, long delayed) {
        FragmentManager fragmentManager = getCurrentFragmentManager();
        if (fragmentManager == null || fragmentManager.isDestroyed()) {
            return;
        }

        final BaseDialogFragment fragment = (BaseDialogFragment) fragmentManager.findFragmentByTag(value);
        if (fragment == null) {
            return;
        }
        // The runnable carries the tag in a Bundle, and when it fires it calls the immediate
        // closeDialog, so the resumed check is made again at that time.
        WeakRefenceRunnable closeRunnable = createCloseRunnable(value);

        // 取消前一个Runnable
        cancelRunnableOnMainThread(mCloseRunnables.put(value, closeRunnable));

        // Marked closed at once, so if the dialog is paused and resumed before the delay elapses,
        // onResume dismisses it early and the runnable later finds nothing to close.
        fragment.setIsClose(true);
        // 延时一定时间关闭
        postRunnableOnMainThread(closeRunnable, delayed);
    }

    private WeakRefenceRunnable createCloseRunnable(String value) {
        WeakRefenceRunnable<BaseDialogFragment> runnable = new WeakRefenceRunnable<BaseDialogFragment>(this) {
            @Override
            public void run(BaseDialogFragment target) {
                // Looks the tag up again when it fires, so a dialog already gone under that tag
                // makes this a no-op.
                target.closeDialog(mBundle.getString(BUNDLE_EXTRA_FRAGMENT_DIALOG_CLOSE_TAG));
            }
        };
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_EXTRA_FRAGMENT_DIALOG_CLOSE_TAG, value);
        runnable.setBundle(bundle);
        return runnable;
    }

    /**
     * 设置OnDialogDismissListener对象
     */
    public void setOnDialogDismissListener(OnDialogDismissListener listener) {
        mOnDialogDismissListener = listener;
    }

    /**
     * 关闭对话框
     */
    public void dismissDialog() {
        dismiss();
    }

    /**
     * 设置是否关闭状态, 以便下次onResume回调中自动关闭
     *
     * @param close
     */
    public void setIsClose(boolean close) {
        // Setting true without dismissing defers the close to the next onResume; false cancels
        // such a pending close.
        mIsClose = close;
    }

    /**
     * 获取Tag,方便管理
     *
     * @return Tag
     */
    public String getFlag() {
        // Used by showDialog(fragment) as the FragmentManager tag.
        return mTag;
    }

}
