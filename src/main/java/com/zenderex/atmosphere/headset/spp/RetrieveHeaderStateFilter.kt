/*
 * Does the same record file storage match as RetrieveHeaderStateBusinessFilter, but on a
 * BasePackInfo that has already been unwrapped. It returns the object itself when it is a storage
 * response or query, and null otherwise.
 */
package com.zenderex.atmosphere.headset.spp

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileStorageQueryPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileStorageResponsePackInfo
import kotlin.jvm.functions.Function1

object RetrieveHeaderStateFilter : Function1<BasePackInfo, BasePackInfo?> {
    override fun invoke(d: BasePackInfo): BasePackInfo? {
        return when (d) {
            is EarphoneRecordFileStorageResponsePackInfo -> {
                d
            }

            is EarphoneRecordFileStorageQueryPackInfo -> {
                d
            }

            else -> {
                null
            }
        }
    }
}
