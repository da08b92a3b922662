/*
 * Carries a single nullable gesture string on BasePayloadPackInfo; it stays null until assigned.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo

open class EarphoneGesturePackInfo : BasePayloadPackInfo() {

    var gestureInfo:String? = null
}
