package app.service

import android.content.Context
import android.content.Intent

/**
 * Starts a service of the app: as a foreground service when [foreground] is set, which must then
 * call startForeground promptly, else as a plain started service.
 */
object ServiceStarter {
    @JvmStatic
    fun start(context: Context, intent: Intent, foreground: Boolean) {
        if (foreground) {
            context.startForegroundService(intent)
        } else {
            context.startService(intent)
        }
    }
}
