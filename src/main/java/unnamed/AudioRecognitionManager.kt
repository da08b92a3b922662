/*
 * Loads and owns the offline speech pipeline: two translators (source-to-target and
 * target-to-source), two recognizers for the source and target languages, and a VAD segmenter.
 * initializeModels first closes any previous models. It then checks the speech model, the offline
 * path and the selected package, builds the models in parallel async tasks on the caller's scope,
 * and publishes progress through modelState, which observers read as state. Audio arrives through
 * audioChannel, and coroutines run in coroutineScope are children of recognitionJob, so cancelling
 * that job stops them. reset and clearVadData clear per-session data and keep the loaded models;
 * closeAllModels releases them.
 */
package unnamed

import android.text.TextUtils
import androidx.lifecycle.DefaultLifecycleObserver
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.offline.OfflinePackage
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.service.StarryDataConfiguration
import com.db.dbtranslator.Recognizer
import com.db.dbtranslator.Translator
import com.db.dbtranslator.VadSSegmenter
import app.reflect.CompatUtils
import app.offline.ResultCallback
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import recognition.Idle
import recognition.InitFailed
import recognition.Initialized
import recognition.Initializing
import recognition.RecognitionEnded
import recognition.RecognitionState

class AudioRecognitionManager(
    mCoroutineScope: CoroutineScope,
    val configuration: StarryDataConfiguration?
) : DefaultLifecycleObserver {

    /** Parent of the feeding and recognition coroutines; cancelling it stops them all. */
    val recognitionJob: Job = Job(mCoroutineScope.coroutineContext[Job])

    /** The scope that samples are fed and recognized in. */
    val coroutineScope: CoroutineScope = CoroutineScope(mCoroutineScope.coroutineContext + recognitionJob)

    // region 模型相关
    // 正向 / 反向翻译器
    lateinit var mPositiveTranslator: Translator
    /**
     * Built from the target-to-source pair code. Outside PhoneticTranslation scenes,
     * initialization does not wait for it, so it may still be uninitialized just after Initialized
     * is published.
     */
    lateinit var mReverseTranslator: Translator
    // 正向 / 反向识别器
    lateinit var mRecognizer: Recognizer
    /**
     * Target-language recognizer; it follows the same waiting rule as mReverseTranslator.
     */
    lateinit var mReverseRecognizer: Recognizer
    // VAD
    lateinit var vadSSegmenter: VadSSegmenter

    // 模型初始化错误回调
    var errorListener: ResultCallback? = null

    // 模型是否初始化完成
    var modelReady: Boolean = false
    // endregion

    // 离线翻译包
    var offlinePackage: OfflinePackage? = null

    /**
     * Initialization writes Initializing here, then either InitFailed with a message or
     * Initialized; reset writes RecognitionEnded.
     */
    val modelState: MutableStateFlow<RecognitionState> = MutableStateFlow(Idle)
    /**
     * Read-only view of modelState for observers.
     */
    val state: StateFlow<RecognitionState> = modelState
    /**
     * UNLIMITED capacity means send never suspends for lack of room; senders check isClosedForSend
     * before sending.
     */
    val audioChannel: Channel<FloatArray> = Channel(Channel.UNLIMITED)

    // 累积数据的缓冲区，用于适配 VAD 硬性 3840 采样点的要求
    var sampleBuffer: FloatArray = FloatArray(0)
    val channelCount: Int = 3
    val vadWindowSize: Int = 3840

    /**
     * 关闭所有模型，释放资源
     */
    fun closeAllModels() {
        // Each close sits in its own try, so a failing model does not stop the rest from closing.
        // The isInitialized check skips models never assigned, whose access would otherwise throw.
        try { if (::mPositiveTranslator.isInitialized) mPositiveTranslator.closeModel() } catch (ignored: Exception) {}
        try { if (::mReverseTranslator.isInitialized) mReverseTranslator.closeModel() } catch (ignored: Exception) {}
        try { if (::mRecognizer.isInitialized) mRecognizer.closeModel() } catch (ignored: Exception) {}
        try { if (::mReverseRecognizer.isInitialized) mReverseRecognizer.closeModel() } catch (ignored: Exception) {}
        try { if (::vadSSegmenter.isInitialized) vadSSegmenter.closeModel() } catch (ignored: Exception) {}
    }

    /**
     * 初始化模型集合
     */
    suspend fun initializeModels(scope: CoroutineScope): Boolean {
        Log.i("AudioRecognitionManager", "initializeModels start state=${modelState.value}")

        // 1. 关闭已有的模型
        closeAllModels()
        // Cleared before any check, so a failed or cancelled run never leaves a true value from an
        // earlier load.
        modelReady = false
        modelState.value = Initializing

        try {
            // 2. 验证语音数据包
            if (ServiceHub.getCacheInterface().getSpeechModel() == null) {
                modelState.value = InitFailed(CompatUtils.getStringRes(R.string.base_service_package_data_error_44efb3), null)
                return false
            }

            // 3. 验证根路径和离线包
            val offlinePath = ServiceHub.getFile().getOfflinePath().absolutePath
            if (!FileUtils.isFileExists(offlinePath)) {
                modelState.value = InitFailed(CompatUtils.getStringRes(R.string.abnormal_parameter_906262), null)
                return false
            }

            val offlineSelectModel = ServiceHub.getCacheInterface().getofflineSelectModel()
            if (offlineSelectModel == null) {
                modelState.value = InitFailed(CompatUtils.getStringRes(R.string.please_select_an_offline_package_4d91c7), null)
                return false
            }
            // The field keeps the cached selection, while the loaders below use the package
            // re-read by id, which shadows it under the same name.
            this.offlinePackage = offlineSelectModel

            val offlinePackage = ServiceHub.getGeneral().queryOfflinePackage(offlineSelectModel.id)
                ?: run {
                    modelState.value = InitFailed(CompatUtils.getStringRes(R.string.please_select_an_offline_package_4d91c7), null)
                    return false
                }

            // TextUtils.isEmpty treats null as empty, so a missing rootDirectory is rejected too.
            if (TextUtils.isEmpty(offlinePackage.rootDirectory)) {
                modelState.value = InitFailed(CompatUtils.getStringRes(R.string.abnormal_parameter_906262), null)
                return false
            }

            // 4. 初始化各个模块
            Log.i("AudioRecognitionManager", "initializeModels 2 getofflineSelectModel 3")

            // All five loads start at once as async children of the caller's scope; the reverse
            // pair is launched in every scene, even when it is not awaited below.
            val positiveTranslatorJob = loadTranslatorJob(scope, offlinePath, offlinePackage)
            val reverseTranslatorJob = loadReverseTranslatorJob(scope, offlinePath, offlinePackage)
            clearVadData()

            // The !! relies on the step 2 null check still holding. Recognizers and VAD load from
            // the speech model root, while translators load from offlinePath.
            val langRootDir = ServiceHub.getCacheInterface().getSpeechModel()!!.rootDirectory.orEmpty()
            val recognizerJob = loadRecognizerJob(scope, langRootDir, offlinePackage)
            val reverseRecognizerJob = loadReverseRecognizerJob(scope, langRootDir, offlinePackage)
            val vadJob = loadVadJob(scope, langRootDir)

            // join waits for completion without rethrowing the task's exception, whereas await
            // rethrows it into the catch below.
            positiveTranslatorJob.join()
            recognizerJob.await()
            vadJob.await()
            // 反向模型只在语音翻译场景下等待加载完成
            if (configuration?.mSceneType is SceneType.PhoneticTranslation) {
                reverseTranslatorJob.await()
                reverseRecognizerJob.await()
            }

            // 5. 全部处理完毕
            modelState.value = Initialized
            // Set only on full success. It is cleared when the old models are closed above.
            modelReady = true
            Log.i("AudioRecognitionManager", "initializeModels end")
            return true

        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            val filePath = ServiceHub.getCacheInterface().getSpeechModel()!!.rootDirectory
            val fileString = FileIOUtils.readFile2String(filePath)
            android.util.Log.e("sssssssss=", fileString + "xxxxxxxxxx")

            // Falls back to a localized generic message when the exception has none; the exception
            // itself is kept in InitFailed and passed to errorListener.
            val errorMsg = e.message ?: CompatUtils.getStringRes(R.string.initialization_failed_ab94e2)
            modelState.value = InitFailed(errorMsg, e)
            errorListener?.onError(e)
            return false
        }
    }

    /**
     * 清除 VAD 数据
     */
    fun clearVadData() {
        if (::vadSSegmenter.isInitialized) vadSSegmenter.clearData()
    }

    /**
     * 重置识别上下文
     */
    fun reset() {
        // Models stay loaded and modelReady is left as is, so recognition can restart without
        // initializeModels; the state becomes RecognitionEnded, not Idle.
        clearVadData()
        sampleBuffer = FloatArray(0)
        modelState.value = RecognitionEnded
    }

    private fun loadTranslatorJob(scope: CoroutineScope, offlinePath: String, offlinePackage: OfflinePackage) =
        scope.async {
            // The pair code joins the two language codes with an underscore: source zh and target
            // en give zh_en here, and the reverse loader gives en_zh.
            val tempTranslator = Translator(
                offlinePath,
                offlinePackage.mSourceLang.langCode + "_" + offlinePackage.mTargetLang.langCode
            )
            // Assigned only after construction succeeds, so a throwing constructor leaves the
            // property uninitialized and closeAllModels skips it.
            mPositiveTranslator = tempTranslator
        }

    private fun loadReverseTranslatorJob(scope: CoroutineScope, offlinePath: String, offlinePackage: OfflinePackage) =
        scope.async {
            val tempTranslator = Translator(
                offlinePath,
                offlinePackage.mTargetLang.langCode + "_" + offlinePackage.mSourceLang.langCode
            )
            mReverseTranslator = tempTranslator
        }

    /**
     * Callers pass the speech model root here despite the parameter name; the recognizer takes
     * only the source language code.
     */
    private fun loadRecognizerJob(scope: CoroutineScope, offlinePath: String, offlinePackage: OfflinePackage) =
        scope.async {
            val tempRecognizer = Recognizer(offlinePath, offlinePackage.mSourceLang.langCode)

            mRecognizer = tempRecognizer
        }

    private fun loadReverseRecognizerJob(scope: CoroutineScope, offlinePath: String, offlinePackage: OfflinePackage) =
        scope.async {
            val tempRecognizer = Recognizer(offlinePath, offlinePackage.mTargetLang.langCode)

            mReverseRecognizer = tempRecognizer
        }

    private fun loadVadJob(scope: CoroutineScope, offlinePath: String) =
        scope.async {
            val tempVadSegmenter = VadSSegmenter(offlinePath, channelCount)
            vadSSegmenter = tempVadSegmenter
        }
}
