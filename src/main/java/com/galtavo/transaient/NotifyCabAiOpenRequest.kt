/*
 * Suspends on the AI service's openAi call and returns its Boolean through a shared reference the
 * caller reads afterwards.
 */
package com.galtavo.transaient

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.CabAiOpenValue
import kotlin.jvm.internal.Ref

/**
 * 调用 AI 服务开启 CAB AI，并把结果写入 [result]。
 */
internal suspend fun notifyCabAiOpenRequest(manager: IDeviceManagerImpl, result: Ref.ObjectRef<Boolean>, value: CabAiOpenValue) {
    // Overwrites whatever element held before.
    result.element = manager.aiService.openAi(value)
}
