/*
 * ItemDecoration that reserves space after each row of a linear list and paints the divider
 * drawable into it. getItemOffsets and onDraw both go through hasDivider, so space is reserved and
 * painted for the same rows. There are none without a drawable, none for views without an adapter
 * position, and none after the last adapter item unless that is enabled. Orientation decides
 * whether the space sits below or to the right of each row.
 */
package com.melvilin.school.widget.recycler_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider between the rows of a LinearLayoutManager list, drawn with the given drawable (its
 * intrinsic height, or width for a horizontal list). The one after the last row is optional.
 */
public class LLMDivider extends RecyclerView.ItemDecoration {
    private final int mOrientation;
    private Drawable mDivider;
    private boolean mEnableLastItemDivider;

    /**
     * Any orientation other than LinearLayoutManager.VERTICAL is treated as horizontal.
     */
    public LLMDivider(Context context, int orientation) {
        mOrientation = orientation;
    }

    public void setDivider(Drawable divider) {
        mDivider = divider;
    }

    public void setEnableLastItemDivider(boolean enable) {
        mEnableLastItemDivider = enable;
    }

    private boolean hasDivider(View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return false;
        }
        int position = parent.getChildAdapterPosition(view);
        // With 5 items, positions 0 to 3 get a divider and position 4 only when the last divider
        // is enabled. A view whose adapter position is unknown gets none.
        return position != RecyclerView.NO_POSITION
                && (mEnableLastItemDivider || position < state.getItemCount() - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(view, parent, state)) {
            // Rows without a divider reserve no space.
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Space goes only below the row, matching the divider's intrinsic height.
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // Adding the bottom margin and translationY places the divider under the row as
                // drawn, so it follows rows while they animate.
                int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
                // The divider spans the list's width inside its horizontal padding.
                mDivider.setBounds(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), top + mDivider.getIntrinsicHeight());
            } else {
                // The horizontal case mirrors the vertical one along the x axis: right edge, right
                // margin and translationX.
                int left = child.getRight() + lp.rightMargin + Math.round(child.getTranslationX());
                mDivider.setBounds(left, parent.getPaddingTop(),
                        left + mDivider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }
}
