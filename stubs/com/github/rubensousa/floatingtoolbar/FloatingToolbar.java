// Stand-in for rubensousa's FloatingToolbar (library not served): a row of icon buttons, one per
// menu item, shown in place of its attached FloatingActionButton. A click on an item reports it
// and closes the toolbar; scrolling the attached RecyclerView closes it too.
package com.github.rubensousa.floatingtoolbar;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class FloatingToolbar extends FrameLayout {

    public interface ItemClickListener {
        void onItemClick(MenuItem item);

        void onItemLongClick(MenuItem item);
    }

    private final LinearLayout mItemContainer;
    private FloatingActionButton mFab;
    private ItemClickListener mClickListener;

    public FloatingToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemContainer = new LinearLayout(context);
        mItemContainer.setGravity(Gravity.CENTER);
        addView(mItemContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(INVISIBLE);
    }

    public void setMenu(Menu menu) {
        mItemContainer.removeAllViews();
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            ImageButton button = new ImageButton(getContext());
            button.setImageDrawable(item.getIcon());
            button.setContentDescription(item.getTitle());
            button.setBackgroundColor(0);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onItemClick(item);
                    }
                    hide();
                }
            });
            button.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onItemLongClick(item);
                    }
                    return true;
                }
            });
            mItemContainer.addView(button, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setClickListener(ItemClickListener listener) {
        mClickListener = listener;
    }

    public void attachFab(FloatingActionButton fab) {
        mFab = fab;
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (isShowing() && (dx != 0 || dy != 0)) {
                    hide();
                }
            }
        });
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Visibility switches at once here, while the library animates the button morphing into the
     * toolbar. The same applies to hide.
     */
    public void show() {
        if (mFab != null) {
            mFab.hide();
        }
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(INVISIBLE);
        if (mFab != null) {
            mFab.show();
        }
    }
}
