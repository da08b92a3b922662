package com.hjq.permissions.permission.special

import android.content.Context
import android.os.Build
import android.os.Environment
import com.hjq.permissions.permission.base.IPermission

/** Stand-in for XXPermissions' all-files access permission (a settings switch from API 30). */
class ManageExternalStoragePermission : IPermission {
    override fun getPermissionName(): String = "android.permission.MANAGE_EXTERNAL_STORAGE"

    override fun isGrantedPermission(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager()
}
