package app.home.headset

import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ApplyEqCoroutine(
    private val helper: SoundEffectBinder,
    private val eqInfo: EarphoneEQEntityInfoVm,
) {
    suspend operator fun invoke() {
        // AddNextItemEvent runs on the main dispatcher, whichever dispatcher this is called from.
        withContext(Dispatchers.Main) {
            AddNextItemEvent(helper, eqInfo)()
        }
    }
}
