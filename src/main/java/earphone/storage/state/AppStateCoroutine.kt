/*
 * Reads the app state from the earphone link for the storage activity, turning any Throwable from
 * the read into a null result so callers need no try block.
 */
package earphone.storage.state

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppStateValue
import com.galtavo.transaient.ui.offline.record.EarphoneStorageActivity
import com.zenderex.atmosphere.headset.server.UnifiedEarphoneCommandSupport
import kotlinx.coroutines.CoroutineScope

/** 应用状态读取：调 UnifiedEarphoneCommandSupport.getAppStateFromLink，失败时返回 null。 */
private suspend fun CoroutineScope.appState(activity: EarphoneStorageActivity): AppStateValue? =
    try {
        UnifiedEarphoneCommandSupport.getAppStateFromLink(activity)
    } catch (e: Throwable) {
        null
    }
