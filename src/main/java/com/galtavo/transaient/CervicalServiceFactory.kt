/*
 * Singleton zero-argument function that returns a newly constructed CervicalService each time it
 * is invoked, keeping no state.
 */
package com.galtavo.transaient

import com.zenderex.atmosphere.headset.server.CervicalService
import kotlin.jvm.internal.Lambda

/**
 * 创建 [IDeviceManagerImpl] 使用的 CervicalService 实例。
 */
internal object CervicalServiceFactory : Lambda<CervicalService>(0), () -> CervicalService {
    override operator fun invoke(): CervicalService = CervicalService()
}
