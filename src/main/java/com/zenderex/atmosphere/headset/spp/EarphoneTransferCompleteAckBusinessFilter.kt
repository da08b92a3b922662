/*
 * Reads a business pack's dataInfo and returns it only when it is an
 * EarphoneRecordFileTransferCompleteAckPackInfo; any other payload, or a null one, gives null.
 */
package com.zenderex.atmosphere.headset.spp

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BusinessPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileTransferCompleteAckPackInfo

internal object EarphoneTransferCompleteAckBusinessFilter :
    (BusinessPackInfo) -> EarphoneRecordFileTransferCompleteAckPackInfo? {
    override fun invoke(info: BusinessPackInfo) =
        info.dataInfo as? EarphoneRecordFileTransferCompleteAckPackInfo
}
