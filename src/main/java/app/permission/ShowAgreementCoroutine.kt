/*
 * Opens the agreement screen through the app router and suspends until a Boolean answer comes
 * back. On agreement the flag is saved to the cache and the app starter is initialized before
 * returning true; on refusal the process is ended.
 */
package app.permission

import android.os.Process
import androidx.fragment.app.FragmentActivity
import com.galtavo.transaient.AppProviders
import com.zenderex.atmosphere.router.link.JumpConfig
import com.zenderex.atmosphere.router.link.LinkBuilder
import kotlin.coroutines.suspendCoroutine

suspend fun showAgreement(context: FragmentActivity, appStarter: AppStarter): Boolean {
    // The continuation is handed to RouterResultCallback with code 0, which is expected to resume
    // it with the user's answer.
    val isAgree = suspendCoroutine<Boolean> {
        AppProviders.getRouter().startLauncher(
            LinkBuilder.builder(context).setActivityResultRequest(RouterResultCallback(0, it))
                .setJumpConfig(JumpConfig("transaient://com.dalsaria.earphone/agreement"))
        )
    }
    return if (isAgree) {
        AppProviders.getCacheInterface().saveAgreeToTheAgreement(true, 0)
        AppStarter.initialize(appStarter)
        true
    } else {
        // Refusal exits the process, so app startup does not continue.
        System.exit(0)
        Process.killProcess(Process.myPid())
        false
    }
}
