/*
 * Wraps an auto-played synthesized audio chunk in a scene-specific state and publishes it through
 * the binder. The state is built while holding starrySkyMutex, so the scene read and the
 * lastThfyAutoPlayAtMs write are serialized with other holders of that lock, and notifyState runs
 * only after the lock is released.
 */
package com.galtavo.transaient.funs.record.service

import com.galtavo.entity.ann.SceneType
import com.galtavo.transaient.funs.record.StarrySkyState
import com.galtavo.transaient.proider.net.websockt.bean.HeadsetTtsWsChunkMeta
import kotlinx.coroutines.sync.withLock

internal suspend fun OnlineDataProxy.onSimultaneousAutoPlay(
    result: ByteArray,
    meta: HeadsetTtsWsChunkMeta,
    audioDirection: String,
) {
    val state =
        starrySkyMutex.withLock {
            when (starryDataConfig.mSceneType) {
                SceneType.AudioVideoTranslation -> StarrySkyState.YspfyVoiceResult(result, meta)
                SceneType.WelnoVel -> {
                    lastThfyAutoPlayAtMs = System.currentTimeMillis()
                    StarrySkyState.ThfyVoiceResult(result, audioDirection, meta)
                }
                else -> StarrySkyState.tscyVoiceResult(result)
            }
        }
    binder().notifyState(state)
}
