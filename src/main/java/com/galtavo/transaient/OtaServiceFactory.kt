/*
 * Singleton zero-argument function that returns a newly constructed OtaService on every call,
 * keeping no state.
 */
package com.galtavo.transaient

import com.zenderex.atmosphere.headset.server.OtaService
import kotlin.jvm.internal.Lambda

/**
 * 创建 [IDeviceManagerImpl] 使用的 OtaService 实例。
 */
internal object OtaServiceFactory : Lambda<OtaService>(0), () -> OtaService {
    override operator fun invoke(): OtaService = OtaService()
}
