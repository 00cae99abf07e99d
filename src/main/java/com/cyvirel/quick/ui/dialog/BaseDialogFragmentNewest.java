/*
 * A base for framework DialogFragment dialogs that inflates and binds its content from an abstract
 * layout id, sizes and places its window through overridable hooks, and emits an event on a
 * PublishSubject for each lifecycle callback. Closing can be deferred: setIsClose(true) marks the
 * dialog, the mark is saved with instance state and restored in onCreateDialog, and onResume calls
 * dismiss while it is set. configWindow runs in onStart before super shows the dialog, applies a
 * translucent frameless theme's window, and makes the dialog cancelable each time it starts.
 */
package com.cyvirel.quick.ui.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.Unbinder;

import com.cyvirel.quick.ui.R;
import com.cyvirel.quick.ui.rxjava.ActivityLifeCycleEvent;
import com.cyvirel.quick.ui.utils.ViewBindUtils;

import rx.subjects.PublishSubject;

public abstract class BaseDialogFragmentNewest extends DialogFragment {

    /**
     * Bundle key for mIsClose, written in onSaveInstanceState and read in onCreateDialog.
     */
    private static final String BOUND_KEY_CLOSE = "bundle.key.isclose";
    /**
     * Tag记录
     */
    protected String mTag;
    /**
     * Every overridden lifecycle callback except onDismiss and onCancel emits its event here
     * before calling super; a PublishSubject delivers only events emitted after subscription.
     */
    public final PublishSubject<ActivityLifeCycleEvent> mLifecycleSubject = PublishSubject.create();
    /**
     * 是否已经关闭
     */
    private boolean mIsClose = false;
    private OnDialogDismissListener mOnDialogDismissListener;
    private Unbinder mUnbinder;

    public interface OnDialogDismissListener {
        void onDialogDismissListener();
    }

    public BaseDialogFragmentNewest() {
        // The tag defaults to the runtime subclass's simple name, e.g. "ConfirmDialog" for a
        // subclass of that name.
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
        // Called after super.onCreate and before onCreateDialog, so the style chosen here applies
        // to the built dialog.
        initStyle();
        initArguments(getArguments());
    }

    @Override
    @CallSuper
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The OR keeps a flag already set on this instance; a restored true makes onResume
            // dismiss the recreated dialog.
            mIsClose = mIsClose || savedInstanceState.getBoolean(BOUND_KEY_CLOSE, false);
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    @CallSuper
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.CREATEVIEW);
        // The null parent drops the root's layout params; configWindow sets the window size
        // instead.
        View view = inflater.inflate(getLayoutId(), null);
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
        // Configured before super.onStart shows the dialog, so the layout applies from the first
        // frame.
        Window window = getDialog().getWindow();
        configWindow(window);
        super.onStart();
    }

    @Override
    @CallSuper
    public void onResume() {
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.RESUME);
        super.onResume();
        // Carries out a close requested through setIsClose(true) while the dialog was not resumed.
        if (mIsClose) {
            dismiss();
        }
    }

    @Override
    @CallSuper
    public void onSaveInstanceState(Bundle outState) {
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.SAVESTATE);
        // Persisting the flag lets a recreated instance still close itself.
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
        // Unbinding after super.onDestroy keeps bound views valid through onDestroyView.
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
        // Runs after super.onDismiss, and only when a listener has been set.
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
        // Frameless translucent theme by default; override to change it.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog_translucent);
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
        // Runs on every onStart, so a setCancelable(false) made earlier is undone here unless a
        // subclass overrides configWindow.
        setCancelable(true);
        WindowManager.LayoutParams wl = window.getAttributes();

        // A non-null result is applied as is, skipping gravity, size and position hooks.
        WindowManager.LayoutParams temp = resetWindowLayoutParams(wl);
        if (temp != null) {
            wl = temp;
        } else {
            // 设置Dialog在底部
            if (isBottom()) {
                wl.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            }
            // Evaluated after isBottom, so top gravity wins when both return true.
            if(isTop()){
                wl.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            }
            // 设置高度和宽度
            wl.width = getLayoutWidth();

            wl.height = getLayoutHeight();

            // A null point leaves x and y unchanged; otherwise they offset the window from its
            // gravity.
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
        // True defers a dismiss to the next onResume; false cancels such a pending close.
        mIsClose = close;
    }

    /**
     * 获取Tag,方便管理
     *
     * @return Tag
     */
    public String getFlag() {
        return mTag;
    }

}
