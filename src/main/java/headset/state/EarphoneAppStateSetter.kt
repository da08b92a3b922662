package headset.state

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppStateValue
import com.zenderex.atmosphere.headset.HeadsetServices

/**
 * Sets the earphone's app state (no file of the project held it; written from its callers, the scene
 * updates of [TranslationResultHandler]).
 */
class EarphoneAppStateSetter : suspend (AppStateValue) -> Unit {
    override suspend fun invoke(appState: AppStateValue) {
        HeadsetServices.general.setEarphoneAppState(appState)
    }
}
