/*
 * Finds nodes in an accessibility node tree by resource id, text, content description or class
 * name, and gathers the text of leaf nodes. Instances are kept per package name in a static map of
 * soft references and obtained through getInstance. The package name is used only to build full
 * resource ids for the id search. The static traversal helpers need no instance and test only leaf
 * nodes (child count 0), so a matching node that has children is never returned. The depth-first
 * helpers recurse and return the first match by child order, while the breadth-first helpers use a
 * queue and return the shallowest match.
 */
package com.cyvirel.quick.base_library.utils.android;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.cyvirel.quick.base_library.utils.java.CheckUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;

/**
 * 描述：a utils class with some operations on AccessibilityNodeInfo
 */
public class AccessibilityNodeUtils {
    
    /**
     * Soft references let the garbage collector reclaim an instance nobody holds; getInstance then
     * builds a new one for that package. Reads go through getCache, which locks the class, and
     * writes happen inside a block that takes the same lock.
     */
    private static HashMap<String, SoftReference<AccessibilityNodeUtils>> mCacheMap = new HashMap<>();
    private String mPackageName;
    
    /**
     * The first lookup avoids locking when an instance is alive. The second lookup inside the lock
     * stops two threads from both creating and storing an instance for the same package.
     */
    public static AccessibilityNodeUtils getInstance(String packageName){
        AccessibilityNodeUtils instance = getCache(packageName);
        if(instance == null){
            synchronized (AccessibilityNodeUtils.class){
                instance = getCache(packageName);
                if(instance == null){
                    instance = new AccessibilityNodeUtils(packageName);
                    mCacheMap.put(packageName, new SoftReference<>(instance));
                }
            }
        }

        return instance;
    }

    private static synchronized AccessibilityNodeUtils getCache(String packageName) {
        SoftReference<AccessibilityNodeUtils> ref = mCacheMap.get(packageName);
        // Returns null both when the package has no entry and when its referent has been cleared,
        // so callers treat both cases alike.
        return ref == null ? null : ref.get();
    }

    private AccessibilityNodeUtils(String packageName){
        mPackageName = packageName;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public List<AccessibilityNodeInfo> findById(String id, AccessibilityNodeInfo nodeInfo) {
        // A null root yields a new empty list rather than null, so callers can iterate without
        // checking.
        if (nodeInfo == null) return new ArrayList<>();

        // For an instance made with "com.example.app" and id "btn_ok", this searches for
        // "com.example.app:id/btn_ok".
        List<AccessibilityNodeInfo> infoList = nodeInfo.findAccessibilityNodeInfosByViewId(generateResId(id));

        return infoList;
    }

    public List<AccessibilityNodeInfo> findByText(String text, AccessibilityNodeInfo nodeInfo) {
        if (nodeInfo == null) return new ArrayList<>();

        // Matching here is left to the framework, unlike the traversal helpers below, which
        // compare leaf text with exact equality.
        List<AccessibilityNodeInfo> infoList = nodeInfo.findAccessibilityNodeInfosByText(text);

        return infoList;
    }

    public String generateResId(String id) {
        return mPackageName +":id/"+id;
    }

    /**
     * Pre-order depth-first search comparing each leaf's text exactly with viewText. Null children
     * reach the null check at the top and are skipped. A null viewText throws once a leaf with
     * text is reached.
     */
    public static AccessibilityNodeInfo deepTraversalNode(String viewText, AccessibilityNodeInfo node) {

        if (node == null) {
            return null;
        }
        if (node.getChildCount() == 0) {
            if (node.getText() != null && viewText.equals(node.getText().toString())) {
                return node;
            }
        } else {
            for (int i = 0; i < node.getChildCount(); i++) {
                AccessibilityNodeInfo nodeInfo = deepTraversalNode(viewText, node.getChild(i));
                if (nodeInfo != null)
                    return nodeInfo;
            }
        }

        return null;
    }

    /**
     * Same walk as deepTraversalNode, but it compares each leaf's content description instead of
     * its text.
     */
    public static AccessibilityNodeInfo deepTraversalNode4Desc(String viewText, AccessibilityNodeInfo node) {

        if (node == null) {
            return null;
        }
        if (node.getChildCount() == 0) {
            if (node.getContentDescription() != null && viewText.equals(node.getContentDescription().toString())) {
                return node;
            }
        } else {
            for (int i = 0; i < node.getChildCount(); i++) {
                AccessibilityNodeInfo nodeInfo = deepTraversalNode4Desc(viewText, node.getChild(i));
                if (nodeInfo != null)
                    return nodeInfo;
            }
        }

        return null;
    }

    /**
     * Compares each leaf's class name with the fully qualified name of viewClass. For example,
     * Button.class matches only leaves reporting "android.widget.Button", not subclasses.
     */
    public static AccessibilityNodeInfo deepTtraversalNode(Class<? extends View> viewClass, AccessibilityNodeInfo node) {

        if (node == null) {
            return null;
        }
        if (node.getChildCount() == 0) {
            if (viewClass.getName().equals(node.getClassName())) {
                return node;
            }
        } else {
            for (int i = 0; i < node.getChildCount(); i++) {
                AccessibilityNodeInfo nodeInfo = deepTtraversalNode(viewClass, node.getChild(i));
                if (nodeInfo != null)
                    return nodeInfo;
            }
        }

        return null;
    }

    public static AccessibilityNodeInfo breadthTtraversalNode(String viewText, AccessibilityNodeInfo node) {

        if (node == null) {
            return null;
        }

        // A FIFO queue gives level order: a matching leaf one level below the root is returned
        // before any deeper leaf, even one further to the left.
        Queue<AccessibilityNodeInfo> queue = new ArrayDeque<>();
        queue.offer(node);

        while (!queue.isEmpty()) {
            AccessibilityNodeInfo cur = queue.poll();
            if (cur.getChildCount() > 0) {
                for (int i = 0; i < cur.getChildCount(); i++) {
                    AccessibilityNodeInfo child = cur.getChild(i);
                    // Null children are dropped here, so every polled node is non-null.
                    if (child != null) {
                        queue.offer(child);
                    }
                }
            } else {
                // The root itself is tested when it has no children.
                if (cur.getText() != null && viewText.equals(cur.getText().toString())) {
                    return cur;
                }
            }
        }
        return null;
    }

    /**
     * Level-order counterpart of deepTtraversalNode, matching leaves by class name.
     */
    public static AccessibilityNodeInfo breadthTtraversalNode(Class<? extends View> viewClass, AccessibilityNodeInfo node) {

        if (node == null) {
            return null;
        }

        Queue<AccessibilityNodeInfo> queue = new ArrayDeque<>();
        queue.offer(node);

        while (!queue.isEmpty()) {
            AccessibilityNodeInfo cur = queue.poll();
            if (cur.getChildCount() > 0) {
                for (int i = 0; i < cur.getChildCount(); i++) {
                    AccessibilityNodeInfo child = cur.getChild(i);
                    if (child != null) {
                        queue.offer(child);
                    }
                }
            } else {
                if (viewClass.getName().equals(cur.getClassName())) {
                    return cur;
                }
            }
        }
        return null;
    }

    /**
     * Logs every node in pre-order with its package, class name and checkable flag.
     */
    public static void logNode(AccessibilityNodeInfo node) {
        if (node == null) return;
        Log.i("AccessibilityNodeUtils", "%s,%s,%b", node.getPackageName(), node.getClassName(), node.isCheckable());
        for (int i = 0; i < node.getChildCount(); i++) {
            logNode(node.getChild(i));
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static void getEveryNodeText(List<String> showList, AccessibilityNodeInfo node) {
        if (node == null) {
            return;
        }
        if (node.getChildCount() == 0) {
            StringBuilder builder = new StringBuilder();
            if (node.getText() != null && !CheckUtils.checkStrHasEmpty(node.getText().toString())) {
                builder.append(node.getText().toString());
            }
            if (node.getContentDescription() != null && !CheckUtils.checkStrHasEmpty(node.getContentDescription().toString())) {
                builder.append("&" + node.getContentDescription().toString());
            }
            // The builder is empty only when both parts were skipped, and then nothing is added
            // for this leaf.
            if (!TextUtils.isEmpty(builder.toString())) {
                showList.add(builder.toString());
            }
        } else {
            for (int i = 0; i < node.getChildCount(); i++) {
                getEveryNodeText(showList, node.getChild(i));
            }
        }
    }
}
