/*
 * A base Android fragment that publishes each lifecycle callback on a PublishSubject, keeps its
 * inflated content view across view recreation, and stores subclass state inside its own arguments
 * Bundle. The constructor installs an empty arguments Bundle, and setArguments merges into it, so
 * caller arguments and the saved-state entry live side by side. onSaveInstanceState and
 * onDestroyView write state through onSaveState, and onActivityCreated reads it back into
 * onRestoreState or onFirstTimeLaunch. Dialog helpers show and close BaseDialogFragmentNewest
 * instances by tag, tracking delayed closes per tag on a main-thread Handler. Fragment helpers
 * replace, hide, show or pop fragments in R.id.fragment_container.
 */
package com.cyvirel.quick.ui.fragment;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import butterknife.Unbinder;

import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.ui.R;
import com.cyvirel.quick.ui.dialog.BaseDialogFragmentNewest;
import com.cyvirel.quick.ui.other.WeakRefenceRunnable;
import com.cyvirel.quick.ui.rxjava.ActivityLifeCycleEvent;
import com.cyvirel.quick.ui.utils.ViewBindUtils;
import android.support.design.widget.Snackbar;

import rx.subjects.PublishSubject;

public abstract class BaseFragmentNewest extends Fragment {

    /**
     * Key of the saved-state Bundle inside the arguments; because setArguments merges into the
     * same Bundle, caller arguments must not use this key.
     */
    private static final String BUNDLE_EXTRA_FRAGMENT_SAVE_BUNDLE_KEY = "bundle.extra.fragment.save.bundle.key";
    /**
     * Key under which a delayed-close runnable carries its dialog tag.
     */
    private static final String BUNDLE_EXTRA_FRAGMENT_DIALOG_CLOSE_TAG = "bundle.extra.fragment.dialog.close.tag";

    /**
     * The base onSaveState always writes mTag under this key.
     */
    private static final String BUNDLE_EXTRA_FRAGMENT_TEMP = "bundle.extra.fragment.temp";

    protected String mTag = getClass().getSimpleName();

    /**
     * Created lazily on the first post and bound to the main looper, so posted runnables run on
     * the UI thread whatever thread posts them.
     */
    private Handler mMainHandler;
    /**
     * Pending delayed closes by dialog tag; cancelPendingClose removes the old entry before a new
     * one is put, so each tag has at most one entry.
     */
    private final Map<String, Runnable> mCloseRunnables = new HashMap<String, Runnable>();
    private Unbinder mUnbinder;
    /**
     * Last snapshot from onSaveState, kept so a later save with no view can still write it into
     * the arguments.
     */
    private Bundle mSaveBundle;

    /**
     * Inflated once and reused by later onCreateView calls, so the view tree and its state outlive
     * onDestroyView.
     */
    private View mContentView;

    /**
     * Receives one event at the start of each lifecycle callback, before the super call.
     */
    public final PublishSubject<ActivityLifeCycleEvent> mLifecycleSubject;

    public BaseFragmentNewest() {
        mLifecycleSubject = PublishSubject.create();
        // Runs before any caller can call setArguments, so getArguments is non-null when the
        // override merges into it.
        initSaveBundleContainer();
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.ATTACH);
        super.onAttach(context);
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.CREATE);
        super.onCreate(savedInstanceState);
        // initData reads the host activity's Intent before initArguments reads this fragment's own
        // arguments.
        initData(getActivity().getIntent());
        initArguments(getArguments());
    }

    @CallSuper
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.CREATEVIEW);
        if (mContentView == null) {
            // A subclass view from getLayoutView takes precedence; otherwise the layout is
            // inflated with the container for its layout params but not attached, since the
            // framework attaches the returned view.
            mContentView = getLayoutView(inflater);
            if (mContentView == null) {
                mContentView = inflater.inflate(getLayoutId(), container, false);
            }
            mUnbinder = ViewBindUtils.bindButterKnife(mUnbinder, this, mContentView);
            View initView = hookInitView();
            // initView runs only on first inflation; a reused view keeps what was set up earlier.
            initView(initView != null ? initView : mContentView);
        } else {
            // The cached view may still be a child of the previous container, and adding a view
            // that already has a parent throws, so it is detached first.
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
            // Views are rebound on every onCreateView because onDestroyView unbinds them.
            mUnbinder = ViewBindUtils.bindButterKnife(mUnbinder, this, mContentView);
        }
        return mContentView;
    }

    @CallSuper
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.ACTIVITYCREATED);
        super.onActivityCreated(savedInstanceState);
        // Runs each time the activity-created callback fires, including when a back-stack fragment
        // gets its view again, so a snapshot written in onDestroyView is restored then.
        checkHasSaveBundle();
    }

    @CallSuper
    @Override
    public void onStart() {
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.START);
        super.onStart();
    }

    @CallSuper
    @Override
    public void onResume() {
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.RESUME);
        super.onResume();
    }

    @CallSuper
    @Override
    public void onSaveInstanceState(Bundle outState) {
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.SAVESTATE);
        super.onSaveInstanceState(outState);
        // Saving after super lets subclass state be snapshot into the arguments Bundle, which the
        // framework persists with the fragment.
        saveStateToArguments();
    }

    @CallSuper
    @Override
    public void onPause() {
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.PAUSE);
        super.onPause();
    }

    @CallSuper
    @Override
    public void onStop() {
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.STOP);
        super.onStop();
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.DESTORYVIEW);
        super.onDestroyView();
        //视图销毁时保存状态
        saveStateToArguments();
        // Unbinding comes after saving so onSaveState can still read bound views.
        ViewBindUtils.unbindButterKnife(mUnbinder);
    }

    @CallSuper
    @Override
    public void onDestroy() {
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.DESTROY);
        super.onDestroy();
    }

    @CallSuper
    @Override
    public void onDetach() {
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.DETACH);
        super.onDetach();
    }

    // Layout inflated when getLayoutView returns null
    protected abstract int getLayoutId();

    // Optional content view used instead of inflating getLayoutId()
    protected View getLayoutView(LayoutInflater inflater) {
        return null;
    }

    // If not null, this view is passed to initView instead of the content view
    protected View hookInitView() {
        return null;
    }

    protected void initView(View rootView) {
        // Inits UI views
        // e.g., init list view, set listener for views
    }

    protected void initData(Intent intent) {
        // inits non-UI data
    }

    // Called when no saved state is found in the arguments
    protected void onFirstTimeLaunch() {
    }

    /**
     * Receives the Bundle that onSaveState filled, including the base mTag entry.
     */
    @CallSuper
    protected void onRestoreState(Bundle savedInstanceState) {
    }

    protected void initArguments(Bundle arguments) {
        //called from onCreate with the fragment arguments
    }

    public final void postRunnableOnMainThread(Runnable runnable) {
        // A zero delay posts to the end of the main queue rather than running inline.
        postRunnableOnMainThread(runnable, 0);
    }

    public final void postRunnableOnMainThread(Runnable runnable, long delayMills) {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        mMainHandler.postDelayed(runnable, delayMills);
    }

    public final void cancelRunnableOnMainThread(Runnable runnable) {
        // If nothing was ever posted the handler is null and there is nothing to remove.
        if (mMainHandler != null) {
            mMainHandler.removeCallbacks(runnable);
        }
    }

    protected FragmentManager getCurrentFragmentManager() {
        // All transaction helpers go through this method, so overriding it redirects them to
        // another manager.
        return getFragmentManager();
    }

    // Shows the dialog using its own flag as tag
    public final void showDialog(BaseDialogFragmentNewest dialogFragment) {
        // The dialog's own flag becomes its tag, so the same flag value shows and closes the same
        // dialog.
        String tag = dialogFragment.getFlag();
        showDialog(dialogFragment, tag);
    }

    public final void showDialog(BaseDialogFragmentNewest dialogFragment, String tag) {
        FragmentManager fragmentManager = getCurrentFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        // Committing on a destroyed manager would fail, so the call returns without doing
        // anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && fragmentManager.isDestroyed()) {
            return;
        }
        Fragment oldDialog = fragmentManager.findFragmentByTag(tag);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        //如果已经存在了，就进行移除
        if (oldDialog != null) {
            // A fragment already holding this tag is removed first; on API 24 and up the removal
            // runs synchronously, and a fresh transaction is begun because a committed one cannot
            // be reused.
            ft.remove(oldDialog);
            //Android7.0及以上立即提交
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ft.commitNowAllowingStateLoss();
            } else {
                ft.commitAllowingStateLoss();
            }
            ft = fragmentManager.beginTransaction();
        }
        // A delayed close still pending for this tag is cancelled so it cannot dismiss the dialog
        // about to be shown.
        cancelPendingClose(tag);
        //没有添加过的情况下，才进行show操作
        if (oldDialog == null || (!oldDialog.isAdded() && !oldDialog.isVisible() && !oldDialog.isRemoving())) {
            //默认情况需要重置close状态
            dialogFragment.setIsClose(false);
            // Shown only when no fragment held the tag or that fragment is neither added, visible
            // nor removing; the close flag is reset first.
            dialogFragment.show(ft, tag);
        }
    }

    public final void closeDialog(String tag) {
        // An empty tag returns immediately.
        if (CheckUtils.checkStrHasEmpty(tag)) {
            return;
        }
        FragmentManager fragmentManager = getCurrentFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && fragmentManager.isDestroyed()) {
            return;
        }
        Fragment dialogFragment = fragmentManager.findFragmentByTag(tag);
        // The cast throws ClassCastException if the tag belongs to a fragment of another type.
        BaseDialogFragmentNewest baseDialogFragmentNewest = (BaseDialogFragmentNewest) dialogFragment;
        if (baseDialogFragmentNewest == null) {
            return;
        }
        // A resumed dialog is removed by a transaction right away; otherwise only its close flag
        // is set and no transaction is committed.
        if (baseDialogFragmentNewest.isResumed()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fragmentManager.beginTransaction().remove(baseDialogFragmentNewest).commitNowAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction().remove(baseDialogFragmentNewest).commitAllowingStateLoss();
            }
        } else {
            baseDialogFragmentNewest.setIsClose(true);
        }
    }

    /**
     * Sets the close flag at once and posts a close for later; for example calling with tag "a"
     * and 500 ms, then "a" and 1000 ms, cancels the first runnable so only the second runs, about
     * 1000 ms after the second call.
     */
    protected void closeDialog(String tag, long delayMillis) {
        FragmentManager fragmentManager = getCurrentFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && fragmentManager.isDestroyed()) {
            return;
        }
        Fragment dialogFragment = fragmentManager.findFragmentByTag(tag);
        BaseDialogFragmentNewest baseDialogFragmentNewest = (BaseDialogFragmentNewest) dialogFragment;
        if (baseDialogFragmentNewest == null) {
            return;
        }
        cancelPendingClose(tag);
        Runnable run = createCloseRunnable(tag);
        mCloseRunnables.put(tag, run);
        baseDialogFragmentNewest.setIsClose(true);
        postRunnableOnMainThread(run, delayMillis);
    }

    private void cancelPendingClose(String tag) {
        Runnable pending = mCloseRunnables.remove(tag);
        if (pending != null) {
            cancelRunnableOnMainThread(pending);
        }
    }

    private WeakRefenceRunnable createCloseRunnable(String tag) {
        // The tag travels in a Bundle set on the runnable and is read back from mBundle when it
        // runs; the one-argument closeDialog then re-checks the manager and the resumed state at
        // that moment.
        WeakRefenceRunnable<BaseFragmentNewest> runnable = new WeakRefenceRunnable<BaseFragmentNewest>(this) {
            @Override
            public void run(BaseFragmentNewest baseActivityNewest) {
                baseActivityNewest.closeDialog(mBundle.getString(BUNDLE_EXTRA_FRAGMENT_DIALOG_CLOSE_TAG));
            }
        };
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_EXTRA_FRAGMENT_DIALOG_CLOSE_TAG, tag);
        runnable.setBundle(bundle);
        return runnable;
    }

    protected final void showFragment(Fragment fragment) {
        // Uses the default container id from this library's resources.
        showFragment(R.id.fragment_container, fragment);
    }

    protected final void showFragment(@IdRes int resId, Fragment fragment) {
        FragmentManager fragmentManager = getCurrentFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && fragmentManager.isDestroyed()) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        //替换操作要移除其他不需要的fragment
        fragmentTransaction.replace(resId, fragment);
        // A fragment already added leaves the transaction uncommitted, so nothing changes.
        if (!fragment.isAdded()) {
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Hides the current fragment and shows the target, adding it with the given arguments only if
     * it is not yet added; with no current fragment it falls back to a replace.
     */
    protected final void switchContent(Fragment hideFragment, Fragment showFragment, Bundle bundle) {
        FragmentManager fragmentManager = getCurrentFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && fragmentManager.isDestroyed()) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //某些情况下会存在空的情况
        if (hideFragment == null) {
            if (bundle != null) {
                showFragment.setArguments(bundle);
            }
            showFragment(showFragment);
            return;
        }
        if (hideFragment.isAdded()) {
            transaction.hide(hideFragment);
        }
        if (showFragment.isAdded()) {
            transaction.show(showFragment);
        } else {
            if (bundle != null) {
                showFragment.setArguments(bundle);
            }
            transaction.add(R.id.fragment_container, showFragment);
        }
        // One commit applies both the hide and the show or add together.
        transaction.commitAllowingStateLoss();
    }

    protected final void showFragmentAddStack(Fragment fragment) {
        FragmentManager fragmentManager = getCurrentFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && fragmentManager.isDestroyed()) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        //添加到栈中
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        if (!fragment.isAdded()) {
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    protected final void popStack() {
        FragmentManager fragmentManager = getCurrentFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && fragmentManager.isDestroyed()) {
            return;
        }
        // popBackStack is asynchronous; the pop happens when the manager next executes pending
        // transactions.
        fragmentManager.popBackStack();
    }

    protected final void finishActivity() {
        // Detached fragments have no activity, so this is a no-op then.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    protected final void setResultOK() {
        setResultOK(null);
    }

    protected final void setResultOK(Intent intent) {
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, intent);
        }
    }

    private void initSaveBundleContainer() {
        // Calls super because the override merges into getArguments, which is still null here.
        super.setArguments(new Bundle());
    }

    @Override
    public void setArguments(Bundle args) {
        // Merges rather than replaces, so the saved-state entry and earlier arguments survive;
        // keys in args overwrite equal keys.
        getArguments().putAll(args);
    }

    private void checkHasSaveBundle() {
        // If the arguments hold a saved-state Bundle it goes to onRestoreState; otherwise
        // onFirstTimeLaunch runs, as on the first creation.
        Bundle savedBundle = getArguments();
        if (savedBundle != null) {
            mSaveBundle = savedBundle.getBundle(BUNDLE_EXTRA_FRAGMENT_SAVE_BUNDLE_KEY);
            if (mSaveBundle != null) {
                onRestoreState(mSaveBundle);
                return;
            }
        }
        onFirstTimeLaunch();
    }

    private void saveStateToArguments() {
        // With a view present a fresh snapshot is taken; without one the previous snapshot is
        // written again, e.g. when onSaveInstanceState follows onDestroyView.
        if (getView() != null) {
            mSaveBundle = new Bundle();
            onSaveState(mSaveBundle);
        }
        if (mSaveBundle != null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                bundle.putBundle(BUNDLE_EXTRA_FRAGMENT_SAVE_BUNDLE_KEY, mSaveBundle);
            }
        }
    }

    @CallSuper
    protected void onSaveState(Bundle outState) {
        // Subclasses must call super (CallSuper) so this entry is always written.
        outState.putString(BUNDLE_EXTRA_FRAGMENT_TEMP, mTag);
    }

    /*Base utils method*/
    public void showSnackbar(@IdRes int rootViewId, @StringRes int stringResId, @IntRange(from = -2, to = 0) int duration) {
        // The duration range -2 to 0 covers Snackbar's indefinite, short and long lengths.
        showSnackbar(rootViewId, getString(stringResId), duration);
    }

    public void showSnackbar(@IdRes int rootViewId, String message, @IntRange(from = -2, to = 0) int duration) {
        // mContentView is set only in onCreateView, so these id-based overloads need the view to
        // have been created first.
        View rootView = mContentView.findViewById(rootViewId);
        showSnackbar(rootView, message, duration);
    }

    public void showSnackbar(View rootView, String message, @IntRange(from = -2, to = 0) int duration) {
        // A missing root view or context makes the call return without showing anything.
        if (rootView == null || rootView.getContext() == null) {
            return;
        }
        Snackbar.make(rootView, message, duration).show();
    }

    public void showSnackbar(@IdRes int rootViewId,
                             @StringRes int stringResMsg, @StringRes int stringResAction,
                             @IntRange(from = -2, to = 0) int duration,
                             View.OnClickListener onClickListener) {
        View rootView = mContentView.findViewById(rootViewId);
        showSnackbar(rootView, getString(stringResMsg), getString(stringResAction), duration, onClickListener);
    }

    public void showSnackbar(@IdRes int rootViewId,
                             String message, String action,
                             @IntRange(from = -2, to = 0) int duration,
                             View.OnClickListener onClickListener) {
        View rootView = mContentView.findViewById(rootViewId);
        showSnackbar(rootView, message, action, duration, onClickListener);
    }

    public void showSnackbar(View rootView,
                             String message, String action,
                             @IntRange(from = -2, to = 0) int duration,
                             View.OnClickListener onClickListener) {
        if (rootView == null || rootView.getContext() == null) {
            return;
        }
        Snackbar snackbar = Snackbar.make(rootView, message, duration);
        // The action label and click listener are set before show.
        snackbar.setAction(action, onClickListener);
        snackbar.show();
    }
}
