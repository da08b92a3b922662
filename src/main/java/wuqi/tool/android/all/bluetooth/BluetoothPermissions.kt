package wuqi.tool.android.all.bluetooth

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

/** Whether the app may scan and list devices: BLUETOOTH_SCAN and BLUETOOTH_CONNECT from Android 12, location before. */
fun Context.checkScanPermission(): Boolean {
    val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        listOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
    } else {
        listOf(Manifest.permission.ACCESS_FINE_LOCATION)
    }
    return permissions.all { checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
}
