/*
 * Turns captured 16-bit PCM audio into on-device recognition and sends its text and translation
 * results to one of two scene processors. Chunks are converted to floats and fed to the
 * recognition manager, but only once its models are ready. The manager reports back through the
 * ResultCallback methods. Those methods wrap each result in a bean and pass it to the processor
 * that matches the scene type in the binder's configuration. initStarrySky must run first, because
 * it loads the models and registers this object as the listener; release returns the manager to
 * Idle so a later init starts over.
 */
package com.galtavo.transaient.funs.record.service

import app.offline.ResultCallback
import com.galtavo.entity.ann.SceneType
import com.galtavo.recorder.RecorderState
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.service.processor.offline.OfflineTscyProcessor
import com.galtavo.transaient.funs.record.service.processor.offline.OfflineYyfyProcessor
import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechBean
import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechResultBean
import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechResultBeanVm
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.AudioRecognitionCollector
import unnamed.AudioRecognitionManager
import unnamed.FeedSamplesCoroutine
import recognition.Idle
import recognition.InitFailed
import recognition.Waiting

/**
 * 离线数据处理类
 */
class OfflineDataProxy(mStarryDataConfiguration: StarryDataConfiguration, val binder: () -> StarrySkyServiceBinder) :
    ResultCallback {

    /**
     * Both processors get the same configuration and binder, and clear always resets the two of
     * them together.
     */
    private var mOfflineYyfyProcessor = OfflineYyfyProcessor(mStarryDataConfiguration, binder)
    private var mOfflineTscyProcessor = OfflineTscyProcessor(mStarryDataConfiguration, binder)

    /**
     * Built on first access, so the binder's scope is read at that moment rather than when this
     * object is constructed.
     */
    private val audioRecognitionManager: AudioRecognitionManager by lazy {
        AudioRecognitionManager(
            (binder() as StarrySkyServiceBinder).mStarrySkyScope,
            mStarryDataConfiguration
        )
    }


    /**
     * 将 16 位小端 PCM 字节数组转换为归一化的浮点数组
     * @return 归一化后的 FloatArray
     */
    private fun byteArrayToFloatArray(byteArray: ByteArray): FloatArray {
        // 将 ByteArray 转换为 ShortArray，每两个字节组合成一个 Int16 值
        val shortArray = ShortArray(byteArray.size / 2)
        // Each sample is low byte then high byte; the low byte is masked so its sign is dropped,
        // and the high byte keeps its sign. For example, 0x34, 0x12 gives 0x1234 = 4660. The input
        // must have even length, or byteArray[i + 1] runs past the end.
        for (i in byteArray.indices step 2) {
            shortArray[i / 2] = ((byteArray[i].toInt() and 0xFF) or (byteArray[i + 1].toInt() shl 8)).toShort()
        }

        // 将 ShortArray 中的每个值转换为 Float32 格式，并归一化
        val floatArray = FloatArray(shortArray.size) { i ->
            // 归一化处理：将 Int16 值转换为 [-1.0, 1.0] 范围
            shortArray[i] / 32767.0f
        }

        // Each sample is divided by 32767, so 16384 becomes about 0.5, 32767 becomes 1.0, and
        // -32768 lands just below -1.0.
        return floatArray
    }


    /**
     *  清理数据
     */
    private fun clear() {
        // Called by createNewItem, by initStarrySky before a retry, and by release.
        mOfflineTscyProcessor.clear()
        mOfflineYyfyProcessor.clear()
    }


    /**
     * 初始化数据
     */
    fun initData() {

    }


    /**
     * 创建一个新项目
     */
    fun createNewItem() {
        clear()
    }



    /**
     *  初始化服务
     */
    suspend fun initStarrySky(mCoroutineScope: CoroutineScope) {

        // If the last init failed, everything is torn down before retrying; otherwise only
        // processor data is cleared.
        if (audioRecognitionManager.modelState.value is InitFailed) {
            release()
        } else {
            clear()
        }

        // On failure, the stored error is thrown if present, then a non-blank failure message,
        // then a default text. The listener is attached only after a successful load.
        if (audioRecognitionManager.initializeModels(mCoroutineScope).not()) {
            val initializedError = audioRecognitionManager.modelState.value
            if (initializedError is InitFailed) {
                throw (initializedError.error ?: Exception(
                    initializedError.message.takeIf { it.isNotBlank() }
                        ?: "Offline model initialization failed"
                ))
            } else {
                throw Exception("Offline model initialization failed")
            }
        }

        //检测识别结果
        this.audioRecognitionManager.errorListener = this
    }


    /**
     * 将录音数据送入离线识别
     */
    fun onAudioChunkCaptured(mByteArray: ByteArray) {
        // The chunk is converted even when models are not ready; it is then dropped, not buffered.
        val mFloatArray = byteArrayToFloatArray(mByteArray)
        if (this.audioRecognitionManager.modelReady) {
            // Each chunk gets its own coroutine on the manager's scope, handing the samples to the
            // feeder.
            this.audioRecognitionManager.coroutineScope.launch { FeedSamplesCoroutine(audioRecognitionManager, mFloatArray).run(this) }
        }
    }


    /**
     * Recognition errors are only logged; nothing is cleared or retried.
     */
    override fun onError(e: Throwable?) {
        Log.e(TAG, "Recognition error: ", e)
    }

    override fun onFullResult(text: String, translation: String) {
        Log.e("onFullResult: ", "text: ${text}, translation: ${translation}")
        // The scene type is read on every callback, so results follow the current configuration;
        // any other scene discards them.
        val mSceneType =
            (binder() as StarrySkyServiceBinder).mStarryDataConfiguration.mSceneType
        when (mSceneType) {
            SceneType.SimultaneousInterpretation -> {
                val mStreamSpeechBean = StreamSpeechResultBean()
                // The fifth argument and the processor's second argument are false for full
                // results and true in onPartialResult. If there is no offline package, both
                // language codes become empty strings.
                mStreamSpeechBean.result = StreamSpeechBean(
                    0,
                    text,
                    0,
                    this.audioRecognitionManager.offlinePackage?.mSourceLang?.langCode?:"",
                    false,
                    false,
                    0,
                    this.audioRecognitionManager.offlinePackage?.mTargetLang?.langCode?:"",
                    translation,
                    "",
                    ""
                )
                mOfflineTscyProcessor.handleTscyResult(StreamSpeechResultBeanVm(mStreamSpeechBean), false)
            }

            SceneType.PhoneticTranslation -> {
                val mStreamSpeechBean = StreamSpeechResultBean()
                mStreamSpeechBean.result = StreamSpeechBean(
                    0,
                    text,
                    0,
                    this.audioRecognitionManager.offlinePackage?.mSourceLang?.langCode?:"",
                    false,
                    false,
                    0,
                    this.audioRecognitionManager.offlinePackage?.mTargetLang?.langCode?:"",
                    translation,
                    "",
                    ""
                )
                mOfflineYyfyProcessor.handleYyfyResult(StreamSpeechResultBeanVm(mStreamSpeechBean), false)
            }

            else -> {

            }
        }
    }

    /**
     * Same routing as onFullResult, but both flags are true to mark the result as partial.
     */
    override fun onPartialResult(text: String, translation: String) {
        Log.e("onPartialResult: ", "text: ${text}, translation: ${translation}")
        val mSceneType =
            (binder() as StarrySkyServiceBinder).mStarryDataConfiguration.mSceneType
        when (mSceneType) {
            SceneType.SimultaneousInterpretation -> {
                val mStreamSpeechBean = StreamSpeechResultBean()
                mStreamSpeechBean.result = StreamSpeechBean(
                    0,
                    text,
                    0,
                    this.audioRecognitionManager.offlinePackage?.mSourceLang?.langCode?:"",
                    true,
                    false,
                    0,
                    this.audioRecognitionManager.offlinePackage?.mTargetLang?.langCode?:"",
                    translation,
                    "",
                    ""
                )
                mOfflineTscyProcessor.handleTscyResult(StreamSpeechResultBeanVm(mStreamSpeechBean), true)
            }

            SceneType.PhoneticTranslation -> {
                val mStreamSpeechBean = StreamSpeechResultBean()
                mStreamSpeechBean.result = StreamSpeechBean(
                    0,
                    text,
                    0,
                    this.audioRecognitionManager.offlinePackage?.mSourceLang?.langCode?:"",
                    true,
                    false,
                    0,
                    this.audioRecognitionManager.offlinePackage?.mTargetLang?.langCode?:"",
                    translation,
                    "",
                    ""
                )
                mOfflineYyfyProcessor.handleYyfyResult(StreamSpeechResultBeanVm(mStreamSpeechBean), true)
            }

            else -> {

            }
        }
    }

    fun onStateChange(state: RecorderState) {
        // Only STOP resets the manager; every other recorder state is ignored.
        if (state == RecorderState.STOP) {
            Log.d(TAG, "Recognition state: ${state}")
            this.audioRecognitionManager.reset()
        }
    }

    /**
     * 释放离线数据
     */
    fun release() {
        // The processors and VAD data are cleared, models closed, the job cancelled and the
        // listener detached. modelReady is set to false last, which makes onAudioChunkCaptured
        // stop feeding.
        clear()
        audioRecognitionManager.clearVadData()
        audioRecognitionManager.closeAllModels()
        audioRecognitionManager.recognitionJob.cancel(null)
        audioRecognitionManager.errorListener = null
        audioRecognitionManager.modelState.value = Idle
        audioRecognitionManager.modelReady = false
    }


    /**
     *  监听等待数据
     */
    fun startAudioProcessing() {
        // The state is set to Waiting before the collector is launched on the manager's scope.
        audioRecognitionManager.modelState.value = Waiting
        audioRecognitionManager.coroutineScope.launch { AudioRecognitionCollector(audioRecognitionManager) }
    }


    /**
     * 离线数据停止数据处理
     */
    fun stopAudioProcessing(){
        // This is the same reset that onStateChange performs when the recorder reaches STOP.
        audioRecognitionManager.reset()
    }


    /**
     * TAG is used for the error and state logs; full and partial results are logged under their
     * own tags.
     */
    companion object {
        /**
         *  TAG
         */
        const val TAG: String = "Offline"
    }

}
