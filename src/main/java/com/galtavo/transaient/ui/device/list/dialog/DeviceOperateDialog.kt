/*
 * Shows a dialog whose title is formatted with the device name. Only the error-styled button
 * reports back, calling the callback with DEFAULT_CODE before closing. Taps on the root or the
 * tertiary button just dismiss, while taps inside the content area are consumed so they do not
 * reach the root.
 */
package com.galtavo.transaient.ui.device.list.dialog

import android.content.Context
import android.os.Bundle
import com.galtavo.transaient.databinding.DialogDevicesOperateBinding
import com.galtavo.transaient.ui.base.BaseDialog
import app.insets.setThrottledClickListener
import app.reflect.getStringRes


class DeviceOperateDialog(
  context: Context, private val deviceName: String, private val callback: (Int) -> Unit
) : BaseDialog(context, com.talrefen.base.R.style.ViewerDialogBase) {
  /**
   * Inflated when the dialog is constructed, so the binding already exists when onCreate sets it
   * as the content view.
   */
  private val binding: DialogDevicesOperateBinding = DialogDevicesOperateBinding.inflate(layoutInflater)
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(binding.root)
    applyFullColorBackground()
    binding.dialogTitle.text = String.format(
      getStringRes(com.galtavo.string.R.string.device_operate_title), deviceName
    )
    binding.root.setThrottledClickListener(200) {
      dismiss()
    }
    // 消费内容区域的点击
    binding.dbLinearLayout.setThrottledClickListener(200) {}
    binding.btnConfirmRemoveError.setThrottledClickListener(200) {
      // The callback runs before dismiss, so the code is delivered while the dialog is still
      // showing.
      callback.invoke(DEFAULT_CODE)
      dismiss()
    }
    binding.btnConfirmRemoveTertiary.setThrottledClickListener(200) {
      dismiss()
    }
  }

  companion object {
    const val DEFAULT_CODE = 0
  }
}
