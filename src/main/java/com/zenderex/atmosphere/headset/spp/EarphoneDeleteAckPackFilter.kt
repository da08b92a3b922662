/*
 * Narrows a base pack to EarphoneRecordFileDeleteAckPackInfo with an as? cast; any other pack type
 * yields null, so the caller can skip it.
 */
package com.zenderex.atmosphere.headset.spp

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileDeleteAckPackInfo

internal object EarphoneDeleteAckPackFilter : (BasePackInfo) -> EarphoneRecordFileDeleteAckPackInfo? {
    override fun invoke(d: BasePackInfo) = d as? EarphoneRecordFileDeleteAckPackInfo
}
