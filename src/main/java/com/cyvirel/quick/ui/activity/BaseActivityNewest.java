/*
 * Base activity that runs a fixed creation order: the hooks around the platform onCreate, then
 * intent data, layout, the focus anchor, the ButterKnife bind and view setup. Each lifecycle
 * callback pushes an event into mLifecycleSubject before the platform method runs. Dialog,
 * fragment and Snackbar helpers quietly return when the FragmentManager or parent view is missing
 * or destroyed. All delayed work goes through one main-looper Handler that is created on first
 * use: dialog closes keyed by tag in mCloseRunnables, and two focus runnables. dispatchTouchEvent
 * can swallow touches outside allowed ids and, when the layout has a focus_point view, moves focus
 * off an EditText after a touch elsewhere, while a proxy focus listener moves from view to view to
 * feed the EditText focus hooks.
 */
package com.cyvirel.quick.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.CallSuper;
import android.support.annotation.IdRes;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

import butterknife.Unbinder;

import com.cyvirel.quick.base_library.utils.android.Log;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.ui.R;
import com.cyvirel.quick.ui.dialog.BaseDialogFragmentNewest;
import com.cyvirel.quick.ui.other.WeakRefenceRunnable;
import com.cyvirel.quick.ui.rxjava.ActivityLifeCycleEvent;
import com.cyvirel.quick.ui.utils.ViewBindUtils;
import android.support.design.widget.Snackbar;

import rx.subjects.PublishSubject;

public abstract class BaseActivityNewest extends Activity {
    /**
     * Key under which createCloseRunnable stores the dialog tag in the runnable's bundle; the
     * runnable reads it back when it fires.
     */
    private static final String BUNDLE_EXTRA_ACTIVITY_DIALOG_CLOSE_TAG = "bundle.extra.activity.dialog.close.tag";
    //===========================================================================
    protected String mTag = getClass().getSimpleName();
    /**
     * Created by the first postRunnableOnMainThread call; until then nothing can be pending, so
     * cancelling is a no-op.
     */
    private Handler mMainHandler;//主线程Handler，用于Runnable
    /**
     * Set in onCreate after the content view exists and handed back to ViewBindUtils for unbinding
     * in onDestroy.
     */
    private Unbinder mUnbinder;//ButterKnife使用
    /**
     * Holds at most one pending delayed close per dialog tag; put and remove return the runnable
     * being replaced, which callers pass straight to cancelRunnableOnMainThread.
     */
    private final Map<String, Runnable> mCloseRunnables = new HashMap<>();

    //Activity-Life
    protected final PublishSubject<ActivityLifeCycleEvent> mLifecycleSubject = PublishSubject.create();
    /**
     * Cleared after the first onStart, so onFirstStart runs once per activity instance even across
     * restarts.
     */
    boolean isFirstStart = true;

    //Focus Helper
    private View mFocusPoint;//Activity中的焦点Point
    /**
     * Id of the focused EditText captured on ACTION_UP before dispatch, compared after dispatch to
     * see whether focus moved to another view.
     */
    int beforeEditId;
    /**
     * Installed on the currently focused view in place of its own listener, whose original is kept
     * in the view's R.id.focus_listener tag; it forwards events to that original and, on focus
     * loss, puts it back and schedules the move to the next focused view.
     */
    View.OnFocusChangeListener mFocusLoseProxyListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            View.OnFocusChangeListener tagListener = (View.OnFocusChangeListener) view.getTag(R.id.focus_listener);
            // The focus point gets this proxy from shiftFocus2FocusPoint, so any listener stored
            // in its tag is never forwarded to.
            if (view != mFocusPoint && tagListener != null) {//如果有原始的FocusChangeListener则需要进行调用
                tagListener.onFocusChange(view, b);
            }

            if (!b) {//Focus Losed
                // Restoring the original (possibly null) listener keeps the proxy on one view at a
                // time.
                view.setOnFocusChangeListener(tagListener);//需要将原始的FocusChangeListener设置回去
                if (view instanceof EditText) {//如果是Edit控件
                    onFocusLosedRightNow((EditText) view);
                }
                Log.i("Focus-Tracking", "view%s losing Focus.FocusLoseProxyListener will be shift.\nOriginal FocusLitener=%s", ResourceUtils.getResName4Simple(view.getId()), (tagListener == null ? null : tagListener.hashCode()));

                //View焦点丢失后Focus不会立即获取到下一个View，故移除原来的操作延迟执行Shift
                cancelRunnableOnMainThread(shiftProxyListenerRunnable);//先移除之前可能已经存在的Runnable
                // The id travels in the runnable's own bundle; the delayed run looks the view up
                // again by this id.
                shiftProxyListenerRunnable.reuseBundle().putInt("id-Last-Losed-Focus-Edit", view.getId());//设置编辑控件Id
                // After the 300 ms delay getCurrentFocus in the runnable reflects the view that
                // took focus next, which then receives the proxy.
                postRunnableOnMainThread(shiftProxyListenerRunnable, 300L);
            }
        }
    };
    /**
     * Delayed step after a focus loss: reports the EditText that lost focus, then moves the proxy
     * onto whatever view now holds focus and reports it if it is an EditText.
     */
    WeakRefenceRunnable<BaseActivityNewest> shiftProxyListenerRunnable = new WeakRefenceRunnable<BaseActivityNewest>(this) {
        @Override
        public void run(BaseActivityNewest baseActivityNewest) {
            // run receives null when the activity can no longer be reached, so there is nothing to
            // update.
            if (baseActivityNewest == null) {
                return;
            }
            // isDestroyed only exists from API 17 (JELLY_BEAN_MR1); older devices skip the
            // destroyed check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (baseActivityNewest.isDestroyed()) {
                    return;
                }
            }
            // If the view that lost focus has since left the layout, findViewById returns null and
            // the lost-focus hook is skipped.
            View lastLossFocusView = findViewById(mBundle.getInt("id-Last-Losed-Focus-Edit"));
            if (lastLossFocusView != null) {//如果有Last Losed Focus Edit则调用Edit的相应方法
                Log.v("Focus-Tracking", "Last focus view%s", ResourceUtils.getResName4Simple(lastLossFocusView.getId()));
                if (lastLossFocusView instanceof EditText) {//如果是Edit控件
                    onFocusLoseFromEditText((EditText) lastLossFocusView);
                }
            }

            // With no focused view the proxy is installed nowhere, so tracking stops until
            // shiftFocus2FocusPoint puts it on the focus point again.
            View currentFocusView = getCurrentFocus();//获取当前的焦点View
            if (currentFocusView == null) {
                Log.v("Focus-Tracking", "Current focus view is null");
                return;
            }
            View.OnFocusChangeListener currentFocusViewListener = currentFocusView.getOnFocusChangeListener();
            // The original must be saved before it is replaced, otherwise the proxy could neither
            // forward to it nor restore it on focus loss.
            currentFocusView.setTag(R.id.focus_listener, currentFocusViewListener);//现将原始的FocusChangeListener保存在View的Tag中
            currentFocusView.setOnFocusChangeListener(mFocusLoseProxyListener);//替换当前FocusView的FocusChangeListener
            Log.v("Focus-Tracking", "Current focus view%s,FocusLoseProxyListener shift on this.\nOriginal FocusLitener=%s", ResourceUtils.getResName4Simple(currentFocusView.getId()), (currentFocusViewListener == null ? null : currentFocusViewListener.hashCode()));

            if (currentFocusView instanceof EditText) {//如果当前新获取焦点的View是Edit
                onFocusChange2EditText((EditText) currentFocusView);
            }
        }
    };
    /**
     * Posted by processKeyboardEventBefore after a touch outside the focused EditText and
     * cancelled by processKeyboardEventAfter when focus moves to another view or the touch landed
     * on the focused EditText; otherwise it sends focus to the focus point.
     */
    WeakRefenceRunnable<BaseActivityNewest> shiftFocusRunnable = new WeakRefenceRunnable<BaseActivityNewest>(this) {
        @Override
        public void run(BaseActivityNewest baseActivityNewest) {
            if (baseActivityNewest == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (baseActivityNewest.isDestroyed()) {
                    return;
                }
            }
            baseActivityNewest.shiftFocus2FocusPoint();
        }
    };
    //===========================================================================
    private boolean isInterceptEvent;
    /**
     * Views with these ids still get touches while interception is on; when this is null every
     * touch is swallowed.
     */
    private int[] mUninterceptIds;
    /**
     * Touching a view with one of these ids does not pull focus away from the focused EditText.
     */
    private int[] mKeepIds;
    //===========================================================================
    //onCreate
    //===========================================================================

    /**
     * 真父类onCreate执行前调用
     *
     * @param savedInstanceState 上级传递过来的BundleState
     */
    protected void superOnCreateBefore(@Nullable Bundle savedInstanceState) {
    }

    /**
     * 真父类onCreate执行后调用
     *
     * @param savedInstanceState 上级传递过来的BundleState
     */
    protected void superOnCreateAffter(@Nullable Bundle savedInstanceState) {
    }

    /**
     * Order matters: the hooks wrap the platform onCreate, and addFocusView and the ButterKnife
     * bind need the content view, so both come after setContentView.
     */
    @CallSuper
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // CREATE is emitted before the platform onCreate and before any layout exists, so
        // subscribers cannot reach views at this point.
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.CREATE);
        ///////////////////////////////////////////////////////////////
        superOnCreateBefore(savedInstanceState);
        //执行真父类的onCreate方法
        super.onCreate(savedInstanceState);
        superOnCreateAffter(savedInstanceState);
        ///////////////////////////////////////////////////////////////
        //初始化Intent数据
        initData(getIntent());
        //设置当前Activity的布局
        View rootView = getLayoutView(this);
        // A view returned by getLayoutView takes priority; getLayoutId is only used when it
        // returns null.
        if (rootView != null) {
            setContentView(rootView);
        } else {
            setContentView(getLayoutId());
        }

        //添加焦点监听控件
        addFocusView();

        //初始化ButterKnife
        mUnbinder = ViewBindUtils.bindButterKnife(mUnbinder, this);

        //初始化相关UI
        initView(getWindow().getDecorView(), savedInstanceState);
        ///////////////////////////////////////////////////////////////
        Log.d(mTag, "Activity onCreate!");
    }

    /**
     * 获取布局ID<br>
     * 必须实现该方法，返回Activity本身使用的布局
     *
     * @return 布局Id
     */
    abstract protected int getLayoutId();

    /**
     * 获取布局View<br>
     * 1:如果需要手动实例化View并返回，请在此重写该方法<br>
     * 2:如果使用{@link R.layout#}id形式布局，则返回null<br>
     * 3:默认返回Null
     *
     * @param activity activity
     * @return 需要设置的实例化view
     */
    protected View getLayoutView(Context activity) {
        // Returning null makes onCreate fall back to getLayoutId.
        return null;
    }

    /**
     * 当线程初始化完Intent，将数据给当前Activity
     */
    protected void initData(Intent intent) {
    }

    /**
     * 初始化View<br>
     * 该方法将会在onCreate之后<br>
     * 并在初始化完butterknife后进行调用
     *
     * @param savedInstanceState 状态
     */
    protected void initView(View decorView, Bundle savedInstanceState) {
    }

    //===========================================================================
    @CallSuper
    @Override
    protected void onStart() {
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.START);
        super.onStart();
        // Checked after super.onStart, so onFirstStart sees a started activity; starts that follow
        // onRestart skip it.
        if (isFirstStart) {
            onFirstStart();
            isFirstStart = false;
        }
    }

    /**
     * 当Activity第一次启动后调用
     */
    @CallSuper
    protected void onFirstStart() {
    }

    @CallSuper
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Each lifecycle event is emitted before the matching platform call.
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.RESTORE);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @CallSuper
    @Override
    protected void onResume() {
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.RESUME);
        super.onResume();
        // Every resume hides the keyboard and parks focus on the focus point, if the layout has
        // one.
        shiftFocus2FocusPoint();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.SAVESTATE);
        super.onSaveInstanceState(outState);
    }

    @CallSuper
    @Override
    protected void onPause() {
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.PAUSE);
        super.onPause();
    }

    @CallSuper
    @Override
    protected void onStop() {
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.STOP);
        super.onStop();
    }

    @CallSuper
    @Override
    protected void onRestart() {
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.RESTART);
        super.onRestart();
    }

    @CallSuper
    @Override
    protected void onDestroy() {
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.DESTROY);
        // Unbinding comes after super.onDestroy and after DESTROY was emitted, so subscribers can
        // still reach bound views.
        super.onDestroy();
        //注销ButterKnife
        ViewBindUtils.unbindButterKnife(mUnbinder);
    }
    //===========================================================================

    //===========================================================================
    //********与主线程相关********
    public final void postRunnableOnMainThread(Runnable runnable) {
        // A zero delay still queues the runnable behind messages already on the main looper
        // instead of running it in place.
        postRunnableOnMainThread(runnable, 0L);
    }

    public final void postRunnableOnMainThread(Runnable runnable, long delayMillis) {
        if (mMainHandler == null) {
            // Bound to the main looper, so runnables run on the UI thread whichever thread posts
            // them.
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        mMainHandler.postDelayed(runnable, delayMillis);
    }

    public final void cancelRunnableOnMainThread(Runnable runnable) {
        if (mMainHandler != null) {
            mMainHandler.removeCallbacks(runnable);
        }
    }
    //===========================================================================

    //===========================================================================
    //********与Fragment，Dialog相关********

    /**
     * 获取上级支持用于嵌套Fragment
     * 普通Activity不需要重写此方法<br>
     * 上级Activity：不需重写<br>
     * 下级Activity：返回上级SupportFragmentManager<br>
     * 当sdk>16,在防止泄漏的情况下使用{@link Fragment#getChildFragmentManager}
     */
    protected FragmentManager getCurrentFragmentManager() {
        // Every dialog and fragment helper here gets its manager from this method, so overriding
        // it redirects all of them.
        return getFragmentManager();
    }

    public final void showDialog(BaseDialogFragmentNewest dialog) {
        // The dialog's own flag is used as its fragment tag.
        showDialog(dialog, dialog.getFlag());
    }

    /**
     * 显示Dialog
     *
     * @param dialog dialog
     * @param flag   标记
     */
    public final void showDialog(BaseDialogFragmentNewest dialog, String flag) {
        FragmentManager fragmentManager = getCurrentFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (fragmentManager.isDestroyed()) {
                return;
            }
        }
        // An existing fragment under the same tag is removed first. The removal is committed and
        // executed at once.
        // A delayed close still pending for this tag must not close the new dialog.
        cancelRunnableOnMainThread(mCloseRunnables.remove(flag));
        // The existing fragment is looked up before a transaction starts so it can be removed in a
        // separate, already executed transaction.
        Fragment showDialog = fragmentManager.findFragmentByTag(flag);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (showDialog != null) {
            fragmentTransaction.remove(showDialog);
            //如果Dialog正在显示，则提交本次的FragmentTransaction，并且同时执行之前的
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // commitNowAllowingStateLoss runs this removal at once; before API 24 (N), commit
                // followed by executePendingTransactions has the same effect.
                fragmentTransaction.commitNowAllowingStateLoss();
            } else {
                fragmentTransaction.commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
            // The first transaction is already committed, so the show needs a fresh one.
            fragmentTransaction = fragmentManager.beginTransaction();
        }

        // The new dialog is shown when no fragment held the tag or the old one is no longer added,
        // visible or being removed after the executed removal.
        if (showDialog == null || (!showDialog.isAdded() && !showDialog.isVisible() && !showDialog.isRemoving())) {
            // Clears any close mark on this dialog instance, such as one left by an earlier
            // closeDialog call made while it was not resumed.
            dialog.setIsClose(false);//标记是实体性行为还是关闭性行为
            dialog.show(fragmentTransaction, flag);
        }
    }

    /**
     * 关闭Dialog
     *
     * @param flag 标记
     */
    public final void closeDialog(String flag) {
        // A tag that CheckUtils reports as empty closes nothing.
        if (CheckUtils.checkStrHasEmpty(flag)) {
            return;
        }
        FragmentManager fragmentManager = getCurrentFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (fragmentManager.isDestroyed()) {
                return;
            }
        }
        // Any fragment under this tag that is not a BaseDialogFragmentNewest makes this cast throw
        // ClassCastException.
        BaseDialogFragmentNewest closeDialog = (BaseDialogFragmentNewest) fragmentManager.findFragmentByTag(flag);
        if (closeDialog == null) {
            return;
        }

        // Only a resumed dialog is removed right away; in any other state only the close mark is
        // set.
        boolean isDialogResumedOrPaused = closeDialog.isResumed();//Dialog是否处于Resumed状态
        if (isDialogResumedOrPaused) {//如果Dialog处于可执行acton则执行close行为
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0以上可以同时执行之前的
                // The removal is executed at once on API 24 and above; on older versions it is
                // only queued by commitAllowingStateLoss.
                fragmentManager.beginTransaction().remove(closeDialog).commitNowAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction().remove(closeDialog).commitAllowingStateLoss();
            }
        } else {//如果Dialog不处于可执行action则设置相应标记
            closeDialog.setIsClose(true);//标记该Dialog需要响应关闭行为
        }
    }

    /**
     * 指定Tag的Dialog延迟关闭
     *
     * @param dialogTag   指定Dialog，用于关闭
     * @param delayMillis 延迟的时间
     */
    protected void closeDialog(String dialogTag, long delayMillis) {
        // Example: closeDialog("load", 500) and then closeDialog("load", 500) again 200 ms later:
        // the second put returns the first runnable, which is cancelled, so one close runs 500 ms
        // after the second call.
        FragmentManager fragmentManager = getCurrentFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (fragmentManager.isDestroyed()) {
                return;
            }
        }
        BaseDialogFragmentNewest closeDialog = (BaseDialogFragmentNewest) fragmentManager.findFragmentByTag(dialogTag);
        if (closeDialog == null) {
            return;
        }

        WeakRefenceRunnable runnable = createCloseRunnable(dialogTag);
        cancelRunnableOnMainThread(mCloseRunnables.put(dialogTag, runnable));//取消之前存在的相同的Runnable
        // The close mark is set now, while the removal waits for the runnable.
        closeDialog.setIsClose(true);//设置该Dialog为关闭行为
        postRunnableOnMainThread(runnable, delayMillis);
    }

    /**
     * The tag is passed in the runnable's bundle; when it fires, the one-argument closeDialog
     * repeats the manager and tag lookups, so a dialog already gone by then is ignored.
     */
    private WeakRefenceRunnable createCloseRunnable(String dialogTag) {
        WeakRefenceRunnable runnable = new WeakRefenceRunnable<BaseActivityNewest>(this) {
            @Override
            public void run(BaseActivityNewest baseActivityNewest) {
                String dialogTag = mBundle.getString(BUNDLE_EXTRA_ACTIVITY_DIALOG_CLOSE_TAG);
                baseActivityNewest.closeDialog(dialogTag);
            }
        };
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_EXTRA_ACTIVITY_DIALOG_CLOSE_TAG, dialogTag);
        runnable.setBundle(bundle);
        return runnable;
    }

    /**
     * 显示了Fragment，替换默认Container中的Fragment<br>
     * Container ID:{@link R.id#fragment_container}
     *
     * @param targetFragment 要显示的目标Fragment
     */
    protected final void showFragment(Fragment targetFragment) {
        // Uses R.id.fragment_container as the container.
        showFragment(R.id.fragment_container, targetFragment);
    }

    protected final void showFragment(@IdRes int containerId, Fragment targetFragment) {
        FragmentManager fragmentManager = getCurrentFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (fragmentManager.isDestroyed()) {
                return;
            }
        }

        // An already added fragment is left alone instead of being replaced by itself.
        if (targetFragment.isAdded()) {//如果目标Fragment已经添加进FragmentManager，则不再进行替换，直接返回
            return;
        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // commitAllowingStateLoss does not throw after onSaveInstanceState, but then the change
        // may be lost when state is restored.
        fragmentTransaction.replace(containerId, targetFragment).commitAllowingStateLoss();
    }

    /**
     * 切换Fragment，需要带参数请构造之前，使用{@link Fragment#setArguments(Bundle)}
     *
     * @param fromFragment    A Fragment
     * @param targetFragmentB B Fragment
     */
    protected void switchContent(Fragment fromFragment, Fragment targetFragmentB) {
        switchContent(fromFragment, targetFragmentB, null);
    }

    /**
     * Hides fromFragment and shows or adds the target in R.id.fragment_container. args apply only
     * when the target is not yet added. With a null fromFragment this becomes a plain replace.
     */
    protected void switchContent(Fragment fromFragment, Fragment targetFragmentB, Bundle args) {
        if (targetFragmentB == null) {
            return;
        }
        FragmentManager fragmentManager = getCurrentFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (fragmentManager.isDestroyed()) {
                return;
            }
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // With no fragment to hide this goes through showFragment, which replaces the contents of
        // fragment_container; arguments are set before that.
        if (fromFragment == null) {
            if (args != null) {
                targetFragmentB.setArguments(args);
            }
            showFragment(targetFragmentB);
            return;
        }
        // The source is hidden rather than removed, so it keeps its state and can be shown again
        // later.
        if (fromFragment.isAdded()) {
            fragmentTransaction.hide(fromFragment);
        }
        // An added target is only shown again, and args are not applied to it.
        if (targetFragmentB.isAdded()) {
            fragmentTransaction.show(targetFragmentB);
        } else {
            if (args != null) {
                targetFragmentB.setArguments(args);
            }
            // add rather than replace, so the hidden fromFragment stays in the manager.
            fragmentTransaction.add(R.id.fragment_container, targetFragmentB);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }
    //===========================================================================

    //===========================================================================
    //Snackbar相关
    public Snackbar showSnackbar(@IdRes int parentViewId, @StringRes int textResId, @IntRange(from = -2L, to = 0L) int duration) {
        // The duration range matches Snackbar's LENGTH_INDEFINITE (-2), LENGTH_SHORT (-1) and
        // LENGTH_LONG (0).
        return showSnackbar(parentViewId, getString(textResId), duration);
    }

    public Snackbar showSnackbar(@IdRes int parentViewId, String text, @IntRange(from = -2L, to = 0L) int duration) {
        // An id not found in the layout gives a null view, so this returns null.
        return showSnackbar(findViewById(parentViewId), text, duration);
    }

    public Snackbar showSnackbar(View parentView, String text, @IntRange(from = -2L, to = 0L) int duration) {
        // Callers get null instead of a Snackbar when there is no usable parent view.
        if (parentView == null || parentView.getContext() == null) {
            return null;
        }
        Snackbar snackbar = Snackbar.make(parentView, text, duration);
        snackbar.show();
        return snackbar;
    }

    public Snackbar showSnackbar(@IdRes int parentViewId, @StringRes int messageResId, @StringRes int actionLabelResId,
                                 @IntRange(from = -2L, to = 0L) int duration, View.OnClickListener onClickListener) {
        return showSnackbar(findViewById(parentViewId), getString(messageResId), getString(actionLabelResId),
                duration, onClickListener);
    }

    public Snackbar showSnackbar(@IdRes int parentViewId, String message, String actionLabel,
                                 @IntRange(from = -2L, to = 0L) int duration, View.OnClickListener onClickListener) {
        return showSnackbar(findViewById(parentViewId), message, actionLabel, duration, onClickListener);
    }

    public Snackbar showSnackbar(View parentView, String message, String actionLabel,
                                 @IntRange(from = -2L, to = 0L) int duration, View.OnClickListener onClickListener) {
        if (parentView == null || parentView.getContext() == null) {
            return null;
        }
        // The action label and click listener are attached before show, so the action is there
        // from the start.
        Snackbar snackbar = Snackbar.make(parentView, message, duration)
                .setAction(actionLabel, onClickListener);
        snackbar.show();
        return snackbar;
    }

    //===========================================================================
    //焦点
    public void setInterceptAllEvent(boolean isInterceptAllEvent) {
        // Only dispatchTouchEvent reads this; setUninterceptId chooses the views that stay
        // touchable.
        this.isInterceptEvent = isInterceptAllEvent;
    }

    public boolean isInterceptAllEvent() {
        return isInterceptEvent;
    }

    public void setUninterceptId(int... ids) {
        // The array is stored as given; calling with no ids stores an empty array, so with
        // interception on every touch is swallowed, the same as null.
        mUninterceptIds = ids;
    }

    public void setKeepFocusId(int... ids) {
        // Ids of zero or below are skipped when touches are checked.
        mKeepIds = ids;
    }

    /**
     * Called from the proxy listener the moment an EditText loses focus, before the 300 ms delay.
     */
    protected void onFocusLosedRightNow(EditText fastInput) {
    }

    /**
     * Called after the delay when the view that took focus is an EditText, after
     * onFocusLoseFromEditText.
     */
    protected void onFocusChange2EditText(EditText fastInput) {
    }

    /**
     * Called after the delay for the EditText that lost focus, if it is still in the layout.
     */
    protected void onFocusLoseFromEditText(EditText fastInput) {
    }

    private void addFocusView() {
        // The focus_point view is optional; without it shiftFocus2FocusPoint does nothing and
        // dispatchTouchEvent skips keyboard handling.
        mFocusPoint = findViewById(R.id.focus_point);
        if (mFocusPoint == null) {
            return;
        }
        // Focusable in touch mode is needed for requestFocus to succeed while the user is touching
        // the screen.
        mFocusPoint.setFocusable(true);
        mFocusPoint.setFocusableInTouchMode(true);
    }

    public void shiftFocus2FocusPoint() {
        if (mFocusPoint != null) {
            // The keyboard is hidden first because hideKeyboard uses the window token of the view
            // that still has focus.
            hideKeyboard();
            mFocusPoint.requestFocus();
            // With the proxy on the focus point, the next view to take focus from it starts being
            // tracked.
            mFocusPoint.setOnFocusChangeListener(mFocusLoseProxyListener);
        }
    }

    @CallSuper
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Example: with ids {R.id.ok}, a touch inside the ok view is dispatched, while any other
        // touch returns true and no view receives it.
        if (isInterceptEvent) {//拦截所有事件
            if (mUninterceptIds == null) {
                return true;
            } else {
                boolean canTouch = false;
                for (int uninterceptId : mUninterceptIds) {
                    // Ids of zero or below are skipped, so View.NO_ID (-1) never matches.
                    if (uninterceptId > 0 && isTouchOnView(ev, findViewById(uninterceptId))) {
                        canTouch = true;
                        break;
                    }
                }
                if (!canTouch) {
                    return true;
                }
            }
        }
        if (mFocusPoint != null) {
            // The keyboard checks wrap the normal dispatch so focus can be compared before and
            // after child views handle the touch.
            processKeyboardEventBefore(ev);
            boolean result = super.dispatchTouchEvent(ev);
            processKeyboardEventAfter(ev);
            return result;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    private void processKeyboardEventBefore(MotionEvent ev) {
        // Only the finger-up event can schedule or cancel the focus shift.
        if (ev.getAction() != MotionEvent.ACTION_UP) {//只处理手指抬起
            return;
        }
        View currentFocus = getCurrentFocus();

        if (currentFocus == null || !(currentFocus instanceof EditText)) {//如果Activity没有焦点控件或者焦点控件不是Edit
            return;
        }
        boolean isTouchOnFcous = false;
        if (mKeepIds != null) {
            for (int keepId : mKeepIds) {
                if (keepId > 0 && isTouchOnView(ev, findViewById(keepId))) {
                    isTouchOnFcous = true;
                    break;
                }
            }
        }
        // A touch on a keep view counts as a touch on the focused EditText, so its focus is kept.
        if (!isTouchOnFcous) {
            isTouchOnFcous = isTouchOnView(ev, currentFocus);//触摸的是否为Edit
        }
        if (!isTouchOnFcous) {//如果没有触摸在Edit上
            // The delay lets the touched view take focus first; processKeyboardEventAfter cancels
            // the shift when that view is another EditText.
            postRunnableOnMainThread(shiftFocusRunnable, 300L);//需要延迟一段时间后让焦点从Edit转移
            //触摸在KeepId对应的控件上时不会转移焦点
        }
        beforeEditId = currentFocus.getId();
    }

    private void processKeyboardEventAfter(MotionEvent ev) {
        if (ev.getAction() != MotionEvent.ACTION_UP) {
            return;
        }
        View currentFocus = getCurrentFocus();

        if (currentFocus == null || !(currentFocus instanceof EditText)) {//如果Activity没有焦点控件或者焦点控件不是Edit
            return;
        }

        // Focus moved to a different EditText during dispatch, so the shift is cancelled and the
        // new field keeps focus; when focus ends up on a view that is not an EditText, the shift
        // stays scheduled.
        if (currentFocus.getId() != beforeEditId) {
            cancelRunnableOnMainThread(shiftFocusRunnable);
        } else {
            // The touch landed on the EditText that still has focus, so it keeps focus.
            boolean isTouchOnFcous = isTouchOnView(ev, currentFocus);
            if (isTouchOnFcous) {
                cancelRunnableOnMainThread(shiftFocusRunnable);
            }
        }
    }

    @CallSuper
    public void hideKeyboard() {
        // Without a focused view there is no window token to pass and the keyboard is left alone.
        View view = getCurrentFocus();
        if (view != null) {
            //需要将系统键盘关闭
            ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showKeyboardDelay(final View focusEdit, final Context context) {
        // Uses a default delay of 300 ms.
        showKeyboardDelay(focusEdit, context, 300L);
    }

    public void showKeyboardDelay(final View focusedEdit, final Context context, long delay) {
        postRunnableOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The view is made focusable first so requestFocus also works on a view that was
                // not focusable.
                focusedEdit.setFocusable(true);
                focusedEdit.setFocusableInTouchMode(true);
                focusedEdit.requestFocus();
                ((InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE)).showSoftInput(focusedEdit, InputMethodManager.SHOW_IMPLICIT);
                if (focusedEdit instanceof EditText) {
                    EditText focusedEditText = (EditText) focusedEdit;
                    // Puts the caret at the end of the text, or at 0 when the text is null.
                    focusedEditText.setSelection(focusedEditText.getText() == null ? 0 : focusedEditText.getText().length());
                }
            }
        }, delay);
    }

    /**
     * Compares the event position with the view's bounds in window coordinates; the edges count as
     * outside. Example: a 50x40 view at (100,200) accepts x in (100,150) and y in (200,240), so a
     * touch at x = 100 misses.
     */
    public boolean isTouchOnView(MotionEvent ev, View view) {
        if (view == null) {
            return false;
        }
        int[] location = {0, 0};
        view.getLocationInWindow(location);
        int left = location[0], top = location[1], bottom = top + view.getHeight(), right = left
                + view.getWidth();
        return ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom;
    }
    //===========================================================================
}
