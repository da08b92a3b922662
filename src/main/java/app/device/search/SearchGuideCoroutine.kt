/*
 * Loads the global configuration and, if it yields a guide address, opens it through the router's
 * html target with the view_reason string as its title. The guideUrl from toGlobalModeInfo takes
 * priority, and the bean's deviceSearchTimeoutGuideUrl is the fallback. An empty string counts as
 * absent for both.
 */
package app.device.search

import android.content.Context
import android.text.TextUtils
import app.beauty.toGlobalModeInfo
import app.reflect.CompatUtils
import com.galtavo.entity.general.GlobalBean
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.net.general.GeneralInteractor
import com.galtavo.transaient.proider.router.RouterInterceptor
import com.galtavo.transaient.ui.device.manager.fragment.SearchFragment
import com.zenderex.atmosphere.router.link.JumpConfig

suspend fun searchGuideCoroutine(fragment: SearchFragment) {
    // Obtains the interactor for the general (global) data
    val interactor: GeneralInteractor = ServiceHub.http.general()
    // The same result is read twice: once converted by toGlobalModeInfo, once directly as a
    // GlobalBean.
    val any = interactor.global(true)
    var catchData = toGlobalModeInfo(any.getOrNull())?.guideUrl
    // Resets an empty guideUrl to null so the fallback is tried. For example, "" falls through to
    // deviceSearchTimeoutGuideUrl.
    if (catchData != null && TextUtils.isEmpty(catchData)) {
        catchData = null
    }
    val urlString: String? = if (catchData != null) {
        catchData
    } else {
        val globalBean: GlobalBean? = any.getOrNull()
        if (globalBean?.deviceSearchTimeoutGuideUrl == null || TextUtils.isEmpty(
                globalBean.deviceSearchTimeoutGuideUrl
            )
        ) {
            null
        } else {
            globalBean.deviceSearchTimeoutGuideUrl
        }
    }
    if (urlString != null) {
        val router: RouterInterceptor = ServiceHub.getRouter()
        // requireContext throws IllegalStateException if the fragment is no longer attached when
        // this point is reached after the request.
        val requireContext: Context = fragment.requireContext()
        val jumpConfig = JumpConfig("transaient://com.dalsaria.earphone/html")
        jumpConfig.addParameter("url", urlString)
        jumpConfig.addParameter(
            "title",
            CompatUtils.getStringRes(R.string.view_reason)
        )
        router.startLauncher(requireContext, jumpConfig)
    }
}
