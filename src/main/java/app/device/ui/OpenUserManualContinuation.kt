/*
 * Fetches the global config and opens its instructionsForUse URL through the router's html route,
 * titled with the user manual string.
 */
package app.device.ui

import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.device.set.EquipmentManagementActivity
import com.zenderex.atmosphere.router.link.JumpConfig
import app.reflect.CompatUtils

/** Opens the user manual page from the remote global config. */
suspend fun EquipmentManagementActivity.openUserManual() {
    val url = ServiceHub.http.general().global(true).getOrNull()?.instructionsForUse
    // A failed request gives null through getOrNull and opens nothing; only null is rejected, so
    // an empty string is still sent to the router.
    if (url != null) {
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
            CompatUtils.getStringRes(R.string.user_manual_927f5f)
        )
        interceptor.startLauncher(this@openUserManual, config)
    }
}
