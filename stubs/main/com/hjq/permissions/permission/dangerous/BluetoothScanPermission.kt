package com.hjq.permissions.permission.dangerous

/** Stand-in for XXPermissions' BluetoothScanPermission: android.permission.BLUETOOTH_SCAN, from Android API 31. */
class BluetoothScanPermission : StandardDangerousPermission("android.permission.BLUETOOTH_SCAN", null, 31)
