package com.hjq.permissions.permission.base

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
}
