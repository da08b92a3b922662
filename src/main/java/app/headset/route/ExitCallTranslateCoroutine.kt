/*
 * Requests exit from call translate mode; true only if the Result succeeds and nothing throws.
 */
package app.headset.route

import com.zenderex.atmosphere.headset.IDeviceManager
import kotlinx.coroutines.CoroutineScope

object ExitCallTranslateCoroutine {
    suspend fun CoroutineScope.invoke(): Boolean {
        return runCatching { IDeviceManager.get().exitCallTranslateMode().getOrThrow() }.isSuccess
    }
}
