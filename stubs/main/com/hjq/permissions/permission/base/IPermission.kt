package com.hjq.permissions.permission.base

/**
 * Stand-in for XXPermissions' permission type (the library is not on a registry this build
 * reaches): one Android permission, by its manifest name.
 */
interface IPermission {
    fun getPermissionName(): String
}
