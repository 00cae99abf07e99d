/*
 * Serves as the stock load-more footer: it inflates a layout holding a progress area and a tips
 * area and, as a UIControler, switches between them for each state the container reports. Loading
 * shows only the progress area. The wait, error and no-more states show only the tips text, and
 * the disabled state hides the whole footer with GONE.
 */
package com.melvilin.school.widget.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.melvilin.school.R;

public class DefaultDecorateFooterView extends RelativeLayout implements UIControler {
    private View mTipsLayout;
    private View mProgressLayout;
    private TextView mTipsTv;

    /**
     * Shown only by onTipsNoMore; setTipMessage changes it for the next call and does not refresh
     * text already on screen.
     */
    private String mTipMessage = ResourceUtils.getString(R.string.t128);

    @Override
    public void setTipMessage(String message) {
        this.mTipMessage = message;
    }

    public DefaultDecorateFooterView(Context context) {
        this(context, null);
    }

    public DefaultDecorateFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so every instance has inflated its child views before
     * any state callback can touch them.
     */
    public DefaultDecorateFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    private void setupViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_loadmore_default_decorate_foot, this);
        mTipsLayout = findViewById(R.id.layout_tips);
        mProgressLayout = findViewById(R.id.layout_progress);
        mTipsTv = (TextView) findViewById(R.id.tv_tips);
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
        // Every state except onDisableEnable first makes the footer VISIBLE again, which undoes an
        // earlier GONE.
        setVisibility(VISIBLE);
        mProgressLayout.setVisibility(VISIBLE);
        // INVISIBLE rather than GONE keeps the hidden area in layout measurement.
        mTipsLayout.setVisibility(INVISIBLE);
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer container) {
        setVisibility(VISIBLE);
        mProgressLayout.setVisibility(INVISIBLE);
        mTipsTv.setText(ResourceUtils.getString(R.string.t129));
        mTipsLayout.setVisibility(VISIBLE);
    }

    @Override
    public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
        setVisibility(VISIBLE);
        mProgressLayout.setVisibility(INVISIBLE);
        mTipsTv.setText(ResourceUtils.getString(R.string.t130));
        mTipsLayout.setVisibility(VISIBLE);
    }

    @Override
    public void onTipsNoMore(LoadMoreContainer container) {
        setVisibility(VISIBLE);
        mProgressLayout.setVisibility(INVISIBLE);
        mTipsTv.setText(mTipMessage);
        mTipsLayout.setVisibility(VISIBLE);
    }

    @Override
    public void onDisableEnable(LoadMoreContainer container) {
        setVisibility(GONE);
    }

}
