/*
 * Recovers a recording session after a first-frame timeout by tearing it down and re-running the
 * entry flow in a coroutine, at most maxRetry times. handleFirstFrameTimeout uses the selfHealing
 * flag and selfHealCount as its guards, then launches three steps in order: cleanupSession,
 * waitForPreviousSessionTeardownBeforeEntry and rerunEntryPipeline. The wait step polls
 * getRecordState and calls stopRecording on each round while the state is busy. It stops when
 * another state appears or when teardownWaitMaxRound rounds have passed. selfHealCount is never
 * reset here, so the cap counts heals over the helper's whole life.
 */
package com.galtavo.transaient.funs.record.headset

import android.os.SystemClock
import com.galtavo.recorder.RecorderState
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.StarrySkyErrorEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 录音会话“首帧超时自愈”模块。
 *
 * 通过构造参数与方法参数中的回调与上层交互，
 * 并带有重复调用保护与重试次数上限。
 */
class RecordingSessionSelfHealHelper(
    private val tag: String,
    private val maxRetry: Int = 2,
    /** [waitForPreviousSessionTeardownBeforeEntry] 停止/等待自愈会话结束 轮询*/
    private val teardownWaitMaxRound: Int = 40,
    private val teardownWaitStepMs: Long = 300L,
    private val getRecordState: () -> RecorderState,
    private val stopRecording: () -> Unit,
    private val onRetryLimitReached: () -> Unit,
) {
    /** 当前是否处于自愈流程中。 */
    private var selfHealing = false

    /** 首帧超时触发自愈的累计次数。 */
    private var selfHealCount = 0

    /**
     * 处理首帧超时事件。
     *
     * 该方法由上层在收到 [StarrySkyErrorEvent.RecordFirstFrameTimeout] 后调用。
     * 内部会：
     * 1) 防重入；
     * 2) 限流重试；
     * 3) 串行执行：清理旧会话 -> 等待释放 -> 重新执行耳机入口流程。
     *
     * @param errorEvent 首帧超时事件对象。
     * @param scope 协程作用域。
     * @param cleanupSession 上层提供的“清理当前会话”挂起方法。
     * @param rerunEntryPipeline 上层提供的“重新执行入口流程”挂起方法。
     * @return `true` 表示该事件已被本模块内部消费（无论是否真正触发自愈）。
     */
    fun handleFirstFrameTimeout(
        errorEvent: StarrySkyErrorEvent.RecordFirstFrameTimeout,
        scope: CoroutineScope,
        cleanupSession: suspend () -> Unit,
        rerunEntryPipeline: suspend () -> Unit,
    ): Boolean {
        // A timeout that arrives while a heal is running is dropped, not queued, so only one heal
        // coroutine runs at a time, and the event still reports as consumed.
        if (selfHealing) {
            Log.w(tag, "ignore first-frame timeout: self-healing already in progress")
            return true
        }
        // With the default maxRetry of 2, counts 0 and 1 start heals. The third timeout and every
        // later one go to onRetryLimitReached instead.
        if (selfHealCount >= maxRetry) {
            Log.e(tag, "first-frame timeout exceeded retry limit=$maxRetry")
            onRetryLimitReached()
            return true
        }
        // The flag and the count are set before launch, so a timeout that arrives before the
        // coroutine starts is already ignored.
        selfHealing = true
        selfHealCount += 1
        Log.e(
            tag,
            "first-frame timeout self-heal start retry=$selfHealCount waitMs=${errorEvent.waitMs} reason=${errorEvent.msg}"
        )
        scope.launch {
            try {
                cleanupSession()
                // 入口前若状态卡在 RECORDING/PAUSE/Prepare，先停止再等待
                waitForPreviousSessionTeardownBeforeEntry()
                rerunEntryPipeline()
                Log.i(tag, "first-frame timeout self-heal finished retry=$selfHealCount")
            } finally {
                // This runs in finally, so an exception or cancellation in any step still clears
                // the flag; otherwise every later timeout would be ignored.
                selfHealing = false
            }
        }
        return true
    }

    /**
     * 新入口会话开始前：
     * 若录音仍处于 RECORDING/PAUSE/Prepare，先 stop，再轮询直至非上述状态或超时。
     *
     * ERROR：仅在入口处 stop 一次后返回，不做长轮询。
     */
    suspend fun waitForPreviousSessionTeardownBeforeEntry() {
        val startMs = SystemClock.elapsedRealtime()
        // With the defaults, 40 rounds with a 300 ms delay give about 12 s of polling at most,
        // plus the time stopRecording takes.
        for (i in 0 until teardownWaitMaxRound) {
            when (val state = getRecordState()) {
                // If ERROR appears only on a later round, the method returns without stopping
                // again, because the earlier busy round already called stopRecording.
                RecorderState.ERROR -> {
                    if (i == 0) {
                        Log.w(tag, "wait previous teardown: ERROR on entry, stop once and skip long wait")
                        stopRecording()
                    }
                    Log.i(
                        tag,
                        "[entryTiming] step=waitPreviousTeardown costMs=${SystemClock.elapsedRealtime() - startMs} round=$i state=ERROR skipped",
                    )
                    return
                }
                RecorderState.RECORDING,
                RecorderState.PAUSE,
                is RecorderState.Prepare,
                -> {
                    if (i == 0) {
                        Log.w(tag, "wait previous teardown start state=$state")
                    }else if (i == 1 || i == teardownWaitMaxRound - 1 || i % 10 == 0) {
                        Log.w(tag, "wait previous teardown polling round=$i state=$state")
                    }
                    // Stop is sent again on every busy round, not only the first, until the state
                    // leaves RECORDING, PAUSE or Prepare.
                    stopRecording()
                    delay(teardownWaitStepMs)
                }
                else -> {
                    // Any other state counts as torn down. Round 0 means nothing was waited for,
                    // so it logs at debug level only.
                    val costMs = SystemClock.elapsedRealtime() - startMs
                    if (i > 0) {
                        Log.i(
                            tag,
                            "[entryTiming] step=waitPreviousTeardown costMs=$costMs round=$i state=$state",
                        )
                    } else {
                        Log.d(
                            tag,
                            "[entryTiming] step=waitPreviousTeardown costMs=$costMs round=0 state=$state skipped",
                        )
                    }
                    return
                }
            }
        }
        // This is reached only when every round saw a busy state. The method returns normally, so
        // the caller goes on to the entry anyway.
        Log.e(
            tag,
            "[entryTiming] step=waitPreviousTeardown costMs=${SystemClock.elapsedRealtime() - startMs} timeout state=${getRecordState()}",
        )
    }
}
