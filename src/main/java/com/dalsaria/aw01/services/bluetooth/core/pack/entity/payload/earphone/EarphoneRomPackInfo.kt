/*
 * Open payload holding two nullable version strings, one for the local ROM and one for the server
 * ROM.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo

open class EarphoneRomPackInfo : BasePayloadPackInfo() {
    var romVer: String? = null
    var serverRomVer: String? = null
}
