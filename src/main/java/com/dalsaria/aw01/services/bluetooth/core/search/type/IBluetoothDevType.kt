/*
 * Restricts an Int to four device-kind codes, 1 to 4, which Android lint checks at build time; the
 * annotation is kept in source only.
 */
package com.dalsaria.aw01.services.bluetooth.core.search.type

import androidx.annotation.IntDef

@IntDef(
    IBluetoothDevType.CAB,
    IBluetoothDevType.EARPHONE,
    IBluetoothDevType.UNKNOWN,
    IBluetoothDevType.EARPHONE_CLASSIC,
)
@Retention(AnnotationRetention.SOURCE)
annotation class IBluetoothDevType {
    companion object {
        const val CAB = 1
        const val EARPHONE = 2
        const val UNKNOWN = 3
        const val EARPHONE_CLASSIC = 4
    }
}
