/*
 * Handles taps in the more-settings dialog, with one listener instance per row and the row chosen
 * by action. Setting rows write the new value to the cache, update the matching switch or text in
 * the dialog, then let the dialog's callback or a headset sync coroutine apply it. The display and
 * broadcast-source toggles do nothing while no Bluetooth device is connected.
 */
package app.welnovel

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.insets.uiScope
import com.blankj.utilcode.util.ActivityUtils
import com.talrefen.base.R
import com.galtavo.entity.ann.AudioVideoTranslationBroadcastSource.Translation
import com.galtavo.entity.ann.AudioVideoTranslationBroadcastSource.TranslationAndOriginal
import com.galtavo.entity.ann.toVoiceTranslationFontSettings
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.call_translation.WelnoVelActivity
import com.galtavo.transaient.ui.call_translation.WelnoVelMoreSettingsDialog
import com.galtavo.transaient.ui.call_translation.WelnoVelPcmPlayDialog
import com.galtavo.transaient.ui.call_translation.WelnoVelPcmVolumeDialog
import kotlinx.coroutines.launch

internal class WelnoVelSettingsClickListener(private val dialog: WelnoVelMoreSettingsDialog, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                WelnoVelMoreSettingsDialog.selectOnlyChild(v, dialog.binding.dialogWelnoVelFontRow)
                // The size comes from the tapped view's string tag, e.g. tag "20" gives
                // 20.toVoiceTranslationFontSettings(); a missing or non-String tag falls back to
                // 16, while a non-numeric String tag throws NumberFormatException.
                val settings = (v.tag as? String)?.toInt()?.toVoiceTranslationFontSettings() ?: 16.toVoiceTranslationFontSettings()
                ServiceHub.getCacheInterface().saveVoiceTranslationFontSettings(settings)
                dialog.callback.refreshWelnoVelConversationAppearance()
            }
            1 -> dialog.dismiss()
            // the audio tuning panel (WelnoVelAudioTuningDialog) is left out: its binding holds none of its rows
            2 -> {}
            // The volume and play rows each open a separate dialog on the same context with the
            // ViewerDialogBase style.
            3 -> WelnoVelPcmVolumeDialog(dialog.context, R.style.ViewerDialogBase).show()
            4 -> WelnoVelPcmPlayDialog(dialog.context, R.style.ViewerDialogBase).show()
            5 -> {
                // This assumes the top activity is WelnoVelActivity, or it throws
                // ClassCastException. The status text shows the current state and what the next
                // tap does.
                val on = (ActivityUtils.getTopActivity() as WelnoVelActivity).toggleWelnoVelForIxbeZo()
                dialog.binding.dialogWelnoVelPcmPauseSwitchTv.text = if (on) {
                    "当前：已拦截耳机 thfy 播报 · 点击后：恢复耳机播报"
                } else {
                    "当前：允许耳机 thfy 播报 · 点击后：仅拦截耳机播报（上/下行不停）"
                }
            }
            6 -> {
                // This also casts the top activity to WelnoVelActivity, and the returned on-state
                // chooses the status text.
                val on = (ActivityUtils.getTopActivity() as WelnoVelActivity).toggleWelnoVelTtsCatchUp()
                dialog.binding.dialogWelnoVelTtsCatchUpSwitchTv.text = if (on) {
                    "当前：已开启远端译文追赶 · 点击后：关闭（108/96ms）"
                } else {
                    "当前：关闭远端译文追赶 · 点击后：开启（积压时不丢 PCM 加快播放）"
                }
            }
            7 -> {
                if (WelnoVelMoreSettingsDialog.isBtDeviceConnected()) {
                    // Saves the inverse of the cached show-translation flag and mirrors it on the
                    // switch before the conversation is refreshed.
                    val nextState = !ServiceHub.getCacheInterface().getPhoneticTranslationShowTranslation(true)
                    ServiceHub.getCacheInterface().savePhoneticTranslationShowTranslation(nextState)
                    dialog.binding.dialogWelnoVelDisplaySwitch.isSelected = nextState
                    dialog.callback.refreshWelnoVelConversationAppearance()
                }
            }
            8 -> {
                if (WelnoVelMoreSettingsDialog.isBtDeviceConnected()) {
                    // Any source other than Translation switches to Translation, and Translation
                    // switches to TranslationAndOriginal, so the toggle alternates between those
                    // two even from a third stored value.
                    val nextSource = if (ServiceHub.getCacheInterface().getWelnoVelLocalBroadcastSource() != Translation) {
                        Translation
                    } else {
                        TranslationAndOriginal
                    }
                    ServiceHub.getCacheInterface().saveWelnoVelLocalBroadcastSource(nextSource)
                    // The switch is selected only when the local source is translation-only.
                    dialog.binding.dialogWelnoVelLocalOnlyTranslationSwitch.isSelected = nextSource == Translation
                    (dialog.activity as? FragmentActivity)?.let { host ->
                        host.uiScope.launch { syncWelnoVelPlaybackModeByCacheCoroutine() }
                    }
                    // The playback sync above is launched only if the dialog's activity is a
                    // FragmentActivity, while this callback runs either way.
                    dialog.callback.applyAudioVideoBroadcastSetting()
                }
            }
            else -> {
                // The remote source toggles the same way as the local one but launches the remote
                // output-mode sync instead of the cached playback-mode sync.
                if (WelnoVelMoreSettingsDialog.isBtDeviceConnected()) {
                    val nextSource = if (ServiceHub.getCacheInterface().getWelnoVelRemoteBroadcastSource() != Translation) {
                        Translation
                    } else {
                        TranslationAndOriginal
                    }
                    ServiceHub.getCacheInterface().saveWelnoVelRemoteBroadcastSource(nextSource)
                    dialog.binding.dialogWelnoVelRemoteOnlyTranslationSwitch.isSelected = nextSource == Translation
                    (dialog.activity as? FragmentActivity)?.let { host ->
                        host.uiScope.launch { syncRemoteOutputModeCoroutine() }
                    }
                }
            }
        }
    }
}
