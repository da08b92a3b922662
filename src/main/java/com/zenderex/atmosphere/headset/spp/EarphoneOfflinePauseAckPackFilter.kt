/*
 * Casts a base pack to EarphoneMelraNexPauseAckPackInfo with as?, letting a pause acknowledgement
 * through and turning every other pack into null.
 */
package com.zenderex.atmosphere.headset.spp

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneMelraNexPauseAckPackInfo

internal object EarphoneOfflinePauseAckPackFilter :
    (BasePackInfo) -> EarphoneMelraNexPauseAckPackInfo? {
    override fun invoke(d: BasePackInfo) = d as? EarphoneMelraNexPauseAckPackInfo
}
