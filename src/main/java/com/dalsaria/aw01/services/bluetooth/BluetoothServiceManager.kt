/*
 * Holds lazily created Bluetooth service singletons and classifies a device into a numeric type.
 * Each service getter uses double-checked locking on one shared lock, so the first caller builds
 * the instance and later calls reuse it. isDalsariaDevice first consults the persisted device
 * stores. Only on a miss does it run a test connection through the earphone service, then it saves
 * the resulting type so later calls answer from the store. isDalsariaDevice2 reaches a type by
 * scanning with the common service and matching addresses. Results arrive through the callback,
 * not as return values.
 */
package com.dalsaria.aw01.services.bluetooth

import android.bluetooth.BluetoothDevice
import android.content.Context
import com.dalsaria.aw01.base.util.BluetoothDataUtil
import com.dalsaria.aw01.base.util.TextUtil
import com.dalsaria.aw01.base.util.xfun.XFunc1
import com.dalsaria.aw01.ext.dbdevice.DalsariaDeviceCheckerManager
import com.dalsaria.aw01.services.bluetooth.core.CabService
import com.dalsaria.aw01.services.bluetooth.core.CommonBluetoothService
import com.dalsaria.aw01.services.bluetooth.core.EarphoneService
import com.dalsaria.aw01.services.bluetooth.core.config.BluetoothServiceConfig
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateErrValue
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateResult
import com.dalsaria.aw01.services.bluetooth.core.listener.BluetoothScanErrorEntity
import com.dalsaria.aw01.services.bluetooth.core.listener.IBluetoothSearchListener
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.TestConnectPackInfo
import com.dalsaria.aw01.services.bluetooth.service.IBaseBluetoothService
import com.dalsaria.aw01.services.bluetooth.service.ICabService
import com.dalsaria.aw01.services.bluetooth.service.IEarphoneService

/**
 * 蓝牙服务管理类
 */
class BluetoothServiceManager private constructor() {

    /**
     * INSTANCE is built eagerly when the companion object is initialized.
     */
    companion object {
        private val INSTANCE = BluetoothServiceManager()

        @JvmStatic
        fun getInstance(): BluetoothServiceManager {
            return INSTANCE
        }
    }


    private val serviceLock = Any()
    @Volatile private var cabServiceInstance: ICabService? = null
    @Volatile private var cabDebugService: ICabService? = null
    @Volatile private var commonServiceInstance: IBaseBluetoothService? = null
    @Volatile private var earphoneServiceInstance: IEarphoneService? = null


    /**
     * 判断设备是否是当贝耳机
     */
    @JvmOverloads
    fun isDalsariaDevice(
        appContext: Context,
        device: BluetoothDevice,
        timeOut: Long = 5000L,
        func: XFunc1<Int>?
    ) {
        // A stored device is answered at once from getDevType, with no connection attempt.
        if (DalsariaDeviceCheckerManager.getInstance().isExistInStore(appContext, device)) {//如果做过记录，直接返回
            func?.call(DalsariaDeviceCheckerManager.getInstance().getDevType(appContext, device))
            return
        }

        // The shared earphone service is initialized on first use. The timeout, 5000 ms by
        // default, is set on that shared service on every call.
        val earphoneService = this.earphoneService
        if (!earphoneService.isInit()) {
            earphoneService.init(appContext)
        }
        (earphoneService as EarphoneService).setOperateTimeOut(timeOut)
        earphoneService.syncTestConnect(
            appContext,
            BluetoothDeviceCompat(device, appContext),
            object : XFunc1<BluetoothOperateResult<TestConnectPackInfo>> {
                override fun call(p: BluetoothOperateResult<TestConnectPackInfo>?) {
                    val result = p!!
                    // On success the device is stored as 4 if the service reports it as classic,
                    // and as 2 otherwise. This happens before the callback fires, so the next
                    // query is answered from the store.
                    if (result.isSuccess) {
                        val isClassicDevice =
                            earphoneService.isClassicTypeDevice(appContext, device)
                        if (isClassicDevice) {
                            DalsariaDeviceCheckerManager.getInstance().putDevType(
                                appContext,
                                device,
                                4
                            )
                        } else {
                            DalsariaDeviceCheckerManager.getInstance()
                                .putDevType(appContext, device, 2)
                        }
                        func?.call(
                            if (isClassicDevice)
                                4
                            else
                                2
                        )

                    } else {
                        // If a test is already running, func is not called for this request. Any
                        // other failure reports 3 without storing anything.
                        if (result.errCode == BluetoothOperateErrValue.TASK_IS_RUNNING.code) {//任务在运行中
                            return
                        }
                        func?.call(3)
                    }
                }
            })
    }

    /**
     * 判断设备是否是当贝耳机
     */
    private fun isDalsariaDevice2(
        context: Context,
        device: BluetoothDevice,
        func: XFunc1<Int>?
    ) {
        if (DalsariaDeviceCheckerManager.getInstance().isExistInStore(context, device)) {
            func?.call(DalsariaDeviceCheckerManager.getInstance().getDevType(context, device))
            return
        }

        val commonService = this.commonService
        if (!commonService.isInit()) {
            commonService.init(context)
        }

        // Computed once before scanning and reused for every device found.
        val isClassicTypeDevice = commonService.isClassicTypeDevice(context, device)

        // The finish, frequent-search and error callbacks all report 3 without storing anything.
        commonService.startSearchDevices(2, context, object : IBluetoothSearchListener {
            override fun onSearchStart() {

            }

            override fun onSearchFinish() {
                func?.call(3)
            }

            override fun onSearchFrequently() {
                func?.call(3)
            }

            override fun onSearchErr(errorEntity: BluetoothScanErrorEntity) {
                func?.call(3)
            }

            override fun onSearchDeviceFound(deviceType: Int, deviceF: BluetoothDeviceCompat) {
                var target = device.address
                val source = deviceF.deviceAddress
                // For a classic device reported with deviceType 2, the target is first converted
                // with getEarphoneBleMacAddress before comparing.
                if (isClassicTypeDevice && deviceType == 2) {
                    target = BluetoothDataUtil.getEarphoneBleMacAddress(target)
                }
                if (TextUtil.isEmpty(target) || TextUtil.isEmpty(source))
                    return
                // Matches when the target contains the found address. A classic device is stored
                // and reported as 4; otherwise the scan's deviceType becomes the type.
                if (target.contains(source)) {
                  val type= if (isClassicTypeDevice)
                        4
                    else
                       deviceType
                    DalsariaDeviceCheckerManager.getInstance().putDevType(context,device,type)
                    func?.call(type)
                }

            }

        })
    }


    /**
     * Returns the same object as cabService: the first call copies that instance into
     * cabDebugService. Reading cabService while holding serviceLock works because JVM monitors are
     * reentrant.
     */
    fun getCabDebugService(): ICabService {
        var result = cabDebugService
        if (result == null) {
            synchronized(serviceLock) {
                result = cabDebugService
                if (result == null) {
                    cabDebugService = cabService
                    result = cabDebugService
                }
            }
        }
        return checkNotNull(result)
    }


    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building a CabService.
     */
    val cabService: ICabService
        get() {
            var result = cabServiceInstance
            if (result == null) {
                synchronized(serviceLock) {
                    result = cabServiceInstance
                    if (result == null) {
                        cabServiceInstance = CabService()
                        result = cabServiceInstance
                    }
                }
            }
            return checkNotNull(result)
        }

    val commonService: IBaseBluetoothService
        get() {
            var result = commonServiceInstance
            if (result == null) {
                synchronized(serviceLock) {
                    result = commonServiceInstance
                    if (result == null) {
                        commonServiceInstance = CommonBluetoothService()
                        result = commonServiceInstance
                    }
                }
            }
            return checkNotNull(result)
        }

    /**
     * isDalsariaDevice casts this value to EarphoneService. That cast holds because
     * earphoneServiceInstance is assigned only here.
     */
    val earphoneService: IEarphoneService
        get() {
            var result = earphoneServiceInstance
            if (result == null) {
                synchronized(serviceLock) {
                    result = earphoneServiceInstance
                    if (result == null) {
                        earphoneServiceInstance = EarphoneService()
                        result = earphoneServiceInstance
                    }
                }
            }
            return checkNotNull(result)
        }


    /**
     * Forwards to commonService, creating it first if needed.
     */
    fun setCommonServiceConfig(config: BluetoothServiceConfig?) {
        commonService.setServiceConfig(config)
    }


}
