/*
 * Scales and crops the drawable by a custom fit mode when one is set, and otherwise leaves
 * measuring and drawing to the stock image view. The mode comes from the layout attribute in the
 * constructor or from setFitScaleType. With a mode set, onMeasure derives the height from the
 * width. onDraw clips to the padded content box, shifts to its corner and applies a matrix that
 * fitMatrix rebuilds on every draw.
 */
package com.melvilin.school.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.melvilin.school.R;

public class FitImageView extends AppCompatImageView {

    String             tag        = getClass().getSimpleName();
    private FitScaleType mFitScaleType;
    private Matrix     mDrawMatrix = null;


    public FitImageView(Context context) {
        this(context, null);
    }

    public FitImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FitImageView);
            // Index 0 of the styleable is the fit-mode attribute; an absent or unknown integer
            // maps to UNDEFINED, which keeps the stock behaviour.
            mFitScaleType = FitScaleType.setType(ta.getInt(0, FitScaleType.UNDEFINED.getType()));
            ta.recycle();
            if (hasSetFitScaleType()) {
                mDrawMatrix = new Matrix();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!hasSetFitScaleType() || getDrawable() == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int sizeW = View.MeasureSpec.getSize(widthMeasureSpec);
        int sizeH = View.MeasureSpec.getSize(heightMeasureSpec);
        int modeH = View.MeasureSpec.getMode(heightMeasureSpec);
        // Only an AT_MOST height, as from wrap_content, is recomputed to keep the drawable's
        // aspect ratio at the offered width. For example, width 1080 and a 540x300 drawable give
        // ratio 2.0 and height 600; padding is not added.
        if (modeH == View.MeasureSpec.AT_MOST) {
            double someV = sizeW * 1.0d / getDrawable().getIntrinsicWidth();//裁剪后与原图的高的比率
            sizeH = (int) (getDrawable().getIntrinsicHeight() * someV);
            setMeasuredDimension(sizeW, sizeH);
        } else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (!hasSetFitScaleType() || getDrawable() == null) {
            super.onDraw(canvas);
            return;
        }
        int pl = getPaddingLeft();
        int pt = getPaddingTop();
        int pr = getPaddingRight();
        int pb = getPaddingBottom();

        int cl = pl;
        int ct = pt;
        int cw = getWidth() - pr;
        int ch = getHeight() - pb;
        // Clips to the area inside the padding, so any part of the scaled image that overflows the
        // content box is cut off.
        canvas.clipRect(cl, ct, cw, ch);//裁剪
        // Moves the origin to the content box corner, so the matrix below works in content
        // coordinates.
        canvas.translate(pl, pt);//整体偏移

        fitMatrix();
        if (mDrawMatrix != null)
            canvas.concat(mDrawMatrix);

        // The drawable is drawn under this matrix, so ImageView's own scaleType matrix plays no
        // part here.
        getDrawable().draw(canvas);
    }

    /**
     * 适配矩阵
     */
    private void fitMatrix() {
        if (mDrawMatrix == null) {
            mDrawMatrix = new Matrix();
        }
        Drawable myDrawable = getDrawable();
        int dw = myDrawable.getIntrinsicWidth();
        int dh = myDrawable.getIntrinsicHeight();

        int pl = getPaddingLeft();
        int pr = getPaddingRight();
        int pt = getPaddingTop();
        int pb = getPaddingBottom();

        final int viewW = getWidth() - pl - pr;
        final int viewH = getHeight() - pt - pb;

        // Each mode uses one of these ratios for both axes, which keeps the drawable's aspect
        // ratio.
        float scaleW = viewW * 1.0f / dw;
        float scaleH = viewH * 1.0f / dh;

        switch (mFitScaleType) {
            case FIT_WIDTH_START://适配宽度，顶部显示
                // Scales to the content width from the top-left corner; extra height runs off the
                // bottom and is clipped in onDraw.
                mDrawMatrix.setScale(scaleW, scaleW);
                break;
            case FIT_HEIGHT_CROP_CENTER://适配高度，中间裁切
                mDrawMatrix.setScale(scaleH, scaleH);
                float trueWidth = viewW - scaleH * dw;//视图宽度与缩放后图片宽度之差
                float padding = Math.round(trueWidth * 0.5f);//中间显示，移动x轴，-padding 往左移动padding
                // Centres horizontally. Content 1000x500 and a 400x100 drawable give scale 5 and
                // width 2000, so trueWidth is -1000 and the image shifts left by 500.
                mDrawMatrix.postTranslate(padding, 0);
                break;
            default:
                break;
        }
    }


    public FitScaleType getFitScaleType() {
        return mFitScaleType;
    }

    /**
     * @param fitScaleType 适配方式
     */
    public void setFitScaleType(FitScaleType fitScaleType) {
        if (mFitScaleType != fitScaleType) {
            mFitScaleType = fitScaleType;
            // Only redraws; measurement picks up a new mode on the next layout pass.
            invalidate();
        }
    }

    private boolean hasSetFitScaleType() {
        return mFitScaleType != null && mFitScaleType != FitScaleType.UNDEFINED;
    }

    public enum FitScaleType {
        UNDEFINED(-1), //默认为手动设置
        FIT_WIDTH_START(0),//适配宽度，顶部裁切
        FIT_HEIGHT_CROP_CENTER(1); //适配高度，中间裁切
        private int mType = -1;

        FitScaleType(int type) {
            mType = type;
        }

        public int getType() {
            return mType;
        }

        /**
         * Maps a stored attribute integer back to its constant; anything unmatched yields
         * UNDEFINED.
         */
        public static FitScaleType setType(int type) {
            for (FitScaleType fitScaleType : FitScaleType.values()) {
                if (fitScaleType.mType == type)
                    return fitScaleType;
            }
            return UNDEFINED;
        }
    }
}
