/*
 * Holds the earphone-side check that runs before an app language switch, together with the scene
 * types in which an active recording counts as interruptible. shouldInterrupt returns true only
 * when the earphones are connected, ready for commands and report an app state other than NORMAL.
 */
package app.setting

import app.reflect.CompatUtils
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneAppStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppStateValue
import com.galtavo.entity.ann.SceneType
import com.galtavo.transaient.ui.set.comprehensive.AppLanguageActivity
import com.zenderex.atmosphere.headset.IDeviceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object LanguageSwitchChecker {
    val supportedSceneTypes = setOf(
        SceneType.RecordingTranscription,
        SceneType.SimultaneousInterpretation,
        SceneType.WelnoVel,
        SceneType.AudioVideoTranslation,
    )

    suspend fun shouldInterrupt(activity: AppLanguageActivity): Boolean {
        // Any failure while fetching TWS info, or a null result, means no interruption.
        val twsState = runCatching { IDeviceManager.Companion.get().getTwsInfo() }.getOrNull() ?: return false
        if (!twsState.isBtConnected || !CompatUtils.isEarphoneCommandReady(twsState)) return false

        // The link query runs on IO. If it yields null, the code falls back to the device
        // manager's GET_APP_STATE instruction info, whose value is mapped through findItem.
        val appState = withContext(Dispatchers.IO) {
            appStateFromLink(activity)
        } ?: (IDeviceManager.Companion.get().getInstructionInfo(EarphoneID.GET_APP_STATE) as? EarphoneAppStatePackInfo)
            ?.value
            ?.let(AppStateValue.Companion::findItem)

        // A state that is missing or unrecognised also means no interruption.
        return appState != null && appState != AppStateValue.NORMAL
    }
}
