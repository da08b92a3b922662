package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo

/**
 * AV 同传播放共用基类.
 */
sealed class EarphoneAvTranslationPlaybackPackInfo : BasePayloadPackInfo() {
}
