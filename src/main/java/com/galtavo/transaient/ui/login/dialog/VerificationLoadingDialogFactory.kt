/*
 * Creates VerificationLoadingDialog instances for the same DialogFactory contract, returning 0 as
 * the animation style id and ignoring any message passed to setMessage.
 */
package com.galtavo.transaient.ui.login.dialog

import android.content.Context
import v3.DialogFactory

class VerificationLoadingDialogFactory : DialogFactory<VerificationLoadingDialog> {

    override fun onCreateDialog(context: Context): VerificationLoadingDialog {
        return VerificationLoadingDialog(context, 0)
    }

    override fun getAnimateStyleId(): Int {
        return 0
    }

    override fun setMessage(dialog: VerificationLoadingDialog?, msg: CharSequence?) {
        // This dialog shows no message text.
    }
}
