package com.hjq.permissions.permission.dangerous

/** Stand-in for XXPermissions' BluetoothConnectPermission: android.permission.BLUETOOTH_CONNECT, from Android API 31. */
class BluetoothConnectPermission : StandardDangerousPermission("android.permission.BLUETOOTH_CONNECT", null, 31)
