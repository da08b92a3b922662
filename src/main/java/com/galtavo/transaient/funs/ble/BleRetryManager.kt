/*
 * Schedules reconnection attempts for each MAC address, with a delay that grows by a fixed step,
 * through one process-wide singleton whose task map is guarded by a single lock. A caller
 * registers a task with startRetry, and each notifyStartRetry then arms one delayed attempt on the
 * main-thread Handler. executeRetry raises the count, dispatches onRetry on the main dispatcher
 * and marks the task as waiting again, so the next attempt happens only after another notify. When
 * an attempt finds the count already at maxRetries, onMaxRetriesReached fires and the task is
 * dropped.
 */
package com.galtavo.transaient.funs.ble

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.galtavo.transaient.ServiceHub
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 蓝牙连接重试管理
 */
class BleRetryManager private constructor() {

    companion object {
        private const val TAG = "BleRetryManager"
        private const val DEFAULT_MAX_RETRIES = 10
        private const val DEFAULT_INITIAL_DELAY = 5000L
        private const val DEFAULT_DELAY_INCREMENT = 3000L

        /**
         * Volatile lets the double-checked read outside synchronized see a fully published
         * instance.
         */
        @Volatile
        private var instance: BleRetryManager? = null

        fun getInstance(): BleRetryManager {
            return instance ?: synchronized(this) {
                instance ?: BleRetryManager().also { instance = it }
            }
        }
    }

    // 使用Handler处理延迟任务
    private val handler = Handler(Looper.getMainLooper())

    // 存储每个MAC地址的重试信息
    private val retryTasks = mutableMapOf<String, RetryTask>()
    /**
     * Monitor for retryTasks and the mutable RetryTask fields; it is reentrant, which lets
     * startRetry call stopRetry while holding it.
     */
    private val lock = Any()

    /**
     * 重试任务数据类
     */
    data class RetryTask(
        val mac: String,
        val maxRetries: Int,
        val initialDelay: Long,
        val delayIncrement: Long,
        var retryCount: Int = 0,
        val onRetry: (String, Int) -> Unit,
        val onMaxRetriesReached: (String) -> Unit,
        var isWaitingForStart: Boolean = true
    )

    /**
     * 开始重试连接
     * @param mac 蓝牙MAC地址
     * @param maxRetries 最大重试次数
     * @param initialDelay 初始延迟时间（毫秒）
     * @param delayIncrement 每次增加的延迟时间（毫秒）
     * @param onRetry 重试时的回调
     * @param onMaxRetriesReached 达到最大重试次数时的回调
     */
    fun startRetry(
        mac: String,
        maxRetries: Int = DEFAULT_MAX_RETRIES,
        initialDelay: Long = DEFAULT_INITIAL_DELAY,
        delayIncrement: Long = DEFAULT_DELAY_INCREMENT,
        onRetry: (String, Int) -> Unit,
        onMaxRetriesReached: (String) -> Unit
    ) {
        if (TextUtils.isEmpty(mac)) {
            Log.e(TAG, "MAC地址不能为空")
            return
        }

        synchronized(lock) {
            // 先停止该MAC的旧重试任务
            stopRetry(mac)

            // 创建新的重试任务
            val task = RetryTask(
                mac = mac,
                maxRetries = maxRetries,
                initialDelay = initialDelay,
                delayIncrement = delayIncrement,
                onRetry = onRetry,
                onMaxRetriesReached = onMaxRetriesReached
            )

            // The new task starts with retryCount 0 and isWaitingForStart true, so nothing runs
            // until notifyStartRetry is called for this MAC.
            retryTasks[mac] = task
        }
    }

    /**
     * 通知特定MAC地址开始执行重试
     * @param mac 蓝牙MAC地址
     */
    fun notifyStartRetry(mac: String) {
        if (TextUtils.isEmpty(mac)) {
            Log.e(TAG, "MAC地址不能为空")
            return
        }

        synchronized(lock) {
            // Only a waiting task is scheduled, so repeated notifies before the attempt runs do
            // not stack extra delayed runs; an unknown MAC is only logged.
            retryTasks[mac]?.let { task ->
                if (task.isWaitingForStart) {
                    task.isWaitingForStart = false
                    scheduleRetry(task)
                }
            } ?: Log.e(TAG, "未找到MAC地址为${mac}的重试任务")
        }
    }

    /**
     * 是否重试连接
     * @return 是否正在执行重试任务
     */
    fun hasRetry(): Boolean {
        synchronized(lock) {
            // Also true for tasks that are only registered and still waiting for notifyStartRetry.
            return retryTasks.isNotEmpty()
        }
    }

    /**
     * 是否在重试连接
     * @param mac 蓝牙MAC地址
     * @return 是否正在重试
     */
    fun isRetrying(mac: String): Boolean {
        if (TextUtils.isEmpty(mac)) {
            Log.e(TAG, "MAC地址不能为空")
            return false
        }
        synchronized(lock) {
            return retryTasks.containsKey(mac)
        }
    }

    /**
     * 停止指定MAC地址的重试连接
     * @param mac 蓝牙MAC地址
     */
    fun stopRetry(mac: String) {
        if (TextUtils.isEmpty(mac)) {
            Log.e(TAG, "MAC地址不能为空")
            return
        }

        synchronized(lock) {
            val task = retryTasks[mac]
            task?.let {
                // 移除所有相关的Handler消息
                handler.removeCallbacksAndMessages(task)
                // 从任务映射中移除
                retryTasks.remove(mac)
            }
        }
    }

    /**
     * 停止所有重试连接
     */
    fun stopAllRetries() {
        synchronized(lock) {
            // 移除所有Handler消息
            handler.removeCallbacksAndMessages(null)
            // 清除所有任务
            retryTasks.clear()
        }
    }

    /**
     * 获取当前重试次数
     * @param mac 蓝牙MAC地址
     * @return 当前重试次数，如果不在重试中则返回-1
     */
    fun getRetryCount(mac: String): Int {
        if (TextUtils.isEmpty(mac)) {
            Log.e(TAG, "MAC地址不能为空")
            return -1
        }

        synchronized(lock) {
            // -1 covers both an empty MAC and a MAC with no task; a registered task reports 0
            // before its first attempt.
            return retryTasks[mac]?.retryCount ?: -1
        }
    }

    /**
     * 调度重试任务
     */
    private fun scheduleRetry(task: RetryTask) {
        // 计算延迟时间
        val delay = if (task.retryCount == 0) {
            task.initialDelay
        } else {
            // With the defaults, count 0 and count 1 both give 5000 ms, count 2 gives 8000 and
            // count 3 gives 11000, because the increment is added (retryCount - 1) times.
            task.initialDelay + (task.retryCount - 1) * task.delayIncrement
        }

        // 使用Handler延迟执行重试
        handler.postDelayed({
            // Runs on the main looper after the delay and outside the lock, so executeRetry takes
            // the lock again and rechecks the task.
            executeRetry(task)
        }, delay)
    }

    /**
     * 执行重试任务
     */
    private fun executeRetry(task: RetryTask) {
        synchronized(lock) {
            // 检查任务是否仍然存在（可能已被停止或被新任务替换）
            if (retryTasks[task.mac] !== task) {
                return
            }

            // With maxRetries 10, onRetry receives counts 1 through 10, and the limit is hit on
            // the eleventh armed run; with maxRetries 0 the first run hits it.
            if (task.retryCount >= task.maxRetries) {
                // 达到最大重试次数
                Log.e(TAG, "MAC地址${task.mac}的重试次数已达上限(${task.maxRetries})，停止重试")
                // Called synchronously on the main thread while the lock is held.
                task.onMaxRetriesReached(task.mac)
                retryTasks.remove(task.mac)
                return
            }

            // 增加重试次数
            task.retryCount++
            Log.e(TAG, "执行MAC地址${task.mac}的第${task.retryCount}次重试")

            // 执行重试回调
            ServiceHub.appScope.launch(Dispatchers.Main) {
                // Dispatched to the main dispatcher, so it runs in a later main-loop turn after
                // the lock is released.
                task.onRetry(task.mac, task.retryCount)
            }

            // 标记新的任务等待开始
            task.isWaitingForStart = true
        }
    }
}
