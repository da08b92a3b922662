package com.hjq.permissions.permission.base

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager

/**
 * Stand-in for XXPermissions' permission type (the library is not on a registry this build
 * reaches): one Android permission, by its manifest name.
 */
interface IPermission {
    fun getPermissionName(): String

    /** Whether the system has granted this permission to the app. */
    fun isGrantedPermission(context: Context): Boolean =
        context.checkSelfPermission(getPermissionName()) == PackageManager.PERMISSION_GRANTED

    /** Denied, and the system will no longer ask: only the app's settings page can grant it now. */
    fun isDoNotAskAgainPermission(activity: Activity): Boolean =
        !isGrantedPermission(activity) && !activity.shouldShowRequestPermissionRationale(getPermissionName())
}
