/*
 * Creates ErrorTipDialog instances for the DialogFactory contract and copies a message into the
 * dialog as a String.
 */
package com.galtavo.transaient.ui.login.dialog

import android.content.Context
import v3.DialogFactory

class ErrorTipDialogFactory : DialogFactory<ErrorTipDialog> {

    override fun onCreateDialog(context: Context): ErrorTipDialog {
        return ErrorTipDialog(context, 0)
    }

    override fun getAnimateStyleId(): Int {
        return 0
    }

    override fun setMessage(dialog: ErrorTipDialog?, msg: CharSequence?) {
        // A null dialog leaves nothing assigned, and a null msg sets message to null.
        dialog?.message = msg?.toString()
    }
}
