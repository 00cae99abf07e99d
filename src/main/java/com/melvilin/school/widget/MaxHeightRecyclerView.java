/*
 * Caps the measured height at a dp value taken from a MaxHeight layout attribute, leaving the
 * width and the measure mode untouched. The one-argument constructor skips init, so that form
 * never caps.
 */
package com.melvilin.school.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class MaxHeightRecyclerView extends RecyclerView {
    private int maxHeight;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs == null) return;
        // Read with a null namespace as an integer in dp, then converted to pixels. Zero or a
        // missing attribute leaves maxHeight at 0, meaning no cap.
        int h = attrs.getAttributeIntValue(null, "MaxHeight", 0);
        if (h > 0) {
            maxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, h, context.getResources().getDisplayMetrics());
        }
    }


    @Override protected void onMeasure(int widthSpec, int heightSpec) {
        int specHSize = View.MeasureSpec.getSize(heightSpec);
        int specHMode = View.MeasureSpec.getMode(heightSpec);
        // For example, MaxHeight 200 at density 2.0 gives 400 px. An offered AT_MOST 1000 becomes
        // AT_MOST 400, while offers at or under 400 pass through unchanged.
        if (maxHeight > 0 && specHSize > maxHeight) {//重新指定高度
            int modifySpec = View.MeasureSpec.makeMeasureSpec(maxHeight, specHMode);
            super.onMeasure(widthSpec, modifySpec);
        } else {//采用原始高度
            super.onMeasure(widthSpec, heightSpec);
        }
    }

}
