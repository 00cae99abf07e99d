/*
 * Checks, requests and sorts Android runtime permissions given as PermissionsEnum constants. A
 * check-and-request method returns true when the device is below API 23 or every permission is
 * already held. Otherwise it asks the system for only the missing permissions and returns false.
 * The system's answer reaches the caller's own onRequestPermissionsResult, which forwards it here
 * to be split into granted, plainly denied and permanently denied lists and reported through
 * PermissionsComponent. Checks use the context from ContextHolder, so no Activity is needed just
 * to check.
 */
package com.cyvirel.quick.base_library.utils.android.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.cyvirel.quick.base_library.ContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * PermissionUtils
 *
 * 用于管理应用的权限信息;
 * step1: checkAndReqPermission 检测当前权限状态并在需要时发起请求, 如果权限足够则返回true, 否则返回false ;
 * step2: 在 onRequestPermissionsResult 中把系统返回的结果交给本类处理, 结果通过 PermissionsComponent 回调 ;
 */

public final class PermissionsUtils {

    private PermissionsUtils(){
        // no instance
    }

    /*****************************************************************************************/
    /************************************** check  and request ***********************************/
    /*****************************************************************************************/

    /**
     * 6.0或以上检查是否有权限,如果没有进行权限被请求,
     */
    public static boolean checkAndReqPermission4Fragment(int reqCode, Fragment fragment, PermissionsEnum... pes) {
        // 低于23 (6.0) 不需要动态权限
        if (!isNeedCheck()) {
            return true;
        }

        // 获取未允许的权限列表
        PermissionsEnum[] lackPermissions = getLackPermissions(pes);
        // Example: asking for CAMERA and RECORD_AUDIO while CAMERA is already granted leaves only
        // RECORD_AUDIO, so only that one is requested below.
        if (lackPermissions.length == 0) {
            return true;
        }

        // Requesting through the fragment sends the answer to the fragment's
        // onRequestPermissionsResult with the same reqCode.
        requestPermissions4Fragment(reqCode, fragment, lackPermissions);
        return false;

    }

    public static boolean checkAndReqPermission(int reqCode, Activity activity,PermissionsEnum... pes){
        // 低于23 (6.0) 不需要动态权限
        if (!isNeedCheck()) {
            return true;
        }

        // 获取未允许的权限列表
        PermissionsEnum[] lackPermissions = getLackPermissions(pes);
        if (lackPermissions.length == 0) {
            return true;
        }

        // Returns false at once; the user's answer arrives later in the activity's
        // onRequestPermissionsResult with this reqCode.
        requestPermissions(reqCode, activity, lackPermissions);
        return false;
    }

    /**
     * 申请权限
     */
    public static void requestPermissions4Fragment(int reqCode, Fragment fragment, @NonNull PermissionsEnum... pes) {

        // Neither request method checks the API level or which permissions are already held; the
        // check-and-request methods do that before calling them.
        String[] permissionsKey = new String[pes.length];

        for (int i = 0; i < pes.length; i++) {
            permissionsKey[i] = pes[i].getKey();
        }

        fragment.requestPermissions(permissionsKey , reqCode);
    }

    /**
     * 申请权限
     */
    public static void requestPermissions(int reqCode, Activity activity,@NonNull PermissionsEnum... pes) {

        String[] permissionsKey = new String[pes.length];

        for (int i = 0; i < pes.length; i++) {
            permissionsKey[i] = pes[i].getKey();
        }

        ActivityCompat.requestPermissions(activity, permissionsKey  , reqCode);
    }

    /*****************************************************************************************/
    /************************************** request result ***********************************/
    /*****************************************************************************************/

    /**
     * 权限结果回调
     */
    public static void onRequestPermissionsResult(Activity activity, PermissionsComponent permissionsComponent, String[] permissions, int[] grantResults) {

        // Each reported permission goes into exactly one of these lists, in the order the system
        // reported them.
        List<PermissionsEnum> accessPermissions = new ArrayList<>();
        List<PermissionsEnum> rationalPermissions = new ArrayList<>();
        List<PermissionsEnum> permanentProhibitionPermissions = new ArrayList<>();

        // grantResults is read at the same index as permissions, so both arrays need the same
        // length; when both are empty nothing is denied and onAccessAllPermissions receives an
        // empty list.
        for (int i = 0; i < permissions.length; i++) {
            // Null when getPermissionEnum does not recognise the string; the null is still added
            // to a list below.
            PermissionsEnum perEm = PermissionsEnum.getPermissionEnum(permissions[i]);

            // Only PERMISSION_DENIED counts as a denial; any other result value is treated as
            // granted.
            if(grantResults[i] == PackageManager.PERMISSION_DENIED) {

                // This is asked only after a denial, where false means the system will no longer
                // show its dialog for this permission, so it is sorted as denied for good.
                boolean isRationality = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
                if (!isRationality) {
                    // 用户拒绝授权并勾选了不在提示
                    permanentProhibitionPermissions.add(perEm);
                } else {
                    // 普通拒绝
                    rationalPermissions.add(perEm);
                }
            } else {
                // success.
                accessPermissions.add(perEm);
            }
        }

        // A single denial of either kind selects onLosedPermissions, which also gets the granted
        // list; onAccessAllPermissions runs only when nothing was denied.
        if(rationalPermissions.size() > 0 || permanentProhibitionPermissions.size() >0 ) {
            // With a null component the results are sorted but no one is notified.
            if(permissionsComponent != null) {
                permissionsComponent.onLosedPermissions(accessPermissions, rationalPermissions, permanentProhibitionPermissions);
            }
        } else {
            // 一切都允许, go on
            if(permissionsComponent != null) {
                permissionsComponent.onAccessAllPermissions(accessPermissions);
            }
        }

    }


    /*****************************************************************************************/
    /*************************************** check permissions *******************************/
    /*****************************************************************************************/

    /**
     * 获取应用缺失的权限
     *
     * @param pes 需要检查的权限
     * @return 未授予的权限, 没有则为空数组
     */
    public static PermissionsEnum[] getLackPermissions(@NonNull PermissionsEnum... pes) {

        // Starting from a zero-length array means the result is never null, even for null or empty
        // input.
        PermissionsEnum[] permissionsLack = new PermissionsEnum[0];

        if(pes == null || pes.length == 0) {
            return permissionsLack;
        }

        // No API-level check here; the check-and-request methods call isNeedCheck first.
        Context context = ContextHolder.getInstance().getContext();
        List<PermissionsEnum> pesList = new ArrayList<>();
        for (PermissionsEnum pe : pes) {
            int permission = ContextCompat.checkSelfPermission(context,pe.getKey());
            // Input order is kept, and a constant passed twice is listed twice when denied.
            if (permission == PackageManager.PERMISSION_DENIED) {
                pesList.add(pe);
            }
        }

        if(pesList.size() > 0) {
            permissionsLack = new PermissionsEnum[pesList.size()];
            pesList.toArray(permissionsLack);
        }

        return permissionsLack;
    }


    /**
     * 是否缺失权限
     *
     * @return true为未开启权限
     */
    public static boolean isLackPermission(@NonNull PermissionsEnum... pesArray) {
        // 低于23 (6.0) 不需要动态权限
        if(!isNeedCheck()) {
            // Below API 23 nothing is reported missing, matching the true returned by the
            // check-and-request methods there.
            return false;
        }

        // 参数为空或长度为0
        if(pesArray == null || pesArray.length == 0) {
            return false;
        }

        Context context = ContextHolder.getInstance().getContext();
        for (PermissionsEnum pes : pesArray) {
            int permission = ContextCompat.checkSelfPermission(context,pes.getKey());
            if (permission == PackageManager.PERMISSION_DENIED) {
                // Stops at the first denial: with CAMERA granted and READ_SMS denied, it returns
                // true after checking READ_SMS, and any later entries are not checked.
                return true;
            }
        }
        return false;
    }

    /**
     * 是否缺失权限
     *
     * @return true为未开启权限
     */
    public static boolean isLackPermission(@NonNull PermissionsEnum pes) {
        // Java picks this overload over the varargs one whenever exactly one constant is passed.
        if(!isNeedCheck() ) {
            return false;
        }

        if(pes == null) {
            return false;
        }

        Context context = ContextHolder.getInstance().getContext();
        int permission = ContextCompat.checkSelfPermission(context,pes.getKey());
        return permission == PackageManager.PERMISSION_DENIED;
    }

    /**
     * 缺失该权限且用户已勾选不再提示时返回true
     */
    public static boolean isLackForeverPermission(@NonNull Activity activity, @NonNull PermissionsEnum pes) {
        // True only when the permission is missing and the system shows no rationale any more, as
        // onRequestPermissionsResult sorts a denial for good. Below API 23 it is always false.
        if(isLackPermission(pes)) {
            return !ActivityCompat.shouldShowRequestPermissionRationale(activity, pes.getKey());
        }

        return false;
    }


    /**
     * All the check and check-and-request methods depend on this gate, isLackForeverPermission
     * through isLackPermission; getLackPermissions and the two request methods do not call it.
     */
    private static boolean isNeedCheck() {
        return (Build.VERSION.SDK_INT >= 23);
    }

    /**
     * Formats a list such as one handed to onLosedPermissions: for CAMERA, null, RECORD_AUDIO it
     * yields the CAMERA description, a newline, the RECORD_AUDIO description and a trailing
     * newline.
     */
    public static String getPermissionsDesc(List<PermissionsEnum> pesArray) {

        StringBuilder stringBuilder = new StringBuilder();
        if(pesArray != null && pesArray.size() > 0) {

            for (PermissionsEnum pes : pesArray) {
                // Skips the nulls that onRequestPermissionsResult adds for strings it could not
                // map.
                if(pes == null) {
                    continue;
                }
                stringBuilder.append(pes.getDescription());
                stringBuilder.append("\n");
            }
        }

        // A null or empty list gives an empty string.
        return stringBuilder.toString();
    }

}
