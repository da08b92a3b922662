/*
 * Starts and cancels a single coroutine on the shared app scope as the app moves between
 * foreground and background. After an optional delay, the coroutine inspects BleManager's TWS
 * device and tries to connect whichever earphone or case BLE link is absent. Only one retry job is
 * kept: each start cancels the previous one, and reset restarts only after the last job has
 * finished or been cancelled. The target address comes from the classic device's MAC, the BLE
 * cache or the earphone's state report, depending on what is connected.
 */
package com.galtavo.transaient.funs.ble

import android.app.Activity
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneDeviceInfoPackInfo
import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.dalsaria.aw01.base.util.BluetoothDataUtil
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.TranslateExt
import com.galtavo.transaient.error.launchTry
import com.zenderex.atmosphere.headset.IDeviceManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Retries connecting the missing BLE parts of a TWS device while the app is in the foreground.
 */
class BleRetry : IBleRetry {
    companion object {
        private const val TAG = "BleRetry"
    }

    /**
     * Holds the latest retry job; it is replaced on each start and cancelled on background or
     * stopRetry.
     */
    private var mJob: Job? = null

    /**
     * Registering here ties retries to app visibility for this object's lifetime: going to
     * background cancels the job, and returning to foreground starts a fresh one with the
     * interface's default arguments.
     */
    init {
        AppUtils.registerAppStatusChangedListener(object : Utils.OnAppStatusChangedListener {
            override fun onBackground(activity: Activity?) {
                stopRetry()
            }

            override fun onForeground(activity: Activity?) {
                startRetry()
            }
        })
    }

    override fun reset() {
        // A null mJob makes this comparison false, so nothing restarts before the first start; an
        // active job is also left alone.
        if (mJob?.isActive == false)
            startRetry(false)
    }

    override fun startRetry(
        doYouWantToCheckImmediately: Boolean, delay: Long
    ) {
        // Cancelling first keeps at most one retry running at a time.
        mJob?.cancel()
        mJob = ServiceHub.appScope.launchTry {
            Log.e(TAG, "startRetry startDelay 10s后检查")
            if (!doYouWantToCheckImmediately) {
                delay(delay)
            }

            Log.e(TAG, "startRetry start")
            // Stops the work if the job was cancelled before or during the wait.
            if (!this@launchTry.isActive) {
                Log.e(TAG, "startRetry isNoActive")
                return@launchTry
            }

            BleManager.apply {
                val tws = twsDevice
                val bt = tws.btDevice
                val ble = tws.getEarphoneBleDevice()
                val case = tws.getCaseDevice()
                // Order matters: a complete device or no connection ends the job, a connected
                // classic device wins next, then a missing earphone BLE, then a missing case.
                when {
                    tws.isCompleteTwsDevice() -> {
                        Log.e(TAG, "startRetry isCompleteTwsDevice")
                        return@launchTry
                    }

                    !tws.isAnyConnected() -> {
                        Log.e(TAG, "startRetry no connect")
                        return@launchTry
                    }

                    bt != null -> {
                        if (ble == null) {
                            // The address is derived from bt.mac and asserted non-null, so a null
                            // result throws inside launchTry.
                            val bleMac = BluetoothDataUtil.getEarphoneBleMacAddress(bt.mac)
                            tryConnectEarphoneBle(
                                3,
                                TranslateExt.getTranslate(
                                    R.string
                                        .attempt_to_retrieve_headphone_ble1_8728dc
                                ),
                                bleMac!!
                            )
                        }

                        if (case == null) {
                            // Cached BLE data is keyed by the classic MAC; its third element is
                            // the case address used below.
                            val c = ServiceHub.getCacheInterface().getBleData(bt.mac)
                            if (!TextUtils.isEmpty(c?.third)) {
                                tryConnectEarphoneBle(
                                    3,
                                    TranslateExt.getTranslate(
                                        R.string
                                            .attempt_to_retrieve_bin_ble2_8bb46b
                                    ),
                                    c?.third!!
                                )
                            }
                        }
                    }

                    // Reached only when bt is null, so the cache is keyed by the last stored BT
                    // MAC, and its second element is the earphone BLE address.
                    ble == null -> {
                        val c = ServiceHub.getCacheInterface().getBleData(ServiceHub.getCacheInterface().getLastBtMac())
                        if (!TextUtils.isEmpty(c?.second)) {
                            tryConnectEarphoneBle(
                                3,
                                TranslateExt.getTranslate(
                                    R.string
                                        .attempt_to_retrieve_headphone_ble4_ed6791
                                ),
                                c?.second!!
                            )
                        }
                    }

                    case == null -> {
                        // Ask the earphone for the charging case's address
                        var mac = ""
                        try {
                            // Any failure, including a state object of another type, leaves mac
                            // empty, so no attempt is made.
                            mac = (IDeviceManager.get().getEarphoneStateInfo() as EarphoneDeviceInfoPackInfo)
                                .cabMac ?: ""
                        } catch (ignore: Exception) {
                        }

                        if (!TextUtils.isEmpty(mac)) {
                            tryConnectEarphoneBle(
                                3,
                                TranslateExt.getTranslate(
                                    R.string
                                        .attempt_to_retrieve_bin_ble3_fc1473
                                ),
                                mac
                            )
                        }
                    }
                }
            }

            // Reached after the chosen branch's attempts; the early returns above skip it.
            Log.e(TAG, "startRetry end")
        }
    }

    override fun stopRetry() {
        mJob?.cancel()
    }
}
