/*
 * Extracts a pause acknowledgement from a business pack, returning its dataInfo only when it is an
 * EarphoneMelraNexPauseAckPackInfo and null for anything else.
 */
package com.zenderex.atmosphere.headset.spp

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BusinessPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneMelraNexPauseAckPackInfo

internal object EarphoneOfflinePauseAckBusinessFilter :
    (BusinessPackInfo) -> EarphoneMelraNexPauseAckPackInfo? {
    override fun invoke(info: BusinessPackInfo) =
        info.dataInfo as? EarphoneMelraNexPauseAckPackInfo
}
