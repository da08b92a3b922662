package com.galtavo.transaient.ui.device.list.adapter

import com.dalsaria.dbadapter.adapter.MultiStateAdapter
import app.devicelist.DeviceItem

class BleListAdapter : MultiStateAdapter() {

  /** The rows, which are the adapter's items. */
  @JvmField
  val dataList = ArrayList<Any>()

  init {
    items = dataList
  }

  /** A new list refills dataList, so that addDevice and removeDevice keep working on the rows. */
  override fun setItems(items: List<*>) {
    if (items !== dataList) {
      dataList.clear()
      dataList.addAll(items.filterNotNull())
    }
    super.setItems(dataList)
  }

  /**
   * Entries are unique by MAC: a device whose MAC matches an existing entry, including two null
   * MACs, is dropped without notifying.
   */
  fun addDevice(device: DeviceItem) {
    dataList.indexOfFirst { item ->
      (item as? DeviceItem)?.deviceInfo?.mac == device.deviceInfo?.mac// 判重添加设备信息
    }.apply {
      if (this != -1) return
    }
    dataList.add(device)
    notifyItemInserted(items.size - 1)
  }

  fun removeDevice(deviceMac: String): Boolean {
    val index = dataList.indexOfFirst { (it as? DeviceItem)?.deviceInfo?.mac == deviceMac }
    if (index != -1) {
      dataList.removeAt(index)
      notifyItemRemoved(index)
      return true
    }
    return false
  }
}
