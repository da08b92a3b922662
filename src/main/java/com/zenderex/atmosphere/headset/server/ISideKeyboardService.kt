/*
 * Declares suspending setters for the side-key double-click and long-press codes; the current
 * side-key settings are read back through the cab state entity.
 */
package com.zenderex.atmosphere.headset.server

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabStatePackInfo

interface ISideKeyboardService {
    suspend fun setSideKeyDoubleClick(code: Int): Boolean?
    suspend fun setSideKeyLongPress(code: Int): Boolean?
    suspend fun getSideKeyFromCabState(): CabStatePackInfo?
}
