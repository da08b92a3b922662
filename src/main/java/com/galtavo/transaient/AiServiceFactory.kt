/*
 * Singleton zero-argument function that builds and returns a new AIServiceImpl on every
 * invocation; it holds no state.
 */
package com.galtavo.transaient

import com.zenderex.atmosphere.headset.server.AIServiceImpl
import kotlin.jvm.internal.Lambda

/**
 * 创建 [IDeviceManagerImpl] 使用的 AIServiceImpl 实例。
 */
internal object AiServiceFactory : Lambda<AIServiceImpl>(0), () -> AIServiceImpl {
    override operator fun invoke(): AIServiceImpl = AIServiceImpl()
}
