/*
 * A payload without data: CMD returns a new instance with isEmptyData set to true, and it never
 * returns null.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload

import kotlin.jvm.JvmStatic

open class TestConnectPackInfo : BasePayloadPackInfo() {
    companion object {
        @JvmStatic
        fun CMD(): TestConnectPackInfo? {
            val payloadPackInfo = TestConnectPackInfo()
            payloadPackInfo.isEmptyData = true
            return payloadPackInfo
        }
    }
}
