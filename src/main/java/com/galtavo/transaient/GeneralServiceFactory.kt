/*
 * Singleton zero-argument function that returns a newly constructed GeneralService each time it is
 * invoked, keeping no state.
 */
package com.galtavo.transaient

import com.zenderex.atmosphere.headset.server.GeneralService
import kotlin.jvm.internal.Lambda

/**
 * 创建 [IDeviceManagerImpl] 使用的 GeneralService 实例。
 */
internal object GeneralServiceFactory : Lambda<GeneralService>(0), () -> GeneralService {
    override operator fun invoke(): GeneralService = GeneralService()
}
