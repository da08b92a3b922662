/*
 * Stateless zero-argument function object whose invoke builds a separate CustomKeyService each
 * time it is called.
 */
package com.galtavo.transaient

import com.zenderex.atmosphere.headset.server.CustomKeyService
import kotlin.jvm.internal.Lambda

/**
 * 创建 [IDeviceManagerImpl] 使用的 CustomKeyService 实例。
 */
internal object CustomKeyServiceFactory : Lambda<CustomKeyService>(0), () -> CustomKeyService {
    override operator fun invoke(): CustomKeyService = CustomKeyService()
}
