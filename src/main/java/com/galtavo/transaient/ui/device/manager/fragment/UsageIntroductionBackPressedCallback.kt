/*
 * Back press on the usage introduction page starts the launcher through the ServiceHub router. The
 * link is built from the fragment's context with a fixed jump config and an after-jump callback
 * made from the fragment.
 */
package com.galtavo.transaient.ui.device.manager.fragment

import androidx.activity.OnBackPressedCallback
import androidx.core.app.g_2
import com.galtavo.transaient.ServiceHub
import com.zenderex.atmosphere.router.link.JumpConfig
import com.zenderex.atmosphere.router.link.LinkBuilder

class UsageIntroductionBackPressedCallback(private val fragment: UsageIntroductionFragment) :
    OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        ServiceHub.getRouter().startLauncher(
            LinkBuilder
                .builder(fragment.requireContext()).setJumpConfig(
                    JumpConfig("transaient://com.dalsaria.earphone/main")
                ).setRouterGoAfterCallback(g_2(fragment, 8))
        )
    }
}
