package com.cyvirel.quick.ui.web.exector;

import com.cyvirel.quick.ui.web.js.AndroidJSBridge;

/**
 * Runs one JS command; subclasses are read by Gson from the command's JSON.
 */
public abstract class JSActionExecutor {

    /** callback into the page, may be null */
    protected transient AndroidJSBridge.NativeCallJscript mNativeCallJscript;

    public void setNativeCallJscript(AndroidJSBridge.NativeCallJscript nativeCallJscript) {
        this.mNativeCallJscript = nativeCallJscript;
    }

    /**
     * Prepares the command's data before execute().
     */
    public abstract void parseData();

    public abstract void execute();
}
