/*
 * Reads a business pack's dataInfo and returns it as an
 * EarphoneRecordFileDownloadStartResponsePackInfo when it has that type; any other payload,
 * including null, yields null.
 */
package com.zenderex.atmosphere.headset.spp

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BusinessPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileDownloadStartResponsePackInfo

internal object EarphoneDownloadStartRspBusinessFilter :
    (BusinessPackInfo) -> EarphoneRecordFileDownloadStartResponsePackInfo? {
    override fun invoke(info: BusinessPackInfo) =
        info.dataInfo as? EarphoneRecordFileDownloadStartResponsePackInfo
}
