/*
 * Starts the StarrySky client for the call-recording scene with the session's lifecycle owner. It
 * then applies the cached audio transcription setting as both origin and target language.
 */
package com.galtavo.transaient.funs.record.service.callrecording

import com.galtavo.entity.ann.SceneType
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.funs.record.client.StarrySky

internal suspend fun ensureBackendLongConnection() {
    // The owner is null when the reference is unset or yields null, but init is still called.
    val owner = CallRecordingSessionManager.sessionLifecycleOwnerRef?.get()
    StarrySky.init(owner, SceneType.CallRecording, ensureBackendConfigInit)
    val setAudioTranscription = ServiceHub.cacheInterface.getSetAudioTranscription()
    StarrySky.setOriginLanguageBean(setAudioTranscription)
    StarrySky.setTargetLanguageBean(setAudioTranscription)
}
