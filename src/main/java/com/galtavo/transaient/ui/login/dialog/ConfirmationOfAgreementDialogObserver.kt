/*
 * Dismisses an agreement dialog that is still showing when the owner's lifecycle is destroyed, and
 * removes itself from that lifecycle first.
 */
package com.galtavo.transaient.ui.login.dialog

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class ConfirmationOfAgreementDialogObserver(
    private val dialog: ConfirmationOfAgreementDialog
) : DefaultLifecycleObserver {

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        owner.lifecycle.removeObserver(this)
        dialog.apply {
            if (isShowing) {
                dismiss()
            }
        }
    }

}
