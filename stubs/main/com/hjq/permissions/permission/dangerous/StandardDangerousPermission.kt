package com.hjq.permissions.permission.dangerous

import android.content.Context
import android.os.Build
import com.hjq.permissions.permission.base.IPermission

/**
 * Stand-in for XXPermissions' runtime permission: a manifest permission, its group, and the
 * Android version that brought it. Before that version the system has no such check and it counts
 * as granted.
 */
open class StandardDangerousPermission(
    private val permissionName: String,
    val permissionGroup: String?,
    val fromAndroidVersion: Int
) : IPermission {
    override fun getPermissionName(): String = permissionName

    override fun isGrantedPermission(context: Context): Boolean =
        Build.VERSION.SDK_INT < fromAndroidVersion || super.isGrantedPermission(context)

    override fun toString(): String = permissionName
}
