/*
 * Dismisses the given dialog when its lifecycle owner is destroyed, so a dialog still showing is
 * not left behind after its screen ends.
 */
package com.galtavo.transaient.ui.main_languageTranslation.dialog

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class PhoneticTranslationDismissObserver(
    private val dialog: PhoneticTranslationConfirmSaveDailog
) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        owner.lifecycle.removeObserver(this)
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }
}
