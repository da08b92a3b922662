package com.galtavo.transaient

import kotlinx.coroutines.delay

/**
 * 延迟 [delayTime] 毫秒后重试 CAB GATT 连接。
 */
internal suspend fun retryCabGattConnectAfterDelay(manager: IDeviceManagerImpl, delayTime: Long) {
    // If the coroutine is cancelled during this delay, no connect attempt runs.
    delay(delayTime)
    manager.generalService.tryCabConnect()
}
