/*
 * Decides what a tap on a touch-control navigation row opens, using a touch-lock state read first
 * in the caller's context. When that state is true, it finds the row's TouchControlVm by adapter
 * position and builds a selection callback. It then starts a job that loads the events and passes
 * each pick to that callback. Otherwise it shows a TouchSettingDialog. Each pick shows a loading
 * dialog and writes the new no-call event to the headset. It then shows a toast with the outcome,
 * dismisses the loading dialog and, on success, updates the row's option text.
 */
package app.touchcontrol

import androidx.lifecycle.lifecycleScope
import app.error.RequestHelper
import app.insets.showToast
import app.reflect.CompatUtils
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.SelectionItemInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneNoCallCustomKeyEventPackInfo
import com.galtavo.string.R
import com.galtavo.transaient.databinding.LayoutSetItemNavigationLineBinding
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.device.set.control.TouchControlActivity
import com.galtavo.transaient.ui.device.set.control.TouchSettingDialog
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.bean.TouchControlVm
import com.zenderex.loading.dialog.LoadingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun TouchControlActivity.loadTouchLockState(obj : NavigationItemBinder, holder : BaseViewHolder) {
    val isOpen = readTouchLockState()
    withContext(Dispatchers.Main) {
        // When the state is true but the holder's position has no item, or the item is not a
        // TouchControlVm, the tap does nothing.
        if (isOpen) {
            (primaryListAdapter.items.getOrNull(obj.getPosition(holder)) as? TouchControlVm)?.apply {
                // 取创建回调时耳机端的当前动作
                val currentAction = this.mTextOnHeadphones
                // Each pick launches its own coroutine on lifecycleScope.
                val onSelected: (Any?) -> Unit = { selected ->
                    val info = selected as SelectionItemInfo
                    RequestHelper.launchDefault(lifecycleScope) {
                        withContext(Dispatchers.Main) {
                            // The loading dialog appears on the main thread before the device
                            // write begins, so it stays up for the whole request.
                            ShowLoadingCoroutine(this@loadTouchLockState, null).invokeSuspend(Unit)
                        }

                        this@apply.setNoCallEvent( info.value, currentAction )

                        // Only an exact true counts as success, so a null result is treated as
                        // failure.
                        val isSuccess = true == IDeviceManager.get().setEarphoneNoCallCustomKeyEvent(
                            this@apply.mEarphoneNoCallCustomKeyEventPackInfoVm!!.model as EarphoneNoCallCustomKeyEventPackInfo
                        )
                        withContext(Dispatchers.Main) {
                            showToast(
                                CompatUtils.getStringRes(if (isSuccess) R.string.setting_set_success else R.string.setting_set_fail)
                            )

                            LoadingDialog.dismiss()
                            if ( isSuccess ) {
                                (holder.binding as LayoutSetItemNavigationLineBinding).itemNavigation.setOptionTv(info.name.toString())
                            }

                        }
                    }
                }

                RequestHelper.launchDefault(lifecycleScope) {
                    LoadTouchControlEventsJob(
                        this@apply,
                        this@loadTouchLockState,
                        onSelected
                    ).load()
                }
            }

        } else {
            TouchSettingDialog(
                this@loadTouchLockState,
                com.talrefen.base.R.style.ViewerDialogBase,
            ).show()
        }
    }
}
