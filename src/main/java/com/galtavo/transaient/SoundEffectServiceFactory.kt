/*
 * Singleton zero-argument function that builds a new SoundEffectService on every invocation; the
 * object itself holds no state.
 */
package com.galtavo.transaient

import com.zenderex.atmosphere.headset.server.SoundEffectService
import kotlin.jvm.internal.Lambda

/**
 * 创建 [IDeviceManagerImpl] 使用的 SoundEffectService 实例。
 */
internal object SoundEffectServiceFactory : Lambda<SoundEffectService>(0), () -> SoundEffectService {
    override operator fun invoke(): SoundEffectService = SoundEffectService()
}
