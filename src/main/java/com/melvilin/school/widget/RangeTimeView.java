/*
 * Shows five time slots side by side, inflated from widget_range_time; each slot has a bar whose
 * width is a fraction of this view's width, a movable block marker and a seconds label, and there
 * is also one vertical indicator. Each public setter first stores its array or value and draws
 * only once the view has a size. A one-shot global layout listener replays whatever was stored
 * when the first non-zero layout arrives, so the setters may be called in any order, before or
 * after layout. Index 0 of every array drives the slot named 5, and index 4 drives the slot named
 * 1.
 */
package com.melvilin.school.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvilin.school.R;
import com.melvilin.school.utils.TempUtils;

public class RangeTimeView extends LinearLayout {

    /**
     * Together with the three fields below, this holds the last input given to the setters so the
     * layout listener can replay it; null means never set.
     */
    float[] timeValues;

    float[] timePercents;

    /**
     * Float.MIN_VALUE is the smallest positive float and marks "never set", so a caller passing
     * exactly that value is treated as unset and is not replayed.
     */
    float currentPercent = Float.MIN_VALUE;

    float[] blockPercents;

    ImageView mIvIndicator;

    ImageView mIvTime5;

    ImageView mIvTime5Block;

    TextView mTvTime5;

    ImageView mIvTime4;

    ImageView mIvTime4Block;

    TextView mTvTime4;

    ImageView mIvTime3;

    ImageView mIvTime3Block;

    TextView mTvTime3;

    ImageView mIvTime2;

    ImageView mIvTime2Block;

    TextView mTvTime2;

    ImageView mIvTime1;

    ImageView mIvTime1Block;

    TextView mTvTime1;

    public RangeTimeView(Context context) {
        super(context);
        init(context);
    }

    public RangeTimeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RangeTimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public RangeTimeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context){
        setOrientation(HORIZONTAL);
        // Inflating with this as root attaches the layout's children directly to this
        // LinearLayout, so the lookups below search those children.
        View root = LayoutInflater.from(context).inflate(R.layout.widget_range_time, this);
        mIvIndicator = (ImageView)root.findViewById(R.id.iv_indicator);
        mIvTime5 = (ImageView)root.findViewById(R.id.iv_time5);
        mIvTime5Block = (ImageView)root.findViewById(R.id.iv_time5_block);
        mTvTime5 = (TextView)root.findViewById(R.id.tv_time5);
        mIvTime4 = (ImageView)root.findViewById(R.id.iv_time4);
        mIvTime4Block = (ImageView)root.findViewById(R.id.iv_time4_block);
        mTvTime4 = (TextView)root.findViewById(R.id.tv_time4);
        mIvTime3 = (ImageView)root.findViewById(R.id.iv_time3);
        mIvTime3Block = (ImageView)root.findViewById(R.id.iv_time3_block);
        mTvTime3 = (TextView)root.findViewById(R.id.tv_time3);
        mIvTime2 = (ImageView)root.findViewById(R.id.iv_time2);
        mIvTime2Block = (ImageView)root.findViewById(R.id.iv_time2_block);
        mTvTime2 = (TextView)root.findViewById(R.id.tv_time2);
        mIvTime1 = (ImageView)root.findViewById(R.id.iv_time1);
        mIvTime1Block = (ImageView)root.findViewById(R.id.iv_time1_block);
        mTvTime1 = (TextView)root.findViewById(R.id.tv_time1);

        // Re-apply values that were set before the view had a size
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Global layout can fire before a real size exists, so the listener stays
                // registered until both sides are positive; it then removes itself, so later
                // resizes do not replay the stored values.
                if (getWidth() > 0 && getHeight() > 0) {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if(timeValues != null){
                        setTimeValues(timeValues);
                    }
                    if(timePercents != null){
                        setTimePercents(timePercents);
                    }
                    if(currentPercent != Float.MIN_VALUE){
                        stCurrentPercent(currentPercent);
                    }
                    if(blockPercents != null){
                        setBlockPrcents(blockPercents);
                    }
                }
            }
        });

    }

    public void setTimeValues(float[] values){
        timeValues = values;
        // Before layout this only records the array; it needs at least five entries, and each
        // entry is truncated to whole seconds (90.9 becomes 90) before TempUtils formats it.
        if(getWidth() <= 0 || mIvIndicator == null) return;
        mTvTime5.setText(TempUtils.getSecondsFormat((int)values[0]));
        mTvTime4.setText(TempUtils.getSecondsFormat((int)values[1]));
        mTvTime3.setText(TempUtils.getSecondsFormat((int)values[2]));
        mTvTime2.setText(TempUtils.getSecondsFormat((int)values[3]));
        mTvTime1.setText(TempUtils.getSecondsFormat((int)values[4]));
    }

    public void setTimePercents(float[] values){
        timePercents = values;
        if(getWidth() <= 0 || mIvIndicator == null) return;
        // Each bar width is the view width times its fraction, truncated: in a 1000 px view, 0.25
        // gives a 250 px bar.
        int totalWidth = getWidth();
        ViewGroup.LayoutParams lp = mIvTime5.getLayoutParams();
        lp.width = (int)(totalWidth * values[0]);
        mIvTime5.setLayoutParams(lp);
        lp = mIvTime4.getLayoutParams();
        lp.width = (int)(totalWidth * values[1]);
        mIvTime4.setLayoutParams(lp);
        lp = mIvTime3.getLayoutParams();
        lp.width = (int)(totalWidth * values[2]);
        mIvTime3.setLayoutParams(lp);
        lp = mIvTime2.getLayoutParams();
        lp.width = (int)(totalWidth * values[3]);
        mIvTime2.setLayoutParams(lp);
        lp = mIvTime1.getLayoutParams();
        lp.width = (int)(totalWidth * values[4]);
        mIvTime1.setLayoutParams(lp);
    }

    public void setBlockPrcents(float[] percents){
        blockPercents = percents;
        if(getWidth() <= 0 || mIvIndicator == null) return;

        // The block's own width is subtracted so that a fraction of 1 puts the block's right edge
        // at the view's right edge: with a 1000 px view and a 20 px block, 0.5 gives a left margin
        // of 490 px.
        int totalWidth = getWidth() - mIvTime5Block.getWidth();
        // The block's layout params must be MarginLayoutParams, or this cast throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)mIvTime5Block.getLayoutParams();
        lp.leftMargin = (int)(totalWidth * percents[0]);
        mIvTime5Block.setLayoutParams(lp);
        // Each block is made visible only here, after its position has been applied.
        mIvTime5Block.setVisibility(VISIBLE);

        lp = (ViewGroup.MarginLayoutParams)mIvTime4Block.getLayoutParams();
        lp.leftMargin = (int)(totalWidth * percents[1]);
        mIvTime4Block.setLayoutParams(lp);
        mIvTime4Block.setVisibility(VISIBLE);

        lp = (ViewGroup.MarginLayoutParams)mIvTime3Block.getLayoutParams();
        lp.leftMargin = (int)(totalWidth * percents[2]);
        mIvTime3Block.setLayoutParams(lp);
        mIvTime3Block.setVisibility(VISIBLE);

        lp = (ViewGroup.MarginLayoutParams)mIvTime2Block.getLayoutParams();
        lp.leftMargin = (int)(totalWidth * percents[3]);
        mIvTime2Block.setLayoutParams(lp);
        mIvTime2Block.setVisibility(VISIBLE);

        lp = (ViewGroup.MarginLayoutParams)mIvTime1Block.getLayoutParams();
        lp.leftMargin = (int)(totalWidth * percents[4]);
        mIvTime1Block.setLayoutParams(lp);
        mIvTime1Block.setVisibility(VISIBLE);

    }

    public void stCurrentPercent(float value){
        currentPercent = value;
        // This check uses height rather than width because the indicator moves vertically.
        if(getHeight() <= 0 || mIvIndicator == null) return;
        // Values outside 0.45 to 1.05 hide the indicator but are still stored, so a replay hides
        // it again.
        if(value < 0.45 || value > 1.05) {
            mIvIndicator.setVisibility(View.INVISIBLE);
            return;
        }
        mIvIndicator.setVisibility(View.VISIBLE);
        // Twice the height is used so that 0.5 to 1.0 spans the whole view: top = 2h(1 - value)
        // minus half the indicator height (integer division). With h = 200 and a 20 px indicator,
        // 0.75 gives 100 - 10 = 90, 1.0 gives -10 and 0.5 gives 190, so the indicator's centre
        // runs from the bottom edge to the top edge.
        int totalHeight = getHeight() * 2;
        float top = totalHeight * (1 - value) - mIvIndicator.getHeight() / 2;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)mIvIndicator.getLayoutParams();
        lp.setMargins(0, (int)top, 0, 0);
        mIvIndicator.setLayoutParams(lp);
    }

    /**
     * onMeasure and onLayout only delegate to LinearLayout, so sizing comes entirely from the
     * inflated layout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

}
