/*
 * Reapplies the app's chosen locale to the application resources whenever the system configuration
 * changes, unless no language setting is stored.
 */
package app.locale

import android.app.Application
import android.content.ComponentCallbacks
import android.content.res.Configuration
import app.reflect.CompatUtils
import app.utils.AppUtils2

/**
 * <b>功能描述:</b> [onConfigurationChanged]回调
 */
internal class LocaleConfigurationListener(private val application: Application) : ComponentCallbacks {

    override fun onConfigurationChanged(configuration: Configuration) {
        if (configuration == null) {
            return
        }
        // With no stored language setting, the system-provided configuration is left as it is.
        if (CompatUtils.isLanguageSettingEmpty(application)) {
            return
        }

        val locale = AppUtils2.getCurrentLocale(application)
        // Works on a copy so that the configuration passed to the callback is not altered.
        val localizedConfiguration = Configuration(configuration)
        AppUtils2.setLocale(localizedConfiguration, locale)
        val resources = application.resources
        resources.updateConfiguration(localizedConfiguration, resources.displayMetrics)
    }

    override fun onLowMemory(){}
}
