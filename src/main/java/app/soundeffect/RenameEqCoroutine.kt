package app.soundeffect

import app.reflect.CompatUtils
import app.insets.showToast
import com.galtavo.string.R
import com.galtavo.transaient.ui.device.set.soundEffect.SoundEffectActivity
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun RenameEqCoroutine(vm: EarphoneEQEntityInfoVm, activity: SoundEffectActivity) {
                val success = IDeviceManager.get().saveCustomizeEqualizerName(vm) == true
                // Reload only on success so the list shows the new name.
                if (success) {
                    showToast(CompatUtils.getString(R.string.rename_success))
                    activity.loadData()
                } else {
                    // On failure the list is left as it was, with only the failure toast.
                    showToast(CompatUtils.getString(R.string.rename_fail))
                }
                withContext(Dispatchers.Main) {
                }
            }
