/*
 * Suspends while HeadsetServices.general prewarms the cab settings link.
 */
package app.headset.set

import com.zenderex.atmosphere.headset.HeadsetServices

internal suspend fun prewarmCabSettings() {
    HeadsetServices.general.prewarmCabSettingsLink()
}
