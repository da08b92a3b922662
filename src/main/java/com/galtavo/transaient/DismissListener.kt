/*
 * Routes a dialog's dismissal to one of five handlers, chosen by the integer name code given at
 * construction. The two payload fields carry the objects each handler needs. Each branch casts
 * them to fixed types, so a listener must be built with the pair that matches its code, or the
 * cast throws ClassCastException on dismiss.
 */
package com.galtavo.transaient

import android.content.DialogInterface
import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.transaient.ui.call_translation.WelnoVelActivity
import com.galtavo.transaient.ui.chat.video.MivoViaActivity
import com.galtavo.transaient.ui.dialog.ConfirmTipDialog
import com.galtavo.transaient.ui.guide.VoiceTranslationHelpDialog
import com.galtavo.transaient.ui.main_offline.OfflineTranscriptionActivity
import com.galtavo.transaient.ui.main_simultaneous_interpretation.dialog.MoreSettingsDialog
import insets.getActivity
import kotlin.jvm.internal.Ref

class DismissListener(
    val name: Int,
    val payload1: Any?,
    val payload2: Any?
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        when (name) {
            1 -> WelnoVelActivity.onKeyDown(
                payload1 as WelnoVelActivity,
                payload2 as Ref.ObjectRef<*>,
                dialog
            )
            2 -> MivoViaActivity.AbstractClassRegister(
                payload1 as Ref.BooleanRef,
                payload2 as MivoViaActivity,
                dialog
            )
            // Code 0 passes the ConfirmTipDialog's isConfirm flag to the Boolean callback held in
            // payload1.
            0 -> (payload1 as (Boolean) -> Unit).invoke((payload2 as ConfirmTipDialog).isConfirm)
            3 -> {
                val tipDialogRef = payload1 as Ref.ObjectRef<*>
                val activity = payload2 as OfflineTranscriptionActivity
                // The ref may hold null. A null dialog and an unconfirmed dialog both just finish
                // the activity.
                val dialog1 = tipDialogRef.element as ConfirmTipDialog?
                if (dialog1 != null && dialog1.isConfirm) {
                    if (activity.mTempNoteVm == null) {
                        activity.finish()
                    } else {
                        ServiceHub.getRouter().startNoteDetail(
                            activity,
                            activity.mTempNoteVm!!.noteInfo
                        )
                        // With a temp note, the note detail screen is started first, and this
                        // activity finishes 100 ms later on the UI thread.
                        ThreadUtils.runOnUiThreadDelayed({ activity.finish() }, 100)
                    }
                } else {
                    activity.finish()
                }
            }
            else -> {
                // Every code other than 0 to 3 lands in this branch.
                val helpDialog = payload1 as VoiceTranslationHelpDialog
                val settingsDialog = payload2 as MoreSettingsDialog
                // Reopen the settings dialog unless the hosting activity is already destroyed
                val activity = getActivity(helpDialog.context)
                // A null activity also reopens the settings dialog.
                if (activity == null || !activity.isDestroyed) {
                    settingsDialog.show()
                }
            }
        }
    }
}
