/*
 * Looks up the user manual address, first in the mode configuration derived from the global
 * configuration and then in the global configuration itself, and opens it in the in-app HTML page
 * titled with the user-manual string.
 */
package app.device.search

import com.galtavo.entity.general.GlobalBean
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.net.general.GeneralInteractor
import com.galtavo.transaient.ui.device.manager.fragment.LinkFragment
import com.zenderex.atmosphere.router.link.JumpConfig
import app.reflect.CompatUtils
import app.beauty.toGlobalModeInfo

suspend fun LinkFragment.openUserManual() {
    val interactor: GeneralInteractor = ServiceHub.http.general()
    val bean: GlobalBean? = interactor.global(true).getOrNull()
    // 先从模式配置读取
    var userManualUrl: String? = toGlobalModeInfo(bean)?.guideUrl
        ?.takeIf { it.isNotEmpty() }
    // 再从全局配置读取
    if (userManualUrl.isNullOrEmpty()) {
        userManualUrl = bean?.guideUrl?.takeIf { it.isNotEmpty() }
    }
    // No address from either source, including after a failed request, means nothing is opened.
    userManualUrl?.let { url ->
        ServiceHub.router.startLauncher(requireContext(), JumpConfig("transaient://com.dalsaria.earphone/html").apply {
            addParameter("url", url)
            addParameter("title", CompatUtils.getStringRes(R.string.user_manual_927f5f))
        })
    }
}
