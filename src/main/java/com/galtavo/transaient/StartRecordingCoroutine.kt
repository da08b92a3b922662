/*
 * Starts a StarrySky recording with impl as the listener and a fresh random UUID as its id. It
 * then sets the origin language and stamps impl.lastTime. Any Exception is logged and swallowed,
 * so callers never see the failure.
 */
package com.galtavo.transaient

import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.client.StarrySky
import java.util.UUID
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.startRecordingCoroutine(impl: MivoViaOperateImpl) {
    try {
        // The configuration keeps its defaults; the channel listens through addListener below.
        StarrySky.init(null, impl.aiCallSceneType) {}
        StarrySky.addListener(impl)
        StarrySky.startRecording(UUID.randomUUID().toString())
        StarrySky.setOriginLanguageBean(AiModelDefaults.currentLanguage)
        // Reached only when every earlier step succeeded, so a failed start leaves lastTime
        // unchanged.
        impl.lastTime = System.currentTimeMillis()
    } catch (e: Exception) {
        Log.e("MivoViaOperateImpl", "启动录音任务失败: ${e.message}")
    }
}
