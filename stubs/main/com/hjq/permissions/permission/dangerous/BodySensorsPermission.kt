package com.hjq.permissions.permission.dangerous

/** Stand-in for XXPermissions' BodySensorsPermission: android.permission.BODY_SENSORS, from Android API 20. */
class BodySensorsPermission : StandardDangerousPermission("android.permission.BODY_SENSORS", null, 20)
