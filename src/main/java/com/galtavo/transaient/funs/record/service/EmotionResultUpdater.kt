/*
 * Writes an emotion sentence onto the first note detail whose time range covers the segment,
 * holding starrySkyMutex, and then emits an emotion state.
 */
package com.galtavo.transaient.funs.record.service

import com.galtavo.transaient.funs.record.StarrySkyState
import com.galtavo.transaient.proider.net.websockt.bean.St
import kotlinx.coroutines.sync.withLock

internal class EmotionResultUpdater(
    private val proxy: OnlineDataProxy,
    private val st: St,
) {
    suspend fun update() {
        proxy.starrySkyMutex.withLock {
            try {
                // 只更新时间范围内的第一条明细
                proxy.starryDataConfig.noteVm?.noteInfo?.noteInfoItemDetails?.firstOrNull {
                    // st.bg and st.ed are divided by 1000 before being compared with the detail
                    // times. The start is raised to at least 1, so a segment starting at 0 still
                    // matches a detail starting at 1.
                    it.startTime <= maxOf(1L, st.bg / 1000L) && it.endTime >= st.ed / 1000L
                }?.let {
                    it.emotionContent = st.sentence
                    proxy.binder().notifyState(StarrySkyState.AsrEmotionResult(st))
                }
            } catch (e: Exception) {
                // Failures are printed and are not passed on to the caller.
                e.printStackTrace()
            }
        }
    }
}
