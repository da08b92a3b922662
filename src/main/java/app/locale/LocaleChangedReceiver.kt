package app.locale

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import app.reflect.CompatUtils
import app.utils.AppUtils2

/**
 * Hears the phone's language change (LocaleIdleHandler registers it). The new system locale is
 * kept in CompatUtils.systemLocale; while the app follows the system (no language chosen), the
 * application's resources and the default locale move to it.
 */
internal class LocaleChangedReceiver(private val application: Application) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Intent.ACTION_LOCALE_CHANGED) {
            return
        }
        val previousLocale = CompatUtils.systemLocale
        val systemLocale = AppUtils2.getSystemLocale(application)
        CompatUtils.systemLocale = systemLocale
        if (!CompatUtils.isLanguageSettingEmpty(application) || systemLocale == previousLocale) {
            return
        }
        CompatUtils.currentLocale = systemLocale
        AppUtils2.updateLanguages(application.resources, systemLocale)
        AppUtils2.setDefaultLocale(application)
        AppUtils2.localeListener?.let {
            Log.i("MultiLanguages", "监听到系统切换了语种，旧语种：$previousLocale，新语种：$systemLocale")
        }
    }
}
