/*
 * A packet that carries one immutable action code; the companion names 1 as ACTION_CLOSE.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo

class EarphoneMelraNexPauseRequestPackInfo(
    val action: Int,
) : BasePackInfo() {
    companion object {
        const val ACTION_CLOSE = 1
    }
}
