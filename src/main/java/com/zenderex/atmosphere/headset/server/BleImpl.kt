/*
 * Implements IBle by setting up the AW01 BLE stack with the application context from
 * Utils.getApp(); the class holds no state.
 */
package com.zenderex.atmosphere.headset.server

import com.blankj.utilcode.util.Utils

import wuqi.tool.android.sdk.WuQiSdk

class BleImpl : IBle {

    companion object {
        const val TAG: String = "BleImpl"
    }


    /** 使用通用蓝牙初始化 AW01 BLE 栈（[WuQiSdk.initAw01BleStackWithCommonBluetooth]）。 */
    override fun init() {
        WuQiSdk.initAw01BleStackWithCommonBluetooth(Utils.getApp())
    }


}
