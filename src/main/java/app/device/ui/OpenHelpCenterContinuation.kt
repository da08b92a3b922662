/*
 * Fetches the global config, derives the help center URL from it and opens that URL through the
 * router's html route, titled with the help center string.
 */
package app.device.ui

import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.device.set.EquipmentManagementActivity
import com.zenderex.atmosphere.router.link.JumpConfig
import android.text.TextUtils
import app.beauty.helpCenterUrl
import app.reflect.CompatUtils

/**
 * Opens the help center page from the remote global config.
 */
suspend fun EquipmentManagementActivity.openHelpCenter() {
    val bean = ServiceHub.http.general().global(true).getOrNull()
    val url = helpCenterUrl(bean)
    // When the URL is null or empty, nothing is opened and no message is shown.
    if (!TextUtils.isEmpty(url)) {
        val interceptor = ServiceHub.getRouter()
        val config = JumpConfig(
            "transaient://com.dalsaria.earphone/html"
        )
        config.addParameter(
            "url",
            url
        )
        config.addParameter(
            "title",
            CompatUtils.getStringRes(R.string.help_center_fe4416)
        )
        interceptor.startLauncher(this@openHelpCenter, config)
    }
}
