/*
 * A base Fragment that reports every lifecycle callback through a PublishSubject and inflates its
 * content view only once, reusing that view when the view is recreated. Subclasses receive hooks
 * in a fixed order: initData then initArguments in onCreate, initView on the first view creation,
 * then onRestoreState or onFirstTimeLaunch in onActivityCreated. Saved state lives inside the
 * arguments bundle, under a fixed key, and is written on state save and on view destruction.
 * Dialog helpers share a per-tag map of delayed close tasks, and transaction helpers use the child
 * fragment manager.
 */
package com.cyvirel.quick.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.CallSuper;
import android.support.annotation.IdRes;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import butterknife.Unbinder;

import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.ui.R;
import com.cyvirel.quick.ui.dialog.BaseDialogFragment;
import com.cyvirel.quick.ui.other.WeakRefenceRunnable;
import com.cyvirel.quick.ui.rxjava.ActivityLifeCycleEvent;
import com.cyvirel.quick.ui.utils.ViewBindUtils;
import android.support.design.widget.Snackbar;

import rx.subjects.PublishSubject;

/**
 * Android fragment基类
 */
public abstract class BaseFragment extends Fragment {

    //Tag
    protected String mTag = this.getClass().getSimpleName();

    //生命周期监视器
    public final PublishSubject<ActivityLifeCycleEvent> mLifecycleSubject = PublishSubject.create();

    //异步消息handler
    private Handler mMainHandler;

    //按对话框tag记录的延迟关闭任务
    private final Map<String, Runnable> mCloseRunnables = new HashMap<>();

    //bufferKnife注解模块绑定解绑器
    private Unbinder mUnbinder;

    //保存bundle中保存参数的键名
    private static final String BUNDLE_EXTRA_FRAGMENT_SAVE_BUNDLE_KEY = "bundle.extra.fragment.save.bundle.key";
    //用于保存state的bundle，当这个界面被系统回收时，用于恢复现场用的
    private Bundle mSaveBundle;

    //保存状态时写入Tag所用的键名，与子类的参数共用同一个bundle，因此定义一个固定的名字
    private static final String BUNDLE_EXTRA_FRAGMENT_TEMP = "bundle.extra.fragment.temp";

    /**
     * Outlives onDestroyView, so a later onCreateView returns the same view tree and any state
     * held in its views; null until the first onCreateView.
     */
    private View mContentView;

    public BaseFragment() {
        // Installs an empty arguments bundle through super.setArguments, so the overridden
        // setArguments always has a bundle to merge into and saved state has a place to live.
        initSaveBundleContainer();
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        // The event is emitted before super, so subscribers see ATTACH before the framework's own
        // attach work; every callback below follows the same order.
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.ATTACH);
        super.onAttach(context);
    }

    @Override
    @CallSuper
    public void onCreate(Bundle savedInstanceState) {
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.CREATE);
        super.onCreate(savedInstanceState);
        // The host activity's intent is handed over before the arguments, so initData always runs
        // before initArguments.
        initData(getActivity().getIntent());
        initArguments(getArguments());
    }

    @CallSuper
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.CREATEVIEW);
        // First creation: a non-null view from getLayoutView wins, otherwise getLayoutId is
        // inflated with attachToRoot false, since the framework attaches the returned view itself.
        if(mContentView == null) {
            mContentView = getLayoutView(inflater);
            if(mContentView == null) {
                mContentView = inflater.inflate(getLayoutId(), container, false);
            }
            mUnbinder = ViewBindUtils.bindButterKnife(mUnbinder, this, mContentView);
            // hookInitView can supply a different view for initView, but onCreateView still
            // returns mContentView.
            final View contentView = hookInitView();
            initView(contentView == null ? mContentView : contentView);
        }else {
            // A reused view can still be attached to its old container, and adding a child that
            // already has a parent throws, so it is detached first; initView is not run again,
            // only the binding is redone.
            ViewGroup viewParent = (ViewGroup) mContentView.getParent();
            if (viewParent != null) {
                viewParent.removeView(mContentView);
            }
            mUnbinder = ViewBindUtils.bindButterKnife(mUnbinder, this,mContentView);
        }
        return mContentView;
    }

    @Override
    @CallSuper
    public void onActivityCreated(Bundle savedInstanceState) {
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.ACTIVITYCREATED);
        super.onActivityCreated(savedInstanceState);
        // Runs on every onActivityCreated; for example, after returning from the back stack, the
        // bundle saved in onDestroyView is found and onRestoreState runs instead of
        // onFirstTimeLaunch.
        checkHasSaveBundle();
    }

    @Override
    @CallSuper
    public void onStart() {
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.START);
        super.onStart();
    }

    @Override
    @CallSuper
    public void onResume() {
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.RESUME);
        super.onResume();
    }

    @Override
    @CallSuper
    public void onSaveInstanceState(Bundle outState) {
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.SAVESTATE);
        super.onSaveInstanceState(outState);
        // Writes the subclass state into the arguments bundle, so it travels with the fragment's
        // arguments.
        saveStateToArguments();
    }

    @Override
    @CallSuper
    public void onPause() {
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.PAUSE);
        super.onPause();
    }

    @Override
    @CallSuper
    public void onStop() {
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.STOP);
        super.onStop();
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.DESTORYVIEW);
        super.onDestroyView();
        // A fragment replaced onto the back stack loses its view without an onSaveInstanceState
        // call, so state is saved here too; this happens before unbinding, so onSaveState can
        // still read the bound views.
        saveStateToArguments();
        ViewBindUtils.unbindButterKnife(mUnbinder);
    }

    @CallSuper
    @Override
    public void onDestroy() {
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    @CallSuper
    public void onDetach() {
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.DETACH);
        super.onDetach();
    }

    /**
     * 在主线程执行任务
     * @param runnable 任务
     */
    public final void postRunnableOnMainThread(Runnable runnable) {
        postRunnableOnMainThread(runnable, 0);
    }

    /**
     * 在主线程延迟执行任务
     * @param runnable 任务
     * @param delayed 延迟时间
     */
    public final void postRunnableOnMainThread(Runnable runnable, long delayed) {
        // The handler is created lazily on the main looper, so a runnable posted from any thread
        // runs on the main thread.
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        // A delay of 0 still queues the runnable behind pending messages rather than running it
        // inline.
        mMainHandler.postDelayed(runnable, delayed);
    }

    /**
     * 在主线程移除任务
     * @param runnable 任务
     */
    public final void cancelRunnableOnMainThread(Runnable runnable) {
        // If nothing was ever posted there is no handler, and no task to remove.
        if (mMainHandler != null) {
            mMainHandler.removeCallbacks(runnable);
        }
    }

    /**
     * 当前绑定的FragmentManager
     * @return
     */
    protected FragmentManager getCurrentFragmentManager() {
        // Every dialog and fragment helper goes through this, so by default they manage children
        // of this fragment, and R.id.fragment_container must be inside this fragment's layout.
        return getChildFragmentManager();
    }


    /**
     * 设置布局文件id
     *
     * @return 布局文件Id
     */
    protected abstract int getLayoutId();

    /**
     * 钩子函数，用于返回实际生效的view
     *
     * @return 实际生效的view
     */
    protected View hookInitView() {
        // The default null makes initView receive the content view itself.
        return null;
    }

    /**
     * 处理传入的参数
     */
    protected void initArguments(Bundle bundle) {

    }

    /**
     * 初始化数据
     */
    protected void initData(Intent intent) {

    }

    /**
     * 生成初始化视图
     */
    protected void initView(View rootView) {

    }

    /**
     * 当这个fragment第一次启动时调用
     */
    protected void onFirstTimeLaunch() {

    }


    /**
     * 返回当前的contentView
     *
     * @param inflater inflater
     * @return 当前内容view
     */
    protected View getLayoutView(LayoutInflater inflater) {
        // A non-null result skips inflating getLayoutId entirely.
        return null;
    }

    /**
     * 显示对话框
     * @param fragment 显示的对话框
     */
    public final void showDialog(BaseDialogFragment fragment) {
        // Uses the dialog's own getFlag value as its tag.
        this.showDialog(fragment, fragment.getFlag());
    }

    /**
     * 显示对话框，若已有相同tag的对话框则先将其移除
     *
     * @param fragment 显示的对话框
     */
    public final void showDialog(BaseDialogFragment fragment, String tag) {
        FragmentManager manager = getCurrentFragmentManager();
        if (manager == null || manager.isDestroyed()) {
            return;
        }
        // A delayed close still pending for this tag would otherwise close the new dialog when it
        // fires.
        cancelCloseRunnable(tag);
        Fragment previous = manager.findFragmentByTag(tag);
        if (previous != null) {
            // commitNow removes the old dialog synchronously, so the tag is free before the new
            // dialog is shown.
            manager.beginTransaction().remove(previous).commitNowAllowingStateLoss();
        }
        // Any previous one is gone now, so the new dialog is shown in a fresh transaction.
        final FragmentTransaction fragmentTransaction = manager.beginTransaction();
        // Clears a close mark that an earlier closeDialog may have left on this dialog instance.
        fragment.setIsClose(false);
        fragment.show(fragmentTransaction, tag);
    }

    /**
     * 关闭对话框
     *
     * @param tag 关闭对话框
     */
    public final void closeDialog(String tag) {
        if(CheckUtils.checkStrHasEmpty(tag)) {
            return;
        }

        FragmentManager manager = getCurrentFragmentManager();
        if(manager == null || manager.isDestroyed()) {
            return;
        }

        // Whatever fragment is found under the tag is cast to BaseDialogFragment, so a fragment of
        // another type under that tag throws ClassCastException.
        final BaseDialogFragment fragment = (BaseDialogFragment) manager.findFragmentByTag(tag);
        if (fragment == null) {
            return;
        }

        // A resumed dialog is removed immediately; otherwise it is only flagged as closed.
        if (fragment.isResumed()) {
            manager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        } else {
            fragment.setIsClose(true);
        }
    }

    /**
     * 标记对话框为关闭，并在指定毫秒后将其关闭
     *
     * @param tag 关闭信息
     * @param time 时间
     */
    protected void closeDialog(String tag, long time) {
        FragmentManager manager = getCurrentFragmentManager();
        if(manager == null || manager.isDestroyed()) {
            return;
        }
        final BaseDialogFragment fragment = (BaseDialogFragment) manager.findFragmentByTag(tag);
        if (fragment == null) {
            return;
        }
        // The map keeps at most one pending task per tag; for example, closeDialog("x", 2000)
        // followed by closeDialog("x", 500) cancels the first task, so only the 500 ms close runs,
        // and it calls closeDialog("x").
        WeakRefenceRunnable<BaseFragment> runnable = createCloseRunnable(tag);
        cancelCloseRunnable(tag);
        mCloseRunnables.put(tag, runnable);
        // The dialog is flagged as closing right away, before the delay runs out.
        fragment.setIsClose(true);
        postRunnableOnMainThread(runnable, time);
    }

    private WeakRefenceRunnable<BaseFragment> createCloseRunnable(String tag) {
        // The task carries the tag in a Bundle rather than capturing it, and it reads the tag back
        // when it runs to call the single-argument closeDialog.
        WeakRefenceRunnable<BaseFragment> runnable = new WeakRefenceRunnable<BaseFragment>(this) {
            @Override
            public void run(BaseFragment object) {
                //noinspection ConstantConditions
                object.closeDialog(mBundle.getString(BUNDLE_EXTRA_FRAGMENT_DIALOG_CLOSE_TAG));
            }
        };

        final Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_EXTRA_FRAGMENT_DIALOG_CLOSE_TAG,tag);
        runnable.setBundle(bundle);
        return runnable;
    }

    private void cancelCloseRunnable(String tag) {
        // The pending task is removed from the map and also cancelled on the handler, so it can no
        // longer fire.
        Runnable pending = mCloseRunnables.remove(tag);
        if (pending != null) {
            cancelRunnableOnMainThread(pending);
        }
    }

    private static final String BUNDLE_EXTRA_FRAGMENT_DIALOG_CLOSE_TAG = "bundle.extra.fragment.dialog.close.tag";

    /**
     * 显示fragment
     *
     * @param fragment fragment
     */
    protected final void showFragment(Fragment fragment) {
        // Defaults to the R.id.fragment_container container inside this fragment.
        showFragment(R.id.fragment_container, fragment);
    }

    /**
     * 显示fragment
     *
     * @param id 容器id
     * @param fragment fragment
     */
    protected final void showFragment(@IdRes int id,Fragment fragment) {
        FragmentManager manager = getCurrentFragmentManager();
        if(manager == null || manager.isDestroyed()) {
            return;
        }

        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(id, fragment);
        // If the fragment is already added, the transaction is never committed and nothing
        // changes.
        if (!fragment.isAdded()) {
            // AllowingStateLoss lets the commit go through even after state was saved, but the
            // change may be lost if the fragment is restored.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 切换fragment内容
     *
     * @param from 从哪个fragment切换
     * @param to 切换到
     */
    protected final void switchContent(Fragment from, Fragment to) {
        switchContent(from,to,null);
    }

    /**
     * 切换fragment内容
     *
     * @param id 容器id
     * @param from 从哪个fragment切换
     * @param to 切换到
     */
    protected final void switchContent(@IdRes int id,Fragment from, Fragment to) {
        switchContent(id,from,to,null);
    }

    /**
     * 切换fragment内容
     *
     * @param from 从哪个fragment切换
     * @param to 切换到
     */
    protected final void switchContent(Fragment from, Fragment to, Bundle bundle) {
        switchContent(R.id.fragment_container, from, to, bundle);
    }

    /**
     * 切换fragment内容
     *
     * @param id 容器id
     * @param from 从哪个fragment切换
     * @param to 切换到
     */
    protected final void switchContent(@IdRes int id, Fragment from, Fragment to, Bundle bundle) {
        FragmentManager manager = getCurrentFragmentManager();
        if (manager == null || manager.isDestroyed()) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        // With no source fragment this falls back to a replace.
        if (from == null) {
            if (bundle != null) {
                // If the target is a BaseFragment, this merges into its arguments instead of
                // replacing them.
                to.setArguments(bundle);
            }
            showFragment(id, to);
        } else {
            // hide keeps the source fragment's view and state, so switching back with show needs
            // no rebuild.
            if (from.isAdded()) {
                transaction.hide(from);
            }
            if (!to.isAdded()) {
            	// The bundle is applied only when the target is not yet added; for an already
            	// added target it is ignored and the target is just shown.
            	if(bundle != null) {
            		to.setArguments(bundle);
            	}
                transaction.add(id, to);
            } else {
                transaction.show(to);
            }
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 添加一个Fragment到回退栈中
     *
     * @param fragment 显示一个fragment
     */
    protected final void showFragmentAddStack(Fragment fragment) {
        FragmentManager manager = getCurrentFragmentManager();
        if(manager == null || manager.isDestroyed()) {
            return;
        }

        FragmentTransaction transaction = manager.beginTransaction();
        // Recording the replace on the back stack lets popStack or the back key restore the
        // previous fragment, whose view is destroyed meanwhile and whose state is saved in
        // onDestroyView.
        transaction.addToBackStack(null);
        transaction.replace(R.id.fragment_container, fragment);
        if (!fragment.isAdded()) {
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 弹出回退栈
     */
    protected final void popStack() {
        FragmentManager manager = getCurrentFragmentManager();
        if(manager == null || manager.isDestroyed()) {
            return;
        }
        // popBackStack is asynchronous, and it does nothing when the back stack is empty.
        manager.popBackStack();
    }

    /**
     * 关闭当前的activity
     */
    protected final void finishActivity() {
        if(getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * 设置当前返回的结果
     *
     */
    protected final void setResultOK() {
        // Sets RESULT_OK with no result data.
        setResultOK(null);
    }

    /**
     * 设置当前的返回结果
     *
     * @param intent
     */
    protected final void setResultOK(Intent intent) {
        if(getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK,intent);
        }
    }

    /**
     * 初始化bundle容器
     */
    private void initSaveBundleContainer() {
        super.setArguments(new Bundle());
    }

    /**
     * 将参数合并到已有的bundle中
     *
     * @param args bundle
     */
    @Override
    public void setArguments(Bundle args) {
        // Merges instead of replacing, so the saved-state key survives and keys in args overwrite
        // keys of the same name.
        getArguments().putAll(args);
    }

    /**
     * 检查当前是否有保存参数的bundle，如果有就调用restore
     */
    private void checkHasSaveBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getBundle yields null when nothing was saved, which leads to onFirstTimeLaunch.
            mSaveBundle = bundle.getBundle(BUNDLE_EXTRA_FRAGMENT_SAVE_BUNDLE_KEY);
            if (mSaveBundle != null) {
                onRestoreState(mSaveBundle);
                return;
            }
        }
        onFirstTimeLaunch();
    }

    /**
     * 保存界面数据到参数中去
     */
    private void saveStateToArguments() {
        // Only a live view produces a fresh bundle; if onSaveInstanceState comes after
        // onDestroyView, getView is null and the bundle saved earlier is written again.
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

    /**
     * 恢复当前的数据
     *
     * @param bundle bundle数据
     */
    @SuppressWarnings("unused")
    @CallSuper
    protected void onRestoreState(Bundle bundle) {

    }

    /**
     * 保存当前的bundle数据
     *
     * @param bundle bundle数据
     */
    @CallSuper
    protected void onSaveState(Bundle bundle) {
        // The tag is written under a fixed key because subclass state shares this bundle;
        // overrides must call super.
        bundle.putString(BUNDLE_EXTRA_FRAGMENT_TEMP, mTag);
    }

    /**
     * 显示snackbar
     *
     * @param text 显示的文本id
     */
    public void showSnackbar(@IdRes int viewId,@StringRes int text,@IntRange(from = -2,to = 0) int duration) {
        // The duration range -2..0 matches Snackbar's LENGTH_INDEFINITE, LENGTH_SHORT and
        // LENGTH_LONG.
        showSnackbar(viewId,getString(text),duration);
    }

    /**
     * 显示snackbar
     *
     * @param text 显示的文本
     */
    public void showSnackbar(@IdRes int viewId,String text,@IntRange(from = -2,to = 0) int duration) {
        // mContentView must already exist, so call this only after the first onCreateView; an
        // unknown id yields a null view and nothing is shown.
        showSnackbar(mContentView.findViewById(viewId),text,duration);
    }

    /**
     * 显示snackbar
     *
     * @param view 显示的容器view
     * @param text 显示的文本
     */
    public void showSnackbar(View view,String text,@IntRange(from = -2,to = 0) int duration) {
        // A missing view or context makes this a silent no-op instead of a crash.
        if(view == null || view.getContext() == null) {
            return;
        }
        Snackbar.make(view, text,duration).show();
    }

    /**
     * 显示snackbar
     *
     * @param text 显示的文本id
     * @param actionText 操作的文本内容
     * @param listener 点击回调
     */
    public void showSnackbar(@IdRes int viewId,@StringRes int text, @StringRes int actionText, @IntRange(from = -2,to = 0) int duration, View.OnClickListener listener) {
        // Both string resources are resolved here, then the call is passed to the View-based
        // overload.
        showSnackbar(mContentView.findViewById(viewId),getString(text),getString(actionText),duration,listener);
    }

    /**
     * 显示snackbar
     *
     * @param text 显示的文本
     * @param actionText 操作的文本内容
     * @param listener 点击回调
     */
    public void showSnackbar(@IdRes int viewId,String text, String actionText, @IntRange(from = -2,to = 0) int duration, View.OnClickListener listener) {
        showSnackbar(mContentView.findViewById(viewId),text,actionText,duration,listener);
    }

    /**
     * 显示snackbar
     *
     * @param view 显示的容器view
     * @param text 显示的文本
     * @param actionText 操作的文本内容
     * @param listener 点击回调
     */
    public void showSnackbar(View view,String text, String actionText, @IntRange(from = -2,to = 0) int duration, View.OnClickListener listener) {
        if(view == null || view.getContext() == null) {
            return;
        }
        // Same as the plain overload, plus an action button that invokes the listener when tapped.
        Snackbar.make(view, text,duration).setAction(actionText, listener).show();
    }
}
