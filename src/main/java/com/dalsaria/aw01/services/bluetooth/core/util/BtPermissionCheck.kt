/*
 * Checks runtime Bluetooth permissions according to the platform level, and the formatter getters
 * call hasConnectPermission before reading device fields. A null context fails every check.
 */
package com.dalsaria.aw01.services.bluetooth.core.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import kotlin.jvm.JvmStatic

object BtPermissionCheck {
    @JvmStatic
    fun hasConnectPermission(appContext: Context?): Boolean {
        if (appContext == null) return false
        return Build.VERSION.SDK_INT < 31 || ContextCompat.checkSelfPermission(appContext, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Discovery follows the same rule as scanning.
     */
    @JvmStatic
    fun hasDiscoveryPermission(appContext: Context?): Boolean {
        return hasScanPermission(appContext)
    }

    /**
     * On SDK 31 and above, scanning needs BLUETOOTH_SCAN; older levels require
     * ACCESS_FINE_LOCATION instead.
     */
    @JvmStatic
    fun hasScanPermission(appContext: Context?): Boolean {
        if (appContext == null) return false
        if (Build.VERSION.SDK_INT >= 31) {
            if (ContextCompat.checkSelfPermission(
                    appContext,
                    Manifest.permission.BLUETOOTH_SCAN
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        } else {
            if (ContextCompat.checkSelfPermission(
                    appContext,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        return true
    }
}
