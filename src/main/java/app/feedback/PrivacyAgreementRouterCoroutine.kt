/*
 * Opens the privacy agreement through the shared router, starting from the about screen.
 */
package app.feedback

import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.set.AboutActivity

suspend fun PrivacyAgreementRouterCoroutine(activity: AboutActivity) {
    val privacyAgreementRouter = ServiceHub.router
    privacyAgreementRouter.startPrivacyAgreementRouter(activity)
}
