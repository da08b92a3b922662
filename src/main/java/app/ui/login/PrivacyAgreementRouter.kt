/*
 * Opens the privacy agreement screen through the shared router, using the view's context.
 */
package app.ui.login

import android.view.View
import com.galtavo.transaient.ServiceHub

suspend fun routePrivacyAgreement(view: View) {
    ServiceHub.router.startPrivacyAgreementRouter(view.context)
}
