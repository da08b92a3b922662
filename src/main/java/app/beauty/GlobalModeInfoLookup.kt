package app.beauty

import app.device.adaptation.AdaptationManager
import com.galtavo.entity.general.GlobalBean
import com.galtavo.entity.general.GlobalModeInfo

/**
 * The global configuration's entry for the earphone model in use (its model name, as
 * AdaptationManager resolves it), or null without a configuration or a matching entry.
 */
fun toGlobalModeInfo(bean: GlobalBean?): GlobalModeInfo? {
    val model = AdaptationManager.getCurrentName()
    return bean?.modelInfo?.firstOrNull { it.model == model }
}

/** The help address that the model's entry gives for connecting, or null when it gives none. */
fun connectHelpUrlOf(bean: GlobalBean?): String? =
    toGlobalModeInfo(bean)?.helpCenter?.takeIf { it.isNotEmpty() }

/** The help center's address: the model's own entry first, else the global one; null when neither gives one. */
fun helpCenterUrl(bean: GlobalBean?): String? =
    toGlobalModeInfo(bean)?.helpCenter?.takeIf { it.isNotEmpty() } ?: bean?.helpCenter?.takeIf { it.isNotEmpty() }
