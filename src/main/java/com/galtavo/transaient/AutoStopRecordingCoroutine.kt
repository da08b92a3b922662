package com.galtavo.transaient

import com.galtavo.transaient.ext.Log
import com.zenderex.atmosphere.protocol.VideoRecordState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * 自动停止录音
 *
 * 逻辑：最多等待 60 秒，每秒记录一次已等待的秒数。
 * 如果等待期间协程被取消，则提前结束等待；其他异常忽略后继续等待。
 * 等待结束后切换到主线程继续处理。
 */
suspend fun CoroutineScope.autoStopRecordingCoroutine(impl: MivoViaOperateImpl, content: Boolean) {
    var elapsedSeconds = 0
    val maxWaitSeconds = 60

    // Ends after 60 one-second ticks (about 60 s) or once the scope is no longer active.
    while (elapsedSeconds < maxWaitSeconds && isActive) {
        try {
            delay(1000)
            elapsedSeconds++
            Log.e("MivoViaOperateImpl", "自动停止录音：${elapsedSeconds}秒")
        } catch (e: Exception) {
            // Only cancellation stops the loop. Other exceptions neither count a second nor end
            // the wait.
            if (e is CancellationException) break
        }
    }

    // If the job was cancelled, withContext throws here, so the stop runs only after a normal
    // wait, and only while still recording: RECORD_MAX is told before the stop.
    withContext(Dispatchers.Main) {
        if (impl.currentStatus == VideoRecordState.RECORDING) {
            Log.e("MivoViaOperateImpl", "自动停止录音：60秒超时")
            impl.notifyRecordStatusChanged(VideoRecordState.RECORD_MAX(content))
            impl.stopMivoViaOperate2(impl.lastNoticeUi)
        }
    }
}
