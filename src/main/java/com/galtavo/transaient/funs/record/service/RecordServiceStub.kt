/*
 * Gives callers a Binder that forwards record-service calls to a StarrySkyService held only
 * through a weak reference. Each call looks the service up again and passes the request to one of
 * three parts of it: mStarryDataConfiguration for language, scene, role and note settings;
 * mDataManager or its mOnlineDataProcessor for connection, scene policy and speech submissions; or
 * mAudioServiceBinder for recording control and listeners. If the service or the needed part is
 * gone, setters do nothing and getters return fixed defaults. The two init methods instead tell
 * the listener with code 1.
 */
package com.galtavo.transaient.funs.record.service

import android.content.Intent
import android.os.Binder
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.ann.toIRecordMethod
import com.galtavo.entity.ann.toSceneType
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.interfaces.IRecordService
import com.galtavo.transaient.funs.record.interfaces.IStarryConnectListener
import com.galtavo.transaient.funs.record.interfaces.IStarrySkyListener
import com.galtavo.transaient.funs.record.service.processor.NoteInfoVm
import com.zenderex.atmosphere.protocol.ann.SpeechVoiceFunModel
import java.lang.ref.WeakReference

/**
 * Because the service is held weakly, this Binder does not keep StarrySkyService alive.
 */
class RecordServiceStub(private val serviceRef: WeakReference<StarrySkyService>) : Binder(),
    IRecordService {
    /**
     * Returns null once the service has been collected, so every member below must cope with a
     * null result.
     */
    private fun getService(): StarrySkyService? = serviceRef.get()

    override fun setLanguageDomainBean(languageDomainBean: String?) {
        getService()?.mStarryDataConfiguration?.languageDomainBean = languageDomainBean
    }

    override fun setLanguageDialectBean(languageDialectBean: String?) {
        getService()?.mStarryDataConfiguration?.languageDialectBean = languageDialectBean
    }

    override fun setOpenEmotion(openEmotion: Boolean) {
        getService()?.mDataManager?.mOnlineDataProcessor?.setOpenEmotion(openEmotion)
    }

    override fun setSpeechVoiceFunModel(m: SpeechVoiceFunModel) {
        getService()?.mStarryDataConfiguration?.mISpeechVoiceFunModel = m
    }

    override fun setTtsType(ttsType: Boolean) {
        getService()?.mDataManager?.mOnlineDataProcessor?.setTtsType(ttsType)
    }

    override fun setVocalSeparation(separation: Boolean) {
        getService()?.mDataManager?.mOnlineDataProcessor?.setVocalSeparation(
            separation)
    }

    override fun addStarrySkyListener(listener: IStarrySkyListener) {
        getService()?.mAudioServiceBinder?.addStarrySkyListener(listener)
    }

    override fun getSceneType(): SceneType? {
        return getService()?.mStarryDataConfiguration?.mSceneType
    }

    override fun setSceneType(sceneType: String) {
        // The string is converted once, so the configuration and the uplink chunk policy get the
        // same SceneType value.
        val sceneTypeValue = sceneType.toSceneType()
        getService()?.mStarryDataConfiguration?.setSceneType(sceneTypeValue)
        // This looks the service up a second time, so if the service is collected between the two
        // lines, only the configuration change may take effect.
        getService()?.mDataManager?.mOnlineDataProcessor?.applySceneUplinkChunkPolicy(sceneTypeValue)
    }

    override fun getTargetLanguage(): LanguageBean? =
        getService()?.mStarryDataConfiguration?.mCurrentTargetLanguageBean

    override fun setTargetLanguage(mCurrentOriginLanguageBean: LanguageBean) {
        getService()?.mStarryDataConfiguration?.setTargetLanguage(mCurrentOriginLanguageBean)
    }

    override fun getOriginLanguage(): LanguageBean? {
        return getService()?.mStarryDataConfiguration?.mCurrentOriginLanguageBean
    }

    override fun setOriginLanguage(mCurrentLanguageBean: LanguageBean) {
        getService()?.mStarryDataConfiguration?.setOriginLanguage(mCurrentLanguageBean)
    }

    override fun continueRecording(path: String) {
        getService()?.mAudioServiceBinder?.continueRecording(path)
    }

    override fun createNewItem() {
        getService()?.mDataManager?.createNewItem()
    }

    override fun getNoteVm(): NoteInfoVm? {
        return getService()?.mStarryDataConfiguration?.noteVm
    }

    /**
     * Returns -1 when the service, the audio binder or its recordState is missing; otherwise it
     * returns that state's code.
     */
    override fun getRecordState(): Int {
        return getService()?.mAudioServiceBinder?.recordState?.code ?: -1
    }

    override fun getRole(): Int {
        // Reads as 0 whenever the service or its configuration is missing.
        return getService()?.mStarryDataConfiguration?.role ?: 0
    }

    override fun setRole(role: Int) {
        getService()?.mStarryDataConfiguration?.role = role
    }

    override suspend fun ensurePersistentConnection(): Boolean {
        // Returns false without trying to connect when there is no service or data manager.
        val dataManager = getService()?.mDataManager ?: return false
        return dataManager.ensurePersistentConnection()
    }

    override fun getPersistentWsCredentials(): Pair<String, String>? {
        return getService()?.mDataManager?.getPersistentWsCredentials()
    }

    override fun getServiceType(): Int {
        // Falls back to 1 when the service is gone.
        return getService()?.serviceType ?: 1
    }

    override fun initRecord(
        audioFrom: Int,
        recordMethod: Int,
        activityIntent: Intent?,
        listener: IStarryConnectListener,
    ) {
        val service = getService()
        // The listener hears code 1 only when the service itself is gone. If the service is alive
        // but mAudioServiceBinder is null, nothing runs and the listener is never called.
        if (service == null) {
            listener.onStarryConnect(1, "Record service unavailable")
            return
        }

        // The Int record method is converted with toIRecordMethod before it is forwarded, the same
        // as in switchRecordMethod.
        service.mAudioServiceBinder?.initRecord(
            service.baseContext,
            audioFrom,
            recordMethod.toIRecordMethod(),
            activityIntent,
            listener,
        )
    }

    override fun initStarrySky(
        offline: Boolean,
        sceneType: String,
        listener: IStarryConnectListener,
    ) {
        Log.e("StarrySky", "initStarrySky start")
        // The chain is null when the service or its data manager is missing. In that case
        // initialized is false and the listener gets code 1. Otherwise the check depends on what
        // initStarrySky returns.
        val initialized = getService()?.mDataManager?.let {
            it.initStarrySky(offline, sceneType.toSceneType(), listener)
        } != null
        if (!initialized) {
            Log.e("StarrySky", "initStarrySky error")
            listener.onStarryConnect(1, "initStarrySky error")
        }
    }

    override fun isPause(): Boolean {
        // This and the recording-control methods below all return false when the service or audio
        // binder is unavailable.
        return getService()?.mAudioServiceBinder?.isPause() ?: false
    }

    override fun isRecording(): Boolean {
        return getService()?.mAudioServiceBinder?.isRecording() ?: false
    }

    override fun pauseRecording(): Boolean {
        return getService()?.mAudioServiceBinder?.pauseRecording() ?: false
    }

    override fun resetData(reset: Boolean) {
        getService()?.mAudioServiceBinder?.resetData(reset)
    }

    override fun resumeRecording(): Boolean {
        return getService()?.mAudioServiceBinder?.resumeRecording() ?: false
    }

    override fun sendEndEvent(eventType: String) {
        // Each submit and send method below drops its request without notice when the online
        // processor cannot be reached.
        getService()?.mDataManager?.mOnlineDataProcessor?.sendEndEvent(eventType)
    }

    override fun startRecording(identityId: String?) {
        getService()?.mAudioServiceBinder?.startRecording(identityId)
    }

    override fun stopRecording() {
        getService()?.mAudioServiceBinder?.stopRecording()
    }

    override fun submitAiCallTTS(text: String, silence: Boolean) {
        getService()?.mDataManager?.mOnlineDataProcessor?.submitAiCallTTS(text, silence)
    }

    override fun submitAiWjYyhc(id: String, text: String, realTime: Boolean) {
        getService()?.mDataManager?.mOnlineDataProcessor?.submitAiWjYyhc(id, text, realTime)
    }

    override fun submitAiYyhc(id: String, text: String, realTime: Boolean) {
        getService()?.mDataManager?.mOnlineDataProcessor?.submitAiYyhc(id, text, realTime)
    }

    override fun submitYyhc(id: String, text: String, sourceLangCode: String) {
        getService()?.mDataManager?.mOnlineDataProcessor?.submitYyhc(id, text, sourceLangCode)
    }

    override fun switchRecordMethod(recordMethod: Int) {
        getService()?.mAudioServiceBinder?.switchRecordMethod(recordMethod.toIRecordMethod())
    }
}
