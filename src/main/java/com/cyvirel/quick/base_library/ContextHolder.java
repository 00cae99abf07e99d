/*
 * Holds one shared Android Context behind a lazily built singleton and reports each change to it
 * through one optional listener. initDebug copies the id and the debug flag into static fields and
 * passes them on to LogUtils and Log. initContext compares the stored Context with the new one to
 * pick which listener callback fires, so the listener must be set before initContext for that call
 * to be reported.
 */
package com.cyvirel.quick.base_library;

import android.content.Context;

import com.cyvirel.quick.base_library.listener.ContextChangeListener;
import com.cyvirel.quick.base_library.utils.android.Log;
import com.cyvirel.quick.base_library.utils.android.LogUtils;

public class ContextHolder {
    private     Context                 mContext;
    private     ContextChangeListener   mContextChangeListener;
    public      static String           APPLICATION_ID  = "com.cyvirel.quick.base_library";
    public      static boolean          DEBUG           = false;

    /**
     * The nested class is initialised by the JVM on the first getInstance call, so the shared
     * instance is built lazily and only once.
     */
    private static class HolderClass {
        private   static  final ContextHolder instance = new ContextHolder();
    }

    public static ContextHolder getInstance() {
        return HolderClass.instance;
    }

    public ContextHolder() {

    }



    public ContextHolder initDebug(String applicationId,boolean debug) {
        APPLICATION_ID = applicationId;
        DEBUG = debug;

        LogUtils.init(APPLICATION_ID,DEBUG);
        Log.init(DEBUG);
        return this;
    }

    public ContextHolder initContext(Context context) {
        // The change and init callbacks run before the field is overwritten, so a listener that
        // calls getContext there still sees the old value; passing the same instance again fires
        // nothing.
        if (mContext != null && context != null && mContext != context) {
            if (mContextChangeListener != null) {
                mContextChangeListener.contextChange(context,mContext);
            }
        }
        if (mContext == null && context != null) {
            if (mContextChangeListener != null) {
                mContextChangeListener.contextInit(context);
            }
        }
        this.mContext = context;
        // Unlike the two callbacks above, contextIsNull fires after the field is stored, so
        // getContext already returns null inside it.
        if (mContext == null) {
            if (mContextChangeListener != null) {
                mContextChangeListener.contextIsNull();
            }
        }
        return this;
    }

    public Context getContext() {
        return mContext;
    }

    public ContextHolder setContextChangeListener(ContextChangeListener contextChangeListener) {
        this.mContextChangeListener = contextChangeListener;
        return this;
    }
}
