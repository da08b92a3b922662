/*
 * Returns a base pack unchanged when it is an EarphoneMelraNex status response or status query,
 * and null otherwise; the result is typed BasePackInfo, so callers must tell the two apart.
 */
package com.zenderex.atmosphere.headset.spp

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneMelraNexStatusQueryPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneMelraNexStatusResponsePackInfo

internal object EarphoneOfflineStatusRspPackFilter : (BasePackInfo) -> BasePackInfo? {
    override fun invoke(d: BasePackInfo): BasePackInfo? =
        when (d) {
            is EarphoneMelraNexStatusResponsePackInfo -> d
            is EarphoneMelraNexStatusQueryPackInfo -> d
            else -> null
        }
}
