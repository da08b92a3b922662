package com.dalsaria.aw01

import android.content.res.Configuration
import com.blankj.utilcode.util.Utils

class TranslateExt {

    companion object {
        @JvmStatic
        fun getTranslate(resID: Int): String {
            // Resource id 0 is never a valid resource, so return an empty string without a lookup.
            if (resID == 0) {
                return ""
            }
            val context = Utils.getApp()
            // If the app context throws or gives an empty string, look the string up again with
            // the app's current locale.
            runCatching {
                val original = context.getString(resID)
                if (original.isNotEmpty()) {
                    return original
                }
            }
            // Returns an empty string if the locale lookup also throws.
            return runCatching {
                // The locale of the app's configuration (AppUtils2, which reads the saved language
                // setting, does not build yet).
                val locale = context.resources.configuration.locales[0]
                // Create a new Configuration with the desired locale
                val configuration = Configuration()
                configuration.setLocale(locale)

                // Create a new Context with the updated Configuration
                val updatedContext = context.createConfigurationContext(configuration)
                // Retrieve the string from the updated Context
                updatedContext.resources.getString(resID)
            }.getOrDefault("")
        }
    }
}
