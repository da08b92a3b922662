/*
 * When a message queue goes idle, sets up locale tracking: it registers the configuration
 * listener, records the current system locale in CompatUtils.systemLocale and registers a receiver
 * for locale-change broadcasts.
 */
package app.locale

import android.app.Application
import android.content.Intent
import android.content.IntentFilter
import android.os.MessageQueue
import app.reflect.CompatUtils
import app.utils.AppUtils2

internal class LocaleIdleHandler(private val application: Application) : MessageQueue.IdleHandler {

    override fun queueIdle(): Boolean {
        application.registerComponentCallbacks(LocaleConfigurationListener(application))

        val previousLocale = CompatUtils.systemLocale
        CompatUtils.systemLocale = AppUtils2.getSystemLocale(application)

        val localeChangedFilter = IntentFilter(Intent.ACTION_LOCALE_CHANGED)
        application.registerReceiver(LocaleChangedReceiver(application), localeChangedFilter)
        // Returning false removes this handler from the queue, so the setup runs only once.
        return false
    }
}
