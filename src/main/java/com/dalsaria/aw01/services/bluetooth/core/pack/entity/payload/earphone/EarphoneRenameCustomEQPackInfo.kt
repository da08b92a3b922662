/*
 * Open payload holding a custom EQ slot index, which defaults to 0, and a nullable new name.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo

open class EarphoneRenameCustomEQPackInfo : BasePayloadPackInfo() {
    var customIndex: Int = 0
    var name: String? = null
}
