/*
 * Static helpers that query the running app and the system through the Context held by
 * ContextHolder. Process questions use ActivityManager's running-process list, and
 * foreground-activity questions use the deprecated getRunningTasks(1), which looks only at the top
 * task. The remaining helpers read package info, change a component's enabled state, and list
 * running services and enabled accessibility services. Nothing is cached, so each call queries the
 * system again. ContextHolder must hold a context before any method here is called.
 */
package com.cyvirel.quick.base_library.utils.android;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.view.accessibility.AccessibilityManager;

import com.cyvirel.quick.base_library.ContextHolder;

import java.util.List;

public final class AppUtils {

    /**
     * Private constructor, so the class cannot be instantiated.
     */
    private AppUtils(){}

    public static void printRunningAppProcessInfo() {
        ActivityManager am = (ActivityManager) ContextHolder.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo process : runningProcesses) {
            // The importance code is shown as a name through convertProcessImportance2Str.
            Log.e("AppUtils", "process name = %s\nprocess id = %s\nprocess importance = %s",process.processName, process.pid, convertProcessImportance2Str(process.importance));
        }
    }

    public static int getPid() {
        return Process.myPid();
    }

    /**
     * Returns -1 when no running process has exactly this name. The first match wins, and each
     * process checked before it is logged.
     */
    public static int getProcessPid(String processName) {
        int pid = -1;

        ActivityManager am = (ActivityManager) ContextHolder.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo process : runningProcesses) {
            Log.e("Process Info", "process name = %s\nprocess id = %s\nprocess importance = %s", process.processName, process.pid, process.importance);

            if (process.processName.equals(processName)) {
                pid = process.pid;
                break;
            }
        }

        return pid;
    }

    public static String getCurProcessName(){
        ActivityManager am = (ActivityManager) ContextHolder.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        int myPid = Process.myPid();
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
        for(ActivityManager.RunningAppProcessInfo process : runningAppProcesses){
            // Matches the caller's own pid. It returns null if this process is absent from the
            // list, and does the same lookup as getProcessName.
            if(process.pid == myPid){
                return process.processName;
            }
        }
        return null;
    }

    public static boolean isProcessBackground(String processName){
        ActivityManager am = (ActivityManager) ContextHolder.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
        for(ActivityManager.RunningAppProcessInfo process : runningAppProcesses){
            if(process.processName.equals(processName)){
                Log.d("Process Info", "%s Processes importance = %s", processName, process.processName);
                // Any importance other than IMPORTANCE_FOREGROUND counts as background, so an
                // IMPORTANCE_VISIBLE process returns true.
                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }

        // A process that is not running is also reported as background.
        return true;
    }

    @SuppressWarnings("deprecation")
    public static boolean isActivityBackground(String packageName){
        ActivityManager am = (ActivityManager) ContextHolder.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1); // only the top task

        if(!runningTaskInfo.isEmpty()){
            ComponentName componentName = runningTaskInfo.get(0).topActivity;
            Log.d("Activity Info", "TopActivity package name=%s , packageName=%s",  componentName.getPackageName(), packageName);
            if(componentName.getPackageName().equals(packageName)) return false;
        }

        return true;
    }

    /**
     * 获取栈顶的Activity的ComponentName
     * @return ComponentName
     */
    @SuppressWarnings("deprecation")
    public static ComponentName getTopActivityName(){
        ActivityManager am = (ActivityManager) ContextHolder.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);

        if(!runningTaskInfo.isEmpty()){
            return runningTaskInfo.get(0).topActivity;
        }
        // Null when the system reports no task.
        return null;
    }

    @SuppressWarnings("deprecation")
    public static boolean isTopActivity(String activityName){
        ActivityManager am = (ActivityManager) ContextHolder.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfoList = am.getRunningTasks(1); // only the top task
        if(runningTaskInfoList.isEmpty()) return false;
        ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfoList.get(0);

        ComponentName componentName = runningTaskInfo.topActivity;
        // Substring match on the fully qualified class name: "Main" matches both
        // "com.example.app.MainActivity" and "com.example.app.DomainActivity". An empty task list
        // gives false.
        return componentName.getClassName().contains(activityName);
    }

    public static String getPackageName(){
        return ContextHolder.getInstance().getContext().getPackageName();
    }

    public static String getProcessName() {
        ActivityManager am = (ActivityManager) ContextHolder.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Same lookup as getCurProcessName, using getPid for the caller's pid.
        int pid  = getPid();
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo process : runningProcesses) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return null;
    }

    public static int getAppVersionCode() {
        // Stays -1 when the package lookup throws NameNotFoundException.
        int versionCode = -1;
        try {
            PackageInfo pi = ContextHolder.getInstance().getContext().getPackageManager().getPackageInfo(ContextHolder.getInstance().getContext().getPackageName(), PackageManager.GET_CONFIGURATIONS);
            if (pi != null) {
                versionCode = pi.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getAppVersionName() {
        // An empty string is returned when the lookup fails.
        String versionName = "";
        try {
            PackageInfo pi = ContextHolder.getInstance().getContext().getPackageManager().getPackageInfo(ContextHolder.getInstance().getContext().getPackageName(), PackageManager.GET_CONFIGURATIONS);
            if (pi != null) {
                versionName = pi.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    public static String getAppName() {
        try {
            PackageManager packageManager = ContextHolder.getInstance().getContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ContextHolder.getInstance().getContext().getPackageName(), 0);
            return (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only after NameNotFoundException.
        return null;
    }

    public static String getAppSignature(PackageInfo packageInfo) {
        // Only the first signature is converted. A null PackageInfo, a null array or an empty
        // array gives null.
        if (packageInfo != null && packageInfo.signatures != null && packageInfo.signatures.length > 0) {
            return packageInfo.signatures[0].toCharsString();
        }
        return null;
    }

    /**
     * 启用或禁用一个组件
     * <pre>
     * * toggleComponent(SplashActivity.class,false);
     * </pre>
     *
     * @param clazz   The class of component.
     * @param toggle  true to enable, false to disable.
     */
    public static void toggleComponent(Class clazz, boolean toggle) {
        ComponentName componentName = new ComponentName(
                ContextHolder.getInstance().getContext(), clazz);
        // true sets the component to explicitly ENABLED and false to DISABLED, never back to the
        // manifest default. DONT_KILL_APP asks the system not to kill the app's process for the
        // change.
        ContextHolder.getInstance().getContext().getPackageManager().setComponentEnabledSetting(componentName,
                (toggle) ?  PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                        : PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                , PackageManager.DONT_KILL_APP
        );
    }

    public static boolean isServiceRunning(Class<? extends Service> serviceClazz){
        ActivityManager am = (ActivityManager) ContextHolder.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for as many services as the system will list. Matching is by
        // fully qualified class name only, so a same-named service in another app's process also
        // counts.
        List<ActivityManager.RunningServiceInfo> runningServices = am.getRunningServices(Integer.MAX_VALUE);
        for(ActivityManager.RunningServiceInfo service : runningServices){
            if(serviceClazz.getName().equals(service.service.getClassName())) return true;
        }
        return false;
    }

    public static boolean isAccessibilityServiceEnabled(Class<? extends Service> serviceClazz){
        AccessibilityManager am = (AccessibilityManager) ContextHolder.getInstance().getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Only services registered with generic feedback are listed here, so a service declaring
        // only other feedback types is reported as disabled.
        List<AccessibilityServiceInfo> accessibilityServiceInfoList = am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_GENERIC);
        // Builds the "package/.relative" id form by removing the package name from the class name.
        // For package "com.example.app" and service "com.example.app.svc.MyService", this yields
        // "com.example.app/.svc.MyService".
        String accessServiceName = getPackageName() + "/" + serviceClazz.getName().replace(getPackageName(), "");

        for(AccessibilityServiceInfo info : accessibilityServiceInfoList){
            Log.d("AccessibilityService Info", "running AccessibilityService:%s ?= %s", info.getId(), accessServiceName);
            if(info.getId().equals(accessServiceName)) return true;
        }
        return false;
    }

    public static String convertProcessImportance2Str(int importance){
        // Codes not listed below are returned as "unknow".
        String str = "unknow";
        switch (importance){
            case RunningAppProcessInfo.IMPORTANCE_BACKGROUND:
                str = "IMPORTANCE_BACKGROUND";
                break;
            case RunningAppProcessInfo.IMPORTANCE_EMPTY:
                str = "IMPORTANCE_EMPTY";
                break;
            case RunningAppProcessInfo.IMPORTANCE_FOREGROUND:
                str = "IMPORTANCE_FOREGROUND";
                break;
            case RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE:
                str = "IMPORTANCE_FOREGROUND_SERVICE";
                break;
            case RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE:
                str = "IMPORTANCE_PERCEPTIBLE";
                break;
            case RunningAppProcessInfo.IMPORTANCE_SERVICE:
                str = "IMPORTANCE_SERVICE";
                break;
            case RunningAppProcessInfo.IMPORTANCE_TOP_SLEEPING:
                str = "IMPORTANCE_TOP_SLEEPING";
                break;
            case RunningAppProcessInfo.IMPORTANCE_VISIBLE:
                str = "IMPORTANCE_VISIBLE";
                break;
            case RunningAppProcessInfo.IMPORTANCE_GONE:
                str = "IMPORTANCE_GONE";
                break;
            default:break;
        }
        return str;
    }
}
