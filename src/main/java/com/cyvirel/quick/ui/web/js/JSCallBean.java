package com.cyvirel.quick.ui.web.js;

import com.cyvirel.quick.base_library.utils.java.JsonUtils;
import com.cyvirel.quick.ui.web.exector.JSActionExecutor;
import com.cyvirel.quick.ui.web.exector.JSRedirectActionExecutor;
import com.google.gson.annotations.SerializedName;

/**
 * A JS message: {"action": "...", "data": {...}}. The action picks the executor, which is read
 * from the same JSON.
 */
public class JSCallBean {

    private static final String ACTION_REDIRECT = "redirect";

    @SerializedName("action")
    private String mAction;

    private transient String mJsonStr;

    public void setJsonStr(String jsonStr) {
        this.mJsonStr = jsonStr;
    }

    /**
     * @return the executor of the action, null for an unknown action
     */
    public JSActionExecutor getJSActionExecutor() {
        if (ACTION_REDIRECT.equals(mAction)) {
            return JsonUtils.read(mJsonStr, JSRedirectActionExecutor.class);
        }
        return null;
    }
}
