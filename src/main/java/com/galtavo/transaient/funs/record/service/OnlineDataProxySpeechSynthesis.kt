/*
 * Handles one chunk of synthesized speech while holding the proxy's starrySkyMutex. It drops the
 * chunk if its id no longer matches proxy.localId, then checks its taskId against
 * proxy.lastSynthesisTaskId. If both checks pass, it hands the audio bytes and text to
 * proxy.onSpeechSynthesis on the main dispatcher and counts the chunk in proxy.num. The lock is
 * held across the main-thread call, so chunks from concurrent callers are handled one at a time.
 */
package com.galtavo.transaient.funs.record.service

import android.text.TextUtils
import com.galtavo.transaient.ext.Log
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class OnlineDataProxySpeechSynthesis(
    private val proxy: OnlineDataProxy,
    private val id: String,
    private val taskId: String,
    private val result: ByteArray,
    private val text: String
) {

    suspend operator fun invoke() {
        proxy.starrySkyMutex.withLock {
            if (!TextUtils.equals(id, proxy.localId)) {
                Log.e(
                    "StarrySky",
                    "onSpeechSynthesis: localNum 不一致  localNum:${id} newlocalNum: ${proxy.localId}"
                )

                return
            }
            // An empty taskId skips the task check, so such a chunk is forwarded whenever its id
            // matches.
            if (!TextUtils.isEmpty(taskId)) {
                if (TextUtils.isEmpty(proxy.lastSynthesisTaskId)) {
                    proxy.setSynthesisTaskId(taskId)
                } else {
                    if (!TextUtils.equals(taskId, proxy.lastSynthesisTaskId)) {
                        // A new task id is only accepted before any chunk of the current one was handled
                        if (proxy.num == 0) {
                            proxy.setSynthesisTaskId(taskId)
                        } else {
                            Log.e(
                                "StarrySky",
                                "onSpeechSynthesis: taskId 不一致  taskId:${taskId} new:${proxy.lastSynthesisTaskId}"
                            )
                            return
                        }
                    }
                }

            }

            withContext(Dispatchers.Main) {
                proxy.onSpeechSynthesis(result, id, text)
            }
            // Counted only after delivery returns, so only chunks that were actually forwarded
            // block a task id switch.
            proxy.num++
        }
    }
}
