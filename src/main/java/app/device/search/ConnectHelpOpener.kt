/*
 * Fetches the global configuration, picks a connection-help address from it and opens that address
 * in the in-app HTML page, titled with the connect-help string; when no address is found nothing
 * is opened.
 */
package app.device.search

import com.galtavo.entity.general.GlobalBean
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.net.general.GeneralInteractor
import com.galtavo.transaient.ui.device.manager.fragment.SearchFragment
import com.zenderex.atmosphere.router.link.JumpConfig
import app.reflect.CompatUtils
import app.beauty.connectHelpUrlOf

suspend fun SearchFragment.openConnectHelp() {
    val interactor: GeneralInteractor = ServiceHub.http.general()
    // A failed request gives a null bean, which leaves both sources empty.
    val bean: GlobalBean? = interactor.global(true).getOrNull()
    // 优先使用 connectHelpUrlOf 给出的地址，否则取全局配置中的非空地址
    val connectHelpUrl: String? = connectHelpUrlOf(bean)
        ?: bean?.connectHelpUrl?.takeIf { it.isNotEmpty() }

    connectHelpUrl?.let { url ->
        ServiceHub.router.startLauncher(requireContext(), JumpConfig("transaient://com.dalsaria.earphone/html").apply {
            addParameter("url", url)
            addParameter("title", CompatUtils.getStringRes(R.string.connect_help))
        })
    }
}
