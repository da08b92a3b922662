/*
 * Pulls a delete acknowledgement out of a business pack: its dataInfo is returned only when it is
 * an EarphoneRecordFileDeleteAckPackInfo, otherwise null.
 */
package com.zenderex.atmosphere.headset.spp

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BusinessPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileDeleteAckPackInfo

internal object EarphoneDeleteAckBusinessFilter : (BusinessPackInfo) -> EarphoneRecordFileDeleteAckPackInfo? {
    override fun invoke(info: BusinessPackInfo) =
        info.dataInfo as? EarphoneRecordFileDeleteAckPackInfo
}
