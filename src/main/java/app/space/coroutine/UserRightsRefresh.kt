package app.space.coroutine

import androidx.core.content.f_2

import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.net.general.GeneralInteractor
import com.galtavo.transaient.ui.main.my.view.UserRightsAndInterestsView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserRightsRefresh( val view: UserRightsAndInterestsView) {

    suspend operator fun invoke() {

        val userRolesInteractor: GeneralInteractor = f_2.k(Unit)
        // On failure, the pending-activation flag and user info are left unchanged, and only the
        // loading-dialog step runs.
        var result = userRolesInteractor.macActivation()
        if (result.isSuccess) {

            var cacheInterface = ServiceHub.getCacheInterface()
            cacheInterface.saveDeviceActivationPending(false)
            var user = ServiceHub.getUser()
            user.synchronousRefreshUserInfo()

            // Waits one second after the user refresh before the membership claim runs on the main
            // thread.
            kotlinx.coroutines.delay(1000)
            withContext(Dispatchers.Main) {

                ClaimMembershipCoroutine(view).invoke()

            }

        }

        // Runs whether or not activation succeeded.
        withContext(Dispatchers.Main) {
            LoadingDialogCoroutine(2).invoke()
        }

    }
}
