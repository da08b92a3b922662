/*
 * Back press on the welcome page finishes the hosting activity, if one is attached.
 */
package com.galtavo.transaient.ui.device.manager.fragment

import androidx.activity.OnBackPressedCallback

class StartBackPressedCallback(private val fragment: StartFragment) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        fragment.activity?.finish()
    }
}
