package app.soundeffect

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneEqPackInfo
import com.galtavo.transaient.ui.device.set.soundEffect.SoundEffectActivity
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DeleteEqCoroutine(vm: EarphoneEQEntityInfoVm, activity: SoundEffectActivity) {
            // Read before deleting, because the selection state decides whether the current effect
            // must be reset.
            val selected = vm.isSelect()
            val success = IDeviceManager.get().deleteCustomizeSoundEffect(vm) == true
            // On failure nothing is reset or reloaded, and no message is shown.
            if (success) {
                // 若删除的是当前选中项，先将当前音效重置为 SET_EQ(0)，再刷新列表
                if (!selected) {
                    activity.loadData()
                } else {
                    val none = EarphoneEQEntityInfoVm(EarphoneEqPackInfo.SET_EQ(0).currentEarphoneEQInfo)
                    // Without this reset the device would keep the deleted EQ as current.
                    IDeviceManager.get().setCurrentSoundEffect(none)
                    activity.loadData()
                }
            }

            withContext(Dispatchers.Main) {
            }
        }
