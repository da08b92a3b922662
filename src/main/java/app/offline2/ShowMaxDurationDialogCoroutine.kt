/*
 * Builds and shows a confirmation dialog that reports the maximum length of a single recording.
 * The dismiss listener needs the dialog, but the dialog can only be built after the listener is
 * set. A Ref holder is created first, given to the listener, and filled in just before show().
 */
package app.offline2

import app.player.BluetoothUiHelper
import com.galtavo.string.R
import com.galtavo.transaient.DismissListener
import com.galtavo.transaient.ui.dialog.ConfirmTipDialog
import com.galtavo.transaient.ui.main_offline.OfflineTranscriptionActivity
import app.reflect.CompatUtils
import kotlin.jvm.internal.Ref

suspend fun OfflineTranscriptionActivity.showMaxDurationDialogCoroutine(duration: String) {
    // Starts empty and is filled at the dialog.show() step. Any dismissal can only happen after
    // show(), so the listener always sees the dialog.
    val dialogRef = Ref.ObjectRef<ConfirmTipDialog>()
    val title = CompatUtils.getStringRes(R.string.recording_duration_and_save_prompt_9b0881)
    // The duration argument is text from fullDateTimeFormat and fills the format placeholder.
    val tipText = String.format(
        CompatUtils.getStringRes(R.string.the_longest_single_recording_s),
        duration
    )
    val confirmText = CompatUtils.getStringRes(R.string.i_know_fe0337)
    val dialog = BluetoothUiHelper.initialValue(this, title, tipText, confirmText)
        .apply {
            setOnDismissListener(
                DismissListener(
                    3,
                    dialogRef,
                    this@showMaxDurationDialogCoroutine
                )
            )
        }
    dialogRef.element = dialog
    dialog.show()
}
