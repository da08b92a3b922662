/*
 * Shared completion step for a settings row: shows a success or failure toast, dismisses the
 * loading dialog and, on success, writes the chosen item's name into the row's option text.
 */
package app.touchcontrol

import app.insets.showToast
import app.reflect.CompatUtils
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.SelectionItemInfo
import com.galtavo.string.R
import com.galtavo.transaient.databinding.LayoutSetItemNavigationLineBinding
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.zenderex.loading.dialog.LoadingDialog

// 设置项结果的共同处理：提示、关闭加载框并在成功时更新选项文字
fun setItemResultNavigationLineCopy( isSucc : Boolean , holder: BaseViewHolder, it: SelectionItemInfo) {
    showToast(
        CompatUtils.getStringRes(if ( isSucc ) R.string.setting_set_success else R.string.setting_set_fail)
    )

    LoadingDialog.dismiss()
    // On failure the row keeps its previous option text.
    if (isSucc) {
        (holder.binding as LayoutSetItemNavigationLineBinding).itemNavigation.setOptionTv(
            it.name.toString()
        )
    }
}
