/*
 * Stateless zero-argument function object; every invoke call constructs a separate
 * ChannelAdapterService, so callers never share an instance through it.
 */
package com.galtavo.transaient

import com.zenderex.atmosphere.headset.server.ChannelAdapterService
import kotlin.jvm.internal.Lambda

/**
 * 创建 [IDeviceManagerImpl] 使用的 ChannelAdapterService 实例。
 */
internal object ChannelAdapterServiceFactory : Lambda<ChannelAdapterService>(0), () -> ChannelAdapterService {
    override operator fun invoke(): ChannelAdapterService = ChannelAdapterService()
}
