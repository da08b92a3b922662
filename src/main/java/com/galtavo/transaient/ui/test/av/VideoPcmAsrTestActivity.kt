/*
 * Test screen that plays a user-picked video on a TextureView surface and sends audio bytes as
 * numbered packets over a WebSocket for transcription, showing progress and status as it goes.
 * initView starts the socket connect job, hooks the surface, seek bar and buttons to helper
 * listeners, and creates the player. playUrl needs a surface before it can start. play and playUrl
 * open a task with a fresh id and packet counter, and stopRecording flushes the buffered audio and
 * ends the task with a stop packet. The recording flags, audioBuffer, packetSeq and taskId are
 * shared by these steps, and onDestroy tears them down before disconnecting the socket.
 */
package com.galtavo.transaient.ui.test.av

import app.audio2.UiTask
import android.text.TextUtils
import android.util.Log
import android.view.Surface
import androidx.activity.result.contract.ActivityResultContracts
import app.audio2.WaveFileWriter
import app.welnovel.DocumentPickCallback
import app.welnovel.SeekBarChangeHandler
import app.error.RequestHelper
import app.headset.route.AudioFocusManager
import app.insets.ActionRunnable
import app.insets.TimeSizeFormatKt.formatMillisClock
import app.insets.WindowInsetsUtils.applyInsetPadding
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.insets.showToast
import app.ixbezo.AsrWsListener
import app.ixbezo.PlayerHolder
import app.ixbezo.VideoAsrCheckListener
import app.ixbezo.VideoAsrConnectJob
import app.ixbezo.VideoClickListener
import app.ixbezo.VideoPcmAsrBindingInflater
import app.ixbezo.VideoPcmAsrListener
import app.ixbezo.VideoSurfaceListener
import app.ixbezo.WsDisconnectJob
import agreement.AgreementUpdater
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.ws.WsSendMessage
import com.galtavo.transaient.AiModelDefaults
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.ActivityVideoPcmAsrTestBinding
import com.galtavo.transaient.funs.record.AudioUplinkChunkPolicy
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.proider.net.websockt.WsManager
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import java.io.ByteArrayOutputStream
import java.util.UUID
import app.factory.PlayerFactory
import app.lifecycle.LifecycleScopes

class VideoPcmAsrTestActivity : BaseDataBindActivity<ActivityVideoPcmAsrTestBinding>(VideoPcmAsrBindingInflater) {

  /**
   * Created lazily by ensureSurface from the TextureView's SurfaceTexture; releasePlayer releases
   * it and sets it back to null.
   */
  @JvmField var surface: Surface? = null

  /**
   * Holds the url that playUrl could not start because no surface existed yet.
   */
  @JvmField var pendingUrl: String? = null
  @JvmField var lastPlayUrl: String? = null

  @JvmField var uplinkStarted = false
  /**
   * Incremented before each send, so the first packet of a task carries packetId "1";
   * startRecording resets it to 0.
   */
  private var packetSeq = 0
  var uplinkDump: WaveFileWriter? = null
  private var rawDump: WaveFileWriter? = null
  private var uploadPending = false
  /**
   * Passed to closeDumpFiles by stopRecording, so dumps closed there are reported only while this
   * is true.
   */
  var saveDump = false

  @JvmField val playerHolder = PlayerHolder()

  val wsManager = WsManager()
  var taskId = ""
  /**
   * Last non-blank addresses, reused by sendWsMessage so packets keep an address when a lookup
   * fails or returns blank.
   */
  private var lastEarphonesMac = ""
  private var lastCabMac = ""
  /**
   * Combined by getAsrText for display.
   */
  @JvmField var asrPartialText = ""
  @JvmField var asrFinalText = ""
  private var recording = false
  var sendingAudio = false
  @JvmField var userSeeking = false
  @JvmField var ended = false
  @JvmField var progressSuspended = false
  /**
   * Chunk size the policy gives for the transcription scene, or 6400 bytes when the policy returns
   * null.
   */
  val asrChunkBytes =
    AudioUplinkChunkPolicy.fixedChunkLengthForScene(SceneType.RecordingTranscription)
      ?: 6400
  /**
   * Audio not yet sent; stopRecording sends whatever remains as one final packet and then empties
   * it.
   */
  @JvmField val audioBuffer = ByteArrayOutputStream()

  val playerListener = AsrWsListener(this)

  val filePicker =
    registerForActivityResult(ActivityResultContracts.OpenDocument(), DocumentPickCallback(this, 5))
  /**
   * Progress tick posted on the main handler 200 ms after each scheduleProgress call.
   */
  private val progressUpdater = UiTask(this, 2)

  /**
   * Callable from any thread, because runOnUi posts to the main thread when needed.
   */
  fun showMessage(text: String) = runOnUi { binding.tvStatus.text = text }

  /**
   * Progress is cancelled first so no tick reads a released player; stop and release each sit in
   * runCatching so a failure in one still lets the player and surface be cleared.
   */
  fun releasePlayer() {
    cancelProgress()
    AudioFocusManager.abandonFocus()
    runCatching { playerHolder.player?.stop() }
    runCatching { playerHolder.player?.release() }
    playerHolder.player = null
    surface?.release()
    surface = null
  }

  fun resetPlayUi() {
    cancelProgress()
    userSeeking = false
    binding.btnPlayPause.isEnabled = false
    binding.btnPlayPause.text = "播放"
    binding.seekBar.isEnabled = false
    binding.seekBar.progress = 0
    binding.seekBar.max = 0
    binding.tvCurrentTime.text = formatMillisClock(0)
    binding.tvTotalTime.text = formatMillisClock(0)
  }

  /**
   * Does nothing without a player. A task is only opened when none is running, so resuming after a
   * pause keeps the same taskId and packet numbering.
   */
  fun play() {
    val player = playerHolder.player ?: return
    ended = false
    if (!recording) startRecording()
    sendingAudio = true
    // Unpauses a paused or idle player, then calls start if it is still neither playing nor
    // paused.
    if (player.isPause() || !player.isPlaying()) player.pause(false)
    if (!player.isPlaying() && !player.isPause()) player.start()
    // Cleared before scheduleProgress, which returns early while the flag is set.
    progressSuspended = false
    scheduleProgress()
    updatePlayButton()
    showMessage("播放中…")
  }

  /** The socket is open: audio may go up from now on. */
  fun startUplinkAudio() {
    uplinkStarted = true
  }

  /** Results come down through this screen's listener, also after a reconnect. */
  fun ensureDownlinkPolling() = wsManager.rebindListener(playerListener)

  /**
   * The flag blocks later scheduleProgress calls until play clears it.
   */
  fun cancelProgress() {
    progressSuspended = true
    ThreadUtils.getMainHandler().removeCallbacks(progressUpdater)
  }

  fun scheduleProgress() {
    if (progressSuspended) return
    // Removing the queued tick before posting keeps at most one tick pending.
    ThreadUtils.getMainHandler().removeCallbacks(progressUpdater)
    ThreadUtils.runOnUiThreadDelayed(progressUpdater, 200)
  }

  fun updatePlayButton() {
    val player = playerHolder.player ?: return
    binding.btnPlayPause.isEnabled = true
    // The seek bar is enabled only once the duration is positive.
    binding.seekBar.isEnabled = player.getDuration() > 0
    binding.btnPlayPause.text = when {
      player.isPlaying() -> "暂停"
      ended -> "重播"
      player.isPause() -> "播放"
      else -> "播放"
    }
  }

  /**
   * Each call uses the next sequence number and attaches the current task id, end flag and device
   * addresses.
   */
  fun sendWsMessage(eventType: String, audioBytes: ByteArray, isEnd: Boolean) {
    packetSeq++
    val message = WsSendMessage(
      wsManager.wsId,
      ProviderApplicationInfo.channel,
      ProviderApplicationInfo.token,
      ProviderApplicationInfo.deviceId,
      AiModelDefaults.currentLanguage.langCode,
      SceneType.RecordingTranscription.code
    ).also {
      it.platform = "Android"
      it.language = ProviderApplicationInfo.currentLanguage
      it.targetLangCode = ProviderApplicationInfo.currentLanguage
      it.taskId = taskId
      it.packetId = packetSeq.toString()
      it.end = isEnd
      it.eventType = eventType
      it.checkTimeout = false
      it.ttsCode = "0"
    }

    // An exception in a lookup yields "" and is treated like a blank result.
    val headset =
      runCatching { AgreementUpdater.getAppInterface().getEarphonesMac(1) }.getOrDefault("")
    val cab = runCatching { AgreementUpdater.getAppInterface().getCabMac(1) }.getOrDefault("")
    // Fall back to the last known address when the current lookup is blank
    val headsetAddr = when {
        !headset.isBlank() -> {
          lastEarphonesMac = headset
          headset
        }

        else -> lastEarphonesMac
    }
    val cabAddr = when {
        !cab.isBlank() -> {
          lastCabMac = cab
          cab
        }

        else -> lastCabMac
    }
    message.earphonesMac = headsetAddr
    message.earphonesCaseMac = cabAddr

    // A failed send is only reported in the status line; the packet is not retried.
    if (!wsManager.sendMessage(audioBytes, message)) {
            showMessage("WS 发送失败 packet=${message.packetId}")
        }
    }

  /**
   * Starts a new task with a random UUID and packet numbering from zero; earlier dumps are closed
   * without a report.
   */
  private fun startRecording() {
    recording = true
    sendingAudio = true
    audioBuffer.reset()
    uploadPending = false
    closeDumpFiles(false)
    taskId = UUID.randomUUID().toString()
    packetSeq = 0
  }

  /**
   * Returns false while the TextureView has no SurfaceTexture yet. Otherwise it attaches a new
   * surface to the player and passes it the view size.
   */
  fun ensureSurface(): Boolean {
    if (surface != null) return true
    val surfaceTexture = binding.textureView.surfaceTexture ?: return false

    val surface = Surface(surfaceTexture)
    this.surface = surface
    playerHolder.player?.setSurface(surface)
    playerHolder.player?.onVideoSizeChanged(binding.textureView.width, binding.textureView.height)
    return true
  }

  /**
   * Runs only once, while no player exists. Any surface created earlier is attached afterwards.
   */
  fun initPlayer() {
    if (playerHolder.player != null) return

    val app = Utils.getApp()
    if (playerHolder.player == null) {
      val listener = VideoPcmAsrListener(this)

      playerHolder.player = PlayerFactory.createPlayer(0, app).also {
        it.onDetach()
        it.setLoop(false)
        it.listener = listener
      }
    }
    surface?.let { playerHolder.player?.setSurface(it) }
  }

  /**
   * Does nothing unless a task is recording. Leftover audio is sent with an empty event type, or
   * dropped with a message when the socket is down.
   */
  fun stopRecording() {
    if (!recording) return
    recording = false
    sendingAudio = false
    val pending = audioBuffer.toByteArray()
    audioBuffer.reset()
    if (pending.isNotEmpty()) {
      if (!wsManager.isWsConnected) {
        showMessage("WS 未连接，跳过音频上行")
    } else {
        sendWsMessage("", pending, false)
      }
    }
    closeDumpFiles(saveDump)
    // End-of-task packet
    if (wsManager.isWsConnected && taskId.isNotEmpty()) {
      sendWsMessage("stop", ByteArray(10), true)
    }
  }

  /**
   * Each dump closes in its own runCatching and its field is nulled either way. A path is listed
   * only when its close succeeded, so a report appears only if show is true and at least one close
   * worked.
   */
  private fun closeDumpFiles(show: Boolean) {
    val saved = ArrayList<String>()
    runCatching {
      uplinkDump?.let { dump ->
        dump.close()
        saved += "uplink=${dump.file.absolutePath}"
      }
    }
    uplinkDump = null

    runCatching {
      rawDump?.let { dump ->
        dump.close()
        saved += "raw=${dump.file.absolutePath}"
      }
    }
    rawDump = null

    if (show && saved.isNotEmpty()) {
      val message = "WAV 已保存：${saved.joinToString(" ")}"
      Log.i("VideoPcmAsrTest", message)
      showMessage(message)
      showToast("WAV 已保存到 video_pcm_asr_dump")
    }
  }

  /**
   * Example: partial "ab" and blank final gives "ab"; partial "ab" and final "cd" gives "ab", a
   * newline, then "cd".
   */
  fun getAsrText(): String = when {
    asrPartialText.isBlank() -> asrFinalText
    asrFinalText.isBlank() -> asrPartialText
    else -> asrPartialText + "\n" + asrFinalText
  }

  /**
   * Each call opens a new task. A new url, or the same url while paused, reloads the source; the
   * same url still playing restarts from 0.
   */
  fun playUrl(url: String) {
    if (playerHolder.player==null) return

    if (!ensureSurface()) {
      pendingUrl = url
      showMessage("等待播放器 Surface…")

      return
    }
    startRecording()
    showMessage("准备播放：$url")
    playerHolder.player?.apply {
      if (!TextUtils.equals(getUrl(), url)) {
        setDataSource(url)
      } else if (paused) {
        setDataSource(url)
      } else {
        seek(0)
      }
      AudioFocusManager.requestFocus(3)
    }
  }

  companion object {

    @JvmStatic
    fun runOnUi(action: () -> Unit) {
      if (ThreadUtils.isMainThread()) {
        action()
      } else {
        ThreadUtils.runOnUiThread(ActionRunnable(action, 1))
      }
    }

    @JvmStatic
    fun updateProgress(activity: VideoPcmAsrTestActivity, currentPos: Long, duration: Long) {
      activity.binding.tvCurrentTime.text = formatMillisClock(currentPos)
      if (duration > 0) {
        activity.binding.tvTotalTime.text = formatMillisClock(duration)
        activity.binding.seekBar.max = duration.coerceAtMost(2147483647L).toInt()
        activity.binding.seekBar.progress = currentPos.coerceAtMost(duration).coerceAtMost(2147483647L).toInt()
      }
    }
  }

  override fun initView() {

    applyInsetPadding(binding.root)

    showMessage("初始化 WS…")

    // The connect job runs in this activity's lifecycle scope.
    RequestHelper.launchDefault(LifecycleScopes.scopeOf(this)) { VideoAsrConnectJob(this, this@VideoPcmAsrTestActivity) }

    binding.textureView.setSurfaceTextureListener(VideoSurfaceListener(this, 0))

    binding.seekBar.setOnSeekBarChangeListener(SeekBarChangeHandler(this, 1))

    initPlayer()
  }

  override fun setListener() {

    binding.btnPick.setThrottledClickListener(200L, VideoClickListener(this, 0))

    binding.btnPlayPause.setThrottledClickListener(200L, VideoClickListener(this, 1))

    binding.switchWavDump.setOnCheckedChangeListener(VideoAsrCheckListener(this, 0))
  }

  /**
   * Dumps are closed without a report before stopRecording, so stopRecording's own close finds
   * nothing left to show. The disconnect job is launched on the shared ServiceHub scope rather
   * than this activity's scope.
   */
  override fun onDestroy() {
        progressSuspended = true
        ThreadUtils.getMainHandler().removeCallbacks(progressUpdater)
        closeDumpFiles(false)

        stopRecording()
        releasePlayer()

        RequestHelper.launchDefault(ServiceHub.getCoroutineScope()) { WsDisconnectJob(this@VideoPcmAsrTestActivity) }
    super.onDestroy()
  }
}
