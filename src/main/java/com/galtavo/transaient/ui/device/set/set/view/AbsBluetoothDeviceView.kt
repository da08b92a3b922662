/*
 * Declares the abstract base for Bluetooth device views: a frame layout whose subclasses must
 * report which device type they show.
 */
package com.galtavo.transaient.ui.device.set.set.view

import android.content.Context
import android.util.AttributeSet
import app.device.hint.DeviceType
import com.galtavo.transaient.ui.view.DbFrameLayout

/**
 * [AbsBluetoothDeviceView] 封装与蓝牙设备界面交互的通用逻辑。
 */
abstract class AbsBluetoothDeviceView(
    context: Context, attrs: AttributeSet?
) : DbFrameLayout(context, attrs) {

    abstract val deviceType: DeviceType

}
