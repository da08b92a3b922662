/*
 * Chooses the next step of a search: a supported device already found is selected and handed on
 * through delayJob, else a non-empty connect queue is passed to onSearchSuccess, else a fresh
 * search starts.
 */
package app.device.search

import app.device.adaptation.AdaptationManager
import androidx.lifecycle.lifecycleScope
import com.galtavo.entity.devices.DevicesInfoBean
import com.galtavo.entity.devices.TwsDeviceState
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.device.manager.fragment.SearchFragment
import app.error.RequestHelper
import app.tws.BleController

suspend fun SearchFragment.scanJob() {
    // 优先从已发现的设备中选取适配的设备
    val pendingDevices = BleController.getPendingQueue()
    if (pendingDevices.isNotEmpty()) {
        // A device counts as supported when AdaptationManager accepts a state built from its mac
        // and name alone.
        val matchedDevices = pendingDevices.filter {
            AdaptationManager.isSupported(TwsDeviceState(DevicesInfoBean().apply {
                mac = it.mac
                name = it.name
            }))
        }
        if (matchedDevices.isNotEmpty()) {
            // 优先选择音频输出设备
            val singleDevice = (matchedDevices.filter { it.isAudioOut }.getOrNull(0) ?: matchedDevices.first())
            saveDeviceState(singleDevice.name, singleDevice.mac)
            BleController.onDeviceAdded(singleDevice)
            RequestHelper.launchDefault(lifecycleScope) { delayJob() }
            return
        }
    }

    // 其次检查连接队列
    val queuedDevices = BleController.getConnectQueue()
    if (!queuedDevices.isNullOrEmpty()) {
        val firstDevice = queuedDevices.firstOrNull()
        if (firstDevice != null) saveDeviceState(firstDevice.name, firstDevice.mac)
        onSearchSuccess(queuedDevices)
        return
    }

    Log.d("SearchFragment", "开始搜索设备")
    startSearch()
}
