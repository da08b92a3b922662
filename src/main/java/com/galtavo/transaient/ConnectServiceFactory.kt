/*
 * Singleton zero-argument function that returns a newly constructed ConnectService on every call
 * and keeps no state.
 */
package com.galtavo.transaient

import com.zenderex.atmosphere.headset.server.ConnectService
import kotlin.jvm.internal.Lambda

/**
 * 创建 [IDeviceManagerImpl] 使用的 ConnectService 实例。
 */
internal object ConnectServiceFactory : Lambda<ConnectService>(0), () -> ConnectService {
    override operator fun invoke(): ConnectService = ConnectService()
}
