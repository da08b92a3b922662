/*
 * Opens the user agreement through the shared router, starting from the about screen.
 */
package app.feedback

import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.set.AboutActivity

suspend fun UserAgreementRouterCoroutine(activity: AboutActivity) {
    val userAgreementRouter = ServiceHub.router
    userAgreementRouter.startUserAgreementRouter(activity)
}
