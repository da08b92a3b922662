package com.dalsaria.aw01.services.bluetooth.service

import android.content.Context
import androidx.annotation.Nullable
import com.dalsaria.aw01.base.util.xfun.XFunc1
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateResult
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.IBaseID

/**
 * 按指令 ID 下发 CAB 指令的通道。
 */
interface ICabCommandChannel {
    /**
     * 发送指令。
     *
     * @param appContext 上下文
     * @param bluetoothDevice 目标蓝牙设备
     * @param mcuCommandId 指令 ID
     * @param packInfo 包信息，可为 null
     * @param mcuJsonCallback 指令结果回调
     */
    fun sendCabCommand(
        appContext: Context,
        bluetoothDevice: BluetoothDeviceCompat,
        mcuCommandId: IBaseID,
        @Nullable packInfo: BasePackInfo?,
        mcuJsonCallback: XFunc1<BluetoothOperateResult<*>?>?
    )

    /**
     * 取消一条还在等待响应的指令。
     */
    fun cancelPendingCabCommand(commandId: IBaseID): Boolean
}
