/*
 * Passes the helper and EQ info to DisplayTitleCoroutine with a null third argument, and runs it
 * as a suspend block; invoke returns only after that block has finished.
 */
package app.home.headset

import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ApplyEqCoroutine(
    private val helper: SoundEffectBinder,
    private val eqInfo: EarphoneEQEntityInfoVm,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // DisplayTitleCoroutine runs on the main dispatcher, whichever dispatcher this is called from.
        @Suppress("UNCHECKED_CAST")
        withContext(Dispatchers.Main, DisplayTitleCoroutine(helper, eqInfo, null) as suspend CoroutineScope.() -> Any?)
    }
}
