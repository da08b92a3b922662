package com.galtavo.transaient.ui.device.manager

/**
 * 设备管理主页，所有共用交互方法
 */
interface IDevicesManagerActivity {

    /**
     * 跳转Fragment
     */
    fun navigateTo(key: String)

}
