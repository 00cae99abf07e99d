/*
 * Shows log text in a scrolling text view, with a floating toolbar of actions on that text: make
 * it selectable, copy, share (system, WeChat, QQ), delete by today's date, and wipe the whole log
 * directory. Reading and wiping files run on the IO scheduler through RxJava. Each result is
 * delivered on the main thread before any view or toast is touched. initView wires the scroll
 * view, toolbar and FAB, then calls displayLog. Each delete action calls displayLog again so the
 * text matches what is on disk.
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

public class LogFragment extends DebugFragment {
    /**
     * These four fields are set and cleared to null by LogFragment_ViewBinding.
     */
    @BindView(R.id.tv_log)
    TextView mTvContent;
    @BindView(R.id.fab_btn)
    FloatingActionButton mFabBtn;
    @BindView(R.id.floatingToolbar)
    FloatingToolbar mFloatingToolbar;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;

    /**
     * Returns a new instance on every call and passes no arguments.
     */
    public static LogFragment getInstance() {
        return new LogFragment();
    }

    @Override
    protected void initView(View view) {
        Log.i(mTag, "LogFragment:initview");
        // Any scroll, in either direction, hides the toolbar if it is showing. The null check
        // covers a callback that arrives after the binding has cleared the field.
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (mFloatingToolbar!=null){
                    if (mFloatingToolbar.isShowing()){
                        mFloatingToolbar.hide();
                    }
                }
            }
        });
        // The ids passed to addItem are the keys of the switch below. The order of the addItem
        // calls only sets display order. The WeChat and QQ items are added only when those package
        // names are installed.
        FloatingToolbarMenuBuilder builder = new FloatingToolbarMenuBuilder(getActivity());
        builder.addItem(7, R.mipmap.debug_ic_action_edit, "edit");
        builder.addItem(2, R.mipmap.debug_ic_action_copy, "copy");
        if (PlatformUtils.isInstallApp("com.tencent.mm")){
            builder.addItem(5, R.mipmap.debug_ic_ation_wechat, "wechat");
        }
        if (PlatformUtils.isInstallApp("com.tencent.mobileqq")){
            builder.addItem(6, R.mipmap.debug_ic_ation_qq, "QQ");
        }
        builder.addItem(1, R.mipmap.debug_ic_action_share, "share");
        builder.addItem(3, R.mipmap.debug_ic_action_delete, "delete");
        builder.addItem(8, R.mipmap.debug_ic_action_clean, "clean");
        builder.addItem(4, R.mipmap.debug_ic_action_close, "close");
        mFloatingToolbar.setMenu(builder.build());
        // The FAB is attached after the menu is set, so tapping it opens a toolbar that already
        // has its items.
        mFloatingToolbar.attachFab(mFabBtn);
        mFloatingToolbar.setClickListener(new FloatingToolbar.ItemClickListener() {
            @Override
            public void onItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()){
                    case 7:
                        //edit
                        mTvContent.setTextIsSelectable(true);
                        break;
                    case 1:
                        //share
                        shareFile(getLogFile(), "system");
                        break;
                    case 2:
                        //copy
                        ClipboardManager mManager;
                        // Below API 11, only the android.text ClipboardManager is available, so
                        // plain text is set directly. From API 11 up, the text is wrapped in a
                        // ClipData instead.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                            mManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            mManager.setText(mTvContent.getText());
                        }else{
                            android.content.ClipboardManager cm = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            // 将文本内容放到系统剪贴板里。
                            cm.setPrimaryClip(ClipData.newPlainText("content", mTvContent.getText()));
                        }
                        ToastUtils.show("Already Copied to Clipboard!");
                        break;
                    case 3:
                        //delete
                        FileUtils.delte(DirEnum.EXTERNAL_SD_LOG,
                                JodaFormatUtils.formatDate(DateTime.now(), "yyyy-MM-dd"));
                        displayLog();
                        break;
                    case 5:
                        shareFile(getLogFile(), "wechat");
                        break;
                    case 6:
                        shareFile(getLogFile(), "qq");
                        break;
                    case 8:
                        // The whole log directory is deleted on the IO scheduler. The success or
                        // failure flag comes back on the main thread.
                        Observable.just(1).map(new Func1<Integer, Boolean>() {
                            @Override
                            public Boolean call(Integer integer) {
                                return FileUtils.delete(FileUtils.getDir(DirEnum.EXTERNAL_SD_LOG));
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean flag) {
                                if (flag) {
                                    ToastUtils.show("Clean All Log File Success");
                                } else {
                                    ToastUtils.show("Clean All Log File Fail");
                                }
                                // The toast still shows, but the reload is skipped once the
                                // activity is gone, because displayLog writes to the text view.
                                if (CheckUtils.checkActivityIsDestory(getActivity())){
                                    return;
                                }
                                displayLog();
                            }
                        });
                        break;
                }
            }

            @Override
            public void onItemLongClick(MenuItem menuItem) {

            }
        });
        mFabBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The FAB only opens the toolbar. Choosing an item is handled by the click
                // listener above.
                if (mFloatingToolbar!=null)
                    mFloatingToolbar.show();
            }
        });
        // This is the first load, made after all the views are wired.
        displayLog();
    }

    /**
     * FileUtils.readLog runs on the IO scheduler, and its string replaces the whole text view
     * content on the main thread. Each call starts its own subscription.
     */
    private void displayLog(){
        Observable.just(1).map(new Func1<Integer, String>() {
            @Override
            public String call(Integer integer) {
                return FileUtils.readLog();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String str) {
                mTvContent.setText(str);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // This layout must hold the four ids that the view binding looks up.
        return R.layout.debug_fragment_file_log;
    }

    @Override
    public String getTitle() {
        return "Log Event";
    }
}
