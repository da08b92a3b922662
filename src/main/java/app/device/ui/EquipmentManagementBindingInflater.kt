/*
 * Builds the equipment management screen's view binding by inflating its layout and looking up
 * each required child view by id, in a fixed order. Each lookup is nested inside the previous
 * one's null check, so the first missing view ends the chain. Only when all nine views are found
 * is the binding built around the root. Otherwise control falls through to the end, where the id
 * of the first missing view is reported in a NullPointerException.
 */
package app.device.ui

import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityEquipmentManagementBinding
import com.galtavo.transaient.ui.set.view.SetItemView
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.view.TransaientToolbar

public object EquipmentManagementBindingInflater {
  /**
   * Inflates with no parent and attachToRoot false, so the returned root is detached and the
   * caller must add it to a window or parent itself.
   */
  public fun inflate(inflater: LayoutInflater): ActivityEquipmentManagementBinding {
    val view = inflater.inflate(R.layout.activity_equipment_management, null, false)
    // id is reassigned before every lookup, so after a failed lookup it still holds that view's
    // id; the error message at the end depends on this.
    var id = R.id.activity_equipment_management_ll
    val activityEquipmentManagementLL = ViewBindings.findChildViewById<
        NestedScrollView>(view, id)
    if (activityEquipmentManagementLL != null) {
      id = R.id.set_item_device_model
      val setItemDeviceModel = ViewBindings.findChildViewById<SetItemView>(view, id)
      if (setItemDeviceModel != null) {
        id = R.id.set_item_device_name
        val setItemDeviceName = ViewBindings.findChildViewById<SetItemView>(view, id)
        if (setItemDeviceName != null) {
          id = R.id.set_item_firmware_cab
          val setItemFirmwareCab = ViewBindings.findChildViewById<SetItemView>(view, id)
          if (setItemFirmwareCab != null) {
            id = R.id.set_item_firmware_earphone
            val setItemFirmwareEarphone = ViewBindings.findChildViewById<SetItemView>(view, id)
            if (setItemFirmwareEarphone != null) {
              id = R.id.set_item_help_center
              val setItemHelpCenter = ViewBindings.findChildViewById<SetItemView>(view, id)
              if (setItemHelpCenter != null) {
                id = R.id.set_item_mac_address
                val setItemMacAddress = ViewBindings.findChildViewById<SetItemView>(view, id)
                if (setItemMacAddress != null) {
                  id = R.id.set_item_manual
                  val setItemManual = ViewBindings.findChildViewById<SetItemView>(view, id)
                  if (setItemManual != null) {
                    id = R.id.text_view_toolbar_title
                    val textViewToolbarTitle = ViewBindings.findChildViewById<DbTextView>(view, id)
                    // The toolbar title and toolbar must both exist for a binding to be returned,
                    // although the constructor below takes only the scroll view and the seven set
                    // items.
                    if (textViewToolbarTitle != null) {
                      id = R.id.toolbar
                      val toolbar = ViewBindings.findChildViewById<TransaientToolbar>(view, id)
                      if (toolbar != null) {
                        // The cast throws ClassCastException if the layout's root element is not a
                        // LinearLayout.
                        return ActivityEquipmentManagementBinding(view as LinearLayout,
                            activityEquipmentManagementLL, setItemDeviceModel, setItemDeviceName,
                            setItemFirmwareCab, setItemFirmwareEarphone, setItemHelpCenter,
                            setItemMacAddress, setItemManual)
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Reached only after a null lookup; getResourceName returns the full "package:type/entry"
    // form, which makes the missing view easy to find.
    val missingId = view.resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: ".plus(missingId))
  }
}
