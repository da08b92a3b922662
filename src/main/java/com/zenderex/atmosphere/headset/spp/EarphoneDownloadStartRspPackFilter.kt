/*
 * Casts a base pack to EarphoneRecordFileDownloadStartResponsePackInfo with as?, so a
 * download-start response passes through unchanged and every other pack becomes null.
 */
package com.zenderex.atmosphere.headset.spp

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileDownloadStartResponsePackInfo

internal object EarphoneDownloadStartRspPackFilter :
    (BasePackInfo) -> EarphoneRecordFileDownloadStartResponsePackInfo? {
    override fun invoke(d: BasePackInfo) = d as? EarphoneRecordFileDownloadStartResponsePackInfo
}
