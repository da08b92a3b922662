/*
 * Payload pack info holding one integer value, whose no-arg constructor passes false for
 * isCommand.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo

open class CabAvrcpPackInfo(isCommand: Boolean) : BasePayloadPackInfo(isCommand) {

    constructor() : this(false)

    var value = 0

    companion object {
        /**
         * Builds a fresh instance on each call, with isCommand true and value 0, so callers never
         * share one object.
         */
        @JvmStatic
        fun EMPTY(): CabAvrcpPackInfo? {
            return CabAvrcpPackInfo(true)
        }
    }

    override fun toString(): String {
        return "CabAvrcpPackInfo{" +
                "value=$value" +
                '}'.toString()
    }
}
