/*
 * Reads the earphone app state over the link and returns null instead of throwing when the query
 * fails.
 */
package app.setting

import android.content.Context
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppStateValue
import com.zenderex.atmosphere.headset.server.UnifiedEarphoneCommandSupport

internal suspend fun appStateFromLink(context: Context): AppStateValue? = runCatching {
    UnifiedEarphoneCommandSupport.getAppStateFromLink(context)
}.getOrNull()
