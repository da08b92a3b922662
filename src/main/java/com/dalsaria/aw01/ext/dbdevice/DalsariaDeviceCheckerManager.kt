/*
 * Routes device records among four address stores and maps store membership to a numeric device
 * type. putDevType files a device under one store by type, and getDevType checks the stores in a
 * fixed order to recover that type. isExistInStore asks whether any store holds the device. The
 * single instance is created on the first getInstance call.
 */
package com.dalsaria.aw01.ext.dbdevice

import android.bluetooth.BluetoothDevice
import android.content.Context

/**
 * 存储当贝的设备信息
 */
class DalsariaDeviceCheckerManager private constructor() {
    private val dalsariaCabChecker: DalsariaCabChecker = DalsariaCabChecker()
    private val dalsariaEarphoneChecker: DalsariaEarphoneChecker = DalsariaEarphoneChecker()
    private val dalsariaEarphoneClassicChecker: DalsariaEarphoneClassicChecker = DalsariaEarphoneClassicChecker()
    private val dalsariaDeviceChecker: DalsariaDeviceChecker = DalsariaDeviceChecker()


    companion object {

        @Volatile
        private var INSTANCE: DalsariaDeviceCheckerManager? = null

        /**
         * @return the single instance of DalsariaDeviceCheckerManager
         */
        @JvmStatic
        fun getInstance(): DalsariaDeviceCheckerManager {
            if (null == INSTANCE) {
                INSTANCE = DalsariaDeviceCheckerManager()
            }
            return checkNotNull(INSTANCE)
        }
    }


    /**
     * Order matters: the cab store is checked first, then earphone, then classic earphone. A
     * device found in none of these yields 3, including a device held only in the generic store.
     */
    fun getDevType(appContext: Context, device: BluetoothDevice): Int {
        if (dalsariaCabChecker.checkDevice(appContext, device)) {
            return 1
        }
        if (dalsariaEarphoneChecker.checkDevice(appContext, device)) {
            return 2
        }
        if (dalsariaEarphoneClassicChecker.checkDevice(appContext, device)) {
            return 4
        }
        return 3
    }

    /**
     * Any of the four stores counts. So a device stored as type 3 is found here, even though
     * getDevType has no store check of its own for it.
     */
    fun isExistInStore(appContext: Context, device: BluetoothDevice): Boolean {
        return dalsariaCabChecker.checkDevice(appContext, device)||
                dalsariaDeviceChecker.checkDevice(appContext, device)||
                dalsariaEarphoneClassicChecker.checkDevice(appContext, device)||
                dalsariaEarphoneChecker.checkDevice(appContext, device)
    }

    fun putDevType(appContext: Context, device: BluetoothDevice, devType: Int) {
        // Types 1, 2 and 4 have their own stores. Type 3 and any other number go to the generic
        // device store, which getDevType then reads back as 3.
        when (devType) {
            1 -> {
                dalsariaCabChecker.putDevice(appContext, device)
            }

            2 -> {
                dalsariaEarphoneChecker.putDevice(appContext, device)
            }

            4 -> {
                dalsariaEarphoneClassicChecker.putDevice(appContext, device)
            }

            else -> {
                //存储为当贝设备
                dalsariaDeviceChecker.putDevice(appContext, device)
            }
        }
    }
}
