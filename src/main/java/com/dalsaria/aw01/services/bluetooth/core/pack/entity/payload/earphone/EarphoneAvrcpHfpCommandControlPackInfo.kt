package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo

/**
 * AVRCP / HFP 指令控制共用基类.
 */
sealed class EarphoneAvrcpHfpCommandControlPackInfo : BasePayloadPackInfo() {
}
