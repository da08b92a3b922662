/*
 * Stateless zero-argument function object; each invoke call constructs a separate
 * FindHeadphonesService, so repeated calls never hand back the same instance.
 */
package com.galtavo.transaient

import com.zenderex.atmosphere.headset.server.FindHeadphonesService
import kotlin.jvm.internal.Lambda

/**
 * 创建 [IDeviceManagerImpl] 使用的 FindHeadphonesService 实例。
 */
internal object FindHeadphonesServiceFactory : Lambda<FindHeadphonesService>(0), () -> FindHeadphonesService {
    override operator fun invoke(): FindHeadphonesService = FindHeadphonesService()
}
