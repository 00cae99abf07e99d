/*
 * Wraps a hellocharts LineChartView, inflated from a layout that also holds a restore button, and
 * gives it fixed axes and hand-set viewports. The x axis is labelled with time derived from the
 * session's sampling interval. The left y axis runs 0 to 240 in steps of 40, and the right axis
 * labels the same positions with half their value. Gestures and automatic viewport calculation are
 * off. The chart starts with a 0..200 range showing 0..100, setViewport widens both to
 * 0..maxRight, and the restore button jumps to the last 100 units.
 */
package com.melvilin.school.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvirel.quick.base_library.utils.android.Log;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.melvilin.school.R;
import com.melvilin.school.manager.SessionManager;
import com.melvilin.school.utils.TempUtils;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

public class LineChart extends LinearLayout implements View.OnClickListener {
    String      mTag        = getClass().getSimpleName();
    LineChartView mLineChart;
    private int mYmaxValue = 240;

    public LineChart(@NonNull Context context) {
        super(context);
        init(context);

    }

    public LineChart(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LineChart(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public LineChart(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }


    LineChartData initLineChartData;

    private void init(Context context) {
        setOrientation(VERTICAL);
        mLineChart =
                (LineChartView) LayoutInflater.from(context).inflate(R.layout.widget_line_chart, this).findViewById(R.id.line_chart_view);
        findViewById(R.id.iv_restore).setOnClickListener(this);

        initLineChartData = new LineChartData();
        // Builds 200 x labels up front; later calls to createXaxis resize the same list and axis
        // in place.
        initLineChartData.setAxisXBottom(createXaxis(200));

        Axis[] axiss = createYaxis();
        initLineChartData.setAxisYLeft(axiss[0]);
        initLineChartData.setAxisYRight(axiss[1]);

        mLineChart.setInteractive(false);

        mLineChart.setScrollEnabled(false); //默认滚动,必须设置输入可接收事件
        mLineChart.setZoomEnabled(false);//默认缩放

        mLineChart.setZoomType(ZoomType.HORIZONTAL);
        // Without this the chart would recompute its viewport from line data and override the
        // fixed ranges set below.
        mLineChart.setViewportCalculationEnabled(false);
        mLineChart.setLineChartData(initLineChartData);

        Viewport max = mLineChart.getMaximumViewport();
        Log.w(mTag, "init max before %s", max.toString());
        // The maximum viewport is edited in place, then set back to take effect.
        max.top = mYmaxValue;
        max.bottom = 0;
        max.left = 0;
        max.right = 200;
        mLineChart.setMaximumViewport(max);// max 激活初始化xlabel
        Log.w(mTag, "set max after %s", max.toString());

        // Copies the vertical range 0..240 and narrows horizontally, so at first half of the
        // 0..200 range is visible.
        Viewport current = new Viewport(max);
        current.left = 0;
        current.right = 100;
        mLineChart.setCurrentViewport(current);

        Viewport current2 = mLineChart.getMaximumViewport();
        Log.w(mTag, "set current after %s", current2.toString());
    }

    List<AxisValue> xAxisValueList = new ArrayList<>();
    Axis xAxis;

    /**
     * Resizes the cached label list to exactly xMaxSeconds entries and returns the shared Axis. A
     * request for 0 before any axis is built returns null.
     */
    public Axis createXaxis(int xMaxSeconds) {
        if (xMaxSeconds == xAxisValueList.size()) {
            return xAxis;
        } else if (xMaxSeconds < xAxisValueList.size()) {
            while (xMaxSeconds < xAxisValueList.size()) {
                // Removing at index xMaxSeconds repeatedly drops the tail until the size matches.
                xAxisValueList.remove(xMaxSeconds);
            }
        } else {
            int interval = SessionManager.getInstance().getTakeSampleInterval();
            while (xMaxSeconds > xAxisValueList.size()) {
                // Each new label sits at index times interval. For example, with size 3 and
                // interval 10, a request for 5 adds 30 and 40. Existing entries keep the interval
                // they were built with.
                int seconds = xAxisValueList.size() * interval;
                xAxisValueList.add(new AxisValue(seconds).setLabel(TempUtils.getSecondsFormat(seconds)));
            }
        }

        // Name and label width are set once; values, colour and size are reapplied on each call.
        if (xAxis == null)
            xAxis = new Axis().setName(ResourceUtils.getString(R.string.t203)).setMaxLabelChars(8);
        xAxis.setValues(xAxisValueList).setTextColor(ResourceUtils.getColor(R.color.black_000)).
                setTextSize(22);
        return xAxis;
    }


    private Axis[] createYaxis() {
        List<AxisValue> yAxisLeftValueList = new ArrayList<>();
        List<AxisValue> yAxisRightValueList = new ArrayList<>();
        int step = 40;
        // Yields 0, 40, …, 240, which is seven values matching the vertical range.
        for (int i = 0; i <= mYmaxValue; i = i + step) {
            yAxisLeftValueList.add(new AxisValue(i));
            // The right label formats string t201 with half the position, so 200 shows as 100.
            yAxisRightValueList.add(new AxisValue(i).setLabel(ResourceUtils.getString(R.string.t201, i / 2)));
        }
        Axis y = new Axis(yAxisLeftValueList).setName(ResourceUtils.getString(R.string.t200)).setHasLines(true).setTextColor(ResourceUtils.getColor(R.color.black_000)).setTextSize(22);
        Axis yRight = new Axis(yAxisRightValueList).setName(ResourceUtils.getString(R.string.t202)).
                setTextColor(ResourceUtils.getColor(R.color.black_000)).setTextSize(22);
        return new Axis[]{y, yRight};
    }

    public void setLineChartData(LineChartData lineChartData) {
        mLineChart.setLineChartData(lineChartData);
    }

    /**
     * Both max and current span 0..maxRight, so the whole range is shown at once; the long is
     * stored as a float edge.
     */
    public void setViewport(long maxRigth) {
        Log.v(mTag, "maxRigth=%s,max viewport=%s,zoom level=%s", maxRigth, mLineChart.getMaximumViewport(), mLineChart.getZoomLevel());
        Viewport max = new Viewport();
        max.top = mYmaxValue;
        max.bottom = 0f;
        max.right = maxRigth;
        max.left = 0;
        mLineChart.setMaximumViewport(max);
        Viewport current = new Viewport(max);
        current.right = maxRigth;
        current.left = 0;

        mLineChart.setCurrentViewport(current);
    }


    /**
     * Exposes the data object that carries the axes, for callers that build line data on it.
     */
    public LineChartData getInitLineChartData() {
        return initLineChartData;
    }

    @Override public void onClick(View v) {
        Viewport maxViewport = mLineChart.getMaximumViewport();
        Viewport currentPrevious = new Viewport(maxViewport);
        // Below 100 units the window is 0..100. Otherwise it is the last 100 units, e.g. right 350
        // gives 250..350; the vertical range comes from the max viewport.
        if (maxViewport.right < 100) {
            Viewport current = new Viewport(currentPrevious);
            current.right = 100;
            current.left = 0;
            mLineChart.setCurrentViewport(current);

        } else {
            Viewport current = new Viewport(currentPrevious);
            float right = maxViewport.right;
            current.right = right;
            current.left = right - 100f;
            mLineChart.setCurrentViewport(current);

        }

    }
}
