/*
 * Handles a dialog's dismissal for one of several screens, chosen by the arity given at
 * construction. Each arity expects target to be one specific type and casts it without a check, so
 * a mismatched pair throws ClassCastException only when the dialog closes. Depending on the case,
 * the listener hides the soft keyboard, clears a dialog reference or showing flag on the target,
 * launches an audio file picker, or passes the dismissed dialog to a static handler on the
 * target's class.
 */
package app.equalizer

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import app.home.headset.DeviceActivationChecker
import app.utils.ContextUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.galtavo.transaient.ui.device.set.equalizer.EqualizerActivity
import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity
import com.galtavo.transaient.ui.device.set.soundEffect.SoundEffectActivity
import com.galtavo.transaient.ui.guide.BeginnerDialog
import com.galtavo.transaient.ui.main.note.NoteFragment
import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity
import com.galtavo.transaient.ui.offline.record.EarphoneStorageActivity
import com.galtavo.transaient.ui.transcription.offline.OfflineCallRecordingActivity
import com.galtavo.transaient.ui.transcription.online.OnlineCallRecordingActivity

/**
 * target and arity must be built as a matched pair; arity 3 takes an
 * ActivityResultLauncher<Intent> rather than a screen, and any value outside 0 to 11 takes a
 * BeginnerDialog.
 */
class DismissListener(
    @JvmField val target: Any?,
    @JvmField val arity: Int
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        when (arity) {
            0 -> {
                KeyboardUtils.hideSoftInput(target as EqualizerActivity)
            }
            1 -> {
                (target as HeadsetSetActivity).dialog = null
            }
            2 -> {
                KeyboardUtils.hideSoftInput(target as SoundEffectActivity)
            }
            // Let the user pick an mp3 file once the dialog is gone.
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val filePickerLauncher = target as ActivityResultLauncher<Intent>
                filePickerLauncher.launch(
                    Intent("android.intent.action.GET_CONTENT").setType(
                        "audio/*"
                    ).putExtra(
                        "android.intent.extra.MIME_TYPES",
                        arrayOf("audio/mpeg", "audio/mp3")
                    ).putExtra(
                        "android.intent.extra.LOCAL_ONLY",
                        true
                    )
                )
            }
            4 -> {
                // The captured isOk flag is left unchanged.
            }
            // Resets the checker's flag so it no longer records this dialog as showing.
            5 -> {
                (target as DeviceActivationChecker).dialogShowing = false
            }
            6 -> {
                (target as NoteFragment).onDialogDismissed()
            }
            7 -> {
                // Case 7 accepts any Activity, unlike cases 0 and 2, which each cast to one
                // specific screen.
                KeyboardUtils.hideSoftInput(target as Activity)
            }
            8 -> {
                // Cases 8 to 11 hand both the screen and the dismissed dialog to a static handler
                // on that screen's class.
                AudioVideoTranslationActivity.onDismissDialog(target as AudioVideoTranslationActivity, dialog)
            }
            9 -> {
                EarphoneStorageActivity.onDismissDialog(target as EarphoneStorageActivity, dialog)
            }
            10 -> {
                OfflineCallRecordingActivity.onDismissDialog(target as OfflineCallRecordingActivity, dialog)
            }
            11 -> {
                OnlineCallRecordingActivity.onDismissDialog(target as OnlineCallRecordingActivity, dialog)
            }
            else -> {
                // The activity is looked up from the dialog's context and may be null.
                val beginnerDialog = target as BeginnerDialog
                val activity = ContextUtils.findActivity(beginnerDialog.context)
                activity?.isDestroyed
            }
        }
    }
}
