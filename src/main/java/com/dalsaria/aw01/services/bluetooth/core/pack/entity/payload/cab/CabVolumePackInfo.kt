/*
 * Volume payload with a single Long volume field; TEST returns an instance preset to volume 100.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo

open class CabVolumePackInfo : BasePayloadPackInfo() {

    var volume: Long = 0


    companion object {


        @JvmStatic
        fun TEST(): CabVolumePackInfo? = CabVolumePackInfo().apply {
            this.volume = 100
        }

    }


}
