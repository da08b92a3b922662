package com.galtavo.transaient.ui.note.dialog

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Dismisses a still-showing save dialog when its page is destroyed, as ElneZoConfirmSaveDialogObserver
 * does for the flash-record one.
 */
class ConfirmSaveDialogObserver(val dialog: ConfirmSaveDialog) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        owner.lifecycle.removeObserver(this)
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }
}
