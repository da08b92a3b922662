package com.hjq.permissions.permission.dangerous

/** Stand-in for XXPermissions' ReadMediaVideoPermission: android.permission.READ_MEDIA_VIDEO, from Android API 33. */
class ReadMediaVideoPermission : StandardDangerousPermission("android.permission.READ_MEDIA_VIDEO", null, 33)
