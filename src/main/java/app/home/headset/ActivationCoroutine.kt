/*
 * Asks the server, through the HTTP general interactor, to activate this device. On success it
 * clears the cached activation-pending flag and refreshes the user info synchronously, then
 * returns whether the call succeeded.
 */
package app.home.headset

import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.net.general.GeneralInteractor
import com.galtavo.transaient.proider.user.UserInterface

class ActivationCoroutine {
    suspend operator fun invoke(): Boolean {
        val interactor: GeneralInteractor = ServiceHub.getHttp().general()
        val apiRep = interactor.macActivation()
        if (apiRep.isSuccess) {
            ServiceHub.getCacheInterface().saveDeviceActivationPending(false)
            val ui: UserInterface = ServiceHub.getUser()
            ui.synchronousRefreshUserInfo()
        }
        return apiRep.isSuccess
    }
}
