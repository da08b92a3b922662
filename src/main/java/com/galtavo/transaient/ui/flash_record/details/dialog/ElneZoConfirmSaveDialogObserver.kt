/*
 * Closes a still-showing confirm dialog when its host lifecycle is destroyed, and removes itself
 * from that lifecycle first.
 */
package com.galtavo.transaient.ui.flash_record.details.dialog

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class ElneZoConfirmSaveDialogObserver(val dialog: ElneZoConfirmSaveDialog) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        owner.lifecycle.removeObserver(this)
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }
}
