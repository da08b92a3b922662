package wuqi.tool.android.sdk.aw01

import android.content.Context
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import wuqi.tool.android.sdk.command.CommandExecutionTarget

/**
 * CAB 主机 BLE 命令目标。
 */
data class Aw01CabTarget(
    val context: Context,
    val device: BluetoothDeviceCompat,
) : CommandExecutionTarget
