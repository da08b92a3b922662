/*
 * Updates the sound effect screen once a device request has finished. On success it clears the
 * selection on every preset row, and on each custom row not flagged keepOptionIv. It then marks
 * the tapped row and its model as selected and stores that EQ through EarphoneEqSnapshotStore. On
 * failure it only shows a toast. Both paths then wait 100 ms, dismiss the loading dialog and reset
 * forceLoad.
 */
package app.soundeffect

import android.view.View
import app.insets.showToast
import app.reflect.getStringRes
import com.galtavo.string.R
import com.galtavo.transaient.ui.device.set.soundEffect.SoundEffectActivity
import com.galtavo.transaient.ui.set.view.SetItemView
import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm
import com.zenderex.atmosphere.headset.server.EarphoneEqSnapshotStore
import com.zenderex.loading.dialog.LoadingDialog
import kotlinx.coroutines.delay

internal suspend fun applySoundEffectSelection(
    success: Boolean,
    activity: SoundEffectActivity,
    clickItemView: View,
) {
    if (success) {
        showToast(
            getStringRes(R.string.setting_sound_effect_successful_db4048)
        )
        // 修改本地列表,当前点击的设置true，其他改false
        // 置空列表
        for (index in 0 until activity.binding.llPresetEffects.childCount) {
            val child = activity.binding.llPresetEffects.getChildAt(index)
            if (child is SetItemView) {
                child.setSelectOptionIv(false)
                // Rows whose tag is not an EarphoneEQEntityInfoVm are skipped for the model
                // update, but their icon is still cleared.
                val model = (child.getTag() as? EarphoneEQEntityInfoVm)?.model
                model?.isSelect = false
            }
        }
        // 置空混响
        for (index in 0 until activity.binding.llCustomEffects.childCount) {
            val child = activity.binding.llCustomEffects.getChildAt(index)
            // Custom rows with keepOptionIv keep both their icon and their model flag.
            if (child is SetItemView && !child.keepOptionIv) {
                child.setSelectOptionIv(false)
                val model = (child.getTag() as? EarphoneEQEntityInfoVm)?.model
                model?.isSelect = false
            }
        }
        (clickItemView.getTag() as? EarphoneEQEntityInfoVm)?.model?.isSelect = true
        (clickItemView.getTag() as? EarphoneEQEntityInfoVm)?.let {
            EarphoneEqSnapshotStore.saveCurrentEq(it)
        }
        if (clickItemView is SetItemView) {
            clickItemView.setSelectOptionIv(true)
        }
    } else {
        showToast(
            getStringRes(R.string.setting_sound_effect_failed_000933)
        )
    }
    delay(100L)
    LoadingDialog.dismiss()
    // Reset on both paths, so a failed request also ends the forced reload state.
    activity.forceLoad = false
}
