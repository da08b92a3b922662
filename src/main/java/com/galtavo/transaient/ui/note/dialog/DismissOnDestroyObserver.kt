/*
 * Lifecycle observer that, when its owner is destroyed, unregisters itself and dismisses the given
 * confirm dialog if it is still showing.
 */
package com.galtavo.transaient.ui.note.dialog

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

internal class DismissOnDestroyObserver(
    private val dialog: BottomStyleConfirmDialog,
) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        owner.lifecycle.removeObserver(this)
        if (dialog.isShowing) dialog.dismiss()
    }
}
