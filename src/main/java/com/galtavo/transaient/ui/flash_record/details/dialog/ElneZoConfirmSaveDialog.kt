package com.galtavo.transaient.ui.flash_record.details.dialog

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.galtavo.transaient.ui.note.dialog.ConfirmSaveDialog
import java.lang.ref.WeakReference

class ElneZoConfirmSaveDialog(context: Context, subtitle: String, onDismissListener: ((Int) -> Unit)?, showCancel: Boolean) :
    ConfirmSaveDialog(context, subtitle, onDismissListener, showCancel) {

    companion object {
        /**
         * Weak, so this static never keeps the dialog or its context alive; read it as possibly
         * null or cleared.
         */
        @JvmField
        var dialogRef: WeakReference<ElneZoConfirmSaveDialog>? = null

        /**
         * Asks whether to keep the edits: save hands true to [callback], leaving without saving
         * hands false, and closing the dialog hands nothing. One dialog shows at a time.
         */
        @JvmStatic
        fun start(activity: FragmentActivity, message: String, callback: (Boolean) -> Unit, showCancel: Boolean) {
            if (dialogRef?.get()?.isShowing == true) return
            lateinit var observer: ElneZoConfirmSaveDialogObserver
            val dialog = ElneZoConfirmSaveDialog(activity, message, { result ->
                activity.lifecycle.removeObserver(observer)
                when (result) {
                    1 -> callback(true)
                    2 -> callback(false)
                }
            }, showCancel)
            observer = ElneZoConfirmSaveDialogObserver(dialog)
            activity.lifecycle.addObserver(observer)
            dialogRef = WeakReference(dialog)
            dialog.show()
        }
    }
}
