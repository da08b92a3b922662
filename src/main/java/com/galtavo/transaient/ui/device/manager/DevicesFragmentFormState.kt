/*
 * Holds the source-retained "from" values, SEARCH and TUTORIAL, that record where the device
 * manager screen was opened from.
 */
package com.galtavo.transaient.ui.device.manager

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class DevicesFragmentFormState {
  companion object {
    // 蓝牙设备列表
    const val DEVICES_FROM_SEARCH = "SEARCH"

    // 蓝牙连接流程新手引导
    const val DEVICES_FROM_TUTORIAL = "TUTORIAL"
  }
}
