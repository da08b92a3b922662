/*
 * Pack info carrying one integer status field, which stays 0 until a caller sets it.
 */
package com.dalsaria.aw01.ext.cabota.packinfo

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo

class CabOtaStatusPackInfo : BasePackInfo() {

    var status = 0

    override fun toString(): String {
        return "CabOtaStatusPackInfo{" +
                "status=" + status +
                '}'
    }


}
