package com.galtavo.transaient.ui.test.av

import android.text.TextUtils
import android.util.Log
import android.view.Surface
import androidx.activity.result.contract.ActivityResultContracts
import app.audio2.UiTask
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
import com.bumptech.glide.d_2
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
import com.blankj.utilcode.util.CollectionUtils
import app.lifecycle.LifecycleScopes

class VideoPcmAsrTestActivity : BaseDataBindActivity<ActivityVideoPcmAsrTestBinding>(VideoPcmAsrBindingInflater) {

  private var surface: Surface? = null

  private var pendingUrl: String? = null
  private var lastPlayUrl: String? = null

  private var uplinkStarted = false
  private var packetSeq = 0
  private var uplinkDump: WaveFileWriter? = null
  private var rawDump: WaveFileWriter? = null
  private var uploadPending = false
  private var saveDump = false

  private val playerHolder = PlayerHolder()

  private val wsManager = WsManager()
  private var taskId = ""
  private var lastEarphonesMac = ""
  private var lastCabMac = ""
  private var asrPartialText = ""
  private var asrFinalText = ""
  private var recording = false
  private var sendingAudio = false
  private var playing = false
  private var ended = false
  private var progressSuspended = false
  /**
   * Falls back to 6400 bytes when the policy has no fixed length for this scene.
   */
  private val asrChunkBytes =
    AudioUplinkChunkPolicy.fixedChunkLengthForScene(SceneType.RecordingTranscription)
      ?: 6400
  private val audioBuffer = ByteArrayOutputStream()

  private val playerListener = AsrWsListener(this)

  private val filePicker =
    registerForActivityResult(ActivityResultContracts.OpenDocument(), DocumentPickCallback(this, 5))
  private val progressUpdater = UiTask(this, 2)

  private fun showMessage(text: String) = runOnUi { binding.j.text = text }

  private fun releasePlayer() {
    cancelProgress()
    AudioFocusManager.abandonFocus()
    // stop and release are wrapped separately so a failing stop still lets release run.
    runCatching { playerHolder.player?.stop() }
    runCatching { playerHolder.player?.release() }
    playerHolder.player = null
    surface?.release()
    surface = null
  }

  private fun resetPlayUi() {
    cancelProgress()
    playing = false
    binding.c.isEnabled = false
    binding.c.text = "播放"
    binding.d.isEnabled = false
    binding.d.progress = 0
    binding.d.max = 0
    binding.g.text = formatMillisClock(0)
    binding.k.text = formatMillisClock(0)
  }

  private fun play() {
    val player = playerHolder.player ?: return
    ended = false
    // Only a fresh start begins a new task; resuming keeps the same taskId and packet sequence.
    if (!recording) startRecording()
    sendingAudio = true
    if (player.isPause() || !player.isPlaying()) player.pause(false)
    // start() runs only when the player is neither playing nor paused; otherwise pause(false)
    // above is used.
    if (!player.isPlaying() && !player.isPause()) player.start()
    // Must be cleared before scheduleProgress, which returns early while suspended.
    progressSuspended = false
    scheduleProgress()
    updatePlayButton()
    showMessage("播放中…")
  }

  private fun cancelProgress() {
    // The flag makes later scheduleProgress calls no-ops until play clears it.
    progressSuspended = true
    ThreadUtils.getMainHandler().removeCallbacks(progressUpdater)
  }

  private fun scheduleProgress() {
    if (progressSuspended) return
    // Removing first keeps at most one pending update, posted 200 ms out.
    ThreadUtils.getMainHandler().removeCallbacks(progressUpdater)
    ThreadUtils.runOnUiThreadDelayed(progressUpdater, 200)
  }

  private fun updatePlayButton() {
    val player = playerHolder.player ?: return
    binding.c.isEnabled = true
    // Seeking is allowed only once a positive duration is known.
    binding.d.isEnabled = player.getDuration() > 0
    binding.c.text = when {
      player.isPlaying() -> "暂停"
      ended -> "重播"
      player.isPause() -> "播放"
      else -> "播放"
    }
  }

  private fun sendWsMessage(eventType: String, audioBytes: ByteArray?, isEnd: Boolean) {
    // Incremented before use, so the first packet of a task carries packetId "1"; a failed send
    // still uses up its number.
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

    val headset =
      runCatching { AgreementUpdater.appInterface().getEarphonesMac(1) }.getOrDefault("")
    val cab = runCatching { AgreementUpdater.appInterface().getCabMac(1) }.getOrDefault("")
    // Fall back to the last known address when the current lookup is blank
    val headsetAddr = when {
        // A blank lookup, including one that threw, reuses the last non-blank address; before any
        // success both stay "".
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

    if (!wsManager.sendMessage(audioBytes, message)) {
            showMessage("WS 发送失败 packet=${message.packetId}")
        }
    }

  private fun startRecording() {
    recording = true
    sendingAudio = true
    audioBuffer.reset()
    uploadPending = false
    closeDumpFiles(false)
    // Each recording gets a fresh taskId and restarts the packet count, so ids start again at 1.
    taskId = UUID.randomUUID().toString()
    packetSeq = 0
  }

  private fun ensureSurface(): Boolean {
    if (surface != null) return true
    val surfaceTexture = binding.f.surfaceTexture ?: return false

    val surface = Surface(surfaceTexture)
    this.surface = surface
    playerHolder.player?.setSurface(surface)
    playerHolder.player?.onVideoSizeChanged(binding.f.width, binding.f.height)
    return true
  }

  private fun initPlayer() {
    if (playerHolder.player != null) return

    val app = Utils.getApp()
    if (playerHolder.player == null) {
      val listener = VideoPcmAsrListener(this)

      playerHolder.player = CollectionUtils.createPlayer(0, app).also {
        it.onDetach()
        it.setLoop(false)
        it.listener = listener
      }
    }
    surface?.let { playerHolder.player?.setSurface(it) }
  }

  private fun stopRecording() {
    // Guarded so a second call, such as the one from onDestroy, sends no second stop packet.
    if (!recording) return
    recording = false
    sendingAudio = false
    val pending = audioBuffer.toByteArray()
    audioBuffer.reset()
    // An empty buffer sends nothing; leftover audio goes out as a normal packet ahead of the stop
    // packet.
    if (pending.isNotEmpty()) {
      if (!wsManager.isWsConnected()) {
        showMessage("WS 未连接，跳过音频上行")
    } else {
        sendWsMessage("", pending, false)
      }
    }
    closeDumpFiles(saveDump)
    // End-of-task packet
    if (wsManager.isWsConnected() && taskId.isNotEmpty()) {
      sendWsMessage("stop", ByteArray(10), true)
    }
  }

  private fun closeDumpFiles(show: Boolean) {
    val saved = ArrayList<String>()
    // Each writer is closed in its own runCatching so one failure cannot skip the other; both
    // fields are nulled either way.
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
   * Partial "a" with final "" gives "a"; with both set, the partial text comes first, then a
   * newline, then the final text.
   */
  private fun getAsrText(): String = when {
    asrPartialText.isBlank() -> asrFinalText
    asrFinalText.isBlank() -> asrPartialText
    else -> asrPartialText + "\n" + asrFinalText
  }

  private fun playUrl(url: String) {
    if (playerHolder.player==null) return

    // Without a surface the URL is kept in pendingUrl and nothing starts yet.
    if (!ensureSurface()) {
      pendingUrl = url
      showMessage("等待播放器 Surface…")

      return
    }
    startRecording()
    showMessage("准备播放：$url")
    playerHolder.player?.apply {
      // The same URL while not paused restarts from 0 instead of reloading the source.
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

    /**
     * Runs inline on the main thread, otherwise posts to it.
     */
    private fun runOnUi(action: () -> Unit) {
      if (ThreadUtils.isMainThread()) {
        action()
      } else {
        ThreadUtils.runOnUiThread(ActionRunnable(action, 1))
      }
    }

    private fun updateProgress(activity: VideoPcmAsrTestActivity, currentPos: Long, duration: Long) {
      activity.binding.g.text = formatMillisClock(currentPos)
      // A duration of 0 or less leaves the total time and seek bar range unchanged.
      if (duration > 0) {
        activity.binding.k.text = formatMillisClock(duration)
        activity.binding.d.max = d_2.e(duration, 2147483647L).toInt()
        activity.binding.d.progress = d_2.e(d_2.e(currentPos, duration), 2147483647L).toInt()
      }
    }
  }

  override fun initView() {

    applyInsetPadding(binding.a)

    showMessage("初始化 WS…")

    RequestHelper.launchDefault(LifecycleScopes.scopeOf(this), VideoAsrConnectJob(this, null))

    binding.f.setSurfaceTextureListener(VideoSurfaceListener(this, 0))

    binding.d.setOnSeekBarChangeListener(SeekBarChangeHandler(this, 1))

    initPlayer()
  }

  override fun setListener() {

    binding.b.setThrottledClickListener(200L, VideoClickListener(this, 0))

    binding.c.setThrottledClickListener(200L, VideoClickListener(this, 1))

    binding.e.setOnCheckedChangeListener(VideoAsrCheckListener(this, 0))
  }

  /**
   * Progress updates are stopped and the dump files are closed without a report before
   * stopRecording runs, so its own closeDumpFiles finds nothing and no toast is shown while the
   * activity is going away.
   */
  override fun onDestroy() {
        progressSuspended = true
        ThreadUtils.getMainHandler().removeCallbacks(progressUpdater)
        closeDumpFiles(false)

        stopRecording()
        releasePlayer()

        // Launched on ServiceHub's scope rather than this activity's, so the disconnect is not
        // tied to this activity's lifecycle; stopRecording has already sent the stop packet.
        RequestHelper.launchDefault(ServiceHub.getCoroutineScope(), WsDisconnectJob(this, null))
    super.onDestroy()
  }
}
