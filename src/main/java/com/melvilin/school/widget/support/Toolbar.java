package com.melvilin.school.widget.support;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Toolbar of the sign-in, registration and password screens (menu only, drawn over the window).
 */
public class Toolbar extends android.support.v7.widget.Toolbar {

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
