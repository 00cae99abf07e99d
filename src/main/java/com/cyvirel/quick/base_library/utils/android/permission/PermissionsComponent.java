/*
 * Callback that receives the sorted outcome of a permission request: either everything was
 * granted, or lists of granted, plainly denied and permanently denied permissions.
 */
package com.cyvirel.quick.base_library.utils.android.permission;

import java.util.List;

public interface PermissionsComponent {

    void onAccessAllPermissions(List<PermissionsEnum> permissionsList);

    void onLosedPermissions(List<PermissionsEnum> accessPermissions, List<PermissionsEnum> rationalPermissions, List<PermissionsEnum> permanentProhibitionPermissions);

}
