/*
 * Stateless zero-argument function object; each invoke call constructs a separate
 * SpatialAudioService rather than returning a shared one.
 */
package com.galtavo.transaient

import com.zenderex.atmosphere.headset.server.SpatialAudioService
import kotlin.jvm.internal.Lambda

/**
 * 创建 [IDeviceManagerImpl] 使用的 SpatialAudioService 实例。
 */
internal object SpatialAudioServiceFactory : Lambda<SpatialAudioService>(0), () -> SpatialAudioService {
    override operator fun invoke(): SpatialAudioService = SpatialAudioService()
}
