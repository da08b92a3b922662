/*
 * Dismisses the confirm-save dialog if it is still showing when its lifecycle owner is destroyed,
 * after removing itself from that lifecycle.
 */
package com.galtavo.transaient.ui.main_offline.dialog

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class DismissOnDestroyObserver(
    private val dialog: OfflineTranscriptionConfirmSaveDialog
) : DefaultLifecycleObserver {

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)

        owner.lifecycle.removeObserver(this)

        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }
}
