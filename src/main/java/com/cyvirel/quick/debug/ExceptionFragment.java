/*
 * Shows the crash log in a scrollable text view, with actions in a floating toolbar that the FAB
 * opens. The actions make the text selectable, copy it to the clipboard, share today's crash file
 * through the system or two optional apps, delete today's file, or clear the whole crash
 * directory. Log reading and directory cleanup run on an IO thread, and their results arrive on
 * the main thread. displayLog runs again after each deletion so the view matches the files.
 */
package com.cyvirel.quick.debug;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.text.ClipboardManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.github.rubensousa.floatingtoolbar.FloatingToolbar;
import com.github.rubensousa.floatingtoolbar.FloatingToolbarMenuBuilder;
import com.cyvirel.quick.base_library.utils.android.Log;
import com.cyvirel.quick.base_library.utils.android.ToastUtils;
import com.cyvirel.quick.base_library.utils.config.DirEnum;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.base_library.utils.java.FileUtils;
import com.cyvirel.quick.base_library.utils.java.JodaFormatUtils;
import com.cyvirel.quick.debug.utils.PlatformUtils;
import com.melvilin.school.R;

import org.joda.time.DateTime;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ExceptionFragment extends DebugFragment {

    @BindView(R.id.floatingToolbar)
    FloatingToolbar mFloatingToolbar;
    @BindView(R.id.fab_btn)
    FloatingActionButton mFabBtn;
    @BindView(R.id.tv_log)
    TextView mTvContent;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;

    public static ExceptionFragment getInstance() {
        return new ExceptionFragment();
    }

    @Override
    public String getTitle() {
        return "Uncatch Crash";
    }


    @Override
    protected int getLayoutId() {
        return R.layout.debug_fragment_file_log;
    }

    @Override
    protected void initView(View view) {
        Log.i(mTag, "ExceptionFragment:initview");
        // Any scroll hides the floating toolbar if it is showing.
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int i, int i1, int i2, int i3) {
                if (null != mFloatingToolbar && mFloatingToolbar.isShowing()) {
                    mFloatingToolbar.hide();
                }
            }
        });
        FloatingToolbarMenuBuilder floatingToolbar = new FloatingToolbarMenuBuilder(getActivity());
        // The click switch below matches on these numeric IDs, not on titles, so keep the two in
        // step when adding items.
        floatingToolbar.addItem(7, R.mipmap.debug_ic_action_edit, "edit");
        floatingToolbar.addItem(2, R.mipmap.debug_ic_action_copy, "copy");
        // The two app-specific share items are added only when PlatformUtils reports the app's
        // package as installed.
        if (PlatformUtils.isInstallApp("com.tencent.mm")) {
            floatingToolbar.addItem(5, R.mipmap.debug_ic_ation_wechat, "wechat");
        }
        if (PlatformUtils.isInstallApp("com.tencent.mobileqq")) {
            floatingToolbar.addItem(6, R.mipmap.debug_ic_ation_qq, "QQ");
        }
        floatingToolbar.addItem(1, R.mipmap.debug_ic_action_share, "share");
        floatingToolbar.addItem(3, R.mipmap.debug_ic_action_delete, "delete");
        floatingToolbar.addItem(8, R.mipmap.debug_ic_action_clean, "clean");
        floatingToolbar.addItem(4, R.mipmap.debug_ic_action_close, "close");

        mFloatingToolbar.setMenu(floatingToolbar.build());
        mFloatingToolbar.attachFab(mFabBtn);
        mFloatingToolbar.setClickListener(new FloatingToolbar.ItemClickListener() {
            @Override
            public void onItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case 7:
                        mTvContent.setTextIsSelectable(true);
                        break;
                    case 1:
                        shareFile(getCrashFile(),"system");
                        break;
                    case 5:
                        shareFile(getCrashFile(), "wechat");
                        break;
                    case 6:
                        shareFile(getCrashFile(), "qq");
                        break;
                    case 2:
                        //获取剪贴板管理器：
                        if (Build.VERSION.SDK_INT < 11) {
                            ClipboardManager cm = (ClipboardManager) getActivity()
                                    .getSystemService(Context.CLIPBOARD_SERVICE);
                            // 将文本内容放到系统剪贴板里。
                            cm.setText(mTvContent.getText());
                        } else {
                            android.content.ClipboardManager cm = (android.content.ClipboardManager)
                                    getActivity()
                                            .getSystemService(Context.CLIPBOARD_SERVICE);
                            // 将文本内容放到系统剪贴板里。
                            cm.setPrimaryClip(ClipData.newPlainText("content", mTvContent.getText()));
                        }
                        ToastUtils.show("Already Copied to Clipboard!");
                        break;
                    case 3:
                        // Deletes only today's crash file, synchronously on the main thread, then
                        // reloads the view.
                        FileUtils.delte(DirEnum.EXTERNAL_SD_CRASH, JodaFormatUtils.formatDate(DateTime.now(),
                                "yyyy-MM-dd"));
                        displayLog();
                        break;
                    case 8:
                        // Clearing the whole directory runs on an IO thread. The result toast
                        // always shows, but the reload is skipped if the activity has been
                        // destroyed in the meantime.
                        Observable.just(1)
                                .map(new Func1<Integer, Boolean>() {
                                    @Override
                                    public Boolean call(Integer integer) {
                                        return FileUtils.delete(FileUtils.getDir(DirEnum.EXTERNAL_SD_CRASH));
                                    }
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean isSuccess) {
                                        if (isSuccess) {
                                            ToastUtils.show("Clean All Crash File Success");
                                        } else {
                                            ToastUtils.show("Clean All Crash File Fail");
                                        }
                                        if (CheckUtils.checkActivityIsDestory(getActivity())) {
                                            return;
                                        }
                                        displayLog();
                                    }
                                });
                        break;
                    // Close and any unknown ID take no action in this listener.
                    case 4:
                    default:
                        break;

                }
            }

            @Override
            public void onItemLongClick(MenuItem menuItem) {

            }
        });
        mFabBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mFloatingToolbar) {
                    mFloatingToolbar.show();
                }
            }
        });

        // Initial load, so the log shows as soon as the page is built.
        displayLog();
    }


    /**
     * Reads the exception log text on an IO thread and sets it into the text view on the main
     * thread.
     */
    private void displayLog() {
        Observable.just(1)
                .map(new Func1<Integer, String>() {
                    @Override
                    public String call(Integer integer) {
                        return FileUtils.readExceptionLog();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String content) {
                        mTvContent.setText(content);
                    }
                });
    }

}
