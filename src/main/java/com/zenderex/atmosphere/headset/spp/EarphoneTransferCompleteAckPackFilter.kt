/*
 * Casts a base pack to EarphoneRecordFileTransferCompleteAckPackInfo with as?, so a
 * transfer-complete acknowledgement passes through and every other pack gives null.
 */
package com.zenderex.atmosphere.headset.spp

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileTransferCompleteAckPackInfo

internal object EarphoneTransferCompleteAckPackFilter :
    (BasePackInfo) -> EarphoneRecordFileTransferCompleteAckPackInfo? {
    override fun invoke(d: BasePackInfo) = d as? EarphoneRecordFileTransferCompleteAckPackInfo
}
