/*
 * Watches the linear acceleration sensor and turns repeated strong movement into a shake callback,
 * or, when no listener is set, a delayed confirm dialog that opens the debug screen. The
 * constructor checks sensor support once. resume and pause then register and unregister this
 * listener, and do nothing when the sensor is unsupported. onSensorChanged checks at most one
 * reading a second, counts readings above 20, and calls onShake on every second such reading, at
 * most once per five seconds. destory nulls the context, manager, handler and listener, so pause
 * must come before it, because pause needs the sensor manager.
 */
package com.cyvirel.quick.debug;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.base_library.utils.java.TimeUtils;
import com.melvilin.school.R;

public class ShakeListener implements SensorEventListener {

    public static String TAG = "ShakeListenerNew";

    private Context mContext;
    private SensorManager mSensorMgr;
    private long mLastCheckTime;

    /**
     * 上次抖动达到最大力度时间
     */
    private long mLastForce;
    /**
     * 上次抖动的时间
     */
    private long mLastShake;

    /**
     * 当前摇动次数
     */
    private int mShakeCount;
    /**
     * Set only when both the sensor service and a default sensor of the chosen type exist. resume
     * and pause test it before they use mSensorMgr.
     */
    boolean isSupport;

    /**
     * Built on the first shake that reaches the dialog path and reused for later shakes.
     */
    Dialog mTipsDilaog;
    /**
     * Main-looper handler that posts showDialog 500 ms after a shake.
     */
    Handler mMainHandler;

    private OnShakeListener mListener;
    /**
     * The same type is used for the support check, for registration and for filtering events, so
     * events from other sensors are ignored.
     */
    private int type = Sensor.TYPE_LINEAR_ACCELERATION;

    public ShakeListener(Context context) {
        mContext = context;
        mMainHandler = new Handler(Looper.getMainLooper());
        init();
    }

    public void setListener(OnShakeListener listener) {
        mListener = listener;
    }

    private void init() {
        mSensorMgr = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        if (mSensorMgr == null) {
            Log.w(TAG, "Sensors not supported");
            return;

        } else if (mSensorMgr.getDefaultSensor(type) == null) {
            Log.w(TAG, "Linear Accelerometer not supported");
            return;
        }
        isSupport = true;
    }

    /**
     * 注册传感器监听
     */
    public void resume() {
        if (!isSupport) {
            return;
        }
        // SENSOR_DELAY_GAME delivers readings much faster than the one-second check in
        // onSensorChanged uses, so most of them are dropped at that check.
        mSensorMgr.registerListener(this, mSensorMgr.getDefaultSensor(type),
                SensorManager.SENSOR_DELAY_GAME);
    }

    /**
     * 注销传感器监听
     */
    public void pause() {
        if (!isSupport) {
            return;
        }
        mSensorMgr.unregisterListener(this);
    }

    public void destory() {
        mMainHandler = null;
        mSensorMgr = null;
        mContext = null;
        mListener = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != type) {
            return;
        }
        // 每秒进行一次检测
        if (TimeUtils.getDurationMsec(mLastCheckTime) < 1000) {
            return;
        }
        // The check time is stored before the magnitude test, so the one-second gap applies to
        // every checked reading, not only to strong ones.
        mLastCheckTime = SystemClock.elapsedRealtime();
        // 计算三轴的合加速度,当合加速度大于20是才认为是抖动
        float x = Math.abs(event.values[0]);
        float y = Math.abs(event.values[1]);
        float z = Math.abs(event.values[2]);
        // Computes the vector length with two square roots and truncates it to int. For example,
        // values (12, 16, 9) give a = 20 and value = (int) sqrt(400 + 81) = 21, which counts as
        // strong.
        double a = Math.sqrt(x * x + y * y);
        int value = (int) Math.sqrt(a * a + z * z);

        // 超过10秒没有检测到抖动，则重置抖动次数
        if (TimeUtils.getDurationSecond(mLastForce) > 10) {
            mShakeCount = 0;
        }
        if (value > 20) {
            mLastForce = SystemClock.elapsedRealtime();
            mShakeCount++;
            // Only even counts (2, 4, 6...) can trigger. If the five-second check fails on an even
            // count, that pair is spent, and the next trigger needs two more strong readings.
            if (mShakeCount % 2 == 0) {
                // 距离上次抖动超过5秒才触发
                if (TimeUtils.getDurationSecond(mLastShake) > 5) {
                    onShake();
                    // mLastShake changes only when onShake actually runs, so a suppressed pair
                    // does not extend the five-second block.
                    mLastShake = SystemClock.elapsedRealtime();
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Runs 500 ms after a shake, so it checks the activity state again before showing. The cast is
     * reached only from the Activity branch of onShake.
     */
    Runnable showDialog = new Runnable() {
        @Override
        public void run() {
            if (CheckUtils.checkActivityIsDestory((Activity) mContext)) {
                return;
            }
            mTipsDilaog.show();
        }
    };

    /**
     * A set listener takes over entirely. Otherwise the dialog is used only when the context is an
     * Activity; any other context gets nothing.
     */
    public void onShake() {
        if (mListener != null) {
            mListener.onShake();
        } else if (mContext instanceof Activity) {
            if (CheckUtils.checkActivityIsDestory((Activity) mContext)) {
                return;
            }
            if (mTipsDilaog == null) {
                mTipsDilaog = createDialog();
            }
            if (mTipsDilaog.isShowing()) {
                return;
            }
            // Removing the pending post first means several shakes within 500 ms lead to a single
            // show.
            mMainHandler.removeCallbacks(showDialog);
            mMainHandler.postDelayed(showDialog, 500);
        }

    }

    /**
     * The dialog cannot be cancelled, so it closes only through its buttons. Each button does
     * nothing if CheckUtils reports the activity destroyed, and OK starts DebugActivity with the
     * stored context.
     */
    private Dialog createDialog() {
        return new AlertDialog.Builder(mContext, R.style.AppTheme_SystemDialog)
                .setTitle("Open Debug Model")
                .setMessage("You can see App storage info & log & uncatch crash.")
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (CheckUtils.checkActivityIsDestory((Activity) mContext)) {
                            return;
                        }
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (CheckUtils.checkActivityIsDestory((Activity) mContext)) {
                            return;
                        }
                        DebugActivity.open(mContext);
                    }
                })
                .setCancelable(false)
                .create();
    }

}
