/*
 * Resolves the device a caller passes in into the cab's BLE device, then sends cab commands and
 * starts OTA on that device. Resolution in syncGetCabBleMac tries four sources in turn: a debug
 * MAC, a non-classic entry used as it is, a mapping cached in BluetoothSpUtil under the classic
 * MAC, and finally the earphone service's GET_DEVICE_INFO, whose cabMac is then written back to
 * that cache. While a GET_DEVICE_INFO is running, further requests wait in bleTransformCallbacks
 * and get the same result when it completes. The earphone service and the OTA coordinator are
 * created lazily, and onDispose releases the earphone service together with this service.
 */
package com.dalsaria.aw01.services.bluetooth.core

import android.Manifest
import android.content.Context

import androidx.annotation.RequiresPermission

import com.dalsaria.aw01.base.util.CollectionUtil
import com.dalsaria.aw01.base.util.TextUtil
import com.dalsaria.aw01.base.util.xfun.XFunc1
import com.dalsaria.aw01.ext.cabota.CabOtaStatusValue
import com.dalsaria.aw01.services.bluetooth.BluetoothServiceManager
import com.dalsaria.aw01.services.bluetooth.core.cab.CabOtaCoordinator
import com.dalsaria.aw01.services.bluetooth.core.constants.Config
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateErrValue
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateResult
import com.dalsaria.aw01.services.bluetooth.core.listener.ICabOtaListener
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BaseFragmentPayloadPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabAppStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabTimePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneDeviceInfoPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.CabID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.IBaseID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.frame.FrameCabPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.frame.FramePackParser
import com.dalsaria.aw01.services.bluetooth.core.util.BluetoothSpUtil
import com.dalsaria.aw01.services.bluetooth.service.ICabService
import com.dalsaria.aw01.services.bluetooth.service.IEarphoneService

import java.util.Collections
import java.util.Locale

/**
 * 尾仓蓝牙服务实现：协议指令收发、经典入口 MAC 换算为仓 BLE MAC、OTA、尾仓信息同步。
 */
class CabService : AbsFramePackBluetoothService(), ICabService, CabOtaCoordinator.Host {

    /**
     * Filled lazily by checkEarphoneService from BluetoothServiceManager and used here only to run
     * GET_DEVICE_INFO for the cabMac; onDispose disposes it and resets it to null, so the next
     * lookup fetches it again.
     */
    private var innerEarphoneService: IEarphoneService? = null

    /** 调试用强制仓 BLE MAC（含 `:`），非空时优先于 SP/耳机 GET_INFO。 */
    private var debugBleMac: String? = null

    /**
     * 入队等待「经典入口 MAC → 仓 BLE MAC」解析完成的回调。
     * - debugSetCabAddress 生效时：本队列仅做 call(remoteDevice)，不写 SP。
     * - 常规链：耳机 GET_INFO 成功且 cabMac 非空时，先 `put(classicMac->cabBle)`，再 getRemoteDevice 并 call。
     * 仅在耳机 GET_DEVICE_INFO 进行中时入队。
     */
    private val bleTransformCallbacks: MutableList<XFunc1<*>> = Collections.synchronizedList(ArrayList())

    /**
     * Stays null until the first syncStartOTA or cancelOTA reaches getOrCreateCabOtaCoordinator.
     */
    private var cabOtaCoordinator: CabOtaCoordinator? = null

    /**
     * Creates the coordinator on first use, with this service as its Host. cancelOTA also goes
     * through here, so it creates a coordinator even if no OTA was ever started.
     */
    private fun getOrCreateCabOtaCoordinator(): CabOtaCoordinator {
        if (cabOtaCoordinator == null) {
            cabOtaCoordinator = CabOtaCoordinator(this)
        }
        return cabOtaCoordinator!!
    }

    // ---------- 抽象方法实现 ----------
    override fun findCmdID(ser: Byte, cmd: Byte): IBaseID {
        // Maps the service and command bytes of a frame to a CabID, which is how responses are
        // matched to the commands waiting for them.
        return CabID.findCabID(ser, cmd)
    }

    override fun onCreateFramePackParser(): FramePackParser<*, *> {
        // Cab frames are decoded by the cab-specific parser rather than a generic frame parser.
        return FrameCabPackParser()
    }

    override fun filterBleScanDeviceType(): Int {
        return 1
    }

    override fun keyEventTag(): String {
        // The tag is the canonical class name plus a suffix, giving
        // "com.dalsaria.aw01.services.bluetooth.core.CabService_eventKey_".
        return CabService::class.java.canonicalName + "_eventKey_"
    }

    override fun logD(msg: String?) {
        // A null message is passed to the base logger as an empty string.
        super.logD(msg ?: "")
    }

    // ---------- 公共 API ----------

    override fun isConnected(context: Context, device: BluetoothDeviceCompat): Boolean {
        // Connection is judged only by whether the base class returns a GATT for this device; the
        // link state is not queried.
        return getBluetoothGatt(context, device) != null
    }

    /**
     * 仅用于调试时强制指定尾仓 BLE MAC，优先于 SP 映射与耳机 GET_INFO。
     */
    override fun debugSetCabAddress(bleAddress: String) {
        // Only stores the value; syncGetCabBleMac uses it only when it is non-empty and contains
        // ':', so a value without ':' leaves the normal resolution path in effect.
        debugBleMac = bleAddress
    }

    /**
     * 若 caller 持有 gatt 且与 target 的 MAC 相同，则将 caller 的 gatt 复用到 target，避免重复连接。
     */
    internal fun applyCallerGattIfMatch(target: BluetoothDeviceCompat, caller: BluetoothDeviceCompat) {
        // Nothing is copied unless the caller already holds a GATT; otherwise target keeps its own
        // gatt.
        if (caller.gatt == null) return
        // Both MACs are upper-cased with Locale.ROOT, so "aa:bb:cc:dd:ee:ff" and
        // "AA:BB:CC:DD:EE:FF" compare equal.
        val targetMac = target.deviceAddress?.uppercase(Locale.ROOT)
        val callerMac = caller.deviceAddress?.uppercase(Locale.ROOT)
        if (TextUtil.isEquals(callerMac, targetMac)) {
            target.gatt = caller.gatt
            logD("syncGetCabBleMac: 复用 caller gatt 避免重复连接")
        }
    }

    // ---------- 核心收发 ----------

    override fun sendCabCommand(
        context: Context,
        device: BluetoothDeviceCompat,
        commandId: IBaseID,
        framePackPayload: BasePackInfo?,
        sendCallback: XFunc1<BluetoothOperateResult<*>?>?
    ) {
        logD("=sendCabCommand= ${commandId}")
        // A null payload is replaced by an empty BasePackInfo. The write, notify and descriptor
        // UUIDs are fixed to the cab service, and the callback is cast unchecked to XFunc1<Any> to
        // fit the base send signature.
        sendSingleFrameWithCabBleMac(
            context,
            commandId,
            device,
            framePackPayload ?: BasePackInfo(),
            Config.Service.UUID_CAB,
            Config.Characteristic.UUID_CAB_WRITE,
            Config.Characteristic.UUID_CAB_NOTIFY,
            Config.Characteristic.NOTIFY_DESCRIPTORS,
            sendCallback as XFunc1<Any>?
        )
    }

    override fun syncCabAppState(
        context: Context,
        device: BluetoothDeviceCompat,
        appState: Boolean,
        result: XFunc1<BluetoothOperateResult<CabAppStatePackInfo>>
    ) {
        logD("=syncCabAppState=")
        val id = CabID.SYNC_APP_STATE
        // If the factory yields null, the elvis below sends an empty BasePackInfo instead.
        val info = CabAppStatePackInfo.SET_CMD(appState)
        sendSingleFrameWithCabBleMac(
            context,
            id,
            device,
            info ?: BasePackInfo(),
            Config.Service.UUID_CAB,
            Config.Characteristic.UUID_CAB_WRITE,
            Config.Characteristic.UUID_CAB_NOTIFY,
            Config.Characteristic.NOTIFY_DESCRIPTORS,
            result as XFunc1<Any>
        )
    }

    override fun syncCabSetTime(
        context: Context,
        device: BluetoothDeviceCompat,
        time: Long,
        timeZone: Int,
        result: XFunc1<BluetoothOperateResult<CabTimePackInfo>>
    ) {
        logD("=syncCabSetTime=")
        val id = CabID.SET_TIME
        // The time and time zone are packed by CabTimePackInfo; a null result is again replaced by
        // an empty BasePackInfo before sending.
        val info = CabTimePackInfo.CMD_SET(time, timeZone)
        sendSingleFrameWithCabBleMac(
            context,
            id,
            device,
            info ?: BasePackInfo(),
            Config.Service.UUID_CAB,
            Config.Characteristic.UUID_CAB_WRITE,
            Config.Characteristic.UUID_CAB_NOTIFY,
            Config.Characteristic.NOTIFY_DESCRIPTORS,
            result as XFunc1<Any>
        )
    }

    override fun cancelPendingCabCommand(commandId: IBaseID): Boolean {
        // Cancels by command id through the base class's registry of running result callbacks; the
        // Boolean returned is the base result.
        return cancelCallbackOperateResulRunning(commandId)
    }

    override fun callbackOperateResulRunningCallback(id: IBaseID, callback: XFunc1<*>) {
        // Thin override that forwards to the base implementation with the underscore prefix.
        _callbackOperateResulRunningCallback(id, callback)
    }

    override fun cancelCallbackOperateResulRunning(id: IBaseID): Boolean {
        // Same forwarding pattern as the method above.
        return _cancelCallbackOperateResulRunning(id)
    }

    /**
     * This is the multi-frame counterpart of sendSingleFrameWithCabBleMac. On a failed resolution
     * it reports DEVICE_UNCONNECTED, whereas the single-frame path reports
     * EARPHONE_BLE_MAC_TRANSFORM_ERR.
     */
    private fun sendMultiFrameWithCabBleMac(
        context: Context,
        id: IBaseID,
        targetBluetoothDevice: BluetoothDeviceCompat,
        info: BaseFragmentPayloadPackInfo,
        profileServiceUUID: String,
        profileCharacteristicUUID: String,
        notifyCharacteristicUUID: String,
        notifyDescriptorUUID: String,
        sendCallback: XFunc1<Any>?
    ) {
        syncGetCabBleMac(context, targetBluetoothDevice, object : XFunc1<BluetoothOperateResult<BluetoothDeviceCompat?>> {
            override fun call(p: BluetoothOperateResult<BluetoothDeviceCompat?>?) {
                // The non-null assertion holds for the shown resolution code, because every path
                // in syncGetCabBleMac calls back with a constructed BluetoothOperateResult.
                val result = p!!
                val cabBle = result.resultObj
                if (result.isSuccess && cabBle != null) {
                    // The qualified super call invokes the base sendMultiFrame with the resolved
                    // cab device rather than the device the caller passed in.
                    super@CabService.sendMultiFrame(
                        context,
                        id,
                        cabBle,
                        info,
                        profileServiceUUID,
                        profileCharacteristicUUID,
                        notifyCharacteristicUUID,
                        notifyDescriptorUUID,
                        sendCallback
                    )
                } else if (sendCallback != null) {
                    // The failure result is built only when a callback exists; with no callback, a
                    // failed resolution is silently dropped.
                    val failResult = BluetoothOperateResult<Any>(false)
                    val err = BluetoothOperateErrValue.DEVICE_UNCONNECTED
                    failResult.errCode = err.code
                    failResult.errMsg = err.msg
                    sendCallback.call(failResult)
                }
            }
        })
    }

    /**
     * 先将经典链接入口 MAC 解析为仓侧 BLE MAC，再发单帧。
     * 与 [BaseBluetoothService.sendSingleFrame] 行为对齐；解析失败时回调 [BluetoothOperateErrValue.EARPHONE_BLE_MAC_TRANSFORM_ERR]。
     */
    private fun sendSingleFrameWithCabBleMac(
        context: Context,
        id: IBaseID,
        targetBluetoothDevice: BluetoothDeviceCompat,
        info: BasePackInfo,
        profileServiceUUID: String,
        profileCharacteristicUUID: String,
        notifyCharacteristicUUID: String,
        notifyDescriptorUUID: String,
        sendCallback: XFunc1<Any>?
    ) {
        syncGetCabBleMac(context, targetBluetoothDevice, object : XFunc1<BluetoothOperateResult<BluetoothDeviceCompat?>> {
            override fun call(p: BluetoothOperateResult<BluetoothDeviceCompat?>?) {
                // Same resolution contract as the multi-frame path: the send happens only when
                // isSuccess is true and resultObj is non-null.
                val result = p!!
                val cabBle = result.resultObj
                if (result.isSuccess && cabBle != null) {
                    // Sends to cabBle, which may carry the caller's GATT when
                    // applyCallerGattIfMatch found the same MAC.
                    super@CabService.sendSingleFrame(
                        context,
                        id,
                        cabBle,
                        info,
                        profileServiceUUID,
                        profileCharacteristicUUID,
                        notifyCharacteristicUUID,
                        notifyDescriptorUUID,
                        sendCallback
                    )
                } else if (sendCallback != null) {
                    // Logs the input MAC, the resolved MAC (or "-") and the upstream error, so a
                    // failed send can be traced back to the resolution step.
                    logE(
                        "[CabCmd] 仓指令 MAC 解析失败，未进入 sendSingleFrame: cmd=$id inputMac=${targetBluetoothDevice.deviceAddress} success=${result.isSuccess} resolvedMac=${cabBle?.deviceAddress ?: "-"} upstreamErr=${result.errCode}/${result.errMsg}"
                    )
                    logD("do callback =" + id)
                    // Whatever the upstream error was, the caller always receives
                    // EARPHONE_BLE_MAC_TRANSFORM_ERR here.
                    val failResult = BluetoothOperateResult<Any>(false)
                    val err = BluetoothOperateErrValue.EARPHONE_BLE_MAC_TRANSFORM_ERR
                    failResult.errCode = err.code
                    failResult.errMsg = err.msg
                    sendCallback.call(failResult)
                }
            }
        })
    }

    // ---------- 耳机服务（内部） ----------

    private fun checkEarphoneService(context: Context) {
        // The service reference is cached after the first lookup; init runs only when isInit
        // reports false.
        if (innerEarphoneService == null) {
            innerEarphoneService = BluetoothServiceManager.getInstance().earphoneService
        }
        if (innerEarphoneService?.isInit() == false) {
            innerEarphoneService?.init(context)
        }
    }

    // ---------- 尾仓 MAC / 函数同步 ----------

    /**
     * 经典链路入口 MAC → 仓侧 BLE MAC，并返回可连接的 [BluetoothDeviceCompat]。
     * 逻辑顺序：调试 MAC → 非经典入口直接回调 → SP 缓存快路 → 耳机 GET_INFO 取 cabMac → 写入 SP → getRemoteDevice；并发时其余请求入队，见 [bleTransformCallbacks]。
     */
    fun syncGetCabBleMac(
        context: Context,
        /**经典链路的入口 MAC 地址。*/
        device: BluetoothDeviceCompat,
        /**获取该设备对应的仓ble mac 地址回调函数*/
        getTransFormBleMacCallback: XFunc1<BluetoothOperateResult<BluetoothDeviceCompat?>>?
    ) {
        // The "-" placeholder is used only in log text; classicMac below keeps the raw, possibly
        // null, address.
        val inputClassicMac = device.deviceAddress ?: "-"
        // Decides whether the input needs translating; computed before the debug check but used
        // only after it.
        val isClassic = isClassicTypeDevice(context, device)
        logD("=syncGetCabBleMac= inputMac=" + inputClassicMac + " isClassic=" + isClassic)

        // 调试：优先使用调试设置的仓 BLE MAC，不写 SP。
        if (!TextUtil.isEmpty(debugBleMac) && debugBleMac!!.contains(":", false)) {
            val remote = getRemoteDevice(debugBleMac!!)
            if (getTransFormBleMacCallback != null && remote != null) {
                // The resolved remote inherits the caller's GATT when both addresses match, so the
                // base send can reuse the existing connection.
                applyCallerGattIfMatch(remote, device)
                getTransFormBleMacCallback.call(BluetoothOperateResult(true, remote))
                // Requests queued while GET_DEVICE_INFO was running receive the same device, and
                // the queue is then cleared so no callback is answered twice.
                if (!CollectionUtil.isEmpty(bleTransformCallbacks)) {
                    for (func in bleTransformCallbacks) {
                        (func as? XFunc1<Any>)?.call(BluetoothOperateResult(true, remote))
                    }
                    bleTransformCallbacks.clear()
                }
            } else if (remote == null) {
                logE(
                    "[CabBleMac] reason=debug_remote_device_null debugMac=${debugBleMac} inputMac=$inputClassicMac"
                )
                getTransFormBleMacCallback?.call(BluetoothOperateResult(false, null))
            }
            return
        }

        logD("1.isClassicTypeDevice")
        // 入口已为 BLE（非经典）时，传入值本身就是仓指令句柄，直接回调原设备；此时不解析耳机 MAC。
        if (!isClassic) {
            logD(
                "[CabBleMac] 非经典入口，直接用传入 device 作为仓 BLE 句柄 mac=${inputClassicMac}"
            )
            getTransFormBleMacCallback?.call(BluetoothOperateResult(true, device))
            if (!CollectionUtil.isEmpty(bleTransformCallbacks)) {
                for (func in bleTransformCallbacks) {
                    (func as? XFunc1<Any>)?.call(BluetoothOperateResult(true, device))
                }
                bleTransformCallbacks.clear()
            }
            return
        }

        logD("2.check local sp file.")
        val classicMac = device.deviceAddress
        // The SP key is the raw classic address, and a missing value becomes "" so the checks
        // below stay null-free.
        val cabBleMacFromSp = BluetoothSpUtil.getInstance(context).getString(classicMac) ?: ""
        val requestId = classicMac
        // The fast path needs a non-empty key and a cached value containing ':'; for example, a
        // cached "AA:BB:CC:DD:EE:FF" skips GET_DEVICE_INFO entirely.
        if (!TextUtil.isEmpty(cabBleMacFromSp) && !TextUtil.isEmpty(requestId) && cabBleMacFromSp.contains(":", false)) {
            logD("local mac info:" + requestId + "| cab blemac:" + cabBleMacFromSp)
            val remote = getRemoteDevice(cabBleMacFromSp)
            if (remote != null) {
                applyCallerGattIfMatch(remote, device)
                getTransFormBleMacCallback?.call(BluetoothOperateResult(true, remote))
                if (!CollectionUtil.isEmpty(bleTransformCallbacks)) {
                    for (func in bleTransformCallbacks) {
                        (func as? XFunc1<Any>)?.call(BluetoothOperateResult(true, remote))
                    }
                    bleTransformCallbacks.clear()
                }
            } else {
                // A cached MAC that getRemoteDevice cannot turn into a device fails the current
                // request and every queued one, and no earphone query is tried.
                logE(
                    "[CabBleMac] reason=sp_cab_remote_device_null classicMac=${classicMac} cabBleMac=${cabBleMacFromSp}"
                )
                getTransFormBleMacCallback?.call(BluetoothOperateResult(false, null))
                if (!CollectionUtil.isEmpty(bleTransformCallbacks)) {
                    for (func in bleTransformCallbacks) {
                        (func as? XFunc1<Any>)?.call(BluetoothOperateResult(false, null))
                    }
                    bleTransformCallbacks.clear()
                }
            }
            return
        } else {
            logD(
                "[CabBleMac] SP 无仓 BLE 映射 classicMac=${classicMac} spCabBle=${cabBleMacFromSp.ifEmpty { "(empty)" }}"
            )
        }

        logD("3.check get earphone info is running.")
        checkEarphoneService(context)
        // Copied to a local so the null check and later calls use one reference.
        val earphone = innerEarphoneService
        if (earphone == null) {
            logE(
                "[CabBleMac] reason=earphone_service_null inputMac=$inputClassicMac"
            )
            getTransFormBleMacCallback?.call(BluetoothOperateResult(false, null))
            return
        }
        val getDeviceInfoID = EarphoneID.GET_DEVICE_INFO
        // Only one GET_DEVICE_INFO runs at a time. A new request joins the queue and returns
        // without a callback of its own, and a null callback is simply not queued.
        if (earphone.isTaskIsRunning(getDeviceInfoID)) {
            logD(
                "[CabBleMac] ${getDeviceInfoID} 进行中，本请求入队 queued=${bleTransformCallbacks.size+1}"
            )
            if (getTransFormBleMacCallback != null) {
                // 等待方由进行中的 GET_DEVICE_INFO 完成回调统一 call，此处不预写 SP。
                bleTransformCallbacks.add(getTransFormBleMacCallback)
            }
            return
        }
        logD("4.do get earphone Info .")
        // The completion below answers both this request and everything queued meanwhile, with one
        // result for all.
        earphone.syncGetDeviceInfo(context, device, object :XFunc1<BluetoothOperateResult<EarphoneDeviceInfoPackInfo>>{
            override fun call(p: BluetoothOperateResult<EarphoneDeviceInfoPackInfo>?) {
                val result = p!!
                if (result.isSuccess && result.resultObj != null) {
                    // A null or empty cabMac counts as failure even when the query itself
                    // succeeded.
                    val cabMac = result.resultObj?.cabMac ?: ""
                    if (!TextUtil.isEmpty(cabMac)) {
                        // 写入 SP 映射：后续请求可走 SP 快路直达 getRemoteDevice，避免重复 GET_INFO。
                        BluetoothSpUtil.getInstance(context).put(classicMac, cabMac)
                        // The mapping is written before this lookup, so even if getRemoteDevice
                        // returns null, later calls take the SP path and fail there instead of
                        // querying again.
                        val mac = getRemoteDevice(cabMac)
                        if (mac != null) {
                            applyCallerGattIfMatch(mac, device)
                            getTransFormBleMacCallback?.call(BluetoothOperateResult(true, mac))
                        } else {
                            logE(
                                "[CabBleMac] reason=get_info_ok_but_cab_remote_null classicMac=${classicMac} cabMac=$cabMac"
                            )
                            getTransFormBleMacCallback?.call(BluetoothOperateResult(false, null))
                        }
                        // Queued waiters get success exactly when mac is non-null: a device gives
                        // (true, device), and no device gives (false, null).
                        if (!CollectionUtil.isEmpty(bleTransformCallbacks)) {
                            for (func in bleTransformCallbacks) {
                                (func as? XFunc1<Any>)?.call(BluetoothOperateResult(mac != null, mac))
                            }
                            bleTransformCallbacks.clear()
                        }
                    } else {
                        logE(
                            "[CabBleMac] reason=cab_mac_empty_from_earphone classicMac=${classicMac} getDevInfoSuccess=${result.isSuccess}"
                        )
                        getTransFormBleMacCallback?.call(BluetoothOperateResult(false, null))
                        if (!CollectionUtil.isEmpty(bleTransformCallbacks)) {
                            for (func in bleTransformCallbacks) {
                                (func as? XFunc1<Any>)?.call(BluetoothOperateResult(false, null))
                            }
                            bleTransformCallbacks.clear()
                        }
                    }
                } else {
                    // A failed query or a null resultObj fails the current request and all queued
                    // ones, and nothing is written to SP.
                    logE(
                        "[CabBleMac] reason=get_device_info_fail classicMac=${classicMac} success=${result.isSuccess} err=${result.errCode}/${result.errMsg}"
                    )
                    getTransFormBleMacCallback?.call(BluetoothOperateResult(false, null))
                    if (!CollectionUtil.isEmpty(bleTransformCallbacks)) {
                        for (func in bleTransformCallbacks) {
                            (func as? XFunc1<Any>)?.call(BluetoothOperateResult(false, null))
                        }
                        bleTransformCallbacks.clear()
                    }
                }
            }
        })
    }

    // ---------- OTA ----------
    override fun syncStartOTA(
        context: Context,
        device: BluetoothDeviceCompat,
        filePath: String,
        remoteVersion: Int,
        listener: ICabOtaListener?
    ) {
        logE("=syncStartOTA=" + device.deviceAddress)
        // OTA starts only after the cab BLE device is resolved; the coordinator is given the
        // resolved device, not the entry device.
        syncGetCabBleMac(context, device, object : XFunc1<BluetoothOperateResult<BluetoothDeviceCompat?>> {
            override fun call(p: BluetoothOperateResult<BluetoothDeviceCompat?>?) {
                val result = p!!
                val cabDevice = result.resultObj
                if(result.isSuccess && cabDevice != null){
                    getOrCreateCabOtaCoordinator().startOta(context, cabDevice, filePath, remoteVersion, listener)
                }else{
                    if (listener != null) {
                        // The interrupt reports the device passed to syncStartOTA, with
                        // ERR_GET_CAB_BLE_MAC_FAIL's code and description.
                        listener.onOtaInterrupt(device, CabOtaStatusValue.ERR_GET_CAB_BLE_MAC_FAIL.code, CabOtaStatusValue.ERR_GET_CAB_BLE_MAC_FAIL.getDesc())
                    }
                }
            }
        })
    }

    override fun cancelOTA() {
        // Delegates to the coordinator, creating it first if none exists yet.
        getOrCreateCabOtaCoordinator().cancelOTA()
    }

    /**
     * 释放本服务，并一同释放内部持有的耳机服务。
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    override fun onDispose() {
        // The base class is disposed first, then the earphone service; nulling the field makes
        // checkEarphoneService fetch a fresh instance if this service is used again.
        super.onDispose()
        innerEarphoneService?.onDispose()
        innerEarphoneService = null
    }
}
