/*
 * Holds two integer key-event fields, actionEvent and action, both 0 until set, and prints both
 * through toString.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo

open class EarphoneKeyeventInstructionPackInfo : BasePayloadPackInfo() {
    var actionEvent: Int = 0
    var action: Int = 0

    override fun toString(): String {
        return "EarphoneKeyeventInstructionPackInfo{" +
                "actionEvent=" + actionEvent +
                ", action=" + action +
                '}'
    }
}
