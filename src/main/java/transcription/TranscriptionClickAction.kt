package transcription

import android.view.View
import app.insets.ViewExtensions.showView
import com.galtavo.entity.ann.SceneType
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.guide.BeginnerDialog
import com.galtavo.transaient.ui.main_audio.dialog.AudioTranscriptionLanguageDialog
import com.galtavo.transaient.ui.main_offline.dialog.OfflineLanguageDialog
import com.galtavo.transaient.ui.transcription.transcription.TranscriptionActivity
import com.zenderex.atmosphere.router.link.JumpConfig
import com.zenderex.atmosphere.router.link.LinkBuilder

/**
 * kind 0 closes the screen, any other kind applies [showView] to the background view.
 * As the screen's click listener, a view's click runs the case of its kind that TranscriptionClickListener (the
 * listener of another version of the screen) holds.
 */
class TranscriptionClickAction(
  private val activity: TranscriptionActivity,
  private val kind: Int
) : Function0<Unit>, View.OnClickListener {
  override fun invoke() {
    // Any kind other than 0 shows the background, so an unknown kind never closes the screen.
    when (kind) {
        0 -> activity.finish()
        else -> showView(activity.binding.activityTranscriptionBgV)
    }
  }

  override fun onClick(v: View?) {
    when (kind) {
        // A tap outside the panel, and the close button.
        0, 1 -> activity.finish()
        // The start button opens the picked mode's screen; the call recording mode needs the earphones ready,
        // else it asks to wear them.
        2 -> {
            val selected = activity.getSelectedMode() ?: return
            if (selected.kind == activity.callRecordingMode.kind && !activity.isModeReady(activity.callRecordingMode)) {
                activity.showWearEarphoneDialog()
                return
            }
            when (selected.kind) {
                0 -> open(JumpConfig("transaient://com.dalsaria.earphone/audio_transcription"), 1)
                1 -> open(JumpConfig("transaient://com.dalsaria.earphone/audio_transcription_offline"), 3)
                2 -> open(JumpConfig("transaient://com.dalsaria.earphone/online_call_recording"), 2)
            }
        }
        // The recordings on the phone: the main screen's notes tab.
        3 -> open(JumpConfig("transaient://com.dalsaria.earphone/main").apply { addParameter("index", 1) }, 4)
        // The recordings on the earphones.
        4 -> open(JumpConfig("transaient://com.dalsaria.earphone/earphone_storage"), 0)
        5 -> BeginnerDialog(activity, SceneType.CallRecording.code).show()
        // The AI agent switch turns from the stored status.
        6 -> {
            val selected = !ServiceHub.cacheInterface.getAgentStatus()
            activity.binding.aiAgentSwitch.isSelected = selected
            ServiceHub.cacheInterface.saveAgentStatus(selected)
            StarrySky.setOpenEmotion(selected)
        }
        // The language row: the offline source language for recording transcription, the transcription
        // language for the others (behind the same earphones check as the start button).
        else -> {
            val selected = activity.getSelectedMode() ?: return
            if (selected.kind == activity.callRecordingMode.kind && !activity.isModeReady(activity.callRecordingMode)) {
                activity.showWearEarphoneDialog()
            } else if (selected.kind == 1) {
                val switchHandler = TranscriptionSwitchHandler(activity, 0)
                OfflineLanguageDialog.newInstance(
                    activity, SceneType.OfflineTranscription, ServiceHub.cacheInterface.getFromLanguageOfflineTranslation()
                ) { switchHandler(it, null) }.show(activity.supportFragmentManager, "AudioTranscriptionLanguageDialog")
            } else {
                AudioTranscriptionLanguageDialog.newInstance(
                    activity, SceneType.OfflineTranscription, ServiceHub.cacheInterface.getSetAudioTranscription()
                ) { picked, _ ->
                    ServiceHub.cacheInterface.saveAudioTranscription(picked)
                    TranscriptionOptionLabelUpdater(activity)(picked, null, TranscriptionActivity.viewModelOf(activity).selectedField)
                }.show(activity.supportFragmentManager, "AudioTranscriptionLanguageDialog")
            }
        }
    }
  }

  /** Opens [jump]; once the router has gone on, RouterReturnCallback2 of [afterCode] closes this screen. */
  private fun open(jump: JumpConfig, afterCode: Int) {
    ServiceHub.router.startLauncher(
      LinkBuilder.builder(activity).setRouterGoAfterCallback(RouterReturnCallback2(activity, afterCode)).setJumpConfig(jump)
    )
  }
}
