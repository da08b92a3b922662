package headset.state

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppStateValue
import com.zenderex.atmosphere.headset.HeadsetServices

object EarphoneAppStateSetter {

    /**
     * Callers can write EarphoneAppStateSetter(state); there is no connection check before
     * sending.
     */
    suspend operator fun invoke(appState: AppStateValue) {
        HeadsetServices.general.setEarphoneAppState(appState)
    }

}
