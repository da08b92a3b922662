/*
 * Filters business packets down to the MelraNex status payload. invoke returns the packet's
 * dataInfo when it is a MelraNex status response or a status query, and null for every other
 * payload, so callers can treat null as no match.
 */
package com.zenderex.atmosphere.headset.spp

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BusinessPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneMelraNexStatusQueryPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneMelraNexStatusResponsePackInfo
import kotlin.jvm.functions.Function1

object QueryMelraNexStatusFilter : Function1<BusinessPackInfo, BasePackInfo?> {
    override fun invoke(info: BusinessPackInfo): BasePackInfo? {
        return when (val dataInfo = info.dataInfo) {
            is EarphoneMelraNexStatusResponsePackInfo -> {
                dataInfo
            }

            is EarphoneMelraNexStatusQueryPackInfo -> {
                dataInfo
            }

            else -> {
                null
            }
        }
    }
}
