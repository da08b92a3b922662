/*
 * Connects recorder audio and external call or media audio to one WebSocket session, and routes
 * that socket's callbacks back into the service. Chunks enter through onAudioChunkCaptured,
 * onExternalAudioChunkCaptured or submitImport. Each gets a WsSendMessage built from the current
 * scene, languages and translateTaskId, is cut into pieces by a BufferAudioBytes chosen per scene
 * and direction, and leaves through sendMessages, which stamps a per-scene packet counter and
 * device MACs before WsManager sends it. Results come back through monWsListener, which filters
 * them by translateTaskId, the externalAudioStreamActive gate and the recorder state, then
 * launches the handling on the binder's coroutine scope. Persistent connection setup runs under a
 * mutex and retries with backoff, and recorder state changes drive the stop, pause and task-id
 * events.
 */
package com.galtavo.transaient.funs.record.service

import android.os.SystemClock
import android.text.TextUtils
import app.player.BluetoothUiHelper
import com.blankj.utilcode.util.ActivityUtils
import com.galtavo.entity.ann.AudioDirection
import com.galtavo.entity.ann.PhoneticTranslationModel
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.ann.isAiCallSceneFamily
import com.galtavo.entity.ann.resolveAiCallTtsScene
import com.galtavo.entity.audio.AudioWsConfig
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.entity.ws.EventType
import com.galtavo.entity.ws.WsSendMessage
import com.galtavo.recorder.RecorderState
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.AudioUplinkChunkPolicy
import com.galtavo.transaient.funs.record.BufferAudioBytes
import com.galtavo.transaient.funs.record.StarrySkyErrorEvent
import com.galtavo.transaient.funs.record.StarrySkyState
import com.galtavo.transaient.funs.record.error.StarrySkyException
import com.galtavo.transaient.funs.record.service.processor.online.CallRecordingProcessor
import com.galtavo.transaient.funs.record.service.processor.online.WelnoVelProcessor
import com.galtavo.transaient.funs.record.service.processor.online.LyzxAiProcessor
import com.galtavo.transaient.funs.record.service.processor.online.LyzxProcessor
import com.galtavo.transaient.funs.record.service.processor.online.LyzxSpokespersonProcessor
import com.galtavo.transaient.funs.record.service.processor.online.TscyProcessor
import com.galtavo.transaient.funs.record.service.processor.online.YyfyProcessor
import com.galtavo.transaient.funs.record.service.processor.online.YyfyRandomProcessor
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.proider.net.websockt.AsrError
import com.galtavo.transaient.proider.net.websockt.WallSocketStatus
import com.galtavo.transaient.proider.net.websockt.WsManager
import com.galtavo.transaient.proider.net.websockt.bean.AsrResultBeanVm
import com.galtavo.transaient.proider.net.websockt.bean.AsrResultCode
import com.galtavo.transaient.proider.net.websockt.bean.HeadsetTtsWsChunkMeta
import com.galtavo.transaient.proider.net.websockt.bean.OfflineResultBean
import com.galtavo.transaient.proider.net.websockt.bean.St
import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechResultBeanVm
import com.galtavo.transaient.proider.net.websockt.onWsListener
import com.zenderex.atmosphere.protocol.IAppInterface
import com.zenderex.atmosphere.protocol.ann.IRecordInterface
import app.reflect.CompatUtils
import app.insets.TimeSizeFormatKt.BYTE_UNIT
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import app.recording.RecordController
import kotlin.math.min

/**
 * Log tag shared by every log line in this file.
 */
private const val TAG = "StarrySky"

/**
 * The binder is a function rather than a stored instance, so every callback and send asks it again
 * for the current scope, recorder and state sink.
 */
class OnlineDataProxy(
    /**
     * 全局数据配置
     */
    val starryDataConfig: StarryDataConfiguration,

    /**
     * 服务端暴露的接口
     */
    val binder: () -> StarrySkyServiceBinder
) {
    companion object {
        private const val THFY_WS_UPLINK_LOG_EVERY_N_PACKETS: Int = 25

        /** 应用生命周期内内存缓存，仅在成功读取到非空 MAC 后更新 */
        @Volatile private var cachedEarphonesMac: String? = null
        /**
         * These sit in the companion, so every proxy in the process shares them;
         * attachCachedDeviceMacs overwrites them only with a non-blank live read and falls back to
         * them when the read is blank or throws.
         */
        @Volatile private var cachedEarphonesCaseMac: String? = null

        /** 清空耳机/耳机盒 MAC 内存缓存 */
        fun resetCachedDeviceMacs() {
            // After this, messages carry null MAC fields until a live read succeeds again, because
            // the fallback in attachCachedDeviceMacs returns the cached value as it is.
            cachedEarphonesMac = null
            cachedEarphonesCaseMac = null
        }
    }

    /**
     * Set by onAsrError on the first EARPHONE_DEVICE_ERROR so later ones are only logged;
     * startRecording and resetData clear it, so at most one such failure reaches the binder
     * between those calls.
     */
    @Volatile
    private var earphoneDeviceError1016Dispatched = false

    internal val starrySkyMutex = Mutex()

    /**
     * Serializes ensurePersistentConnection, so a second caller waits for the first attempt and
     * then finds isWsConnected true and reuses the socket instead of opening another.
     */
    private val persistentConnectionMutex = Mutex()

    /**
     * 是否启用自由模式
     */
    var enableFreeMode = false

    /**
     * 是否启用 TTS，
     * true:返回语音,需要播放
     * false:只返回文字,不需要播放
     */
    private var enableTts = false

    /**
     * 是否分离人声伴奏，默认值为false
     * */
    private var enableVocalSeparation = false

    /**
     * 是否开启情感分析
     */
    private var enableEmotionAnalysis = false

    /**
     * Written only by initStarrySky; while false, ensurePersistentConnection returns false without
     * connecting and requiresPersistentConnection reports false.
     */
    @Volatile
    private var persistentConnectionEnabled = false

    /**
     * Reset to zero by submitYyhc and submitAiSceneYyhc before each request is built.
     */
    internal var num = 0

    /**
     * Per-scene packet counter kept by sendMessages: three sends in one scene get "1", "2", "3",
     * and the first send after the scene changes gets "1" again; resetPacketIdAndPauseStartTime
     * sets it to 0.
     */
    internal var packetId = 0

    /**
     * The one socket this proxy sends on and listens to; its wsId is copied into every message
     * built by wsSendMessage.
     */
    internal val wsManager = WsManager()

    /**
     * Scene of the previous send; null after a reset, so the next sendMessages sees a different
     * scene and starts again at packet 1.
     */
    internal var lastSceneType: SceneType? = null

    /** 同传自动播放时间戳 */
    internal var lastThfyAutoPlayAtMs: Long = 0L

    /**
     * tscyProcessor, welnoVelProcessor and callRecordingProcessor always exist; stopRecording,
     * resetVm and resetData clear them, and startExternalAudioStream re-initialises the first two
     * depending on the scene.
     */
    internal var tscyProcessor: TscyProcessor = TscyProcessor(starryDataConfig)

    internal var welnoVelProcessor: WelnoVelProcessor = WelnoVelProcessor(starryDataConfig)

    internal var callRecordingProcessor: CallRecordingProcessor = CallRecordingProcessor(starryDataConfig)

    /**
     * The three nullable processors are assigned outside this class; every reset path calls clear
     * on them through a safe call, so an unassigned one is simply skipped.
     */
    internal var lyzxAiProcessor: LyzxAiProcessor? = null

    internal var lyzxProcessor: LyzxProcessor? = null

    internal var lyzxSpokespersonProcessor: LyzxSpokespersonProcessor? = null

    /**
     * Built on first access with this proxy passed in; stopRecording, resetVm and createNewItem
     * call clear on it, which also builds it if it was never used.
     */
    internal val yyfyProcessor: YyfyProcessor by lazy {
        YyfyProcessor(
            starryDataConfig,
            this@OnlineDataProxy,
        )
    }

    /**
     * Lazy like yyfyProcessor, and created by the same clear calls if nothing touched it earlier.
     */
    internal val yyfyRandomProcessor: YyfyRandomProcessor by lazy {
        YyfyRandomProcessor(starryDataConfig)
    }

    /**
     * 缓存数据
     */
    internal val bufferAudioBytes = BufferAudioBytes()

    /**
     * This keeps welnoVelProcessor.initData to one call per session across repeated
     * startExternalAudioStream calls. stopRecording and resetVm clear it.
     */
    @Volatile
    private var welnoVelExternalBaselineInitialized: Boolean = false

    /**
     * Direction buffers, used only for WelnoVel and CallRecording through resolveSubmitBuffer, so
     * partial UL and DL chunks never mix; pause sends their leftovers separately and
     * clearBufferData empties them with the main buffer.
     */
    private val bufferAudioBytesUl: BufferAudioBytes = BufferAudioBytes()
    private val bufferAudioBytesDl: BufferAudioBytes = BufferAudioBytes()

    /**
     * Throttles the noNext debug log in submitRecordAudioBytes to at most one line per 2000 ms.
     */
    @Volatile
    private var lastSubmitNoNextLogAtMs: Long = 0L

    /**
     * Throttles the drop warning in onExternalAudioChunkCaptured to at most one line per 2000 ms
     * while the gate is closed.
     */
    @Volatile
    private var lastExternalUplinkDropLogAtMs: Long = 0L

    /**
     * stopRecording and resetData clear it; in this class it is otherwise read only in log lines.
     */
    @Volatile
    internal var externalAudioGateOpened = false

    /**
     * This is the gate for AudioVideoTranslation, CallRecording and WelnoVel. While false,
     * external chunks are dropped and result filtering falls back to translateTaskId.
     */
    @Volatile
    internal var externalAudioStreamActive = false

    /**
     * 翻译交互id
     */
    @set:JvmName("assignTranslateTaskId")
    internal var translateTaskId = ""

    /**
     * Written only through setSynthesisTaskId, which also copies any non-empty value into
     * lastSynthesisTaskId.
     */
    private var synthesisTaskId = ""

    /** 最近一次语音合成的 taskId */
    internal var lastSynthesisTaskId: String = ""

    /** 当前合成请求的本地ID */
    internal var localId: String = ""

    fun isPersistentConnectionHealthy(): Boolean {
        return wsManager.isWsConnected
    }

    /**
     * Thin wrapper over safeDisconnect; launchPersistentServiceConnection uses it to drop an
     * already connected socket before connecting again.
     */
    internal suspend fun disconnectWsSuppressClosedError(retry: Boolean) {
        wsManager.safeDisconnect(retry)
    }

    /**
     * Returns true or throws: a failed config request is rethrown by getOrThrow, and a failed
     * connection chain becomes a StarrySkyException with a localized message, so callers never see
     * false from here.
     */
    private suspend fun launcherLongService(): Boolean {
        val t0 = SystemClock.elapsedRealtime()
        val mAudioWsConfig = requestWsConfig()
        Log.i(TAG, "[wsTiming] step=requestWsConfig costMs=${SystemClock.elapsedRealtime() - t0} success=${mAudioWsConfig.isSuccess}")
        // Any failure here propagates out of ensurePersistentConnection; withLock still releases
        // persistentConnectionMutex when the exception passes through.
        val config = mAudioWsConfig.getOrThrow()
        val connectStart = SystemClock.elapsedRealtime()
        val connected = launchPersistentServiceConnection(config)
        if (!connected) {
            Log.e(TAG, "[wsTiming] step=launchPersistentServiceConnection costMs=${SystemClock.elapsedRealtime() - connectStart} success=false")
            throw StarrySkyException(CompatUtils.getString(R.string.long_connection_exception_c63b54))
        }
        Log.i(TAG, "[wsTiming] step=launchPersistentServiceConnection costMs=${SystemClock.elapsedRealtime() - connectStart} success=true")
        return true
    }

    /**
     * Makes up to maxRetries connect attempts, each waiting at most timeoutMillis for
     * awaitConnected, with a doubling pause between attempts; returns true on the first confirmed
     * connection and false once every attempt has failed.
     */
    private suspend fun launchPersistentServiceConnection(
        mAudioWsConfig: AudioWsConfig,
        timeoutMillis: Long = 30_000,
        maxRetries: Int = 3
    ): Boolean {
        val chainStart = SystemClock.elapsedRealtime()
        // 防重保护：如果已经连接，先断开旧连接
        if (wsManager.socketStatus == WallSocketStatus.CONNECTED) {
            val disconnectStart = SystemClock.elapsedRealtime()
            // 避免等待 CLOSED 期间误下发 onEventState(CLOSED) 打断重连链路
            disconnectWsSuppressClosedError(true)
            currentCoroutineContext().ensureActive()
            delay(500)
            Log.i(TAG, "[wsTiming] step=ws.disconnectBeforeConnect costMs=${SystemClock.elapsedRealtime() - disconnectStart}")
        }

        // 带重试的重连
        var delay = 1_000L // 初始延迟1秒
        repeat(maxRetries) { attempt ->
            val attemptStart = SystemClock.elapsedRealtime()
            try {
                wsManager.safeConnect(mAudioWsConfig.url, mAudioWsConfig.appKey, monWsListener)
                // withTimeoutOrNull yields null on timeout, and the check below treats null and
                // false alike, so a timeout only uses up the attempt.
                val connected = withTimeoutOrNull(timeoutMillis) {
                    wsManager.awaitConnected(timeoutMillis)
                }
                if (connected == true) {
                    Log.i(TAG, "[wsTiming] step=ws.connectAttempt costMs=${SystemClock.elapsedRealtime() - attemptStart} attempt=${attempt + 1} success=true totalCostMs=${SystemClock.elapsedRealtime() - chainStart}")
                    return true
                }
                Log.e(TAG, "[wsTiming] step=ws.connectAttempt costMs=${SystemClock.elapsedRealtime() - attemptStart} attempt=${attempt + 1} success=false reason=timeout")
            } catch (e: Exception) {
                Log.e(TAG, "[wsTiming] step=ws.connectAttempt costMs=${SystemClock.elapsedRealtime() - attemptStart} attempt=${attempt + 1} success=false error=${e.message}")
                e.printStackTrace()
            }

            // No pause after the final attempt; the log below prints the already doubled value,
            // which is the next wait rather than the one just taken.
            if (attempt < maxRetries - 1) {
                currentCoroutineContext().ensureActive()
                delay(delay)
                delay = min(delay * 2, 10_000L) // 指数退避，最大10秒
                Log.i(TAG, "WebSocket重连中... 第${attempt + 1}次，延迟${delay}ms")
            }
        }
        Log.e(TAG, "[wsTiming] step=ws.connectChain costMs=${SystemClock.elapsedRealtime() - chainStart} success=false retries=$maxRetries")
        return false
    }

    /**
     * One listener object, passed to safeConnect and rebindListener; most callbacks run a quick
     * null or gate check and then launch the real work on binder().mStarrySkyScope.
     */
    private val monWsListener = object : onWsListener {
        override fun onEventState(state: WallSocketStatus) {
            // Only CLOSED is acted on: a close flagged with suppressErrorDispatch is ignored, and
            // any other close is reported as a LongConnectError carrying its code.
            if (state is WallSocketStatus.CLOSED) {
                if (state.suppressErrorDispatch) {
                    return
                }
                binder().notifyState(StarrySkyState.OnFailed(StarrySkyErrorEvent.LongConnectError(state.code)))
            }
        }

        override fun onEventConnect(wsId: String, wsAppKey: String) {
            super.onEventConnect(wsId, wsAppKey)
            binder().notifyState(StarrySkyState.LongConnect(wsId, wsAppKey))
        }

        // Needs noteVm and live input with allowPause = false, so results arriving while the
        // recorder is paused are dropped; for the three external scenes the gate flag decides
        // instead of the recorder.
        override fun onTranslateResult(result: StreamSpeechResultBeanVm) {
            if (starryDataConfig.noteVm == null) {
                Log.e(TAG, "NoteInfoVm 为 null，无法处理语音翻译")
                return
            }
            if (!isAudioInputActiveForResult(allowPause = false)) {
                Log.e(TAG, "submitRecordAudioBytes: 录音未开始")
                return
            }
            binder().mStarrySkyScope.launch { OnlineDataProxyTranslateResult(this@OnlineDataProxy, result)() }
        }

        // Unlike translate results, ASR results are checked only for noteVm, not for recorder
        // state or the gate.
        override fun onAsrNext(result: AsrResultBeanVm, st: St) {
            if (starryDataConfig.noteVm == null) {
                Log.e(TAG, "NoteInfoVm 为 null，无法处理语音识别结果")
                return
            }
            binder().mStarrySkyScope.launch { this@OnlineDataProxy.onAsrNext(result, st) }
        }

        // A null ttsTaskId is passed on as an empty string, so the handler always receives a
        // non-null id.
        override fun onSpeechSynthesis(
            result: ByteArray,
            id: String,
            ttsTaskId: String?,
            text: String
        ) {
            binder().mStarrySkyScope.launch {
                OnlineDataProxySpeechSynthesis(this@OnlineDataProxy, id, ttsTaskId ?: "", result, text)()
            }
        }

        override fun onSimultaneousAutoPlay(
            result: ByteArray,
            audioDirection: String,
            meta: HeadsetTtsWsChunkMeta
        ) {
            binder().mStarrySkyScope.launch {
                this@OnlineDataProxy.onSimultaneousAutoPlay(result, meta, audioDirection)
            }
        }

        override fun onSimultaneousInterpretationResult(ext: StreamSpeechResultBeanVm) {
            if (starryDataConfig.noteVm == null) {
                Log.e(TAG, "NoteInfoVm 为 null，无法处理语音识别结果")
                return
            }
            // The gate is reopened before the allowed check, so downlink text is not dropped just
            // because the stream flag was off. After STOP, WelnoVel stays closed and relies
            // on translateTaskId alone.
            ensureExternalAudioStreamActiveIfNeededForSimultaneousDownlinkText()
            // allowPause = true keeps results flowing while paused; for AudioVideoTranslation a
            // non-empty translateTaskId or an open gate is enough.
            if (!isSimultaneousInterpretationWsTextAllowed(allowPause = true)) {
                Log.e(
                    TAG,
                    "submitRecordAudioBytes1: " +
                        "录音未开始 scene=${starryDataConfig.mSceneType} " +
                        "taskIdEmpty=${translateTaskId.isEmpty()} externalActive=$externalAudioStreamActive"
                )
                return
            }
            binder().mStarrySkyScope.launch { this@OnlineDataProxy.onSimultaneousInterpretationResult(ext) }
        }

        // Only EARPHONE_DEVICE_ERROR is deduplicated; every other ASR error is reported to the
        // binder each time it arrives.
        override fun onAsrError(asrError: AsrError) {
            if (asrError.asrDetailError == AsrResultCode.EARPHONE_DEVICE_ERROR) {
                if (earphoneDeviceError1016Dispatched) {
                    Log.i(TAG, "suppress duplicate 1016 EARPHONE_DEVICE_ERROR requestId=${asrError.requestId}")
                    return
                }
                earphoneDeviceError1016Dispatched = true
            }
            Log.e(TAG, "onAsrError asrError=$asrError")
            binder().notifyState(StarrySkyState.OnFailed(StarrySkyErrorEvent.ParseError(asrError)))
        }

        override fun onAsrStart() {

        }

        override fun onAsrFinish() {

        }

        // Offline results are forwarded to the binder without any gate or noteVm check.
        override fun onfflineResult(result: OfflineResultBean) {
            binder().notifyState(
                StarrySkyState.OfflineResult(
                    result.aucTaskId,
                    result.errorCode,
                    result.msg
                )
            )
        }

        override fun onSendEvent(mWsSendMessage: WsSendMessage) {
            // On destroy, buffers are cleared and reconnects disabled right away, while the
            // disconnect itself runs later on the scope; an error from it is only logged.
            if (TextUtils.equals(mWsSendMessage.eventType, "destroy")) {
                clearBufferData()
                wsManager.markTearingDown()
                wsManager.setImplicitReconnectEnabled(false)
                binder().mStarrySkyScope.launch {
                    try {
                        wsManager.safeDisconnect(true)
                    } catch (t: Throwable) {
                        Log.e(TAG, "destroy disconnect error: ${t.message}")
                    }
                }
            } else if (TextUtils.equals(mWsSendMessage.eventType, "pause") && mWsSendMessage.eventSentState) {
                setTranslateTaskId(UUID.randomUUID().toString())
            }
        }

        // Same gating as simultaneous text: the gate may be reopened first, then either a task id
        // or the open gate is required before handling is launched.
        override fun onWelnoVelInterpretationResult(ext: StreamSpeechResultBeanVm) {
            if (starryDataConfig.noteVm == null) {
                Log.e(TAG, "NoteInfoVm 为 null，无法处理通话翻译结果")
                return
            }
            ensureExternalAudioStreamActiveIfNeededForSimultaneousDownlinkText()
            if (!isWelnoVelWsTextAllowed()) {
                Log.e(
                    TAG,
                    "welnoVel: 会话 taskId 未就绪 taskIdEmpty=${translateTaskId.isEmpty()} externalActive=$externalAudioStreamActive"
                )
                return
            }
            binder().mStarrySkyScope.launch { this@OnlineDataProxy.onWelnoVelInterpretationResult(ext) }
        }

        // ensureExternalAudioStreamActiveIfNeededForSimultaneousDownlinkText leaves CallRecording
        // untouched, so these results pass only if a task id exists or the gate is already open.
        override fun onCallRecordingInterpretationResult(ext: StreamSpeechResultBeanVm) {
            if (starryDataConfig.noteVm == null) {
                Log.e(TAG, "NoteInfoVm 为 null，无法处理通话录音结果")
                return
            }
            ensureExternalAudioStreamActiveIfNeededForSimultaneousDownlinkText()
            if (!isCallRecordingWsTextAllowed()) {
                Log.e(
                    TAG,
                    "callRecording: 会话 taskId 未就绪 taskIdEmpty=${translateTaskId.isEmpty()} externalActive=$externalAudioStreamActive"
                )
                return
            }
            binder().mStarrySkyScope.launch { this@OnlineDataProxy.onCallRecordingInterpretationResult(ext) }
        }

        // Emotion results skip the noteVm check and go straight to EmotionResultUpdater on the
        // scope.
        override fun onAsrEmotionResult(st: St) {
            binder().mStarrySkyScope.launch { EmotionResultUpdater(this@OnlineDataProxy, st).update() }
        }
    }

    /**
     * Turns the HTTP result into a config or a failure: isFailure guarantees an exception to pass
     * on, and a successful but null value becomes a failure with a localized message.
     */
    private suspend fun requestWsConfig(): Result<AudioWsConfig> {
        val result = ServiceHub.getHttp().general().requestWsConfig()
        if (result.isFailure) {
            return Result.failure(result.exceptionOrNull()!!)
        }
        val config = result.getOrNull()
            ?: return Result.failure(Exception(CompatUtils.getString(R.string.failed_to_obtain_ws_configuration_7826e8)))
        return Result.success(config)
    }

    fun getPersistentWsCredentials(): Pair<String, String>? = wsManager.connectedCredentials

    /**
     * Only opens the external gate; what else happens depends on the scene switch in
     * startExternalAudioStream.
     */
    fun initData() {
        startExternalAudioStream()
    }

    /**
     * The flag, reconnect setting and listener are applied even when persistent mode is off, so an
     * existing socket keeps reporting to this proxy; a connection is opened only when the argument
     * is true, and failures from it propagate.
     */
    suspend fun initStarrySky(initPersistentConnection: Boolean) {
        persistentConnectionEnabled = initPersistentConnection
        wsManager.setImplicitReconnectEnabled(initPersistentConnection)
        wsManager.rebindListener(monWsListener)
        if (!initPersistentConnection) {
            return
        }
        ensurePersistentConnection()
    }

    /**
     * Blocks the calling thread on the IO dispatcher until the disconnect finishes; a failure is
     * logged, not thrown, and the packet counter and pause time are reset before that.
     */
    fun release() {
        resetPacketIdAndPauseStartTime()
        wsManager.markTearingDown()
        wsManager.setImplicitReconnectEnabled(false)
        runBlocking(Dispatchers.IO) {
            runCatching {
                wsManager.safeDisconnect(false)
            }.onFailure { t ->
                Log.e(TAG, "release safeDisconnect failed", t)
            }
        }
    }

    /**
     * With lastSceneType null, the next sendMessages restarts numbering at 1; clearing
     * pauseStartTime means no pause time is attached to it.
     */
    private fun resetPacketIdAndPauseStartTime() {
        packetId = 0
        lastSceneType = null
        starryDataConfig.pauseStartTime = 0
    }

    /**
     * Builds a message per scene for each recorder chunk and hands it to submitRecordAudioBytes;
     * only VideoTranscription and AudioVideoTranslation skip the recorder-state check, and
     * OfflineTranscription sends nothing.
     */
    fun onAudioChunkCaptured(data: ByteArray) {
        when (starryDataConfig.mSceneType) {
            //AI叨叨叨
            SceneType.AiDDH,
            SceneType.AiSelvevioDDH,
            SceneType.AiLyzx,
            //录音转写
            SceneType.RecordingTranscription -> {
                val mWsSendMessage = wsSendMessage()
                val packetScene = mWsSendMessage.packetId
                mWsSendMessage.checkTimeout = false
                submitRecordAudioBytes(data, mWsSendMessage, false)
            }

            SceneType.PhoneticTranslation -> {
                val mWsSendMessage = wsSendMessage()
                mWsSendMessage.targetLangCode = starryDataConfig.mCurrentTargetLanguageBean.langCode
                mWsSendMessage.checkTimeout = false
                submitRecordAudioBytes(data, mWsSendMessage, false)
            }

            SceneType.SimultaneousInterpretation -> {
                val mWsSendMessage = wsSendMessage()
                mWsSendMessage.targetLangCode = starryDataConfig.mCurrentTargetLanguageBean.langCode
                mWsSendMessage.checkTimeout = false
                submitRecordAudioBytes(data, mWsSendMessage, false)
            }

            SceneType.AudioSummary -> {
                val mWsSendMessage = wsSendMessage()
                mWsSendMessage.targetLangCode = starryDataConfig.mCurrentTargetLanguageBean.langCode
                mWsSendMessage.checkTimeout = false
                submitRecordAudioBytes(data, mWsSendMessage, false)
            }

            SceneType.VideoTranscription -> {
                val mWsSendMessage = wsSendMessage()
                mWsSendMessage.targetLangCode = starryDataConfig.mCurrentTargetLanguageBean.langCode
                mWsSendMessage.checkTimeout = false
                submitRecordAudioBytes(data, mWsSendMessage, true)
            }

            // A closed gate is reopened before building the message, so a recorder chunk in this
            // scene passes shouldDropAudioVideoTranslationUplink, and each reopen also resets
            // noteInfo.size and re-inits tscyProcessor.
            SceneType.AudioVideoTranslation -> {
                if (!externalAudioStreamActive) {
                    startExternalAudioStream()
                }
                val mWsSendMessage = wsSendMessage()
                mWsSendMessage.targetLangCode = starryDataConfig.mCurrentTargetLanguageBean.langCode
                mWsSendMessage.checkTimeout = false
                submitRecordAudioBytes(data, mWsSendMessage, true)
            }

            // Only updates the first detail's metadata; with no noteVm the new detail is still
            // filled in but never added to a list, and noteId falls back to an empty string.
            SceneType.OfflineTranscription -> {
                var detail = starryDataConfig.noteVm?.noteInfo?.noteInfoItemDetails?.firstOrNull()
                if (detail == null) {
                    detail = starryDataConfig.createNoteInfoDetails()
                    starryDataConfig.noteVm?.noteInfo?.noteInfoItemDetails?.add(detail)
                }
                detail?.apply {
                    noteId = starryDataConfig.noteVm?.noteInfo?.noteId ?: ""
                    sourceLanguage = starryDataConfig.mCurrentOriginLanguageBean
                    longTime = binder().currentRecordTimeMs
                    // Size is the record file length divided by BYTE_UNIT with integer division; a
                    // missing file or noteVm gives 0.
                    size = (starryDataConfig.noteVm?.recordFile?.length() ?: 0L) / BYTE_UNIT
                }

            }

            else -> {}
        }
    }

    /**
     * Empty chunks and scenes other than the three external ones are ignored. A null direction is
     * treated as "UL" only for the language lookup. The message keeps the null, so
     * resolveSubmitBuffer routes WelnoVel chunks with a null direction to the main buffer.
     */
    fun onExternalAudioChunkCaptured(data: ByteArray, @AudioDirection audioDirection: String? = null) {
        if (data.isEmpty()) {
            return
        }
        if (starryDataConfig.mSceneType != SceneType.AudioVideoTranslation &&
            starryDataConfig.mSceneType != SceneType.CallRecording &&
            starryDataConfig.mSceneType != SceneType.WelnoVel
        ) {
            Log.w(TAG, "onExternalAudioChunkCaptured ignored, scene=${starryDataConfig.mSceneType}")
            return
        }
        // While the gate is closed every external chunk is dropped, with at most one warning per
        // 2000 ms.
        if (!externalAudioStreamActive) {
            val now = System.currentTimeMillis()
            if (now - lastExternalUplinkDropLogAtMs > 2000L) {
                lastExternalUplinkDropLogAtMs = now
                Log.w(
                    TAG,
                    "onExternalAudioChunkCaptured drop: externalAudioStreamActive=false " +
                        "scene=${starryDataConfig.mSceneType} recordState=${binder().recordState} " +
                        "taskId=${translateTaskId.take(8)} direction=${audioDirection} " +
                        "gateOpened=$externalAudioGateOpened"
                )
            }
            return
        }
        // Languages are mapped by direction, with targetLangCode taking the origin-side bean:
        // origin en and target fr give en/fr for UL and fr/en for DL, and any other direction
        // string uses the target bean for both codes.
        if (starryDataConfig.mSceneType == SceneType.AudioVideoTranslation) {
            val resolvedDirection = audioDirection ?: "UL"
            val originLanguageBean = when (resolvedDirection) {
                "UL" -> starryDataConfig.mCurrentOriginLanguageBean
                "DL" -> starryDataConfig.mCurrentTargetLanguageBean
                else -> starryDataConfig.mCurrentTargetLanguageBean
            }
            val targetLanguageBean = when (resolvedDirection) {
                "UL" -> starryDataConfig.mCurrentTargetLanguageBean
                "DL" -> starryDataConfig.mCurrentOriginLanguageBean
                else -> starryDataConfig.mCurrentTargetLanguageBean
            }
            val wsMessage = wsSendMessage()
            wsMessage.targetLangCode = originLanguageBean.langCode
            wsMessage.sourceLangCode = targetLanguageBean.langCode
            wsMessage.checkTimeout = false
            wsMessage.audioDirection = audioDirection
            submitRecordAudioBytes(data, wsMessage, ignoreRecordStateCheck = true)
        } else if (starryDataConfig.mSceneType == SceneType.CallRecording) {
            val originLanguageBean = starryDataConfig.mCurrentOriginLanguageBean
            val targetLanguageBean = starryDataConfig.mCurrentTargetLanguageBean
            val wsMessage = wsSendMessage()
            wsMessage.targetLangCode = originLanguageBean.langCode
            wsMessage.sourceLangCode = targetLanguageBean.langCode
            wsMessage.checkTimeout = false
            wsMessage.audioDirection = audioDirection
            submitRecordAudioBytes(data, wsMessage, ignoreRecordStateCheck = true)
        } else if (starryDataConfig.mSceneType == SceneType.WelnoVel) {
            val resolvedDirection = audioDirection ?: "UL"
            val originLanguageBean = when (resolvedDirection) {
                "UL" -> starryDataConfig.mCurrentOriginLanguageBean
                "DL" -> starryDataConfig.mCurrentTargetLanguageBean
                else -> starryDataConfig.mCurrentTargetLanguageBean
            }
            val targetLanguageBean = when (resolvedDirection) {
                "UL" -> starryDataConfig.mCurrentTargetLanguageBean
                "DL" -> starryDataConfig.mCurrentOriginLanguageBean
                else -> starryDataConfig.mCurrentTargetLanguageBean
            }
            val wsMessage = wsSendMessage()
            wsMessage.targetLangCode = originLanguageBean.langCode
            wsMessage.sourceLangCode = targetLanguageBean.langCode
            wsMessage.checkTimeout = false
            wsMessage.audioDirection = audioDirection
            submitRecordAudioBytes(data, wsMessage, ignoreRecordStateCheck = true)
        }
    }

    /**
     * Each direction buffer's leftover goes out as its own end pause message tagged with that
     * direction; empty leftovers are skipped, and the main buffer is reset without sending. Each
     * send takes its own packet number.
     */
    private fun flushWelnoVelDirectionalRemaindersForPause() {
        fun sendIfAny(b: BufferAudioBytes, audioDirection: String) {
            val remainder = b.getRemainingAudioBytesBlocking()
            b.resetListBlocking()
            if (remainder.isEmpty()) {
                return
            }
            val wsMessage = wsSendMessage()
            wsMessage.end = true
            wsMessage.eventType = "pause"
            wsMessage.taskId = translateTaskId
            wsMessage.checkTimeout = false
            wsMessage.audioDirection = audioDirection
            sendMessages(remainder, wsMessage)
        }
        sendIfAny(bufferAudioBytesUl, "UL")
        sendIfAny(bufferAudioBytesDl, "DL")
        bufferAudioBytes.resetListBlocking()
    }

    /**
     * Sends one end message carrying translateTaskId; a null scene makes it a logged no-op. Pause
     * sends the main buffer's leftover as payload, or ten zero bytes when none is left, while
     * every other event clears all buffers and sends ten zero bytes.
     */
    fun sendEndEvent(@EventType eventType: String = "stop", customize: ((WsSendMessage) -> Unit)? = null) {
        if (starryDataConfig.mSceneType == null) {
            Log.e(TAG, "sendEndEvent: mSceneType is null")
            return
        }
        val data: ByteArray = if (TextUtils.equals("pause", eventType)) {
            if (starryDataConfig.mSceneType == SceneType.WelnoVel ||
                starryDataConfig.mSceneType == SceneType.CallRecording
            ) {
                // These scenes flush per direction first, so the pause message that follows
                // carries only the ten-byte payload.
                flushWelnoVelDirectionalRemaindersForPause()
                ByteArray(10)
            } else {
                val flushRemainingAudioBytes = flushRemainingAudioBytes()
                if (flushRemainingAudioBytes.isNotEmpty()) {
                    flushRemainingAudioBytes
                } else {
                    ByteArray(10)
                }
            }
        } else {
            clearBufferData()
            ByteArray(10)
        }
        val mWsSendMessage = wsSendMessage()
        mWsSendMessage.end = true
        mWsSendMessage.eventType = eventType
        mWsSendMessage.taskId = translateTaskId
        mWsSendMessage.checkTimeout = false
        if (TextUtils.equals("pause", eventType) &&
            (starryDataConfig.mSceneType == SceneType.CallRecording ||
                starryDataConfig.mSceneType == SceneType.WelnoVel ||
                starryDataConfig.mSceneType == SceneType.AudioVideoTranslation)
        ) {
            // eventSentState false on pause for the three external scenes means the rotation of
            // translateTaskId in onSendEvent is not triggered by this message as built.
            mWsSendMessage.eventSentState = false
        }
        Log.e(TAG, "sendEndEvent: $eventType")
        // customize runs after every field is set, so it can override taskId or eventSentState;
        // onStateChange uses it for pause.
        customize?.invoke(mWsSendMessage)
        sendMessages(
            data,
            mWsSendMessage
        )
        // Teardown is marked only after the destroy message has been handed to the socket.
        if (TextUtils.equals(eventType, "destroy")) {
            wsManager.markTearingDown()
            wsManager.setImplicitReconnectEnabled(false)
        }
    }

    /**
     * Assigns a new translateTaskId before anything else, so the reset message sent last carries
     * the new id.
     */
    fun createNewItem() {
        setTranslateTaskId(UUID.randomUUID().toString())
        var noteInfoItemDetails = starryDataConfig.noteVm?.noteInfo?.noteInfoItemDetails?.firstOrNull()
        // A new detail is added when there is none or when noteVm reports modifications; otherwise
        // the first detail is kept.
        if (noteInfoItemDetails == null || starryDataConfig.noteVm?.hasModify() == true) {
            noteInfoItemDetails = starryDataConfig.createNoteInfoDetails()
            noteInfoItemDetails.sourceLanguage = starryDataConfig.mCurrentOriginLanguageBean
            noteInfoItemDetails.targetLanguage = starryDataConfig.mCurrentTargetLanguageBean
            starryDataConfig.noteVm?.noteInfo?.noteInfoItemDetails?.add(noteInfoItemDetails)
        } // 新建一个段落
        yyfyProcessor.clear()
        yyfyRandomProcessor.clear()
        clearBufferData()
        // sendEndEvent clears the buffers again and sends ten zero bytes with eventType reset.
        sendEndEvent("reset")
        Log.e(TAG, "createNewItem  end: ${starryDataConfig.noteVm?.noteInfo?.noteInfoItemDetails?.size}")
    }

    /**
     * External scenes answer from the gate flag alone; otherwise the recorder must be a
     * RecordController in RECORDING, or also in PAUSE when allowPause is true, and any other
     * recorder gives false.
     */
    private fun isAudioInputActiveForResult(allowPause: Boolean): Boolean {
        if (starryDataConfig.mSceneType == SceneType.AudioVideoTranslation ||
            starryDataConfig.mSceneType == SceneType.CallRecording ||
            starryDataConfig.mSceneType == SceneType.WelnoVel

        ) {
            return externalAudioStreamActive
        }
        val recordOperate = binder().recordOperate as? RecordController ?: return false
        return if (allowPause) {
            recordOperate.currentState == RecorderState.RECORDING || recordOperate.currentState == RecorderState.PAUSE
        } else {
            recordOperate.currentState == RecorderState.RECORDING
        }
    }

    /**
     * Only AudioVideoTranslation uses the task-id-or-gate rule; every other scene falls back to
     * the recorder or gate check above.
     */
    internal fun isSimultaneousInterpretationWsTextAllowed(allowPause: Boolean): Boolean {
        if (starryDataConfig.mSceneType == SceneType.AudioVideoTranslation) {
            return translateTaskId.isNotEmpty() || externalAudioStreamActive
        }
        return isAudioInputActiveForResult(allowPause = allowPause)
    }

    /**
     * stopRecording closes the gate but clears translateTaskId only after 1500 ms, so results for
     * the stopped task still pass during that window.
     */
    internal fun isCallRecordingWsTextAllowed(): Boolean =
        translateTaskId.isNotEmpty() || externalAudioStreamActive

    internal fun isWelnoVelWsTextAllowed(): Boolean =
        translateTaskId.isNotEmpty() || externalAudioStreamActive

    /**
     * Reopens the gate only for AudioVideoTranslation and WelnoVel, and for WelnoVel not once the
     * recorder state is STOP, so late text after stop cannot restart that session.
     */
    internal fun ensureExternalAudioStreamActiveIfNeededForSimultaneousDownlinkText() {
        when (starryDataConfig.mSceneType) {
            SceneType.AudioVideoTranslation,
            SceneType.WelnoVel
                -> if (!externalAudioStreamActive) {
                    if (starryDataConfig.mSceneType == SceneType.WelnoVel &&
                        binder().recordState == RecorderState.STOP
                    ) {
                        Log.i(
                            TAG,
                            "ensureExternalAudioStreamActive: skip reopen after STOP scene=WelnoVel taskId=${translateTaskId.take(8)}"
                        )
                        return
                    }
                    Log.i(
                        TAG,
                        "ensureExternalAudioStreamActiveIfNeededForSimultaneousDownlinkText: open gate scene=${starryDataConfig.mSceneType} taskId=${translateTaskId.take(8)}"
                    )
                    startExternalAudioStream()
                }

            else -> return
        }
    }

    /**
     * Imported audio goes through the recorder-state check and gets no target language, so it is
     * sent only while recording or paused.
     */
    fun submitImport(data: ByteArray) {
        val wsMessage = wsSendMessage()
        submitRecordAudioBytes(data, wsMessage, false)
    }

    /**
     * @param id 语音通传本地指令ID
     * @param mYyhcText 语音通传文本内容
     * @param sourceLangCode2 语音通传本地指令语种
     */
    fun submitYyhc(id: String, mYyhcText: String, sourceLangCode2: String) {
        num = 0
        val mWsSendMessage = wsSendMessage()
        // setLocalId runs before the new synthesis id exists and copies the previous one into
        // lastSynthesisTaskId; the two lines after it replace that with the new id.
        setLocalId(id)
        mWsSendMessage.targetLangCode = starryDataConfig.mCurrentTargetLanguageBean.langCode
        mWsSendMessage.text = mYyhcText
        mWsSendMessage.sourceLangCode = sourceLangCode2
        mWsSendMessage.freeMode = changeYYFYMode()
        mWsSendMessage.scene = "yyhc"
        setSynthesisTaskId(UUID.randomUUID().toString())
        lastSynthesisTaskId = synthesisTaskId
        // The synthesis id replaces the translateTaskId that wsSendMessage put into the message.
        mWsSendMessage.taskId = lastSynthesisTaskId
        mWsSendMessage.sourceScene = "yyfy"
        mWsSendMessage.eventType = "stop"
        mWsSendMessage.ttsCode = "1"
        mWsSendMessage.localNum = id
        mWsSendMessage.end = false
        // The payload is a single byte of value 10, unlike the ten zero bytes sent by
        // sendEndEvent.
        sendMessages(
            byteArrayOf(10),
            mWsSendMessage
        )
    }

    fun submitAiYyhc(id: String, mYyhcText: String, isEnd: Boolean) {
        submitAiSceneYyhc(id, mYyhcText, isEnd, SceneType.AiYyhc)
    }

    fun submitAiWjYyhc(id: String, mYyhcText: String, isEnd: Boolean) {
        submitAiSceneYyhc(id, mYyhcText, isEnd, SceneType.AiWjYyhc)
    }

    /**
     * isEnd picks stop or pause, the source language is always the Chinese language from
     * BluetoothUiHelper, and scene and sourceScene both take the given scene's code; the fresh
     * synthesis id becomes the message taskId.
     */
    private fun submitAiSceneYyhc(id: String, yyhcText: String, isEnd: Boolean, sceneType: SceneType) {
        num = 0
        setSynthesisTaskId(UUID.randomUUID().toString())
        val mWsSendMessage = wsSendMessage()
        mWsSendMessage.targetLangCode = starryDataConfig.mCurrentTargetLanguageBean.langCode
        mWsSendMessage.text = yyhcText
        mWsSendMessage.eventType = if (isEnd) "stop" else "pause"
        mWsSendMessage.eventSentState = false
        val chineseLanguage = BluetoothUiHelper.createChineseLanguage()
        mWsSendMessage.sourceLangCode = chineseLanguage.langCode
        mWsSendMessage.scene = sceneType.code
        mWsSendMessage.sourceScene = sceneType.code
        mWsSendMessage.localNum = id
        mWsSendMessage.taskId = synthesisTaskId
        setLocalId(id)
        sendMessages(
            byteArrayOf(10),
            mWsSendMessage
        )
    }

    /**
     * The text travels in userPrompt, not text, and the scene comes from resolveAiCallTtsScene on
     * the current scene; localId is cleared, which leaves lastSynthesisTaskId for
     * setSynthesisTaskId to update.
     */
    fun submitAiCallTTS(mCallText: String, isEnd: Boolean) {
        val mWsSendMessage = wsSendMessage()

        mWsSendMessage.targetLangCode = starryDataConfig.mCurrentTargetLanguageBean.langCode
        mWsSendMessage.userPrompt = mCallText
        mWsSendMessage.eventType = if (isEnd) "stop" else "pause"
        mWsSendMessage.eventSentState = false
        val chineseLanguage = BluetoothUiHelper.createChineseLanguage()
        mWsSendMessage.sourceLangCode = chineseLanguage.langCode
        val speakScene = starryDataConfig.mSceneType.resolveAiCallTtsScene()
        mWsSendMessage.scene = speakScene.code
        mWsSendMessage.sourceScene = speakScene.code
        setLocalId("")
        mWsSendMessage.localNum = ""
        val uuid: String = UUID.randomUUID().toString()
        setSynthesisTaskId(uuid)
        lastSynthesisTaskId = synthesisTaskId
        mWsSendMessage.taskId = lastSynthesisTaskId
        // requestId is read from the cache interface at send time.
        mWsSendMessage.requestId = ServiceHub.getCacheInterface().getMivoViaRequestId()
        sendMessages(
            byteArrayOf(10),
            mWsSendMessage
        )
    }

    /**
     * A non-empty local id also copies the current synthesisTaskId into lastSynthesisTaskId; an
     * empty one only clears localId.
     */
    private fun setLocalId(value: String) {
        localId = value
        if (!TextUtils.isEmpty(value)) {
            lastSynthesisTaskId = synthesisTaskId
        }
        Log.e(TAG, "localId: $value")
    }

    /**
     * An empty value clears synthesisTaskId but leaves lastSynthesisTaskId holding the previous
     * id.
     */
    internal fun setSynthesisTaskId(value: String) {
        synthesisTaskId = value
        if (!TextUtils.isEmpty(value)) {
            lastSynthesisTaskId = synthesisTaskId
        }
        Log.e(TAG, "setTaskId: $value")
    }

    /**
     * Allows one more earphone device error, adopts a non-empty incoming task id while keeping the
     * current one otherwise, and opens the gate for the three external scenes.
     */
    fun startRecording(taskId: String?) {
        earphoneDeviceError1016Dispatched = false
        Log.i(
            TAG,
            "startRecording enter incomingTaskId=$taskId currentTask=${translateTaskId.take(8)} " +
                "scene=${starryDataConfig.mSceneType} recordState=${binder().recordState} " +
                "externalActive=$externalAudioStreamActive gateOpened=$externalAudioGateOpened"
        )
        if (!TextUtils.isEmpty(taskId)) {
            setTranslateTaskId(taskId!!)
        }
        if (starryDataConfig.mSceneType == SceneType.AudioVideoTranslation ||
            starryDataConfig.mSceneType == SceneType.CallRecording ||
            starryDataConfig.mSceneType == SceneType.WelnoVel
        ) {
            startExternalAudioStream()
        }
    }

    internal fun setTranslateTaskId(value: String) {
        translateTaskId = value
    }

    /**
     * Closes the gate and clears every processor and the WelnoVel baseline flag at once, so later
     * external chunks are dropped; for the listed scenes the task id is cleared 1500 ms later.
     */
    fun stopRecording() {
        externalAudioGateOpened = false
        externalAudioStreamActive = false
        welnoVelExternalBaselineInitialized = false
        lyzxSpokespersonProcessor?.clear()
        lyzxProcessor?.clear()
        lyzxAiProcessor?.clear()
        tscyProcessor.clear()
        welnoVelProcessor.clear()
        callRecordingProcessor.clear()
        yyfyProcessor.clear()
        yyfyRandomProcessor.clear()
        if (starryDataConfig.mSceneType == SceneType.RecordingTranscription ||
            starryDataConfig.mSceneType == SceneType.CallRecording ||
            starryDataConfig.mSceneType == SceneType.WelnoVel ||
            starryDataConfig.mSceneType == SceneType.AudioVideoTranslation ||
            starryDataConfig.mSceneType.isAiCallSceneFamily()
        ) {
            val stoppedTaskId = translateTaskId
            binder().mStarrySkyScope.launch {
                delay(1500)
                // The id is cleared only if it is still the stopped one, so a new id set by
                // startRecording within those 1500 ms is kept.
                if (translateTaskId == stoppedTaskId) {
                    setTranslateTaskId("")
                }
            }
        }
        // 释放设备标识缓存
        resetCachedDeviceMacs()
    }

    /**
     * SimultaneousInterpretation and AudioVideoTranslation reset noteInfo.size and re-init
     * tscyProcessor on every call, including reopens from incoming text. WelnoVel inits its
     * processor only once, until the baseline flag is cleared.
     */
    fun startExternalAudioStream() {
        // The flag is set before the scene switch, so every scene, CallRecording included, leaves
        // with the gate open.
        externalAudioStreamActive = true
        Log.i(
            TAG,
            "startExternalAudioStream scene=${starryDataConfig.mSceneType} taskId=${translateTaskId.take(8)} " +
                "recordState=${binder().recordState} ctBaselineInit=$welnoVelExternalBaselineInitialized"
        )
        when (starryDataConfig.mSceneType) {
            SceneType.CallRecording -> {}
            SceneType.WelnoVel -> {
                // Subsequent calls skip initData until stopRecording or resetVm clears the flag,
                // so reopening from incoming text keeps the processor's state.
                if (!welnoVelExternalBaselineInitialized) {
                    welnoVelProcessor.initData()
                    welnoVelExternalBaselineInitialized = true
                    Log.i(TAG, "startExternalAudioStream: WelnoVel processor baseline initialized")
                } else {
                    Log.i(TAG, "startExternalAudioStream: WelnoVel skip processor init (baseline already set)")
                }
            }

            SceneType.SimultaneousInterpretation,
            SceneType.AudioVideoTranslation -> {
                // Every call here resets the size to 0 and re-inits tscyProcessor, including
                // reopens triggered by incoming text or recorder chunks.
                starryDataConfig.noteVm?.noteInfo?.size = 0
                tscyProcessor.initData()
            }
            else -> {}
        }
    }

    /**
     * Returns false when persistent mode is off; otherwise, under the mutex, reuses a connected
     * socket by rebinding the listener and re-announcing LongConnect, or runs the full connect
     * chain, which returns true or throws.
     */
    suspend fun ensurePersistentConnection(): Boolean {
        if (!persistentConnectionEnabled) {
            Log.i(TAG, "ensurePersistentConnection skipped: initPersistentConnection=false")
            return false
        }
        val t0 = SystemClock.elapsedRealtime()
        return persistentConnectionMutex.withLock {
            if (wsManager.isWsConnected) {
                wsManager.rebindListener(monWsListener)
                notifyPersistentLongConnectIfReady("ensurePersistentConnection_reused")
                Log.i(TAG, "[wsTiming] step=ensurePersistentConnection costMs=${SystemClock.elapsedRealtime() - t0} reused=true")
                return@withLock true
            }
            launcherLongService().also { connected ->
                Log.i(TAG, "[wsTiming] step=ensurePersistentConnection costMs=${SystemClock.elapsedRealtime() - t0} reused=false connected=$connected")
            }
        }
    }

    /**
     * 仅长连已建立时触发 [StarrySkyState.LongConnect]；未连上时不上报。
     */
    private fun notifyPersistentLongConnectIfReady(reason: String) {
        // No credentials means no connection, so nothing is reported.
        val (wsId, key) = wsManager.connectedCredentials ?: return
        Log.i(
            TAG,
            "notifyPersistentLongConnectIfReady reason=$reason wsId=${wsId.take(8)}..."
        )
        binder().notifyState(StarrySkyState.LongConnect(wsId, key))
    }

    fun requiresPersistentConnection(): Boolean = persistentConnectionEnabled

    /**
     * STOP and ERROR send a stop event and reset packet numbering; PAUSE sends pause; RECORDING
     * gets a fresh task id if none is set. Every state is then reported, with ERROR reported as
     * RecordError instead of as a state.
     */
    fun onStateChange(state: RecorderState) {
        when (state) {
            RecorderState.ERROR, // 录音异常
            RecorderState.STOP -> { // 录音停止
                sendEndEvent()
                resetPacketIdAndPauseStartTime()
            }

            RecorderState.PAUSE -> {
                sendEndEvent("pause", customize = { mWsSendMessage ->
                    if (starryDataConfig.mSceneType is SceneType.RecordingTranscription ||
                        starryDataConfig.mSceneType is SceneType.AiLyzx ||
                        starryDataConfig.mSceneType is SceneType.SimultaneousInterpretation
                    ) {
                        // These three scenes build their pause message with eventSentState false,
                        // on top of the external scenes handled in sendEndEvent.
                        mWsSendMessage.eventSentState = false
                    }
                })
            }

            is RecorderState.RECORDING -> {
                // AI call scenes and AudioVideoTranslation are left without a generated task id
                // here even when it is empty.
                if (TextUtils.isEmpty(translateTaskId) &&
                    !starryDataConfig.mSceneType.isAiCallSceneFamily() &&
                    starryDataConfig.mSceneType != SceneType.AudioVideoTranslation
                ) {
                    setTranslateTaskId(UUID.randomUUID().toString())
                }
            }

            else -> {}
        }
        if (state is RecorderState.ERROR) {
            binder().notifyState(StarrySkyState.OnFailed(StarrySkyErrorEvent.RecordError))
        } else {
            binder().notifyState(StarrySkyState.RecordState(state))
        }
    }

    /**
     * Stamps the packet number, pause time, free mode and MACs onto the message, then hands it to
     * WsManager; a refused send is logged only, without retry.
     */
    private fun sendMessages(data: ByteArray, mWsSendMessage: WsSendMessage) {
        if (starryDataConfig.mSceneType == lastSceneType) {
            packetId++
        } else {
            packetId = 1
        }
        lastSceneType = starryDataConfig.mSceneType
        mWsSendMessage.packetId = packetId.toString()
        // The pause time is sent once, on the first send while recording, as whole units after
        // integer division by 1000 (125 400 becomes "125"), and then cleared.
        if (starryDataConfig.pauseStartTime != 0L && binder().recordState == RecorderState.RECORDING) {
            mWsSendMessage.pauseStartTime = (starryDataConfig.pauseStartTime / 1000).toString()
            starryDataConfig.pauseStartTime = 0
        }
        if (starryDataConfig.mSceneType!!.code == SceneType.PhoneticTranslation.code) {
            mWsSendMessage.freeMode = changeYYFYMode()
        }
        // MACs were attached when the message was built; reading them again here picks up any
        // change since then.
        attachCachedDeviceMacs(mWsSendMessage)
        if (!wsManager.sendMessage(data, mWsSendMessage)) {
            Log.e(
                TAG,
                "sendMessages failed: eventType=${mWsSendMessage.eventType} end=${mWsSendMessage.end} " +
                    "scene=${mWsSendMessage.scene} taskId=${mWsSendMessage.taskId} packetId=${mWsSendMessage.packetId}"
            )
        }
    }

    /** 读取耳机/耳机盒 MAC，读取为空时回退到内存缓存 */
    private fun attachCachedDeviceMacs(mWsSendMessage: WsSendMessage) {
        // A read that throws counts as an empty string and falls back to the cached value.
        val earphonesMac = runCatching { IAppInterface.getInstance().getEarphonesMac(1) }.getOrDefault("")
        val caseMac = runCatching { IAppInterface.getInstance().getCabMac(1) }.getOrDefault("")
        mWsSendMessage.earphonesMac = if (!earphonesMac.isBlank()) {
            cachedEarphonesMac = earphonesMac
            earphonesMac
        } else {
            cachedEarphonesMac
        }
        mWsSendMessage.earphonesCaseMac = if (!caseMac.isBlank()) {
            cachedEarphonesCaseMac = caseMac
            caseMac
        } else {
            cachedEarphonesCaseMac
        }
    }

    /**
     * True only when the model is LeftAndRightEarphones and both language codes are non-null and
     * equal, for example en and en; en and fr give false. The result is also stored in
     * enableFreeMode.
     */
    private fun changeYYFYMode(): Boolean {
        // A same language pair: both sides set to one language.
        val originCode = starryDataConfig.mCurrentOriginLanguageBean?.langCode
        enableFreeMode = ServiceHub.getCacheInterface().getLanguageTranslationModel() == PhoneticTranslationModel.LeftAndRightEarphones &&
                originCode != null && originCode == starryDataConfig.mCurrentTargetLanguageBean?.langCode
        return enableFreeMode
    }

    /**
     * Gatekeeper for every audio upload: applies the AudioVideoTranslation drop rule and the
     * recorder-state check, writes the data into the chosen buffer, and sends every chunk the
     * buffer reports ready, reusing one message object.
     */
    private fun submitRecordAudioBytes(
        data: ByteArray,
        mWsSendMessage: WsSendMessage,
        ignoreRecordStateCheck: Boolean = false
    ) {
        if (shouldDropAudioVideoTranslationUplink(mWsSendMessage)) {
            return
        }
        if (!ignoreRecordStateCheck) {
            if (binder().recordOperate == null) {
                Log.e(TAG, "submitRecordAudioBytes4: 录音未开始")
                return
            }
            // End messages pass even when the recorder is stopped; other chunks stop here, and
            // recording is paused unless the top activity is an IRecordInterface or the scene is
            // external.
            if (binder().recordOperate!!.currentState != RecorderState.RECORDING &&
                binder().recordOperate!!.currentState != RecorderState.PAUSE &&
                !mWsSendMessage.end
            ) {
                Log.e(TAG, "submitRecordAudioBytes5: 录音未开始")
                val scene = starryDataConfig.mSceneType
                val isExternalScene = scene == SceneType.CallRecording ||
                    scene == SceneType.WelnoVel ||
                    scene == SceneType.AudioVideoTranslation
                if (ActivityUtils.getTopActivity() !is IRecordInterface && !isExternalScene) {
                    binder().pauseRecording()
                }
                return
            }
        }
        // Empty data is accepted only for an end message.
        if (data.isEmpty() && !mWsSendMessage.end) {
            Log.e(TAG, "submitRecordAudioBytes2: 录音未开始  ,mWsSendMessage=${mWsSendMessage.eventType}")
            return
        }
        val bufferAudioBytes2 = resolveSubmitBuffer(mWsSendMessage)
        bufferAudioBytes2.writeAudioBytesBlocking(
            data
        )
        val hasNext = bufferAudioBytes2.hasNextBlocking()
        if (!hasNext) {
            if (ProviderApplicationInfo.isOutLog()) {
                val now = System.currentTimeMillis()
                if (!mWsSendMessage.end && now - lastSubmitNoNextLogAtMs > 2000L) {
                    lastSubmitNoNextLogAtMs = now
                    Log.d(
                        TAG,
                        "submitRecordAudioBytes noNext: dataSize=${data.size} bufTotal=${bufferAudioBytes2.getTotalDataSizeBlocking()} " +
                            "maxLen=${bufferAudioBytes2.getMaxLengthBlocking()} end=${mWsSendMessage.end} " +
                            "scene=${starryDataConfig.mSceneType} dir=${mWsSendMessage.audioDirection} " +
                            "recordState=${binder().recordState} ignoreRecordStateCheck=$ignoreRecordStateCheck " +
                            "externalActive=$externalAudioStreamActive"
                    )
                }
            }
            // 无完整分片时，仅结束包发送占位数据
            if (mWsSendMessage.end) {
                sendMessages(
                    byteArrayOf(10),
                    mWsSendMessage
                )
            }
        } else {
            // The same message object is sent for each chunk, and sendMessages rewrites its
            // packetId each time, so every chunk gets its own number while keeping the end flag.
            while (bufferAudioBytes2.hasNextBlocking()) {
                sendMessages(bufferAudioBytes2.nextBlocking(), mWsSendMessage)
            }
        }
    }

    /** WelnoVel/CallRecording 按上下行方向使用各自的缓冲 */
    private fun resolveSubmitBuffer(mWsSendMessage: WsSendMessage): BufferAudioBytes {
        if (starryDataConfig.mSceneType != SceneType.WelnoVel &&
            starryDataConfig.mSceneType != SceneType.CallRecording
        ) {
            return bufferAudioBytes
        }
        return when (mWsSendMessage.audioDirection) {
            "UL" -> bufferAudioBytesUl
            "DL" -> bufferAudioBytesDl
            else -> bufferAudioBytes
        }
    }

    /** 音视频翻译：外部音频流未激活时丢弃非结束包 */
    private fun shouldDropAudioVideoTranslationUplink(mWsSendMessage: WsSendMessage): Boolean {
        if (starryDataConfig.mSceneType != SceneType.AudioVideoTranslation) {
            return false
        }
        if (mWsSendMessage.end) {
            return false
        }
        return !externalAudioStreamActive
    }

    /**
     * True when the packet's scene code is AiLyzx, or the current scene is AiLyzx or in the AI
     * call family.
     */
    internal fun shouldAdoptAiLyzxAsrTaskId(packetScene: String?): Boolean =
        starryDataConfig.mSceneType.let { scene ->
            isAiLyzxAsrPacket(packetScene) ||
                scene.isAiCallSceneFamily() ||
                scene is SceneType.AiLyzx
        }

    internal fun isAiLyzxAsrPacket(packetScene: String?): Boolean =
        TextUtils.equals(packetScene, SceneType.AiLyzx.code)

    /**
     * Each call builds a new message from current state, including the translateTaskId of that
     * moment, so later changes do not reach messages already built; a scene must be set. Dialect
     * and domain are added only for RecordingTranscription.
     */
    private fun wsSendMessage(): WsSendMessage {

        val mWsSendMessage = WsSendMessage(
            wsManager.wsId,
            ProviderApplicationInfo.channel,
            ProviderApplicationInfo.token,
            ProviderApplicationInfo.deviceId,
            starryDataConfig.mCurrentOriginLanguageBean.langCode,
            starryDataConfig.mSceneType!!.code
        )
        mWsSendMessage.platform = "Android"
        mWsSendMessage.language = ProviderApplicationInfo.currentLanguage
        mWsSendMessage.ttsCode = if (enableTts) "1" else "0"
        if (starryDataConfig.mSceneType is SceneType.RecordingTranscription) {
            mWsSendMessage.sourceDialectCode = starryDataConfig.languageDialectBean // 方言
            mWsSendMessage.sourceIndustryCode = starryDataConfig.languageDomainBean // 领域
        }
        mWsSendMessage.taskId = translateTaskId
        mWsSendMessage.speakerDiarization = enableVocalSeparation // 是否分离人声伴奏
        mWsSendMessage.openEmotion = enableEmotionAnalysis        // 是否开启情感分析
        attachCachedDeviceMacs(mWsSendMessage)
        return mWsSendMessage
    }

    /**
     * These flags are read only when the next message is built in wsSendMessage.
     */
    fun setOpenEmotion(enableEmotionAnalysis: Boolean) {
        this.enableEmotionAnalysis = enableEmotionAnalysis
    }

    fun setTtsType(enableTts: Boolean) {
        this.enableTts = enableTts
    }

    fun setVocalSeparation(enableVocalSeparation: Boolean) {
        this.enableVocalSeparation = enableVocalSeparation
    }

    /**
     * Clears every processor and resets the WelnoVel baseline flag, so the next
     * startExternalAudioStream in WelnoVel runs initData again; the gate and task id are left
     * alone.
     */
    fun resetVm() {
        lyzxSpokespersonProcessor?.clear()
        lyzxProcessor?.clear()
        lyzxAiProcessor?.clear()
        tscyProcessor.clear()
        welnoVelProcessor.clear()
        callRecordingProcessor.clear()
        yyfyProcessor.clear()
        yyfyRandomProcessor.clear()
        welnoVelExternalBaselineInitialized = false
    }

    /**
     * Resets error dedup and the gate, then the processors; active sends a pause that flushes
     * leftover audio under the current task id, while inactive clears the task id immediately.
     * Buffers are emptied last either way.
     */
    fun resetData(active: Boolean) {
        earphoneDeviceError1016Dispatched = false
        externalAudioGateOpened = false
        externalAudioStreamActive = false
        if (starryDataConfig.mSceneType == SceneType.SimultaneousInterpretation ||
            starryDataConfig.mSceneType == SceneType.AudioVideoTranslation
        ) {
            tscyProcessor.clear()
            tscyProcessor.initData()
        }
        resetVm()
        if (active) {
            sendEndEvent("pause")
        } else {
            setTranslateTaskId("")
        }
        clearBufferData()
    }

    fun clearBufferData() {
        bufferAudioBytes.resetListBlocking()
        bufferAudioBytesUl.resetListBlocking()
        bufferAudioBytesDl.resetListBlocking()
    }

    // 取出主缓冲区剩余字节并清空所有缓冲
    fun flushRemainingAudioBytes(): ByteArray {
        // Only the main buffer's leftover is returned; direction buffers are emptied without being
        // sent, which is why WelnoVel and CallRecording pause through
        // flushWelnoVelDirectionalRemaindersForPause instead.
        val remainingAudioBytesBlocking = bufferAudioBytes.getRemainingAudioBytesBlocking()
        clearBufferData()
        return remainingAudioBytesBlocking
    }

    /**
     * 按场景应用上行分片策略。
     */
    fun applySceneUplinkChunkPolicy(scene: SceneType? = starryDataConfig.mSceneType) {
        // The policy is applied to all three buffers together, so the direction buffers always use
        // the same scene as the main one.
        AudioUplinkChunkPolicy.applyToBuffers(
            scene,
            bufferAudioBytes,
            bufferAudioBytesUl,
            bufferAudioBytesDl
        )
        if (ProviderApplicationInfo.isOutLog()) {
            Log.i(
                TAG,
                "applySceneUplinkChunkPolicy scene=$scene fixedChunk=${
                    AudioUplinkChunkPolicy.fixedChunkLengthForScene(scene)
                } mainMax=${bufferAudioBytes.getMaxLengthBlocking()}"
            )
        }
    }

    /**
     * Maps each detail to one string in list order; an empty list yields an empty list.
     */
    internal fun mapTscyStreamDisplaySegments(
        list: List<NoteInfoItemDetails>,
        extract: (NoteInfoItemDetails) -> String,
    ): List<String> =
        list.map { detail -> extract(detail) }
}
