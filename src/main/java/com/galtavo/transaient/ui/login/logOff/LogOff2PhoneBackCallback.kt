/*
 * Sends a back press on the second log-off step to the LOGOFF_TIP step. The callback is created
 * enabled, so it acts as soon as it is registered.
 */
package com.galtavo.transaient.ui.login.logOff

import androidx.activity.OnBackPressedCallback
import login.FragmentSwitcher

class LogOff2PhoneBackCallback(
    private val fragment: LogOff2PhoneFragment
) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        (fragment.activity as? FragmentSwitcher)?.switchFragment("LOGOFF_TIP", false)
    }

}
