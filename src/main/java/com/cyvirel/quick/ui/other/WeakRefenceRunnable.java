/*
 * Lets a posted task act on a target held only weakly, so subclasses put their work in run(T), and
 * that work is skipped once the target has been collected.
 */
package com.cyvirel.quick.ui.other;

import android.os.Bundle;

import java.lang.ref.WeakReference;

public abstract class WeakRefenceRunnable<T> implements Runnable {
    private WeakReference<T> mReference;
    protected Bundle mBundle;


    public WeakRefenceRunnable(T t) {
        mReference = new WeakReference<T>(t);
    }

    public WeakRefenceRunnable setWeakRefence(T t) {
        mReference = new WeakReference<T>(t);
        return this;
    }

    @Override
    public void run() {
        T t = mReference.get();
        if (t == null) {
            return;
        }
        run(t);
    }

    public abstract void run(T t);

    public void setBundle(Bundle bundle) {
        this.mBundle = bundle;
    }

    /**
     * Creates the bundle on the first call and hands back the same one on later calls.
     */
    public Bundle reuseBundle() {
        if (mBundle == null) {
            mBundle = new Bundle();
        }
        return mBundle;
    }
}
