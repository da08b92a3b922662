/*
 * Handles back on the search page: marks the fragment stopped, stops the earphone with code 1,
 * then finishes the hosting activity.
 */
package com.galtavo.transaient.ui.device.manager.fragment

import androidx.activity.OnBackPressedCallback
import com.zenderex.atmosphere.headset.IDeviceManager

class SearchBackPressedCallback(private val fragment: SearchFragment) :
    OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        fragment.stopped = true
        IDeviceManager.get().stopEarphone(1)
        fragment.activity?.finish()
    }
}
