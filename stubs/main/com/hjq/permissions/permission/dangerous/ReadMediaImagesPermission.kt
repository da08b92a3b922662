package com.hjq.permissions.permission.dangerous

/** Stand-in for XXPermissions' ReadMediaImagesPermission: android.permission.READ_MEDIA_IMAGES, from Android API 33. */
class ReadMediaImagesPermission : StandardDangerousPermission("android.permission.READ_MEDIA_IMAGES", null, 33)
