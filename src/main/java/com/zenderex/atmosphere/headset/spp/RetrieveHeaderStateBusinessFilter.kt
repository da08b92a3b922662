/*
 * Filters business packets down to the record file storage payload. invoke returns the packet's
 * dataInfo when it is a storage response or a storage query, and null otherwise, so callers can
 * treat null as no match.
 */
package com.zenderex.atmosphere.headset.spp

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BusinessPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileStorageQueryPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileStorageResponsePackInfo
import kotlin.jvm.functions.Function1

object RetrieveHeaderStateBusinessFilter : Function1<BusinessPackInfo, BasePackInfo?> {
    override fun invoke(info: BusinessPackInfo): BasePackInfo? {
        return when (val dataInfo = info.dataInfo) {
            is EarphoneRecordFileStorageResponsePackInfo -> {
                dataInfo
            }

            is EarphoneRecordFileStorageQueryPackInfo -> {
                dataInfo
            }

            else -> {
                // Any other payload type, or a null dataInfo, lands here.
                null
            }
        }
    }
}
