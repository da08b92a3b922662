/*
 * Stateless zero-argument function object whose invoke constructs a separate InstructionService on
 * every call rather than caching one.
 */
package com.galtavo.transaient

import com.zenderex.atmosphere.headset.server.InstructionService
import kotlin.jvm.internal.Lambda

/**
 * 创建 [IDeviceManagerImpl] 使用的 InstructionService 实例。
 */
internal object InstructionServiceFactory : Lambda<InstructionService>(0), () -> InstructionService {
    override operator fun invoke(): InstructionService = InstructionService()
}
