/*
 * A base debug page that lists stored preference entries in a RecyclerView and lets each one be
 * edited or removed in place. Subclasses supply the PreferenceManager and the keys to show.
 * initView builds the adapter and toolbar, then displaySpf reads every key's value on the IO
 * scheduler and hands the list to the adapter on the main thread. Each row is a LogItemModel drawn
 * by LogItemLayout, whose listeners parse edited text by the key's declared class and write it
 * through SpfManager. While the soft keyboard is up, the list is shifted and scrolled so the
 * cursor stays above the keyboard.
 */
package com.cyvirel.quick.debug;

import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.CallSuper;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.github.rubensousa.floatingtoolbar.FloatingToolbar;
import com.github.rubensousa.floatingtoolbar.FloatingToolbarMenuBuilder;
import com.cyvirel.quick.base_library.utils.android.Log;
import com.cyvirel.quick.base_library.utils.android.ToastUtils;
import com.cyvirel.quick.storage.persist.spf.PreferenceKey;
import com.cyvirel.quick.storage.persist.spf.PreferenceManager;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;
import com.melvilin.school.R;
import com.melvilin.school.activity.BaseActivity;
import com.melvilin.school.sharepreference.SpfManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public abstract class PreferenceLogFragment extends DebugFragment {
    /**
     * Starts false and becomes true only through the toolbar's edit item. Each row reads it at
     * bind time to enable its value field, and nothing here resets it.
     */
    protected boolean isEditAble;
    protected SingleAdapter<LogItemModel> mAdapter;
    /**
     * Supplied by the subclass and used for reading, cleaning and removing entries. While it is
     * null, getDataSource returns null and a long-press does nothing.
     */
    protected PreferenceManager mSpfManager;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.floatingToolbar)
    FloatingToolbar mFloatingToolbar;
    @BindView(R.id.fab_btn)
    FloatingActionButton mFabBtn;
    /**
     * The field the keyboard was shown for. The text watcher does no scroll work while this is
     * null.
     */
    EditText mFocusEditText;

    /**
     * Subclasses that override this must call super, because it creates the manager and adapter
     * that every listener here uses.
     */
    @Override
    @CallSuper
    protected void initView(View view) {
        // This must run before displaySpf, which reads values through this manager.
        mSpfManager = initPrefMananger();
        mAdapter = new SingleAdapter<>(getActivity(), null).append(new LogItemLayout());
        mRecyclerView.setAdapter(mAdapter.getRecyclerAdapter());
        FloatingToolbarMenuBuilder builder = new FloatingToolbarMenuBuilder(getActivity());
        builder.addItem(1, R.mipmap.debug_ic_action_edit, "edit");
        builder.addItem(2, R.mipmap.debug_ic_action_delete, "delete");
        builder.addItem(3, R.mipmap.debug_ic_action_close, "close");
        mFloatingToolbar.setMenu(builder.build());
        mFloatingToolbar.attachRecyclerView(mRecyclerView);
        mFloatingToolbar.attachFab(mFabBtn);
        mFloatingToolbar.setClickListener(new FloatingToolbar.ItemClickListener() {
            @Override
            public void onItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case 1:
                        // Data is unchanged; the rows are only rebound so their value fields pick
                        // up the new enabled state.
                        isEditAble = true;
                        mAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        // Cleans every key the subclass lists, then reloads the list. With no
                        // keys, it returns before reloading.
                        PreferenceKey[] preferenceKeys = initPrefKey();
                        if (preferenceKeys == null || preferenceKeys.length == 0) {
                            return;
                        }
                        for (PreferenceKey preferenceKey : preferenceKeys) {
                            mSpfManager.clean(preferenceKey);
                        }
                        displaySpf();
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
                if (mFloatingToolbar != null)
                    mFloatingToolbar.show();
            }
        });
        displaySpf();
    }

    private void displaySpf() {
        Observable.just(1).map(new Func1<Integer, List<LogItemModel>>() {
            @Override
            public List<LogItemModel> call(Integer integer) {
                // initPrefKey is called here on the IO scheduler, so subclass code in it must not
                // touch views. A null result from getDataSource goes straight to the adapter.
                return getDataSource(initPrefKey());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<LogItemModel>>() {
            @Override
            public void call(List<LogItemModel> list) {
                mAdapter.setDataSource(list);
            }
        });
    }

    /**
     * Builds one model per key, in array order, holding the raw stored value and the key itself
     * for later writes. A repeated key gives a repeated row. Returns null, not an empty list, when
     * the manager or the keys are missing.
     */
    protected List<LogItemModel> getDataSource(PreferenceKey... prefKey) {
        if (mSpfManager == null || prefKey == null || prefKey.length == 0) {
            return null;
        }
        List<LogItemModel> data = new ArrayList<>();
        for (int i = 0; i < prefKey.length; i++) {
            Object value = mSpfManager.getValue(prefKey[i]);
            data.add(new LogItemModel().setKey(prefKey[i].getKey()).setValue(value)
                    .setPrefKey(prefKey[i]));
        }
        return data;
    }

    /**
     *
     * @param keyboardWidth  键盘 宽度
     * @param contentBottom  控件 bottom
     * @param focusView      获得焦点的控件
     */
    @Override
    public void keyboardOnShow(int keyboardWidth, int contentBottom, View focusView) {
        // Only an EditText focus is tracked. Any other view, or none, clears mFocusEditText so the
        // text watcher stops scrolling.
        if (focusView != null && focusView instanceof EditText) {
            Rect outRect = new Rect();
            focusView.getGlobalVisibleRect(outRect);
            // y is the screen position of the bottom of the cursor's line: the field's visible top
            // plus that line's bottom within the field's layout.
            int y = outRect.top + getCursorPosition((EditText) focusView).y;
            if (y > contentBottom) {
                // The running animation is cancelled so the new translation starts from where the
                // list is now.
                mRecyclerView.animate().cancel();
                // The list is slid up by the overshoot, plus the field's bottom padding, plus 30
                // px. For example, y 900, contentBottom 800 and padding 10 give a translationY of
                // -140.
                mRecyclerView.animate().translationY(contentBottom - y - focusView.getPaddingBottom() - 30);
            }
            mFocusEditText = (EditText) focusView;
        } else {
            mFocusEditText = null;
        }
    }

    @Override
    public void keyboardOnDismiss() {
        super.keyboardOnDismiss();
        mFocusEditText = null;
        // Slides the list back to its resting position, undoing any shift made in keyboardOnShow.
        mRecyclerView.animate().translationY(0);
    }

    /**
     * Returns the cursor's x and the bottom of its line, in the field's own layout coordinates.
     * The field must already be laid out, because this reads getLayout(). For example, a cursor on
     * the second of two 40 px lines gives y = 80.
     */
    public Point getCursorPosition(EditText editText) {
        Point point;
        int cursorPos = editText.getSelectionStart();
        Layout layout = editText.getLayout();
        int line = layout.getLineForOffset(cursorPos);
        int baseline = layout.getLineBaseline(line);
        int ascent = layout.getLineAscent(line);
        point = new Point();
        int y = layout.getLineBottom(line);
        float x = layout.getPrimaryHorizontal(cursorPos);
        point.set((int) x, y);
        return point;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.debug_fragment_preference_log;
    }

    /**
     * Called from initView, and the result is kept in mSpfManager for every later read and
     * removal.
     */
    protected abstract PreferenceManager initPrefMananger();

    /**
     * Called on each reload from the IO scheduler, and from the delete item on the main thread, so
     * it may run on either thread.
     */
    protected abstract PreferenceKey[] initPrefKey();

    /**
     * One row: the key's name, its value as read or last written, the key used for writes, and a
     * flag set after a long-press removes the entry.
     */
    class LogItemModel implements Serializable {
        Object mValue;
        PreferenceKey mPrefKey;
        boolean isDeleted;
        String mKey;

        public PreferenceKey getPrefKey() {
            return mPrefKey;
        }

        public LogItemModel setPrefKey(PreferenceKey prefKey) {
            mPrefKey = prefKey;
            return this;
        }

        public Object getValue() {
            return mValue;
        }

        /**
         * The placeholder shown for a null value is also what the edit listeners compare against
         * and restore.
         */
        public String getVauleStr() {
            return mValue == null ? new String("value is Empty!") : mValue.toString();
        }

        public LogItemModel setValue(Object value) {
            mValue = value;
            return this;
        }

        public boolean isDeleted() {
            return isDeleted;
        }

        public void setDeleted(boolean deleted) {
            isDeleted = deleted;
        }

        public String getKey() {
            return mKey;
        }

        public LogItemModel setKey(String key) {
            mKey = key;
            return this;
        }
    }

    /**
     * Draws the LogItemModel rows and serves as every listener on each row. A long-press on the
     * key removes the entry, Done or losing focus writes the value back, and text changes scroll
     * the list to follow the cursor.
     */
    class LogItemLayout extends AbstractLayoutItem<LogItemModel, ViewHolder> implements View.OnLongClickListener,
            TextView.OnEditorActionListener, TextWatcher, View.OnFocusChangeListener {
        /**
         * The bottom y of the cursor's line, recorded in beforeTextChanged and compared in
         * onTextChanged.
         */
        int lastPosition;

        @Override
        public ViewHolder createViewHolder(View convertView, int type) {
            // Listeners are attached once per holder. Each one finds its row's model through the
            // view tag set at bind time.
            ViewHolder holder = new ViewHolder(convertView, type);
            holder.setOnLongClickListener(R.id.tv_key, this);
            EditText editText = ((EditText) holder.getView(R.id.edit_value));
            editText.addTextChangedListener(this);
            editText.setOnFocusChangeListener(this);
            editText.setOnEditorActionListener(this);
            return holder;
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder viewHolder, LogItemModel data) {
            viewHolder.setText(R.id.tv_key, data.getKey() + " : ");
            viewHolder.setText(R.id.edit_value, data.getVauleStr());
            TextView tvKey = (TextView) viewHolder.getView(R.id.tv_key);
            EditText editValue = (EditText) viewHolder.getView(R.id.edit_value);
            // Strike-through marks an entry removed by long-press. It is cleared otherwise,
            // because a reused holder may still carry it.
            if (data.isDeleted()) {
                editValue.setPaintFlags(editValue.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                tvKey.setPaintFlags(tvKey.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                editValue.setPaintFlags(tvKey.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                tvKey.setPaintFlags(tvKey.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            }
            editValue.setEnabled(isEditAble);
            // The tags carry the model to the long-click, editor and focus listeners.
            tvKey.setTag(data);
            editValue.setTag(data);
            // Done makes the keyboard deliver onEditorAction, which writes the value.
            editValue.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }

        @Override
        public Class<LogItemModel> getDataClass() {
            return LogItemModel.class;
        }

        @Override
        public int declareItemType() {
            // isDeclareItemType accepts every model, so this single type and layout cover all
            // rows.
            return 1;
        }

        @Override
        public int getLayoutId(int type) {
            return R.layout.debug_log_item;
        }

        @Override
        public boolean onLongClick(View view) {
            // The row is struck through but stays in the list, because the data is not reloaded.
            // Returns false, leaving the click unconsumed, when nothing was removed.
            LogItemModel logItemModel = (LogItemModel) view.getTag();
            if (logItemModel == null || mSpfManager == null)
                return false;
            boolean isRemove = mSpfManager.remove(logItemModel.getPrefKey());
            if (isRemove) {
                logItemModel.setDeleted(true);
                mAdapter.notifyDataSetChanged();
            } else {
                return false;
            }
            return true;
        }

        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            LogItemModel logItemModel = (LogItemModel) textView.getTag();
            // Acts on a null key event, as an IME action sends, or on key-down. A hardware Enter
            // therefore writes once, not on both down and up.
            if ((keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_DOWN) && logItemModel != null && textView instanceof EditText) {
                Log.w(mTag, "edit item=%s", logItemModel.getKey());
                EditText editText = (EditText) textView;
                String text = editText.getText().toString();
                boolean flag = false;
                try {
                    // The text is parsed into the key's declared class. Boolean accepts only true
                    // or false in any letter case, so "12.5" for an Integer key throws. Any
                    // exception, or a class outside these five, leaves flag false. Writes go
                    // through SpfManager.getInstance(), not mSpfManager.
                    Class clazz = logItemModel.getPrefKey().getClazz();
                    if (clazz == String.class) {
                        flag = SpfManager.getInstance().setValue(logItemModel.getPrefKey(), text);
                    } else if (clazz == Boolean.class) {
                        if (!"true".equalsIgnoreCase(text) && !"false".equalsIgnoreCase(text)) {
                            throw new IllegalArgumentException(text);
                        }
                        flag = SpfManager.getInstance().setValue(logItemModel.getPrefKey(), Boolean.parseBoolean(text));
                    } else if (clazz == Integer.class) {
                        flag = SpfManager.getInstance().setValue(logItemModel.getPrefKey(), Integer.parseInt(text));
                    } else if (clazz == Long.class) {
                        flag = SpfManager.getInstance().setValue(logItemModel.getPrefKey(), Long.parseLong(text));
                    } else if (clazz == Float.class) {
                        flag = SpfManager.getInstance().setValue(logItemModel.getPrefKey(), Float.parseFloat(text));
                    }
                } catch (Exception ex) {
                }
                if (flag) {
                    // The model keeps the text as typed, so onFocusChange later sees no difference
                    // and does not write again.
                    logItemModel.setValue(text);
                    ((BaseActivity) getActivity()).shiftFocus2FocusPoint();
                } else {
                    ToastUtils.show("change value fail!");
                    // On failure the field reverts to the model's text. The old cursor position is
                    // kept if it still lies inside that text; otherwise the cursor moves to the
                    // end. For example, cursor 7 in reverted text of 5 characters ends at 5.
                    int selectCursor = editText.getSelectionEnd();
                    editText.setText(logItemModel.getVauleStr());
                    if (editText.getText().length() > selectCursor) {
                        editText.setSelection(selectCursor);
                    } else {
                        editText.setSelection(editText.getText().length());
                    }
                    ((BaseActivity) getActivity()).hideKeyboard();
                }
            }
            // The action is always consumed, whether or not a write happened.
            return true;
        }

        @Override
        public boolean isDeclareItemType(LogItemModel logItemModel) {
            return true;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            // Only a pure insertion or a pure deletion counts. A replacement, where both counts
            // are above zero, takes no measurement.
            if (mFocusEditText == null) {
                return;
            }
            if ((count > 0 && after == 0) || (count == 0 && after > 0)) {
                lastPosition = getCursorPosition(mFocusEditText).y;
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mFocusEditText == null) {
                return;
            }
            // The test mirrors the one in beforeTextChanged, so lastPosition is always fresh here.
            if ((before > 0 && count == 0) || (before == 0 && count > 0)) {
                int mCurPosition = getCursorPosition(mFocusEditText).y;
                // The list scrolls by how far the cursor's line bottom moved. Typing that wraps
                // onto a new 40 px line scrolls 40 px down, and deleting back scrolls up.
                mRecyclerView.scrollBy(0, mCurPosition - lastPosition);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }

        @Override
        public void onFocusChange(View view, boolean b) {
            LogItemModel logItemModel = (LogItemModel) view.getTag();
            EditText editText = (EditText) view;
            String textValue = editText.getText().toString();
            // Acts only on losing focus with text that differs from what the model shows. A field
            // still showing the null placeholder compares equal and is not written.
            if (logItemModel != null && !b && !textValue.equals(logItemModel.getVauleStr())) {
                Log.w(mTag, "edit item=%s", logItemModel.getKey());
                boolean flag = false;
                try {
                    // Same parsing rules as onEditorAction. On success the model takes the text;
                    // on failure the field shows the model's text again.
                    Class clazz = logItemModel.getPrefKey().getClazz();
                    if (clazz == String.class) {
                        flag = SpfManager.getInstance().setValue(logItemModel.getPrefKey(), textValue);
                    } else if (clazz == Boolean.class) {
                        if (!"true".equalsIgnoreCase(textValue) && !"false".equalsIgnoreCase(textValue)) {
                            throw new IllegalArgumentException(textValue);
                        }
                        flag = SpfManager.getInstance().setValue(logItemModel.getPrefKey(), Boolean.parseBoolean(textValue));
                    } else if (clazz == Integer.class) {
                        flag = SpfManager.getInstance().setValue(logItemModel.getPrefKey(), Integer.parseInt(textValue));
                    } else if (clazz == Long.class) {
                        flag = SpfManager.getInstance().setValue(logItemModel.getPrefKey(), Long.parseLong(textValue));
                    } else if (clazz == Float.class) {
                        flag = SpfManager.getInstance().setValue(logItemModel.getPrefKey(), Float.parseFloat(textValue));
                    }
                } catch (Exception ex) {
                }
                if (flag) {
                    ToastUtils.show(logItemModel.getKey() + " change value success!");
                    logItemModel.setValue(textValue);
                } else {
                    ToastUtils.show(logItemModel.getKey() + " change value fail!");
                    editText.setText(logItemModel.getVauleStr());
                }
            }
        }
    }
}
