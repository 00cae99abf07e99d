/*
 * A ConstraintLayout that is never shorter than it is wide: it measures normally and, when the
 * result is wider than tall, measures again using the width spec for both axes.
 */
package com.melvilin.school.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

public class SquareLayout extends ConstraintLayout {
   public SquareLayout(Context context) {
      super(context);
   }

   public SquareLayout(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      int width = getMeasuredWidth();
      int height = getMeasuredHeight();
      if (height < width) {
         super.onMeasure(widthMeasureSpec, widthMeasureSpec);
         // The side comes from the width spec's size rather than the measured width, so under an
         // AT_MOST spec it takes the full offered width: with a 300 px spec, a 250x100 result ends
         // as 300x300. Results that are taller than wide are kept as they are.
         setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(widthMeasureSpec));
      }
   }
}
