/*
 * Defines a thread that runs its own message loop and stops when it receives one specific message
 * that it recognises by identity.
 */
package com.melvilin.school.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cyvirel.quick.base_library.utils.android.Log;

public class LooperUtils {


    class LooperThread extends Thread {

        Handler mLooperHandler;

        Looper myLooper;

        @Override
        public void run() {//The thread what I will stop
            Log.d("LooperUtils", "%s--LooperThrad start!", Thread.currentThread().getName());
            Looper.prepare();

            mLooperHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (stopMsg == msg) {//stop loop
                        myLooper.quit();
                        Log.w("LooperUtils", "%s--stop!", Thread.currentThread().getName());
                    }
                }
            };
            // Captured before loop() starts, so any message handled later finds it set.
            myLooper = Looper.myLooper();
            Looper.loop();
            Log.d("LooperUtils", "%s--LooperThrad finished!", Thread.currentThread());
        }

        /**
         * Returns null until run() has created the handler on the new thread.
         */
        public synchronized Handler getLooperHandler() {
            return mLooperHandler;
        }


        Message stopMsg;

        /**
         * Call only after the handler exists; stopMsg is assigned before sending so that
         * handleMessage can match it by identity.
         */
        public void stopLoop() {
            stopMsg = mLooperHandler.obtainMessage();
            stopMsg.sendToTarget();
        }
    }

}
