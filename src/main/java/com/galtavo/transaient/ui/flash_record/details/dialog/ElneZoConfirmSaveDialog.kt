package com.galtavo.transaient.ui.flash_record.details.dialog

import android.content.Context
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
    }
}
