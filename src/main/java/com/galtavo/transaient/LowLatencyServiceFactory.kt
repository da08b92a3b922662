/*
 * Singleton zero-argument function that builds a new LowLatencyService on each invocation; the
 * object itself keeps no state.
 */
package com.galtavo.transaient

import com.zenderex.atmosphere.headset.server.LowLatencyService
import kotlin.jvm.internal.Lambda

/**
 * 创建 [IDeviceManagerImpl] 使用的 LowLatencyService 实例。
 */
internal object LowLatencyServiceFactory : Lambda<LowLatencyService>(0), () -> LowLatencyService {
    override operator fun invoke(): LowLatencyService = LowLatencyService()
}
