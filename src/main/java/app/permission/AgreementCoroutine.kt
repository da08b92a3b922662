/*
 * Shows the agreement screen through the router and suspends until its result arrives, then either
 * stores the acceptance with the given version and runs AppStarter initialization, or ends the
 * process.
 */
package app.permission

import android.os.Process
import androidx.fragment.app.FragmentActivity
import com.galtavo.transaient.ServiceHub
import com.zenderex.atmosphere.router.link.JumpConfig
import com.zenderex.atmosphere.router.link.LinkBuilder
import kotlin.coroutines.suspendCoroutine

suspend fun agreement(appStarter: AppStarter,version: Int, activity: FragmentActivity) {
    // Suspends until the continuation handed to RouterResultCallback with id 1 is resumed with a
    // Boolean.
    val result = suspendCoroutine<Boolean> { continuation ->
        ServiceHub.router
            .startLauncher(
                LinkBuilder
                    .builder(activity)
                    .setActivityResultRequest(RouterResultCallback(1, continuation))
                    .setJumpConfig(JumpConfig("transaient://com.dalsaria.earphone/agreement"))
            )

    }
    if (result) {
        ServiceHub.cacheInterface.saveAgreeToTheAgreement(true, version)
        AppStarter.initialize(appStarter)
    } else {
        // 程序直接退出
        System.exit(0)
        Process.killProcess(Process.myPid())
    }
}
