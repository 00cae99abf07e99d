/*
 * LinearLayout that keeps a single selection among all RadioButtons in the subtrees added to it.
 * Each added child is walked recursively, and each RadioButton gets one shared listener. When a
 * button becomes checked, the listener unchecks the previously checked id, records the new one and
 * reports it. check does the same from code. While the group toggles a button itself,
 * mProtectFromCheckedChange makes the shared listener ignore that change.
 */
package com.melvilin.school.widget;

import android.content.Context;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * Works like android.widget.RadioGroup, but its RadioButtons may sit anywhere below it, also inside
 * nested layouts: checking one unchecks the others and tells the listener.
 */
public class RadioGroup extends LinearLayout {
    /**
     * View.NO_ID means nothing is checked.
     */
    private int mCheckedId = View.NO_ID;
    private boolean mProtectFromCheckedChange;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecks are ignored, so only a button turning on changes the selection; changes
            // made by setCheckedStateForView are skipped through the flag.
            if (mProtectFromCheckedChange || !isChecked) {
                return;
            }
            if (mCheckedId != View.NO_ID) {
                setCheckedStateForView(mCheckedId, false);
            }
            setCheckedId(buttonView.getId());
        }
    };

    public RadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Buttons are bound when the subtree holding them is added here; a button added later
        // straight into a nested layout does not pass through this method.
        bindButtons(child);
    }

    private void bindButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            button.setOnCheckedChangeListener(mChildListener);
            // A button inflated as checked becomes the selection. If several are checked, each
            // later one unchecks the earlier, so the last one bound wins.
            if (button.isChecked()) {
                mChildListener.onCheckedChanged(button, true);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindButtons(group.getChildAt(i));
            }
        }
    }

    /**
     * Checks the button with this id (View.NO_ID clears the selection).
     */
    public void check(@IdRes int id) {
        // Checking the current id again does nothing and fires no callback. NO_ID always passes,
        // so clearCheck notifies even when nothing was checked.
        if (id != View.NO_ID && id == mCheckedId) {
            return;
        }
        if (mCheckedId != View.NO_ID) {
            setCheckedStateForView(mCheckedId, false);
        }
        if (id != View.NO_ID) {
            // setChecked runs with the flag raised, so the shared listener returns early, and
            // setCheckedId below records the id once.
            setCheckedStateForView(id, true);
        }
        setCheckedId(id);
    }

    public void clearCheck() {
        check(View.NO_ID);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    private void setCheckedId(@IdRes int id) {
        mCheckedId = id;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, mCheckedId);
        }
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        // findViewById searches the whole subtree, which is what reaches buttons inside nested
        // layouts.
        View checkedView = findViewById(viewId);
        if (checkedView instanceof RadioButton) {
            mProtectFromCheckedChange = true;
            ((RadioButton) checkedView).setChecked(checked);
            mProtectFromCheckedChange = false;
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(RadioGroup group, @IdRes int checkedId);
    }
}
