/*
 * Base for payload packets, holding one flag that marks a packet as carrying no data; the
 * no-argument constructor leaves it false.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo

open class BasePayloadPackInfo : BasePackInfo {
    /**
     * 是否空数据
     */
    var isEmptyData: Boolean = false

    constructor() {
        this.isEmptyData = false
    }

    constructor(emptyData : Boolean){
        this.isEmptyData = emptyData
    }
}
