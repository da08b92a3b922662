/*
 * Stateless zero-argument function object; each call to invoke constructs a separate
 * CabTodoListService rather than reusing one.
 */
package com.galtavo.transaient

import com.zenderex.atmosphere.headset.server.CabTodoListService
import kotlin.jvm.internal.Lambda

/**
 * 创建 [IDeviceManagerImpl] 使用的 CabTodoListService 实例。
 */
internal object CabTodoListServiceFactory : Lambda<CabTodoListService>(0), () -> CabTodoListService {
    override operator fun invoke(): CabTodoListService = CabTodoListService()
}
