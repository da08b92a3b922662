/*
 * Opens the user agreement screen through the shared router, using the view's context.
 */
package app.ui.login

import android.view.View
import com.galtavo.transaient.ServiceHub

suspend fun routeUserAgreement(view: View) {
    ServiceHub.router.startUserAgreementRouter(view.context)
}
