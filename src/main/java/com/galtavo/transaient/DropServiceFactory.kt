/*
 * Singleton zero-argument function that constructs a new DropService on every invocation, holding
 * no state itself.
 */
package com.galtavo.transaient

import com.zenderex.atmosphere.headset.server.DropService
import kotlin.jvm.internal.Lambda

/**
 * 创建 [IDeviceManagerImpl] 使用的 DropService 实例。
 */
internal object DropServiceFactory : Lambda<DropService>(0), () -> DropService {
    override operator fun invoke(): DropService = DropService()
}
