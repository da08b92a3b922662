/*
 * Receives the result of a rename prompt, ignoring its Boolean, and saves the entered name through
 * the device manager. It then shows the new name on the device name item, or a toast if saving
 * failed.
 */
package app.device.ui

import android.text.TextUtils
import app.insets.showToast
import com.galtavo.string.R
import com.galtavo.transaient.databinding.ActivityEquipmentManagementBinding
import com.galtavo.transaient.ui.device.set.EquipmentManagementActivity
import com.zenderex.atmosphere.headset.IDeviceManager
import app.reflect.CompatUtils

internal class RenameDeviceLambda(private val activity: EquipmentManagementActivity) :
    Function2<Boolean, String, Unit> {
  override fun invoke(p1: Boolean, p2: String) { // 名称不为空 并且与当前名称不一致时才进行保存
    // An empty name stops the check before checkNotNull, which throws IllegalStateException only
    // if deviceInfo has not been loaded yet; entering "Buds" while the stored name is "Buds" saves
    // nothing.
    if (p2.length > 0 && !TextUtils.equals(p2, checkNotNull(activity.deviceInfo).name)) {
      val success = IDeviceManager.get().saveDeviceName(p2)
      if (success) { // 保存成功后立即刷新名称显示
        (activity.binding as
            ActivityEquipmentManagementBinding).setItemDeviceName.setOptionTv(p2)
      } else {
        // The failure toast is the only feedback; the device name item keeps its old text.
        CompatUtils.getStringRes(R.string.texts_renaming_device_failed_help_center_user_manual_85cc61).showToast()
      }
    }
  }
}
