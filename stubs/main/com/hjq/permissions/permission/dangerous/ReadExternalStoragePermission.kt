package com.hjq.permissions.permission.dangerous

/** Stand-in for XXPermissions' ReadExternalStoragePermission: android.permission.READ_EXTERNAL_STORAGE, from Android API 16. */
class ReadExternalStoragePermission : StandardDangerousPermission("android.permission.READ_EXTERNAL_STORAGE", null, 16)
