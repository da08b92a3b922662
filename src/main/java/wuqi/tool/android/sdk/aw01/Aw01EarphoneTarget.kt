package wuqi.tool.android.sdk.aw01

import android.content.Context
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import wuqi.tool.android.sdk.command.CommandExecutionTarget

/**
 * 耳机 BLE 命令目标。
 */
data class Aw01EarphoneTarget(
    val context: Context,
    val device: BluetoothDeviceCompat,
) : CommandExecutionTarget
