/*
 * Restricts an Int to DISCOVERY (1) or BLE_SCAN (2), which lint checks; the annotation is kept in
 * source only.
 */
package com.dalsaria.aw01.services.bluetooth.core.search.type

import androidx.annotation.IntDef

@IntDef(IBluetoothSearchType.DISCOVERY, IBluetoothSearchType.BLE_SCAN)
@Retention(AnnotationRetention.SOURCE)
annotation class IBluetoothSearchType {
    companion object {
        const val DISCOVERY = 1
        const val BLE_SCAN = 2
    }
}
