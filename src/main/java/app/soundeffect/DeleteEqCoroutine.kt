package app.soundeffect

import com.galtavo.string.R
import com.zenderex.loading.dialog.LoadingDialog
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneEqPackInfo
import com.galtavo.transaient.ui.device.set.soundEffect.SoundEffectActivity
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The delete question's answer for a custom effect: only a confirmed one deletes, after the deleting message shows. */
fun deleteEffect(activity: SoundEffectActivity, vm: EarphoneEQEntityInfoVm, confirmed: Boolean) {
    if (!confirmed) return
    launchWithLoading(activity, R.string.deleting_f8de3d) { DeleteEqCoroutine(vm, activity) }
}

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

            // The loading dialog shown with the request closes, whatever its answer.
            withContext(Dispatchers.Main) { LoadingDialog.dismiss() }
        }
