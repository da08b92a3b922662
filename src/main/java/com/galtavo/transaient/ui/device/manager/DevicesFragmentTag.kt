/*
 * Holds the source-retained string tags that DevicesManagerActivity passes to navigateTo and maps
 * to fragments in createFragment; each tag names one screen of the connection flow.
 */
package com.galtavo.transaient.ui.device.manager

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class DevicesFragmentTag {
  companion object {
    // 使用说明
    const val Fragment_instructionsForUse = "instructionsForUse"
    // 搜索设备
    const val Fragment_search = "search"
    // 打开蓝牙
    const val Fragment_open_ble = "open_ble"
    // 权限管理
    const val Fragment_permission = "permission"

    // 正在连接设备
    const val Fragment_link = "link";
  }
}
