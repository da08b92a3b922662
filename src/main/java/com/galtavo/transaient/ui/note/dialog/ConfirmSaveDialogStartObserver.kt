/*
 * Dismisses the dialog, if showing, when its lifecycle owner is destroyed, after first
 * unregistering itself from that lifecycle.
 */
package com.galtavo.transaient.ui.note.dialog

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class ConfirmSaveDialogStartObserver(private val dialog: ConfirmSaveDialog) : DefaultLifecycleObserver {

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        owner.lifecycle.removeObserver(this)
        if (this.dialog.isShowing)this.dialog.dismiss()
    }
}
