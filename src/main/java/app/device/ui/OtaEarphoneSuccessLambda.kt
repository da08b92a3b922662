/*
 * Handles the earphone's OTA success event by showing its new version on the earphone firmware
 * item.
 */
package app.device.ui

import com.galtavo.entity.event.OtaEvent
import com.galtavo.transaient.databinding.ActivityEquipmentManagementBinding
import com.galtavo.transaient.ui.device.set.EquipmentManagementActivity

internal class OtaEarphoneSuccessLambda(private val activity: EquipmentManagementActivity) :
  Function1<OtaEvent.OtaEarphoneSuccess,
      Unit> {
  /**
   * Same as the cab handler but targets setItemFirmwareEarphone; for example, ver 1.4 becomes
   * "V1.4".
   */
  override fun invoke(p1: OtaEvent.OtaEarphoneSuccess) {
    EquipmentManagementActivity.bindFirmwareItem((activity.binding as
    ActivityEquipmentManagementBinding).setItemFirmwareEarphone, false, "V".plus(p1.ver))
  }
}
