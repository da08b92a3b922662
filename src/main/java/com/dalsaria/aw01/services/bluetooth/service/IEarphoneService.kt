/*
 * Declares the Bluetooth earphone operations: starting a firmware upgrade from a local file with
 * progress reported to a listener, controlling that upgrade's lifecycle, setting its mode, and
 * querying two indicator states. The two query methods have default bodies that pass an earphone
 * ID, a get command and a callback to sendEarphoneCommand.
 */
package com.dalsaria.aw01.services.bluetooth.service

import android.content.Context
import com.dalsaria.aw01.base.util.xfun.XFunc1
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateResult
import com.dalsaria.aw01.services.bluetooth.core.listener.IEarphoneOtaListener
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneCervicalPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneDropPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID

/**
 * 蓝牙耳机  task
 */
interface IEarphoneService : IBaseBluetoothService, IEarphoneUnifiedCommandSupport {
    /**
     * 同步开始固件升级
     * @param device 设备
     * @param filePath 升级文件本地地址
     */
    fun syncStartOTA(device: BluetoothDeviceCompat, filePath: String, listener: IEarphoneOtaListener)

    /**
     * 耳机升级生命周期控制
     */
    fun pauseOTA()
    /**
     * These controls take no device or file, so they cannot name which upgrade they act on.
     */
    fun resumeOTA()
    fun cancelOTA()
    fun reStartOTA()
    fun destroyOTA()

    /**
     * 设置耳机OTA升级模式
     */
    fun setOtaMode(mode: Int)

    /**
     * 查询颈椎指示状态
     */
    fun syncEarphoneCervicalIndicator(
        context: Context,
        device: BluetoothDeviceCompat,
        callback: XFunc1<BluetoothOperateResult<EarphoneCervicalPackInfo>>
    ) {
        // The cast is unchecked, so the reply to CERVICAL_INDICATOR must carry
        // EarphoneCervicalPackInfo, or the caller's callback gets another type.
        sendEarphoneCommand(context,
            device,
            EarphoneID.CERVICAL_INDICATOR,
            EarphoneCervicalPackInfo.GET_CMD(),
            callback as XFunc1<BluetoothOperateResult<*>?>)
    }

    /**
     * 查询掉落指示状态
     */
    fun syncEarphoneDropIndicator(
        context: Context,
        device: BluetoothDeviceCompat,
        callback: XFunc1<BluetoothOperateResult<EarphoneDropPackInfo>>
    ) {
        // Same pattern as the cervical query, with DROP_INDICATOR paired with
        // EarphoneDropPackInfo's get command.
        sendEarphoneCommand(context, device, EarphoneID.DROP_INDICATOR, EarphoneDropPackInfo.GET_CMD(), callback as XFunc1<BluetoothOperateResult<*>?>)
    }

}
