/*
 * Requests device activation. On success it clears the cached activation-pending flag, refreshes
 * user info, waits one second and runs ClaimMembershipCoroutine on the main dispatcher. After
 * either result it runs LoadingDialogCoroutine with argument 2 on main.
 */
package app.space.coroutine

import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.net.general.GeneralInteractor
import com.galtavo.transaient.ui.main.my.view.UserRightsAndInterestsView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserRightsRefresh( val view: UserRightsAndInterestsView) {

    suspend operator fun invoke() {

        val userRolesInteractor: GeneralInteractor = ServiceHub.getHttp().general()
        var result = userRolesInteractor.macActivation()
        if (result.isSuccess) {

            var cacheInterface = ServiceHub.getCacheInterface()
            cacheInterface.saveDeviceActivationPending(false)
            var user = ServiceHub.getUser()
            user.synchronousRefreshUserInfo()

            // The cache flag and user refresh have already finished before this pause and the
            // claim step.
            kotlinx.coroutines.delay(1000)
            withContext(Dispatchers.Main) {

                ClaimMembershipCoroutine(view, null).invokeSuspend(Unit)

            }

        }

        // Reached on both a success and a failure result.
        withContext(Dispatchers.Main) {
            LoadingDialogCoroutine(2, null).invokeSuspend(Unit)
        }

    }
}
