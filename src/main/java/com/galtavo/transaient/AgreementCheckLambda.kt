/*
 * Runs as a coroutine body that asks the user to accept a newer agreement version when the stored
 * accepted version is older and an agreement screen is in front.
 */
package com.galtavo.transaient

import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.zenderex.atmosphere.protocol.ann.IAgreementActivity
import kotlinx.coroutines.CoroutineScope

internal class AgreementCheckLambda(
    private val version: Int,
    private val impl: IAppInterfaceImpl,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val doYouAgreeToTheAgreementVersion: Int = ServiceHub.getCacheInterface().doYouAgreeToTheAgreementVersion()
        // Example: version 3 over a stored 2 prompts, but version 2 over 2 does nothing.
        if (version > doYouAgreeToTheAgreementVersion && ActivityUtils.getTopActivity() is IAgreementActivity) {
            impl.updateAgreement(ActivityUtils.getTopActivity() as FragmentActivity, version)
        }
    }
}
