/*
 * DataManager sends recording work to one of two proxies, an online one and an offline one, both
 * built from the same configuration and binder supplier. Most calls read mISpeechVoiceFunModel
 * each time and forward to the matching proxy, so a mode change in the configuration redirects
 * later calls. createNewItem, initData and release go to both proxies whatever the mode.
 * initStarrySky runs setup in the binder's coroutine scope and reports to the listener with 0 for
 * success and 1 for failure or cancellation. Persistent-connection queries matter only online;
 * offline they answer true, or null for credentials.
 */
package com.galtavo.transaient.funs.record.service

import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.entity.ann.AudioDirection
import com.galtavo.entity.ann.SceneType
import com.galtavo.recorder.RecorderState
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.interfaces.IStarryConnectListener
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.zenderex.atmosphere.protocol.ann.ISpeechVoiceFunModel
import app.error.WrappedException
import app.error.launchWithContext
import app.error.toAppException
import java.util.concurrent.CancellationException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.withTimeoutOrNull

class DataManager(
    private val mStarryDataConfiguration: StarryDataConfiguration,
    val binder: () -> StarrySkyServiceBinder
) {

    private companion object {
        const val TAG = "DataManager"
    }

    /**
     * Both proxies are created at construction whatever the mode. They are var, so code in the
     * module can swap them, and later calls use whichever instance is current.
     */
    internal var mOnlineDataProcessor = OnlineDataProxy(mStarryDataConfiguration, binder)
    internal var mOfflineDataProcessor = OfflineDataProxy(mStarryDataConfiguration, binder)

    /**
     * Both proxies start a new item, offline first, so either mode has one ready.
     */
    fun createNewItem() {
        mOfflineDataProcessor.createNewItem()
        mOnlineDataProcessor.createNewItem()
    }

    /**
     * 离线直接返回 true；在线在 [timeoutMillis] 内等待持久连接就绪，超时返回 false。
     */
    suspend fun ensurePersistentConnection(timeoutMillis: Long = 12_000L): Boolean {
        return when (mStarryDataConfiguration.mISpeechVoiceFunModel) {
            ISpeechVoiceFunModel.Offline -> true
            ISpeechVoiceFunModel.Online -> {
                // withTimeoutOrNull gives null when the time runs out. With the default, a
                // connection not ready after 12000 ms yields null, which becomes false.
                val result = withTimeoutOrNull(timeoutMillis) {
                    mOnlineDataProcessor.ensurePersistentConnection()
                }
                result ?: false
            }
        }
    }

    /**
     * 在线模式下返回持久连接凭据，离线返回 null。
     */
    fun getPersistentWsCredentials() =
        when (mStarryDataConfiguration.mISpeechVoiceFunModel) {
            ISpeechVoiceFunModel.Offline -> null
            ISpeechVoiceFunModel.Online -> mOnlineDataProcessor.getPersistentWsCredentials()
        }

    fun initData() {
        mOnlineDataProcessor.initData()
        mOfflineDataProcessor.initData()
    }

    /**
     * @param initPersistentConnection 在线模式下是否初始化持久连接
     */
    fun initStarrySky(initPersistentConnection: Boolean, sceneType: SceneType, listener: IStarryConnectListener) {
        // The binder supplier is called here, at call time, so the scope used is the one current
        // when initStarrySky runs.
        val starrySkyServiceBinder = binder()
        // The handler is built per call so that it captures this call's listener. It is how a
        // thrown failure, other than cancellation, reaches the listener.
        val handler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                // Cancellation, direct or as the cause, is skipped because the catch inside the
                // launched block already reports it with code 1. Handling it here as well would
                // notify the listener twice.
                if (exception is CancellationException || exception.cause is CancellationException) {
                    return
                }
                if (ProviderApplicationInfo.isOutLog()) {
                    exception.printStackTrace()
                }
                val aiException = exception.toAppException()
                Log.e(
                    "ErrorCoroutineExceptionHandler",
                    "runTry error:${exception}  from=${aiException.source ?: ""}"
                )
                // The failure callback is posted to the UI thread. The inner catch keeps a
                // listener that throws from escaping the exception handler.
                ThreadUtils.runOnUiThread {
                    try {
                        val wrappedException = WrappedException(null, aiException, 1)
                        val msg = wrappedException.message ?: ""
                        Log.e(TAG, msg)
                        // The listener gets code 1 and the wrapped exception's message, or an
                        // empty string when that message is null.
                        listener.onStarryConnect(1, wrappedException.message ?: "")
                    } catch (e: Throwable) {
                        Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", e)
                    }
                }
            }
        }
        starrySkyServiceBinder.mStarrySkyScope.launchWithContext(
            handler
        ) {
            try {
                Log.i(TAG, "initStarrySky mStarryDataConfiguration.mISpeechVoiceFunModel=${mStarryDataConfiguration.mISpeechVoiceFunModel}")
                // The scene type is stored and the online proxy's uplink chunk policy is applied
                // before the mode-specific setup. Both happen in offline mode too.
                mStarryDataConfiguration.setSceneType(sceneType)
                mOnlineDataProcessor.applySceneUplinkChunkPolicy(sceneType)
                when (mStarryDataConfiguration.mISpeechVoiceFunModel) {
                    ISpeechVoiceFunModel.Offline -> {
                        // Offline setup receives the launched coroutine's scope; online setup
                        // receives only the persistent-connection flag.
                        mOfflineDataProcessor.initStarrySky(this)
                    }

                    ISpeechVoiceFunModel.Online -> {
                        mOnlineDataProcessor.initStarrySky(initPersistentConnection)
                    }
                }
                // Success is reported only if setup returned without throwing. It runs on the
                // scope's thread, whereas failures are posted to the UI thread.
                listener.onStarryConnect(0, "")
            } catch (e: CancellationException) {
                Log.w(TAG, "initStarrySky cancelled scene=$sceneType")
                listener.onStarryConnect(1, "initStarrySky cancelled")
                // Rethrowing keeps the coroutine cancelled; the handler then ignores it by the
                // check above.
                throw e
            }
        }
    }

    /**
     * 离线始终为 true；在线仅当需要持久连接时才检查连接状态，否则为 true。
     */
    fun isPersistentConnectionHealthy(): Boolean {
        return when (mStarryDataConfiguration.mISpeechVoiceFunModel) {
            ISpeechVoiceFunModel.Offline -> true
            ISpeechVoiceFunModel.Online ->
                if (!mOnlineDataProcessor.requiresPersistentConnection()) {
                    true
                } else {
                    mOnlineDataProcessor.isPersistentConnectionHealthy()
                }
        }
    }

    fun onAudioChunkCaptured(mByteArray: ByteArray) {
        when (mStarryDataConfiguration.mISpeechVoiceFunModel) {
            ISpeechVoiceFunModel.Offline -> {
                mOfflineDataProcessor.onAudioChunkCaptured(mByteArray)
            }

            ISpeechVoiceFunModel.Online -> {
                mOnlineDataProcessor.onAudioChunkCaptured(mByteArray)
            }
        }
    }

    fun onExternalAudioChunkCaptured(
        mByteArray: ByteArray,
        @AudioDirection audioDirection: String? = null
    ) {
        // Empty chunks are dropped before the mode is checked, so neither proxy ever sees them.
        if (mByteArray.isEmpty()) return
        when (mStarryDataConfiguration.mISpeechVoiceFunModel) {
            ISpeechVoiceFunModel.Offline -> {
                // 离线模式下忽略外部音频
            }

            ISpeechVoiceFunModel.Online -> {
                mOnlineDataProcessor.onExternalAudioChunkCaptured(mByteArray, audioDirection)
            }
        }
    }

    fun onStateChange(state: RecorderState) {
        when (mStarryDataConfiguration.mISpeechVoiceFunModel) {
            ISpeechVoiceFunModel.Offline -> {
                mOfflineDataProcessor.onStateChange(state)
            }

            ISpeechVoiceFunModel.Online -> {
                mOnlineDataProcessor.onStateChange(state)
            }
        }
    }

    /**
     * Both proxies are released whatever the current mode, matching their creation in the
     * constructor.
     */
    fun release() {
        mOnlineDataProcessor.release()
        mOfflineDataProcessor.release()
    }

    /**
     * resetData and resetVm reach only the online proxy; the offline proxy is not reset here.
     */
    fun resetData(isContinuous: Boolean) {
        mOnlineDataProcessor.resetData(isContinuous)
    }

    fun resetVm() {
        mOnlineDataProcessor.resetVm()
    }

    /**
     * @return 仅在线且需要持久连接时为 true。
     */
    fun shouldEnsurePersistentConnectionBeforeOnlineRecording(): Boolean =
        when (mStarryDataConfiguration.mISpeechVoiceFunModel) {
            // The else branch covers Offline, which never needs the connection.
            ISpeechVoiceFunModel.Online -> mOnlineDataProcessor.requiresPersistentConnection()
            else -> false
        }

    /**
     * The name is passed only in online mode; offline processing starts without it.
     */
    fun startRecording(name: String? = null) {
        when (mStarryDataConfiguration.mISpeechVoiceFunModel) {
            ISpeechVoiceFunModel.Offline -> {
                mOfflineDataProcessor.startAudioProcessing()
            }

            ISpeechVoiceFunModel.Online -> {
                mOnlineDataProcessor.startRecording(name)
            }
        }
    }

    fun stopRecording() {
        when (mStarryDataConfiguration.mISpeechVoiceFunModel) {
            ISpeechVoiceFunModel.Offline -> {
                mOfflineDataProcessor.stopAudioProcessing()
            }

            ISpeechVoiceFunModel.Online -> {
                mOnlineDataProcessor.stopRecording()
            }
        }
    }
}
