/*
 * Runs a suspending connection attempt repeatedly until it returns true or the attempt budget runs
 * out, waiting with doubling delays between failures. executeWithRetry resets the counter itself,
 * so each call starts fresh. The counter is instance state, so overlapping calls on one instance
 * share it.
 */
package com.galtavo.transaient.ui.device.manager.fragment

import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * @Description 连接重试管理器，功能：基于[initialRetryDelay]进行指数退避重试，默认重试[maxRetryCount]次
 **/
class ConnectionRetryManager {
    companion object {
        private const val TAG = "ConnectionRetryManager"
    }

    /** 最大重试次数 */
    internal val maxRetryCount = 3

    /** 初始重试延迟(ms) */
    private val initialRetryDelay = 1000L

    /** 重试计数 */
    private var retryCount = 0

    /**
     * 封装连接逻辑，支持指数退避重试
     * @param operation 执行的连接操作
     * @return 连接成功返回true，最终失败返回false
     */
    suspend fun executeWithRetry(
        operation: suspend () -> Boolean,
        onRetry: (Int, Long) -> Unit = { _, _ -> }
    ): Boolean {
        // 重置计数
        reset()

        // maxRetryCount counts total attempts rather than retries. With 3, the operation runs at
        // most three times with two waits between them.
        while (retryCount < maxRetryCount) {
            try {
                val success = operation()
                if (success) return true
            } catch (e: CancellationException) {
                // Cancellation is rethrown so a cancelled coroutine stops the loop instead of
                // counting as a failed attempt.
                throw e
            } catch (e: Exception) {
                Log.e(TAG, "连接异常: ${e.message}")
            }

            // 指数退避计算
            retryCount++
            if (retryCount < maxRetryCount) {
                // The delay doubles after each failure: 1000 ms after attempt 1 and 2000 ms after
                // attempt 2. No wait follows the last attempt.
                val delayTime = initialRetryDelay * (1 shl (retryCount - 1))
                // onRetry gets the failure count and the coming delay, and runs on the main
                // dispatcher.
                withContext(Dispatchers.Main) {
                    onRetry(retryCount, delayTime)
                }
                delay(delayTime)
            }
        }

        Log.e(TAG, "连接重试次数已达上限，放弃连接")
        return false
    }

    /** 重置重试计数 */
    fun reset() {
        retryCount = 0
    }
}
