/*
 * Base pack info that holds a raw byte payload and is open so other pack infos can extend it.
 */
package com.dalsaria.aw01.ext.cabota.packinfo

import com.dalsaria.aw01.base.util.BluetoothDataUtil
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo

open class BaseCabOtaDataPackInfo : BasePackInfo() {

    var data: ByteArray? = null

    /**
     * Prints the text "null" for a missing payload, otherwise the bytes as formatted by
     * BluetoothDataUtil.printBytes.
     */
    override fun toString(): String {
        return "BaseCabOtaDataPackInfo{" +
                "data=${(if (data == null) "null" else BluetoothDataUtil.printBytes(data!!))}" +
                '}'
    }


}
