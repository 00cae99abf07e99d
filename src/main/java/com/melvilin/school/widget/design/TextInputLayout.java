package com.melvilin.school.widget.design;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * The support TextInputLayout whose field's end drawable (drawableEnd/drawableRight of its EditText)
 * acts as a button: a tap on it goes to the toggle listener instead of the text.
 */
public class TextInputLayout extends android.support.design.widget.TextInputLayout {

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setToggleDrawableOnClickListener(final View.OnClickListener listener) {
        final EditText editText = getEditText();
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Drawable toggle = editText.getCompoundDrawables()[2];
                if (toggle == null || listener == null
                        || event.getX() < editText.getWidth() - editText.getPaddingRight() - toggle.getBounds().width()) {
                    return false;
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    listener.onClick(v);
                }
                return true;
            }
        });
    }
}
