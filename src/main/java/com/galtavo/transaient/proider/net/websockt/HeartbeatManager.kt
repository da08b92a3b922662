/*
 * Runs a repeating heartbeat action in a coroutine launched on the caller's scope. Each round must
 * finish within timeout and then waits interval before the next round. A timeout or other failure
 * goes to the failure handler, which waits RETRY_DELAY and counts the retry. Once retryCount
 * reaches MAX_RETRY, the handler reports the exception and stops the loop.
 */
package com.galtavo.transaient.proider.net.websockt

import coroutine.runWithRecovery
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class HeartbeatManager() {
    private var heartbeatJob: Job? = null
    var retryCount = 0
    var MAX_RETRY = 3 //最大重试
    var RETRY_DELAY = 3000L //重试间隔

    fun startHeartbeat(
        scope: CoroutineScope,
        source: WallSocketHeartbeatSource,
        interval: Long = 30_000,
        timeout: Long = 10_000,
        exception: ((Exception) -> Unit),
        action: suspend () -> Unit
    ) {
        // Cancels any earlier loop first, so one manager drives only one heartbeat job at a time.
        stopHeartbeat()
        retryCount = 0
        heartbeatJob = scope.launch {
            while (isActive) {
                runWithRecovery({
                    // 自定义超时逻辑
                    withTimeoutOrNull(timeout) {
                        action()
                    } ?: throw Exception("[${source.label}] Heartbeat timeout")
                    // 成功后重置重试计数
                    retryCount = 0
                    // 等待下一次心跳 interval 毫秒
                    delay(interval)
                }, { r ->
                    // 达到最大重试次数，回调异常并停止心跳
                    if (retryCount >= MAX_RETRY) {
                        // With MAX_RETRY 3, failures one to three raise retryCount to 3, so the
                        // fourth consecutive failure is the one reported.
                        exception(r)
                        // Cancelling the job makes the loop's isActive check fail, which ends the
                        // heartbeat.
                        stopHeartbeat()
                        return@runWithRecovery
                    }
                    // 每次重试延迟 RETRY_DELAY 毫秒
                    delay(RETRY_DELAY)
                    // The count rises only after the delay completes, so a cancellation during the
                    // wait leaves it unchanged.
                    retryCount++
                })
            }
        }
    }

    fun stopHeartbeat() {
        retryCount = 0
        heartbeatJob?.cancel()
        heartbeatJob = null
    }
}
