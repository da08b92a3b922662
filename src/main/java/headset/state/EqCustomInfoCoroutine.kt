/*
 * Suspends to fetch the earphone's custom EQ info from SoundEffectService.
 */
package headset.state

import com.zenderex.atmosphere.headset.server.SoundEffectService

class EqCustomInfoCoroutine(private val service: SoundEffectService) {
    suspend fun run() = service.getEarphoneEqCustomInfo()
}
