/*
 * Runs one voice-recording session for an AI call over the StarrySky client. Starting checks for
 * an active phone call and the record permission, moves the status to RECORDING, and launches
 * start and auto-stop coroutines on an IO scope. Stopping cancels those coroutines, then either
 * interrupts the session (recording too short, or no text) or launches the finish coroutine under
 * an error handler. StarrySky callbacks store recognized text, reset the session on parse failures
 * or synthesis timeouts, and write synthesized audio to a player that is created only when needed.
 * Status changes reach the callbacks set through setMonitorContentChangeListener, which must run
 * first or those callbacks are skipped.
 */
package com.galtavo.transaient

import app.reflect.getStringRes
import android.Manifest
import android.text.TextUtils
import app.audio2.ChatPlaybackCoordinator
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.ann.isAiCallSceneFamily
import com.galtavo.string.R
import com.galtavo.transaient.ext.Log
import java.util.concurrent.CancellationException
import com.galtavo.transaient.error.ErrorCoroutineExceptionHandler
import com.galtavo.transaient.funs.record.StarrySkyErrorEvent
import com.galtavo.transaient.funs.record.StarrySkyState
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.funs.record.interfaces.StarrySkyListener
import com.zenderex.atmosphere.protocol.IMivoViaOperate
import com.zenderex.atmosphere.protocol.IFunctionSave
import com.zenderex.atmosphere.protocol.VideoRecordState
import app.beauty.PhoneCallUtils
import reporting.ErrorReporter.report as reportError
import app.error.launchWithContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import operate.AiVideoOperateConfiguration
import app.permission.DialogResultListener
import app.permission.PermissionRequester
import app.insets.showToast

/**
 * AI 视频录音操作的 StarrySky 实现。
 */
class MivoViaOperateImpl : IMivoViaOperate, DialogResultListener by PermissionRequester(), StarrySkyListener {

  companion object {
    private const val TAG = "MivoViaOperateImpl"
  }

  /** 1s 内不会识别 */
  internal var lastTime = 0L
  /**
   * setAiCallScene replaces any scene outside the AI call family with this default.
   */
  internal var aiCallSceneType: SceneType = SceneType.AiDDH
  /**
   * Holds the finish coroutine; mAutoStopJob and mStartJob are launched together by recordInit.
   */
  private var mJob: Job? = null
  private var mAutoStopJob: Job? = null
  private var mStartJob: Job? = null

  /**
   * Each job is cancelled only while active, but its reference is cleared either way.
   */
  private fun cancelAllJobs() {
    mAutoStopJob?.let {
      if (it.isActive) it.cancel()
      mAutoStopJob = null
    }
    mStartJob?.let {
      if (it.isActive) it.cancel()
      mStartJob = null
    }
    mJob?.let {
      if (it.isActive) it.cancel()
      mJob = null
    }
  }

  /**
   * SupervisorJob keeps one failing child from cancelling its siblings or the scope; the scope is
   * built on its first launch.
   */
  private val cScope: CoroutineScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.IO) }

  /**
   * After the first setAsrContent call this is never null, since trimmed input falls back to an
   * empty string.
   */
  private var content: String? = ""

  /**
   * Acts as the guard for callers: stopMivoViaOperate proceeds only when RECORDING, ASR results
   * are kept only while RECORDING or RECORD_PLAY, and synthesized audio is ignored while
   * RECORDING.
   */
  internal var currentStatus: VideoRecordState = VideoRecordState.IDLE
  private var mMivoViaOperateConfiguration: AiVideoOperateConfiguration? = null
  @JvmField internal var mPlayer1: ChatPlaybackCoordinator? = null

  @JvmField internal val mReleaseRunnable = ReleaseRunnable(this)

  /**
   * Set by start and stop; it decides how notifyUserVisibleError reports, and RECORD_ERROR and
   * RECORD_INTERRUPT carry it.
   */
  internal var lastNoticeUi = false


  /**
   * Falls back to the first note detail when content is blank after trimming, so "  " resolves to
   * that detail, or to "" if there is none.
   */
  internal fun currentRecognizedTextForSend(): String {
    return content?.trim().orEmpty().ifEmpty {
      StarrySky.getNoteVm()?.noteInfo?.noteInfoItemDetails?.getOrNull(0)?.details?.trim() ?: ""
    }
  }

  /**
   * The ASR tip is shown unless blank. Resetting first sets IDLE, so RECORD_ERROR is then a real
   * change and reaches onStatusChanged.
   */
  private fun handleMivoViaAsrParseError(e: StarrySkyErrorEvent.ParseError) {
    Log.e(TAG, "handleMivoViaAsrParseError: ${e.asrError}")

    notifyUserVisibleError(
      e.asrError.tip
        ?.takeIf { !it.isBlank() }
        ?: getStringRes(R.string.data_parsing_exception_7ca463)
    )
    resetMivoViaOperate()

    notifyRecordStatusChanged(VideoRecordState.RECORD_ERROR(lastNoticeUi))
  }

  /**
   * The callback runs only on a real change, but stopSendMessage runs on every call, even when the
   * status is unchanged.
   */
  fun notifyRecordStatusChanged(status: VideoRecordState) {
    if (currentStatus != status) {
      setCurrentStatus(status)
      mMivoViaOperateConfiguration?.onStatusChanged?.let { cb -> ThreadUtils.runOnUiThread { cb(status) } }
    }
    StarrySky.stopSendMessage()
  }

  /** 需要通知界面且有回调时交给回调，否则 showToast */
  internal fun notifyUserVisibleError(s: String) {
    if (lastNoticeUi) {
      // The return skips the toast whenever onFishCallback exists; only a missing callback falls
      // through to showToast.
      mMivoViaOperateConfiguration?.onFishCallback?.let { outError -> outError(s); return }
      Log.w(TAG, "notifyUserVisibleError: onFishCallback null, use toast (background or before setMonitorContentChangeListener)")
    }
    showToast(s)
  }

  /**
   * OnFailed events other than ParseError, and all other states, are ignored.
   */
  override fun onStarryState(state: StarrySkyState) {
    when (state) {
      is StarrySkyState.OnFailed -> {
        (state.errorEvent as? StarrySkyErrorEvent.ParseError)?.let {
          handleMivoViaAsrParseError(it)
          return
        }
      }

      is StarrySkyState.AsrAiCallResult -> {
        if (currentStatus != VideoRecordState.RECORDING && currentStatus !is VideoRecordState.RECORD_PLAY) return
        val raw = state.data.content?.trim().orEmpty()
        setAsrContent(raw, true)
        return
      }

      is StarrySkyState.SpeechSynthesis -> {
        // This timeout uses showToast directly instead of notifyUserVisibleError, so it ignores
        // lastNoticeUi.
        if (currentStatus == VideoRecordState.RECORDING) return
        if (state.isTimeOut) {
          showToast(getStringRes(R.string.data_parsing_exception_7ca463))
          resetMivoViaOperate()
          notifyRecordStatusChanged(VideoRecordState.RECORD_ERROR(lastNoticeUi))
          return
        }
        initPlayer()
        mPlayer1?.let {
          // Clearing pendingPlayback before writing means the new audio replaces any queued
          // playback.
          it.pendingPlayback = null
          it.player.writeAudio(state.result)
          val mainHandler = ThreadUtils.getMainHandler()
          // Removing waitTask before posting it again restarts the delay for each chunk, so it
          // fires 2 s after the last chunk instead of once per chunk.
          mainHandler.removeCallbacks(it.waitTask)
          // 播放后 2s 执行等待任务
          ThreadUtils.runOnUiThreadDelayed(it.waitTask, 2000L)
        }
      }

      else -> Unit
    }
  }

  internal fun initPlayer() {
    // Cancels any pending release so a player about to be reused is not torn down.
    ThreadUtils.getMainHandler().removeCallbacks(mReleaseRunnable)
    // The player is created once and kept until release() sets it to null.
    if (mPlayer1 == null) mPlayer1 = ChatPlaybackCoordinator().also {
      it.listener = ChannelBinding(this, 1)
    }
  }



  /**
   * 录音结束，发送 asr
   * @param notifyUi 由调用方决定是否通知界面
   */
  private fun recordFinish(notifyUi: Boolean) {
    // These snapshots are taken only for the log line.
    val autoStopJob = mAutoStopJob
    val startJob = mStartJob
    Log.e(TAG, "recordFinish start mAutoStopJob=$autoStopJob  mStartJob=$startJob")
    mAutoStopJob?.cancel()
    mAutoStopJob = null
    mStartJob?.cancel()
    mStartJob = null

    // Recording stops before either early-exit check, so both interrupt paths already have the
    // recorder stopped.
    StarrySky.stopRecording()
    // startMivoViaOperate resets lastTime to 0, so this branch fires only once lastTime holds a
    // time less than 1000 ms ago. For example, lastTime = now - 600 gives 600 < 1000, and the
    // recording counts as too short.
    if (System.currentTimeMillis() - lastTime < 1000) {
      showToast(getStringRes(R.string.speaking_time_too_short_54486c))
      mPlayer1?.run { Log.e("AiPlayer", "startTimeoutMp3") }
      notifyRecordStatusChanged(VideoRecordState.RECORD_INTERRUPT(notifyUi))
      StarrySky.reRemove("mivoviaOperateImpl", this)
      try {
        StarrySky.resetNoteInfoVm()
      } catch (e: Throwable) {
        reportError(e)
      }
      try {
        StarrySky.unBindService()
      } catch (e: Throwable) {
        reportError(e)
      }
      return
    }

    // Uses the note-detail fallback, so the session is interrupted only when both sources are
    // empty.
    if (TextUtils.isEmpty(currentRecognizedTextForSend())) {
      Log.e(TAG, "recordFinish: 当前没有内容输入")
      showToast(getStringRes(R.string.please_enter_content_a11cc7))
      mPlayer1?.run { Log.e("AiPlayer", "startNoContentMp3") }
      notifyRecordStatusChanged(VideoRecordState.RECORD_INTERRUPT(notifyUi))
      StarrySky.reRemove("mivoviaOperateImpl", this)
      try {
        StarrySky.resetNoteInfoVm()
      } catch (e: Throwable) {
        reportError(e)
      }
      try {
        StarrySky.unBindService()
      } catch (e: Throwable) {
        reportError(e)
      }
      return
    }

    // Cancelling the previous finish job leaves at most one finish coroutine running; failures go
    // to RecordFinishContext.
    mJob?.cancel()
    mJob = cScope.launchWithContext(RecordFinishContext(this)) { recordFinishCoroutine(this@MivoViaOperateImpl, notifyUi) }
  }

  private fun recordInit(notifyUi: Boolean) {
    // Clears old text and notifies the UI before any check, so earlier text never counts for this
    // recording, even when start is refused below.
    setAsrContent("", true)
    mPlayer1?.stopAll()
    Log.e(TAG, "recordInit:start")
    val context = Utils.getApp()
    // Returns with the status unchanged while a phone call is active.
    if (PhoneCallUtils.tipIfInCall(context, notifyUi)) return
    // Without the record permission, recording does not start.
    if (!hasRecordPermission()) {
      showToast(getStringRes(R.string.no_recording_permission_d74c4a))
      mPlayer1?.run { Log.e("AiPlayer", "startNoPermissionMp3") }
      return
    }
    // Going through IDLE makes RECORDING a change even if the status already was RECORDING, so the
    // listener always hears about the new session.
    notifyRecordStatusChanged(VideoRecordState.IDLE)
    notifyRecordStatusChanged(VideoRecordState.RECORDING)
    saveFunction()
    // Clears any earlier start, auto-stop and finish jobs so they cannot overlap the new ones.
    cancelAllJobs()
    mStartJob = cScope.launchWithContext(Dispatchers.IO) { startRecordingCoroutine(this@MivoViaOperateImpl) }
    mAutoStopJob = cScope.launchWithContext(Dispatchers.IO) { autoStopRecordingCoroutine(this@MivoViaOperateImpl, notifyUi) }
  }

  /** 释放播放器与 StarrySky 录音会话 */
  fun release() {
    // The refresh and wait tasks are removed before stopping so neither runs against a player that
    // is being dropped.
    mPlayer1?.also {
      ThreadUtils.getMainHandler().removeCallbacks(it.refreshTask)
      ThreadUtils.getMainHandler().removeCallbacks(it.waitTask)
      it.player.stop()
    }
    mPlayer1 = null
    releaseStarrySkySession()
  }

  private fun releaseStarrySkySession() {
    // All four steps share one try, so a throw skips the remaining ones after it is reported.
    try {
      StarrySky.stopRecording()
      StarrySky.resetNoteInfoVm()
      StarrySky.reRemove("mivoviaOperateImpl", this)
      StarrySky.unBindService()
    } catch (e: Throwable) {
      reportError(e)
    }
  }

  /**
   * Unlike release(), this keeps the player and does not catch exceptions from StarrySky.
   */
  override fun resetMivoViaOperate() {
    setAsrContent("", true)
    Log.e(TAG, "resetMivoViaOperate")
    notifyRecordStatusChanged(VideoRecordState.IDLE)
    mJob?.cancel()
    mJob = null
    mAutoStopJob?.cancel()
    mAutoStopJob = null
    mStartJob?.cancel()
    mStartJob = null
    StarrySky.stopRecording()
    StarrySky.resetNoteInfoVm()
    StarrySky.reRemove("mivoviaOperateImpl", this)
    StarrySky.unBindService()
  }

  private fun saveFunction() {
    (ActivityUtils.getTopActivity() as? IFunctionSave)?.saveFunction()
  }

  override fun setAiCallScene(sceneType: SceneType) {
    aiCallSceneType = if (sceneType.isAiCallSceneFamily()) sceneType else SceneType.AiDDH
  }

  /**
   * onContentChanged fires only when notice is true and a configuration has been set.
   */
  internal fun setAsrContent(s: String?, notice: Boolean) {
    val text = s?.trim().orEmpty()
    content = text
    if (notice) mMivoViaOperateConfiguration?.onContentChanged?.invoke(text)
    Log.e(TAG, "content=$text notifyUi=$notice")
  }

  private fun setCurrentStatus(value: VideoRecordState) {
    currentStatus = value
    Log.e(TAG, "currentStatus=$value")
  }

  /**
   * Skips the RECORDING check of stopMivoViaOperate; recordFinish cancels mJob again before it
   * launches a new one.
   */
  internal fun stopMivoViaOperate2(notifyUi: Boolean) {
    lastNoticeUi = notifyUi
    val j = mJob
    if (j != null && j.isActive) {
      mJob?.cancel()
      mJob = null
    }
    recordFinish(notifyUi)
  }

  override fun hasRecordPermission(): Boolean = hasPermission(Manifest.permission.RECORD_AUDIO)

  override fun isRecording(): Boolean = currentStatus is VideoRecordState.RECORDING

  override fun setMonitorContentChangeListener(
    onHandle: ((AiVideoOperateConfiguration) -> Unit)?
  ) {
    // A fresh configuration replaces the old one completely, and it becomes visible only after
    // onHandle has filled it.
    val mivoViaOperateConfiguration = AiVideoOperateConfiguration()
    onHandle?.invoke(mivoViaOperateConfiguration)
    mMivoViaOperateConfiguration = mivoViaOperateConfiguration
  }


  override fun startMivoViaOperate(type: Int, notifyUi: Boolean) {
    lastNoticeUi = notifyUi
    // Resetting to 0 makes the too-short check in recordFinish pass unless lastTime is set again
    // later.
    lastTime = 0
    recordInit(notifyUi)
  }

  override fun stopMivoViaOperate(notifyUi: Boolean) {
    if (currentStatus !is VideoRecordState.RECORDING) return
    stopMivoViaOperate2(notifyUi)
  }
}

/**
 * The error handler of the record-finish coroutine. A failure other than a cancellation is logged,
 * then on the main thread the AI channel is reset and RECORD_ERROR is told, as after a failed parse.
 */
internal fun RecordFinishContext(impl: MivoViaOperateImpl) = ErrorCoroutineExceptionHandler { _, th ->
    if (th is CancellationException || th.cause is CancellationException) return@ErrorCoroutineExceptionHandler
    Log.e("ErrorCoroutineExceptionHandler", "runTry error:$th")
    // The handler may run off the main thread, so the reset and status change are posted to the UI
    // thread.
    ThreadUtils.runOnUiThread {
        impl.resetMivoViaOperate()
        impl.notifyRecordStatusChanged(VideoRecordState.RECORD_ERROR(impl.lastNoticeUi))
    }
}
