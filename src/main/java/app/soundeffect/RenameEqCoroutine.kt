package app.soundeffect

import androidx.lifecycle.lifecycleScope
import app.error.launchWithContext
import app.reflect.CompatUtils
import app.insets.showToast
import com.galtavo.transaient.ui.base.BaseLoadingDialog
import com.zenderex.loading.dialog.LoadingDialog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import loading.LoadingStyle
import com.galtavo.string.R
import com.galtavo.transaient.ui.device.set.soundEffect.SoundEffectActivity
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The rename dialog's answer for a custom effect. An empty or unchanged name returns before the length check, so no
 * toast, dialog or request follows; a name over 40 bytes (UTF-8) only shows a toast.
 */
fun renameEffect(activity: SoundEffectActivity, earphoneInfo: EarphoneEQEntityInfoVm, result: String?) {
    if (result.isNullOrEmpty() || result == earphoneInfo.name()) return
    if (result.toByteArray(Charsets.UTF_8).size > 40) {
        showToast(CompatUtils.getString(R.string.name_is_too_long_please_reenter_75bec3))
        return
    }
    // The name is changed in memory before the loading dialog and the rename request.
    val oldName = earphoneInfo.changeName
    earphoneInfo.changeName(result)
    launchWithLoading(activity, R.string.settings_9e31c3) { RenameEqCoroutine(earphoneInfo, activity, oldName) }
}

/**
 * Shows the loading dialog with [message] over the page and runs [request] in its scope; the request closes the
 * dialog itself, and a failed one closes it here.
 */
internal fun launchWithLoading(activity: SoundEffectActivity, message: Int, request: suspend () -> Unit) {
    val loadingDialog = LoadingDialog.create(activity, LoadingStyle.DEFAULT)
    (loadingDialog.dialog as BaseLoadingDialog).setMessage(CompatUtils.getString(message))
    loadingDialog.show()
    activity.lifecycleScope.launchWithContext(CoroutineExceptionHandler { _, e ->
        if (e !is CancellationException) activity.runOnUiThread { LoadingDialog.dismiss() }
    }) { request() }
}

internal suspend fun RenameEqCoroutine(vm: EarphoneEQEntityInfoVm, activity: SoundEffectActivity, oldName: String?) {
                val success = try {
                    IDeviceManager.get().saveCustomizeEqualizerName(vm) == true
                } catch (e: Throwable) {
                    vm.changeName = oldName
                    throw e
                }
                // Reload only on success so the list shows the new name.
                if (success) {
                    showToast(CompatUtils.getString(R.string.rename_success))
                    activity.loadData()
                } else {
                    // On failure the list is left as it was, with only the failure toast.
                    vm.changeName = oldName
                    showToast(CompatUtils.getString(R.string.rename_fail))
                }
                // The loading dialog shown with the request closes, whatever its answer.
                withContext(Dispatchers.Main) { LoadingDialog.dismiss() }
            }
