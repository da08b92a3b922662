package com.hjq.permissions.permission.dangerous

/** Stand-in for XXPermissions' ReadMediaAudioPermission: android.permission.READ_MEDIA_AUDIO, from Android API 33. */
class ReadMediaAudioPermission : StandardDangerousPermission("android.permission.READ_MEDIA_AUDIO", null, 33)
