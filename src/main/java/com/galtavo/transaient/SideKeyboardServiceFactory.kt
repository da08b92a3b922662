/*
 * Stateless zero-argument function object whose invoke constructs a separate SideKeyboardService
 * each time it is called.
 */
package com.galtavo.transaient

import com.zenderex.atmosphere.headset.server.SideKeyboardService
import kotlin.jvm.internal.Lambda

/**
 * 创建 [IDeviceManagerImpl] 使用的 SideKeyboardService 实例。
 */
internal object SideKeyboardServiceFactory : Lambda<SideKeyboardService>(0), () -> SideKeyboardService {
    override operator fun invoke(): SideKeyboardService = SideKeyboardService()
}
