/*
 * Gives its subclasses a fixed onCreate sequence: an RxJava stream of lifecycle events, dialogs
 * keyed by a string flag, fragment swapping inside R.id.fragment_container, Snackbar helpers, and
 * touch handling that can block input and hide the soft keyboard. onCreate runs
 * superOnCreateBefore, super.onCreate, superOnCreateAffter, initData, sets the layout
 * (getLayoutView first, else getLayoutId), finds the focus point, binds ButterKnife and then calls
 * initView. Each delayed task, whether a dialog close, a focus shift or a keyboard show, goes
 * through one main-thread Handler that is created lazily, so cancelRunnableOnMainThread can remove
 * it if given the same Runnable instance. Keyboard hiding is on only when the layout holds a view
 * with id R.id.focus_point. That view takes focus on resume, and a proxy focus listener then moves
 * from each focused view to the next.
 */
package com.cyvirel.quick.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.CallSuper;
import android.support.annotation.IdRes;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.Unbinder;

import com.cyvirel.quick.base_library.utils.android.Log;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.ui.R;
import com.cyvirel.quick.ui.dialog.BaseDialogFragment;
import com.cyvirel.quick.ui.other.WeakRefenceRunnable;
import com.cyvirel.quick.ui.rxjava.ActivityLifeCycleEvent;
import com.cyvirel.quick.ui.utils.ViewBindUtils;
import android.support.design.widget.Snackbar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.subjects.PublishSubject;

/**
 * <p>Activity 基类<p>
 * 包含功能:
 * <ul>
 *      <li>设置Activity生命周期</li>
 *      <li>内置全局Dialog，防止重复弹出及意外泄露创建{@link BaseActivity#showDialog(BaseDialogFragment)}</li>
 *      <li>内置Fragment切换容器{@link BaseActivity#switchContent(Fragment, Fragment)}</li>
 *      <li>内置Snackbar{@link BaseActivity#showSnackbar(View, String, String, int, View.OnClickListener)}</li>
 *      <li>默认不拦截事件设置{@link BaseActivity#isInterceptAllEvent}</li>
 *      <li>内置点击键盘以外区域自动隐藏键盘</li>
 * </ul>
 * @see BaseDialogFragment
 */

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Holds the runtime subclass's simple name rather than "BaseActivity", so log lines show the
     * concrete activity.
     */
    protected String mTag = getClass().getSimpleName();
    /**
     * Stays null until the first post, so a cancel before any post does nothing.
     */
    private Handler mMainHandler;
    /**
     * Keeps at most one pending delayed close per dialog flag. put and remove return the runnable
     * they replace, and that runnable is then cancelled.
     */
    private final Map<String, WeakRefenceRunnable> mCloseRunnables = new HashMap<String, WeakRefenceRunnable>();
    /**
     * Key under which a close runnable's Bundle stores the dialog flag it must close.
     */
    private static final String BUNDLE_EXTRA_ACTIVITY_DIALOG_CLOSE_TAG = "bundle.extra.activity.dialog.close.tag";
    /**
     * Set per instance, so an activity recreated after a configuration change calls onFirstStart
     * again.
     */
    boolean isFirstStart = true;

    /**
     * Each lifecycle method emits its event before calling super. Being a PublishSubject, it sends
     * a subscriber only the events that come after it subscribes.
     */
    protected final PublishSubject<ActivityLifeCycleEvent> mLifecycleSubject = PublishSubject.create();
    /**
     * Set during onCreate and handed back to the unbind helper in onDestroy.
     */
    private Unbinder mUnbinder;

    @Override
    @CallSuper
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        this.mLifecycleSubject.onNext(ActivityLifeCycleEvent.CREATE);
        // The two hooks bracket super.onCreate, so a subclass can act either before or after the
        // framework's own creation work without overriding onCreate.
        superOnCreateBefore(savedInstanceState);
        super.onCreate(savedInstanceState);
        superOnCreateAffter(savedInstanceState);
        //初始化数据
        initData(getIntent());
        //设置布局
        View layoutView = getLayoutView(this);
        // A non-null view from getLayoutView wins, and getLayoutId is used only when it returns
        // null, so that id must then point to a real layout.
        if (layoutView != null) {
            setContentView(layoutView);
        } else {
            setContentView(getLayoutId());
        }
        // Must follow setContentView, because it looks up R.id.focus_point in the layout just set.
        // Without that view, dispatchTouchEvent skips all keyboard logic.
        addFocusView();
        // Binding comes after the content view so the bound fields find their views.
        mUnbinder = ViewBindUtils.bindButterKnife(mUnbinder, this);
        //初始化View
        initView(getWindow().getDecorView(), savedInstanceState);
        Log.d(mTag, "Activity onCreate!");
    }

    @Override
    @CallSuper
    protected void onStart() {
        this.mLifecycleSubject.onNext(ActivityLifeCycleEvent.START);
        super.onStart();
        // Runs the hook once per instance, after super.onStart, and only then clears the flag.
        if (isFirstStart) {
            onFirstStart();
            isFirstStart = false;
        }
    }

    /**
     * Empty hook for work that must wait until the activity is first visible, not repeated on
     * later starts.
     */
    @CallSuper
    protected void onFirstStart() {
    }

    @Override
    @CallSuper
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        this.mLifecycleSubject.onNext(ActivityLifeCycleEvent.RESTORE);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    @CallSuper
    protected void onResume() {
        this.mLifecycleSubject.onNext(ActivityLifeCycleEvent.RESUME);
        super.onResume();
        // On every resume the keyboard is hidden, focus moves to the focus point, and the
        // focus-tracking proxy is installed there.
        shiftFocus2FocusPoint();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        this.mLifecycleSubject.onNext(ActivityLifeCycleEvent.SAVESTATE);
        super.onSaveInstanceState(outState);
    }

    @Override
    @CallSuper
    protected void onPause() {
        this.mLifecycleSubject.onNext(ActivityLifeCycleEvent.PAUSE);
        super.onPause();
    }

    @Override
    @CallSuper
    protected void onStop() {
        this.mLifecycleSubject.onNext(ActivityLifeCycleEvent.STOP);
        super.onStop();
    }

    @Override
    @CallSuper
    protected void onRestart() {
        this.mLifecycleSubject.onNext(ActivityLifeCycleEvent.RESTART);
        super.onRestart();
    }

    @Override
    @CallSuper
    protected void onDestroy() {
        this.mLifecycleSubject.onNext(ActivityLifeCycleEvent.DESTROY);
        super.onDestroy();
        // Unbinding comes after super.onDestroy, so bound views stay usable during the framework's
        // teardown.
        ViewBindUtils.unbindButterKnife(mUnbinder);
    }

    /**
     * 将指定任务放入主线程
     */
    public final void postRunnableOnMainThread(Runnable runnable) {
        // A zero delay still goes through the message queue, so the runnable runs later on the
        // main thread, never inline.
        postRunnableOnMainThread(runnable, 0);
    }

    /**
     * 将指定任务放入主线程
     */
    public final void postRunnableOnMainThread(Runnable runnable, long delayMillis) {
        // The handler is tied to the main looper, so runnables posted from any thread run on the
        // main thread.
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        mMainHandler.postDelayed(runnable, delayMillis);
    }

    public final void cancelRunnableOnMainThread(Runnable runnable) {
        // A null handler means nothing was ever posted, so there is nothing to remove.
        if (mMainHandler != null) {
            mMainHandler.removeCallbacks(runnable);
        }
    }

    /*********** dialog相关方法 ***********/
    /**
     * 获取最新Manager
     * 如果实际使用不是Support.v4.app包下Fragment需要重写
     * @return FragmentManager
     */
    protected FragmentManager getCurrentFragmentManager() {
        // All dialog and fragment helpers here use this manager, so overriding it redirects them
        // together.
        return getSupportFragmentManager();
    }

    /**
     * 统一显示dialog(dialog的flag不同每个只会显示一次,相同的会被替换)
     * 防止Dialog重复Add且防止Activity DestroyView时状态丢失
     * @param formalFragment 显示的Dialog
     */
    public final void showDialog(BaseDialogFragment formalFragment) {
        // Uses the dialog's own flag as the fragment tag.
        showDialog(formalFragment, formalFragment.getFlag());
    }

    /**
     * 以指定Flag显示Dialog(相同Flag的会被替换，否则不会相互干扰)
     *
     * @param formalFragment
     * @param flag
     */
    public final void showDialog(final BaseDialogFragment formalFragment, String flag) {
        // With no usable manager the call quietly does nothing.
        FragmentManager manager = getCurrentFragmentManager();
        if (manager == null || manager.isDestroyed()) {
            return;
        }
        // A delayed close still pending for this flag must not close the new dialog.
        cancelRunnableOnMainThread(mCloseRunnables.remove(flag));
        // commitNow removes the old dialog at once, before the new one is shown. Allowing state
        // loss lets this run even after onSaveInstanceState.
        Fragment dialogFragment = manager.findFragmentByTag(flag);
        if (dialogFragment != null) {
            manager.beginTransaction().remove(dialogFragment).commitNowAllowingStateLoss();
        }
        // If the old dialog is still added or visible after the immediate removal,
        // the new one is not shown. This keeps two dialogs from ever sharing one flag.
        if (dialogFragment != null && (dialogFragment.isAdded() || dialogFragment.isVisible())) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        // Clears any close mark that closeDialog may have left on this instance before it is shown
        // again.
        formalFragment.setIsClose(false);
        // Uses the flag as the fragment tag, which is how closeDialog and the next showDialog find
        // it.
        formalFragment.show(transaction, flag);
    }

    /**
     * 根据Flag标签关闭Dialog
     *
     * @param flag
     */
    public final void closeDialog(final String flag) {
        // A flag that fails the emptiness check ends the call before the manager is touched.
        if (CheckUtils.checkStrHasEmpty(flag)) {
            return;
        }
        FragmentManager manager = getCurrentFragmentManager();
        if (manager == null || manager.isDestroyed()) {
            return;
        }
        // Whatever fragment holds this tag is cast to BaseDialogFragment, so a fragment of another
        // type under the same tag would throw ClassCastException.
        BaseDialogFragment dialogFragment = (BaseDialogFragment) manager.findFragmentByTag(flag);
        if (dialogFragment == null) {
            return;
        }

        // A resumed dialog is removed right away. Otherwise it stays added and is only marked
        // closed.
        if (dialogFragment.isResumed()) {
            manager.beginTransaction().remove(dialogFragment).commitNowAllowingStateLoss();
        } else {
            dialogFragment.setIsClose(true);
        }
    }

    /**
     * 延时关闭特定的Dialog
     *
     * @param flag
     * @param delayMillis
     */
    protected void closeDialog(final String flag, long delayMillis) {
        // This overload has no emptiness check of its own. The one-argument closeDialog applies it
        // when the delayed runnable runs.
        FragmentManager manager = getCurrentFragmentManager();
        if (manager == null || manager.isDestroyed()) {
            return;
        }
        BaseDialogFragment dialogFragment = (BaseDialogFragment) manager.findFragmentByTag(flag);
        if (dialogFragment == null) {
            return;
        }
        //先取消之前的任务，后将新任务放入
        WeakRefenceRunnable closeRunnable = createCloseRunnable(flag);
        // Replaces and cancels any earlier pending close for the same flag. For example,
        // closeDialog("load", 500) followed 200 ms later by closeDialog("load", 1000) closes the
        // dialog about 1000 ms after the second call.
        cancelRunnableOnMainThread(mCloseRunnables.put(flag, closeRunnable));

        // The dialog is marked as closing at once, and the delayed runnable closes it by flag
        // later. Showing a dialog under the same flag in between cancels the runnable.
        dialogFragment.setIsClose(true);
        // When it runs, the runnable calls the one-argument closeDialog with the same flag.
        postRunnableOnMainThread(closeRunnable, delayMillis);
    }

    /**
     * The flag travels in the runnable's Bundle under the key above. run reads it back and closes
     * that dialog on the activity passed to run.
     */
    private WeakRefenceRunnable createCloseRunnable(final String flag) {
        WeakRefenceRunnable<BaseActivity> closeRunnable = new WeakRefenceRunnable<BaseActivity>(this) {
            @Override
            public void run(BaseActivity baseActivity) {
                String key = mBundle.getString(BUNDLE_EXTRA_ACTIVITY_DIALOG_CLOSE_TAG);
                baseActivity.closeDialog(key);
            }
        };
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_EXTRA_ACTIVITY_DIALOG_CLOSE_TAG, flag);
        closeRunnable.setBundle(bundle);
        return closeRunnable;
    }
    /*********** fragment相关方法 ***********/
    /**
     * 显示Fragment(目标容器尽量用内置容器)
     * 防止重复显示
     *
     * @param fragment
     */
    protected final void showFragment(Fragment fragment) {
        // The layout must contain R.id.fragment_container.
        showFragment(R.id.fragment_container, fragment);
    }

    /**
     * 显示fragment
     * 防止重复显示可以在创建fragment调用
     *
     * @param containerViewId 与fragment关联的containerView
     * @param fragment        要显示的Fragment
     */
    protected final void showFragment(@IdRes int containerViewId, Fragment fragment) {
        FragmentManager manager = getCurrentFragmentManager();
        // A fragment that is already added is left alone, so repeated calls with one instance do
        // not add it again.
        if (manager == null || manager.isDestroyed() || fragment.isAdded()) {
            return;
        }
        // replace removes every fragment in that container first. The commit runs asynchronously
        // and may run after state is saved.
        manager.beginTransaction().replace(containerViewId, fragment).commitAllowingStateLoss();
    }

    /**
     * 切换容器中的Fragment，会显示当前Fragment，并隐藏之前Fragment
     * 如果新的Fragment已经add，就直接显示，否则设置arguments后add
     *
     * @param fromFragment 要上次显示的fragment
     * @param toFragment   将要显示的fragment
     */
    protected void switchContent(Fragment fromFragment, Fragment toFragment) {
        switchContent(fromFragment, toFragment, null);
    }

    /**
     * 切换Fragment
     *
     * @param fromFragment 上次显示的Fragment
     * @param toFragment   将要显示的Fragment
     * @param arguments    需要传递的参数
     */
    protected void switchContent(Fragment fromFragment, Fragment toFragment, Bundle arguments) {
        if (toFragment == null) {
            return;
        }
        FragmentManager manager = getCurrentFragmentManager();
        if (manager == null || manager.isDestroyed()) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        // Without a previous fragment, this falls back to replacing the built-in container.
        if (fromFragment == null) {
            // Arguments go only to a fragment that is not yet added. An added toFragment keeps its
            // old arguments, and the bundle passed in is ignored.
            if (arguments != null) {
                toFragment.setArguments(arguments);
            }
            showFragment(toFragment);
            return;
        }
        // The old fragment is hidden, not removed, so its view and state stay for a later switch
        // back.
        if (fromFragment.isAdded()) {
            transaction.hide(fromFragment);
        }
        if (toFragment.isAdded()) {
            transaction.show(toFragment);
        } else {
            if (arguments != null) {
                toFragment.setArguments(arguments);
            }
            // A new fragment is added into the built-in container with no tag, next to any hidden
            // ones.
            transaction.add(R.id.fragment_container, toFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Passes every result to each non-null fragment in the current manager's list, so each
     * fragment must check requestCode itself. Child fragments nested inside those are not reached
     * here.
     */
    @Override
    @CallSuper
    /**
     * 由于Fragment现在启动的代码基本都是通过容器进行管理
     * 可以把申请权限操作统一到Activity调用在Fragment监听回调实现相关功能
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The null check covers support library versions where getFragments can return null.
        List<Fragment> fragments = getCurrentFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    @CallSuper
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<Fragment> fragments = getCurrentFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    /**
     * 设置是否关闭所有事件
     *
     * @param interceptEvent
     */
    public void setInterceptAllEvent(boolean interceptEvent) {
        // dispatchTouchEvent reads this on every touch, so the change takes effect at once.
        isInterceptEvent = interceptEvent;
    }

    public boolean isInterceptAllEvent() {
        return isInterceptEvent;
    }

    /************** 显示Snackbar相关方法 ****************/

    public Snackbar showSnackbar(@IdRes int containerId,@StringRes int contentId,@IntRange(from = -2,to = 0) int duration){
        return showSnackbar(containerId,getString(contentId),duration);
    }

    public Snackbar showSnackbar(@IdRes int containerId,String content,@IntRange(from = -2,to = 0) int duration){
        // If the id is not in the layout, the view is null and the call returns null instead of
        // throwing.
        View view = findViewById(containerId);
        return showSnackbar(view,content,duration);
    }

    public Snackbar showSnackbar(View view,String content,@IntRange(from = -2,to = 0) int duration){
        // Callers get null when there is no view to anchor to, so they must check the result
        // before using it.
        if (view == null || view.getContext() == null) {
            return null;
        }
        // Snackbar.make searches upward from this view for a suitable parent to show in.
        Snackbar snackbar = Snackbar.make(view, content, duration);
        snackbar.show();
        return snackbar;
    }

    public Snackbar showSnackbar(@IdRes int containerId, @StringRes int resId, @StringRes int actionResId, @IntRange(from = -2,to = 0)int duration, View.OnClickListener listener) {
        return showSnackbar(containerId,getString(resId),getString(actionResId),duration,listener);
    }

    public Snackbar showSnackbar(@IdRes int containerId, String content, String actionTitle, @IntRange(from = -2,to = 0)  int duration, View.OnClickListener listener) {
        View view = findViewById(containerId);
        return showSnackbar(view,content,actionTitle,duration,listener);
    }

    public Snackbar showSnackbar(View view, String content, String actionTitle, @IntRange(from = -2,to = 0)  int duration, View.OnClickListener listener) {
        if (view == null || view.getContext() == null) {
            return null;
        }
        // Tapping the action runs the given listener, and the Snackbar then dismisses itself.
        Snackbar snackbar = Snackbar.make(view, content, duration).setAction(actionTitle, listener);
        snackbar.show();
        return snackbar;
    }

    /************** 点击键盘以外区域隐藏键盘逻辑 ****************/

    //统一拦截所有按键事件
    private boolean isInterceptEvent;
    //拦截事件但内部某些View不需要拦截
    private int[] mUninterceptIds;

    /**
     * Null when the layout has no R.id.focus_point, and all keyboard handling then stays off.
     */
    private View mFocusPoint;
    /**
     * Ids of views where a tap must not take focus from the current EditText or hide the keyboard.
     */
    private int[] mKeepIds;

    private void addFocusView() {
        mFocusPoint = findViewById(R.id.focus_point);
        if (mFocusPoint == null) {
            return;
        }
        //获取焦点处理
        mFocusPoint.setFocusable(true);
        // Both flags are needed so requestFocus also works in touch mode.
        mFocusPoint.setFocusableInTouchMode(true);
    }

    /**
     * Each call replaces the earlier array instead of adding to it. Ids of zero or less are
     * skipped during dispatch.
     */
    public void setUninterceptId(int... uninterceptId) {
        mUninterceptIds = uninterceptId;
    }

    public void setKeepFocusId(int... ids) {
        mKeepIds = ids;
    }

    /**
     * The keyboard is hidden while the old view still has focus, so its window token is used. Only
     * then does focus move and the proxy start on the focus point.
     */
    public void shiftFocus2FocusPoint() {
        if (mFocusPoint != null) {
            hideKeyboard();
            mFocusPoint.requestFocus();
            mFocusPoint.setOnFocusChangeListener(mFocusLoseProxyListener);
        }
    }

    /**
     * Installed on whichever view has focus, in place of that view's own listener, which is kept
     * in its R.id.focus_listener tag so it can be forwarded to and put back.
     */
    View.OnFocusChangeListener mFocusLoseProxyListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean isHasFocus) {
            //获取真实监听对象，万一别人监听中有操作
            View.OnFocusChangeListener fromListener = (View.OnFocusChangeListener) view.getTag(R.id.focus_listener);
            // The focus point has no original listener of its own, so forwarding is skipped for
            // it.
            if (view != mFocusPoint && fromListener != null) {
                fromListener.onFocusChange(view, isHasFocus);
            }
            // On focus loss the original listener is put back, EditText subclasses are told at
            // once, and a check is scheduled to move the proxy onto the newly focused view.
            if (!isHasFocus) {
                //先移走获取焦点的监听对象
                view.setOnFocusChangeListener(fromListener);
                if (view instanceof EditText) {
                    EditText editText = (EditText) view;
                    onFocusLosedRightNow(editText);
                }
                Log.i("Focus-Tracking", "view%s losing Focus.FocusLoseProxyListener will be shift.\nOriginal FocusLitener=%s", ResourceUtils.getResName4Simple(view.getId()),
                        fromListener == null ? null : fromListener.hashCode());
                // Cancelling first means rapid changes leave one pending run. If A loses focus at
                // 0 ms and B at 100 ms, it runs at about 400 ms with B's id.
                cancelRunnableOnMainThread(shiftProxyListenerRunnable);
                // The id of the view that just lost focus is stored in the runnable's bundle for
                // the delayed run to look up.
                shiftProxyListenerRunnable.reuseBundle().putInt("id-Last-Losed-Focus-Edit", view.getId());
                postRunnableOnMainThread(shiftProxyListenerRunnable, 300);
            }
        }
    };

    /**
     * 焦点转移后延时检测当前获取焦点的View，并将焦点代理监听转移到它上面
     */
    WeakRefenceRunnable<BaseActivity> shiftProxyListenerRunnable = new WeakRefenceRunnable<BaseActivity>(this) {
        @Override
        public void run(BaseActivity activity) {
            // Stops when no activity is passed to run.
            if (activity == null) {
                return;
            }
            // isDestroyed exists only from API 17, so older devices skip this check.
            if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
                return;
            }
            // The delay lets focus settle before the last view is found again, so
            // onFocusLoseFromEditText runs about 300 ms after the loss.
            View lastFocusView = findViewById(mBundle.getInt("id-Last-Losed-Focus-Edit"));
            if (lastFocusView != null) {
                Log.v("Focus-Tracking", "Last focus view%s", ResourceUtils.getResName4Simple(lastFocusView.getId()));
                if (lastFocusView instanceof EditText) {
                    onFocusLoseFromEditText((EditText) lastFocusView);
                }
            }
            // If nothing has focus, the proxy is not installed again until the next
            // shiftFocus2FocusPoint.
            View currentFocus = getCurrentFocus();
            if (currentFocus == null) {
                Log.v("Focus-Tracking", "Current focus view is null");
                return;
            }
            View.OnFocusChangeListener fromListener = currentFocus.getOnFocusChangeListener();
            // The current listener is stored before it is replaced, so the proxy can forward to it
            // and put it back later.
            currentFocus.setTag(R.id.focus_listener, fromListener);
            currentFocus.setOnFocusChangeListener(mFocusLoseProxyListener);
            Log.v("Focus-Tracking", "Current focus view%s,FocusLoseProxyListener shift on this.\nOriginal FocusLitener=%s", ResourceUtils.getResName4Simple(currentFocus.getId()),
                    fromListener == null ? null : fromListener.hashCode());
            if (currentFocus instanceof EditText) {
                // Lets subclasses react once focus has settled on an EditText.
                onFocusChange2EditText((EditText) currentFocus);
            }
        }
    };

    /**
     * 负责将焦点转移到焦点点
     */
    WeakRefenceRunnable<BaseActivity> shiftFocusRunnable = new WeakRefenceRunnable<BaseActivity>(this) {
        @Override
        public void run(BaseActivity activity) {
            // Runs the same checks as the runnable above before acting on a possibly destroyed
            // activity.
            if (activity == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
                return;
            }
            // Hides the keyboard and moves focus back to the focus point after a tap outside the
            // focused EditText.
            shiftFocus2FocusPoint();
        }
    };

    @Override
    @CallSuper
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //第一步判断是否锁住当前操作，重写的所有事件将无效
        if (isInterceptEvent) {
            // Blocking is on and no views are exempt, so every touch is consumed and no view
            // receives it.
            if (mUninterceptIds == null) {
                return true;
            }
            boolean isOnUninterceptView = false;
            // A touch is let through only if it lands inside one of the exempt views, tested by
            // window bounds.
            for (int uninterceptId : mUninterceptIds) {
                if (uninterceptId > 0) {
                    View view = findViewById(uninterceptId);
                    if (isTouchOnView(ev, view)) {
                        isOnUninterceptView = true;
                        break;
                    }
                }
            }
            if (!isOnUninterceptView) {
                return true;
            }
        }
        // Without a focus point, touches pass through with no keyboard logic.
        if (mFocusPoint == null) {
            return super.dispatchTouchEvent(ev);
        }
        // The two calls bracket normal dispatch. The first may schedule a focus shift, and the
        // second cancels it if the tap gave focus to an EditText.
        processKeyboardEventBefore(ev);
        boolean dispatchTouchEvent = super.dispatchTouchEvent(ev);
        processKeyboardEventAfter(ev);
        return dispatchTouchEvent;
    }

    /**
     * Id of the EditText that had focus when the last ACTION_UP arrived, read again after
     * dispatch.
     */
    int beforeEditId;

    private void processKeyboardEventBefore(MotionEvent ev) {
        // Only a finger lift is considered, so scrolls and presses do nothing until they end.
        if (ev.getAction() != MotionEvent.ACTION_UP) {
            return;
        }
        View focusView = getCurrentFocus();
        if (focusView == null || !(focusView instanceof EditText)) {
            return;
        }
        // A tap on a keep view records the focused id and schedules nothing, so the keyboard stays
        // up.
        if (mKeepIds != null) {
            for (int keepId : mKeepIds) {
                if (keepId > 0) {
                    View view = findViewById(keepId);
                    if (isTouchOnView(ev, view)) {
                        beforeEditId = focusView.getId();
                        return;
                    }
                }
            }
        }
        // A tap outside the focused EditText schedules the shift 300 ms later, leaving time for
        // dispatch to move focus.
        if (!isTouchOnView(ev, focusView)) {
            postRunnableOnMainThread(shiftFocusRunnable, 300);
        }
        beforeEditId = focusView.getId();
    }

    private void processKeyboardEventAfter(MotionEvent ev) {
        if (ev.getAction() != MotionEvent.ACTION_UP) {
            return;
        }
        View focusView = getCurrentFocus();
        if (focusView == null || !(focusView instanceof EditText)) {
            return;
        }
        // Focus moved to a different EditText, so the keyboard stays. For a tap from A to B, the
        // before step scheduled a shift, and here B's id differs from A's, so it is cancelled.
        if (focusView.getId() != beforeEditId) {
            cancelRunnableOnMainThread(shiftFocusRunnable);
        } else if (isTouchOnView(ev, focusView)) {
            cancelRunnableOnMainThread(shiftFocusRunnable);
        }
    }

    @CallSuper
    public void hideKeyboard() {
        // With no focused view there is no window token, so nothing is hidden.
        View focusView = getCurrentFocus();
        if (focusView != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }

    public void showKeyboardDelay(final View view, final Context context) {
        // Uses a 300 ms default delay.
        showKeyboardDelay(view, context, 300);
    }

    /**
     * The runnable is made inside this method and not kept, so cancelRunnableOnMainThread cannot
     * remove it.
     */
    public void showKeyboardDelay(final View view, final Context context, long delayMillis) {
        Runnable shiftFocus = new Runnable() {
            @Override
            public void run() {
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                view.requestFocus();
                InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The value 1 is InputMethodManager.SHOW_IMPLICIT.
                manager.showSoftInput(view, 1);
                if (view instanceof EditText) {
                    EditText editText = (EditText) view;
                    // Puts the cursor at the end of the text. For "abc" the selection becomes 3,
                    // and empty or null text gives 0.
                    int selection = editText.getText() == null ? 0 : editText.getText().length();
                    editText.setSelection(selection);
                }
            }
        };
        postRunnableOnMainThread(shiftFocus, delayMillis);
    }

    /**
     * 判断Touch事件范围是否在目标View上
     *
     * @param ev
     * @param target
     * @return
     */
    public boolean isTouchOnView(MotionEvent ev, View target) {
        // A null target, for example an id missing from the layout, counts as a miss.
        if (target == null) {
            return false;
        }
        int[] location = new int[]{0, 0};
        // The view's window position is compared with the event's x and y as they reach the
        // activity.
        target.getLocationInWindow(location);
        int left = location[0], top = location[1], bottom = top + target.getHeight(), right = left + target.getWidth();
        // The comparisons are strict, so edges miss. A view at left 100 and width 50 matches x
        // from 101 to 149, and x = 100 returns false.
        boolean result = ev.getX() > left && ev.getX() < right
                && ev.getY() > top && ev.getY() < bottom;
        return result;
    }

    /**
     * 指定在布局初始化之前调用父类的方法
     *
     * @param savedInstanceState
     */
    protected void superOnCreateBefore(@Nullable Bundle savedInstanceState) {
    }

    /**
     * 指定在布局初始化之后调用父类的方法
     *
     * @param savedInstanceState
     */
    protected void superOnCreateAffter(@Nullable Bundle savedInstanceState) {
    }

    /**
     * 初始化数据例如：获取 {@link this#getIntent()},
     * 在setContentView之前
     *
     * @param intent 该 Activity启动时 intent
     */
    protected void initData(Intent intent) {
    }

    /**
     * 初始化View，在{@link this#initData(Intent)} 之后
     * 可以设置 ActionBar相关配置等
     *
     * @param decorView      activity的根View
     * @param savedInstanceState 与 {#onCreate}一致
     */
    protected void initView(View decorView, Bundle savedInstanceState) {
    }

    /**
     * 获取布局View, 如果该方法返回null需要重写{@link this#getLayoutId}
     *
     * @param activity
     * @return
     */
    protected View getLayoutView(Context activity) {
        // The default null makes onCreate fall back to getLayoutId.
        return null;
    }

    /**
     * 获取布局id, {#getLayoutView} return null 时, 需要通过它获取布局
     *
     * @return 布局文件id
     */
    protected abstract int getLayoutId();

    /**
     * 焦点转移到EditText上时调用
     *
     * @param focusedView 刚获取焦点的EditText
     */
    protected void onFocusChange2EditText(EditText focusedView) {
    }

    /**
     * EditText失去焦点时立即调用
     *
     * @param losedFocusEditText 被转移了焦点的EditText
     */
    protected void onFocusLosedRightNow(EditText losedFocusEditText) {
    }

    /**
     * 被转移了焦点的EditText，会在焦点转移后延时检测时调用
     *
     * @param losedFocusEditText
     */
    protected void onFocusLoseFromEditText(EditText losedFocusEditText) {
    }
}
