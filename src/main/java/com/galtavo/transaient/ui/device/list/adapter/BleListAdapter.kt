package com.galtavo.transaient.ui.device.list.adapter

import com.dalsaria.dbadapter.adapter.MultiStateAdapter
import app.devicelist.DeviceItem

class BleListAdapter : MultiStateAdapter() {

  private val entries = ArrayList<Any>()

  /**
   * Entries are unique by MAC: a device whose MAC matches an existing entry, including two null
   * MACs, is dropped without notifying.
   */
  fun addDevice(device: DeviceItem) {
    entries.indexOfFirst { item ->
      (item as? DeviceItem)?.deviceInfo?.mac == device.deviceInfo?.mac// 判重添加设备信息
    }.apply {
      if (this != -1) return
    }
    entries.add(device)
    notifyItemInserted(items.size - 1)
  }

  fun removeDevice(deviceMac: String): Boolean {
    val index = entries.indexOfFirst { (it as? DeviceItem)?.deviceInfo?.mac == deviceMac }
    if (index != -1) {
      entries.removeAt(index)
      notifyItemRemoved(index)
      return true
    }
    return false
  }
}
