package com.melvilin.school.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

/**
 * "Get code" button. A click asks the listener for a code; {@link #startCountdown()} then shows the
 * seconds left and keeps the view disabled until they run out, when the layout's text comes back.
 */
public class CaptchaTextView extends AppCompatTextView {
    private static final int COUNTDOWN_SECONDS = 60;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final CharSequence mInitText;
    private int mSecondsLeft;
    private long mStartTime;
    private OnGetCaptchaClickListener mOnGetCaptchaClickListener;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mSecondsLeft--;
            if (mSecondsLeft > 0) {
                setText(mSecondsLeft + "s");
                scheduleTick();
            } else {
                resetInitState();
            }
        }
    };

    public CaptchaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInitText = getText();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnGetCaptchaClickListener != null) {
                    mOnGetCaptchaClickListener.onGetCaptchaClick();
                }
            }
        });
    }

    public void setOnGetCaptchaClickListener(OnGetCaptchaClickListener listener) {
        mOnGetCaptchaClickListener = listener;
    }

    public boolean isCounting() {
        return mSecondsLeft > 0;
    }

    /**
     * Starts (or restarts) the countdown; the view stays disabled while it runs.
     */
    public void startCountdown() {
        mHandler.removeCallbacks(mTick);
        mSecondsLeft = COUNTDOWN_SECONDS;
        setEnabled(false);
        mStartTime = SystemClock.uptimeMillis();
        setText(mSecondsLeft + "s");
        scheduleTick();
    }

    private void scheduleTick() {
        // Each second is counted from the start, so late ticks do not add up.
        mHandler.postAtTime(mTick, mStartTime + (COUNTDOWN_SECONDS - mSecondsLeft + 1) * 1000L);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isCounting()) {
            mHandler.removeCallbacks(mTick);
            scheduleTick();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }

    /**
     * Stops the countdown and shows the first text again, enabled.
     */
    public void resetInitState() {
        mHandler.removeCallbacks(mTick);
        mSecondsLeft = 0;
        setText(mInitText);
        setEnabled(true);
    }

    public interface OnGetCaptchaClickListener {
        void onGetCaptchaClick();
    }
}
