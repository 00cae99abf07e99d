/*
 * Lets LinearLayout children take leftover height one at a time, and pins or removes each one
 * whose share is no larger than its minimum; it can also wrap TextView text by measured width.
 * createResizeView pairs usable views with their minimum sizes. resize then takes that list in
 * order, weights the head view, waits for layout passes to measure it, and recurses on the rest.
 * The list is consumed as it goes, and the callback runs only when it empties.
 */
package com.melvilin.school.utils;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvirel.quick.base_library.utils.java.CheckUtils;

import java.util.ArrayList;
import java.util.List;

public class ReSizeUtils {

    /**
     * @param minSizes : Integer长度应和参数View的长度一样，且顺序一一对应
     */
    public static List<ResizeView> createResizeView(int[] minSizes, View... views) {
        List<ResizeView> resizeViews = new ArrayList<>();

        // minSizes is read by the same index as views even when a view is skipped, so it must be
        // at least as long as views.
        for (int i = 0; i < views.length;i++){
            if(views[i] != null){
                ViewParent parent = views[i].getParent();

                if(parent != null){
                    if(views[i].getLayoutParams() instanceof LinearLayout.LayoutParams ){
                        resizeViews.add(new ResizeView(views[i],minSizes[i]));

                    }else{
                        continue;
                    }
                }
            }
        }
        return resizeViews;

    }

    /**
     * After remove or clean the view reference is null, so getView and getHeight must not be used
     * again.
     */
    public static class ResizeView {

        private View view;
        private int minSize;// 控件最小大小
        private int watchCount = 0;

        private ResizeView(View resizeView, int minSize) {
            this.view = resizeView;
            this.minSize = minSize;
        }

        /**
         * Zero height with weight 1 makes the LinearLayout hand this view a share of the leftover
         * space, which the layout listener then checks against minSize.
         */
        public void config() {
            LinearLayout.LayoutParams owParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            owParams.height = 0;
            owParams.weight = 1;
            view.setLayoutParams(owParams);
        }

        public void clean(){
            view = null;
        }
        
        public void remove(){
            // A negative minSize drops the view from its parent instead of pinning it.
            if(minSize < 0){
                ViewGroup parent = (ViewGroup) view.getParent();
                parent.removeView(view);
            }else{
                LinearLayout.LayoutParams owParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                owParams.height = minSize;
                owParams.weight = 0;  //固定为最小大小，不再按权重分配
                view.setLayoutParams(owParams);
            }
            clean();
        }

        public View getView() {
            return view;
        }

        public int getHeight() {
            return view.getHeight();
        }

        /**
         * Negative sizes count as 0, so a view marked for removal goes only once it measures 0 px.
         */
        public int getMinSize() {
            return minSize < 0 ? 0 : minSize;
        }

        public void addWatchCount() {
            watchCount++;
        }

        public int getWatchCount() {
            return watchCount;
        }
    }


    public interface LastCallback {
        void resizeFinished();
    }

    /**自适应观测的ChildView*/
    public static void resize(final List<ResizeView> resizeViews, final LastCallback lastCallback){
        if(resizeViews == null || resizeViews.isEmpty()){
            if(lastCallback != null){
                lastCallback.resizeFinished();
            }
            return;
        }

        // Takes the head of the caller's list, which therefore must be mutable.
        final ResizeView reView = resizeViews.remove(0);
        reView.config();
        
        reView.getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                // On the 16th layout pass without reaching the minimum, watching stops and the
                // remaining list is cleared, which ends the chain without calling lastCallback.
                reView.addWatchCount();
                if(reView.getWatchCount() > 15){
                    reView.getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    reView.clean();
                    resizeViews.clear();
                    return;
                }
                // Example: minSize 40 and a measured 30 px pin the view at 40 px and move on to
                // the next view; at 50 px it keeps waiting.
                if (reView.getHeight() <= reView.getMinSize()) {
                    reView.getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    reView.remove();
                    resize(resizeViews, lastCallback);
                }
            }
        });

    }

    /**
     * 自动换行
     * */
    private String autoSplitText(TextView tv, String oldStr, final String singleChar) {
        if (CheckUtils.checkStrHasEmpty(oldStr, singleChar))
            return oldStr;

        // The view must be laid out: with zero width the usable width is not positive, and the
        // text comes back unchanged.
        final Paint tvPaint = tv.getPaint();
        // Width of TextView
        final float tvWidth = tv.getWidth() - tv.getPaddingLeft()
                - tv.getPaddingRight();

        // Get the width of single char width
        float cWidth = tvPaint.measureText(singleChar);

        // If the single char is wider than TextView, don't split it
        if (cWidth >= tvWidth)
            return oldStr;

        // the space's width maybe not same as other char
        String space = " ";
        // Example: a 4 px space and a 10 px singleChar give an indent of three spaces (12 px),
        // which is used at the start of wrapped lines.
        float spaceWidth = tvPaint.measureText(space);
        while (spaceWidth < cWidth) {
            space += " ";
            spaceWidth = tvPaint.measureText(space);
        }

        String[] paragraph = oldStr.replaceAll("\r", "").split("\n");

        StringBuilder builder = new StringBuilder();

        for (String str : paragraph) {
            float totalwidth = tvPaint.measureText(str);

            // If the paragraph's width can be put into TextView, don't split
            if (totalwidth <= tvWidth)
                builder.append(str);
            else {
                // Width used on the current output line; a value under 0.1 means a line has just
                // begun, which is when the indent is added.
                float removeWidthTemp = 0;

                // Add the single English word or Chinese word after they can
                // put into one row
                String[] paragraphTemp = str.split(" ");
                for (int j = 0; j < paragraphTemp.length; j++) {
                    String oneWord = paragraphTemp[j];
                    float oneWordWidth = tvPaint.measureText(oneWord);
                    if (oneWordWidth > tvWidth) {
                        for (int c = 0; c != oneWord.length(); c++) {
                            char oneChar = oneWord.charAt(c);

                            // Fill blank to single English word can't
                            // fill one row
                            if (removeWidthTemp < 0.1f && c != 0) {
                                builder.append(space);
                                removeWidthTemp += spaceWidth;
                            }

                            removeWidthTemp += tvPaint.measureText(String.valueOf(oneChar));
                            if (removeWidthTemp <= tvWidth)
                                builder.append(oneChar);
                            else {
                                // The overflowing character is not written; stepping c back
                                // retries it on the new line.
                                builder.append("\n");

                                // Start new line before last char
                                c--;
                                removeWidthTemp = 0;
                            }
                        }

                    } else {
                        boolean hasDoneWhenJ = false;

                        // Fill blank space before single Chinese word
                        if (removeWidthTemp < 0.1f && j != 0) {
                            builder.append(space);
                            removeWidthTemp += spaceWidth;
                            hasDoneWhenJ = true;
                        }

                        // Example: with 100 px available and 70 px used, a 25 px word fits and
                        // follows a space; a 40 px word triggers a line break, and j steps back to
                        // retry it on the next line.
                        removeWidthTemp += oneWordWidth;
                        if (removeWidthTemp <= tvWidth) {

                            // 行首未补空格时，单词之间补回一个空格
                            if (!hasDoneWhenJ && j != 0) {
                                builder.append(" ");
                                builder.append(oneWord);
                            }else{
                                builder.append(oneWord);
                            }

                        } else if (hasDoneWhenJ) {
                            // The word fits only without the indent; keep it on this new line
                            builder.append(oneWord);
                        } else {
                            builder.append("\n");

                            // Start new line before oneWord
                            j--;
                            removeWidthTemp = 0;
                        }
                    }
                }
            }
            // Each paragraph ends with a newline; the last one is deleted unless the input ended
            // with one, so "ab\ncd" returns without a trailing break.
            builder.append("\n");

        }

        if (!oldStr.endsWith("\n")) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();


    }

}
