/*
 * Wraps Android's CountDownTimer, which cannot pause, in a countdown that keeps its own remaining
 * time so it can be paused, resumed and reset. start and resume each build a new CountDownTimer
 * from remainingMillis. Each tick stores the time left and the wall-clock time of that tick. pause
 * cancels the timer and keeps remainingMillis. A non-null countDownTimer means running, and
 * isPaused tells a paused countdown apart from one that was cancelled or has finished.
 */
package com.galtavo.transaient.funs

import android.os.CountDownTimer

class CountdownTimerHelper(
    private val totalMillis: Long,
    private val intervalMillis: Long = 1000L,
    private val onTickAction: (Long) -> Unit,
    private val onFinishAction: () -> Unit
) {

    companion object {
        /**
         * 创建 CountdownTimerHelper 实例的静态工厂方法。
         * @param seconds 倒计时的总秒数。
         * @param onTick 每隔指定间隔回调一次，参数是剩余毫秒数。
         * @param onFinish 倒计时结束时的回调。
         * @return CountdownTimerHelper 的实例。
         */
        fun create(
            seconds: Int,
            onTick: (Long) -> Unit,
            onFinish: () -> Unit
        ): CountdownTimerHelper {
            // Multiplying by 1000L makes the product a Long, so a large seconds count cannot
            // overflow Int; 90 gives 90000 ms, and the interval stays at its 1000 ms default.
            return CountdownTimerHelper(
                totalMillis = seconds * 1000L,
                onTickAction = onTick,
                onFinishAction = onFinish
            )
        }
    }

    private var countDownTimer: CountDownTimer? = null
    /**
     * Starts at totalMillis so the first start runs the full length; after that it changes only on
     * ticks, finish, resume and reset.
     */
    private var remainingMillis: Long = totalMillis
    private var lastTickTime: Long = 0
    private var pausedAt: Long = 0
    private var isPaused = false

    /**
     * 开始或重新开始倒计时。
     * 如果已经在运行，则不执行任何操作。
     */
    fun start() {
        // pause and cancel null the timer, so a later start runs again from remainingMillis,
        // skipping resume's adjustment for time spent since the last tick.
        if (countDownTimer != null) return // 防止重复启动
        isPaused = false
        lastTickTime = System.currentTimeMillis()
        countDownTimer = object : CountDownTimer(remainingMillis, intervalMillis) {
            override fun onTick(millisUntilFinished: Long) {
                if (isPaused) return
                remainingMillis = millisUntilFinished
                lastTickTime = System.currentTimeMillis()
                onTickAction(millisUntilFinished)
            }

            override fun onFinish() {
                remainingMillis = 0L
                // Nulling the field makes isRunning false and lets start run again, but
                // remainingMillis is now 0 until reset restores totalMillis.
                countDownTimer?.cancel()
                countDownTimer = null
                onFinishAction()
            }
        }.start()
    }

    /**
     * 暂停倒计时。
     * 只有在倒计时运行时才能暂停。
     */
    fun pause() {
        if (isPaused || countDownTimer == null) return
        isPaused = true
        pausedAt = System.currentTimeMillis()
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * 从暂停处恢复倒计时。
     * 如果计时器已暂停，则继续剩余时间的倒计时。
     */
    fun resume() {
        if (!isPaused || remainingMillis <= 0) return
        isPaused = false
        // The paused span is not counted against the remaining time.
        lastTickTime += System.currentTimeMillis() - pausedAt
        // Example: last tick at 10000, pause at 10400, resume at 15000 with 5000 left;
        // lastTickTime becomes 14600, so newRemaining = 5000 − 400 = 4600, charging only the time
        // between the last tick and the pause.
        val newRemaining = remainingMillis - (System.currentTimeMillis() - lastTickTime)
            if (newRemaining > 0) {
            remainingMillis = newRemaining
            countDownTimer = object : CountDownTimer(newRemaining, intervalMillis) {
                override fun onTick(millisUntilFinished: Long) {
                    remainingMillis = millisUntilFinished
                    lastTickTime = System.currentTimeMillis()
                    onTickAction(millisUntilFinished)
                }

                override fun onFinish() {
                    remainingMillis = 0L
                    countDownTimer?.cancel()
                    countDownTimer = null
                    onFinishAction()
                }
            }.start()
        } else {
            // When nothing is left, the finish callback fires at once and no timer is created.
            onFinishAction()
            remainingMillis = 0L
        }
    }

    /**
     * 完全取消倒计时，并重置所有状态。
     * 可以安全地重用此实例。
     */
    fun reset() {
        cancel()
        remainingMillis = totalMillis
        isPaused = false
    }

    /**
     * All three branches return the value stored at the last tick, so between ticks the result can
     * lag by up to one interval.
     */
    fun getRemainingMillis() : Long {
        if (isPaused) {
            return remainingMillis
        }
        // Never started reports the full total, finished reports zero, cancelled keeps what was left.
        if (countDownTimer == null) {
            return remainingMillis
        }
        return remainingMillis
    }

    /**
     * 取消倒计时。
     * 这将停止倒计时，但不会重置 remainingMillis。
     */
    fun cancel() {
        // isPaused is left as it is, so after cancelling a running timer resume does nothing and
        // start continues from the stored remaining time.
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * 检查计时器当前是否正在运行（既不是暂停也不是完成）。
     * @return 如果正在运行，则为 true。
     */
    fun isRunning(): Boolean = !isPaused && countDownTimer != null

    /**
     * 检查计时器当前是否已暂停。
     * @return 如果已暂停，则为 true。
     */
    fun isPaused(): Boolean = isPaused

    /**
     * 获取当前的剩余时间（秒）。
     */
    fun getRemainingSeconds(): Int = (getRemainingMillis() / 1000).toInt()
}
