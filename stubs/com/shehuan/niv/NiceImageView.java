// Stand-in for NiceImageView (library not served): the app uses it as a plain ImageView.
package com.shehuan.niv;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class NiceImageView extends AppCompatImageView {

    public NiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
