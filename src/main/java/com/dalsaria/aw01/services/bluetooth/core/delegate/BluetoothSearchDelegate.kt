/*
 * Runs classic Bluetooth discovery and BLE scanning for a host that supplies the adapter, context,
 * parser and settings, and passes found devices to the listeners that are registered. Both start
 * methods first register the caller's listener and filter. They then apply a time-based throttle,
 * check the adapter and the permission, and start the search. Discovery results come back through
 * onDiscoveryEvent, and BLE results through scanCallback. Both paths end in onDeviceFound, which
 * applies each listener's filter. Stops can happen at once or after a delay through UI-thread
 * runnables, and each finish callback clears the registered listeners. If discovery is already
 * running, a new request is stored and replayed once the running discovery reports that it has
 * finished.
 */
package com.dalsaria.aw01.services.bluetooth.core.delegate

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import androidx.annotation.RequiresPermission
import com.dalsaria.aw01.base.util.CollectionUtil
import com.dalsaria.aw01.base.util.TextUtil
import com.dalsaria.aw01.base.util.xfun.CollectionPicker
import com.dalsaria.aw01.services.bluetooth.core.config.BluetoothServiceConfig
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.dalsaria.aw01.services.bluetooth.core.event.eventbean.BluetoothDiscoveryEvent
import com.dalsaria.aw01.services.bluetooth.core.holder.BluetoothCallbackHolder
import com.dalsaria.aw01.services.bluetooth.core.listener.BluetoothScanErrorEntity
import com.dalsaria.aw01.services.bluetooth.core.listener.IBluetoothSearchListener
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.broadcast.BroadcastPackParser
import com.dalsaria.aw01.services.bluetooth.core.search.filter.BluetoothSearchFilter
import com.dalsaria.aw01.services.bluetooth.core.util.BluetoothInfoFormaterGetter
import com.dalsaria.aw01.services.bluetooth.core.util.BtPermissionCheck
import com.dalsaria.aw01.services.bluetooth.core.util.ThreadSecheme
import java.io.Serializable

//region 子组件逻辑: 蓝牙搜索
/**
 * <p>蓝牙搜索子组件: 负责蓝牙 Discovery / BLE Scan 的扫描逻辑。
 */
class BluetoothSearchDelegate(private val host: Host) {

    /**
     * The host supplies every dependency. isInit and a non-null getAppContext together gate the
     * delayed stops and every device delivery in onDeviceFound.
     */
    interface Host {
        fun isInit(): Boolean
        fun getAppContext(): Context?
        fun getAdapter(): BluetoothAdapter?
        fun getParser(): BroadcastPackParser?
        fun getServiceConfig(): BluetoothServiceConfig
        fun filterBleScanDeviceType(): Int
        fun getRemoteDevice(address: String): BluetoothDeviceCompat?
        fun startDiscovery(context: Context, filter: BluetoothSearchFilter, listener: IBluetoothSearchListener)
    }

    /**
     * Maps each listener to its filter. Each start method calls resetRule, and
     * callbackSearchFinish and cancelAllScheduled clear the holder, so after a finish no listener
     * gets further callbacks until the next start.
     */
    private val searchCallbackHolder = BluetoothCallbackHolder<IBluetoothSearchListener, BluetoothSearchFilter>()
    /**
     * Start times used for throttling, one per search kind. The stop paths reset them to 0 so that
     * the next start is never throttled. Example: throttle 3000, last start 1000, new start 2500
     * gives 1500 < 3000, so the request is rejected.
     */
    private var lastDiscoveryTime = 0L
    private var lastScanTime = 0L
    /**
     * Holds a discovery request that waits while the running discovery is cancelled. The flag
     * tells onDiscoveryFinished that the next finish event must hand this task back.
     */
    private var discoveryTask: DiscoveryTask? = null
    private var waitLastDiscoveryTaskStop = false

    /**
     * Posted by scheduleStopBleScan. If the host is not initialised or has no context, it does
     * nothing, and listeners then never get onSearchFinish from it.
     */
    private val stopBleScanRunnable = Runnable {
        if (host.isInit() && host.getAppContext() != null) {
            doStopBleScan(host.getAppContext())
            callbackSearchFinish()
        }
    }
    private val stopDiscoveryRunnable = Runnable {
        if (host.isInit() && host.getAppContext() != null) {
            doStopDiscovery(host.getAppContext())
            callbackSearchFinish()
        }
    }

    /**
     * Keeps the filter and listener of a deferred discovery request. Both lateinit fields are
     * assigned in startDiscovery before the task is stored.
     */
    class DiscoveryTask : Serializable {
        lateinit var filter: BluetoothSearchFilter
        lateinit var listener: IBluetoothSearchListener
    }

    // region 搜索生命周期

    @RequiresPermission(value = Manifest.permission.BLUETOOTH_SCAN)
    fun startDiscovery(context: Context, filter: BluetoothSearchFilter, listener: IBluetoothSearchListener) {
        // resetRule runs before the throttle, adapter and permission checks, so it takes effect
        // even when the request is then rejected.
        searchCallbackHolder.resetRule(listener, filter)
        val nowTimeMillis = System.currentTimeMillis()
        // Unlike startBleScan, a throttled discovery notifies only the caller's listener, not
        // every registered listener.
        if (nowTimeMillis - lastDiscoveryTime < host.getServiceConfig().discoveryThrottleMs) {
            listener.onSearchFrequently()
            return
        }
        // The timestamp is recorded before the adapter and permission checks, so a request that
        // fails there still opens a new throttle window.
        lastDiscoveryTime = nowTimeMillis
        val adapter = host.getAdapter()
        if (adapter == null || !adapter.isEnabled) {
            onSearchErr(BluetoothScanErrorEntity("BluetoothAdapter is null or unEnable."))
            return
        }
        if (!BtPermissionCheck.hasDiscoveryPermission(context)) {
            onSearchErr(BluetoothScanErrorEntity("permission [Manifest.permission.BLUETOOTH_SCAN] is not granted."))
            return
        }
        // cancelDiscoveryOnly also resets lastDiscoveryTime. The stored task is replayed from
        // onDiscoveryEvent when the finish event arrives. Cancelling the pending stop runnable
        // keeps a delayed stop from firing onSearchFinish in between.
        if (adapter.isDiscovering) {
            // 正在搜索: 先取消, 待上一次搜索结束后再以本次任务重新搜索
            cancelDiscoveryOnly(context)
            val task = DiscoveryTask()
            task.filter = filter
            task.listener = listener
            discoveryTask = task
            waitLastDiscoveryTaskStop = true
            ThreadSecheme.cancelUITask(stopDiscoveryRunnable)
        } else {
            // No start callback is sent here; callbackSearchStart runs when the discovery-started
            // event (type 2) reaches onDiscoveryEvent.
            if (!adapter.startDiscovery()) {
                onSearchErr(BluetoothScanErrorEntity("startDiscovery fail"))
            }
        }
    }

    /**
     * Events of type 2 fire the start callback, type 3 ends the search, and type 4 passes the
     * device on with devType 3. All other types are ignored.
     */
    fun onDiscoveryEvent(event: BluetoothDiscoveryEvent?) {
        if (event == null) return
        when (event.type) {
            2 -> callbackSearchStart()
            3 -> {
                // Listeners are notified and the holder is cleared before the stored task is
                // replayed. The replay goes through the host rather than directly through this
                // class's startDiscovery.
                callbackSearchFinish()
                val task = onDiscoveryFinished()
                if (task != null && host.getAppContext() != null) {
                    host.startDiscovery(host.getAppContext()!!, task.filter, task.listener)
                }
            }
            4 -> onDeviceFound(3, event.device)
            else -> {}
        }
    }

    /**
     * Returns the stored task at most once, and only while the wait flag is set. Both fields are
     * cleared so that a later finish event cannot replay the task again.
     */
    fun onDiscoveryFinished(): DiscoveryTask? {
        if (!waitLastDiscoveryTaskStop) return null
        val lastDiscoveryTask = discoveryTask
        discoveryTask = null
        waitLastDiscoveryTaskStop = false
        return lastDiscoveryTask
    }

    @RequiresPermission(value = Manifest.permission.BLUETOOTH_SCAN)
    fun cancelDiscoveryOnly(context: Context) {
        val adapter = host.getAdapter()
        if (adapter != null && adapter.isEnabled
            && BtPermissionCheck.hasDiscoveryPermission(context)
            && adapter.isDiscovering
        ) {
            adapter.cancelDiscovery()
        }
        lastDiscoveryTime = 0L
    }

    fun scheduleStopDiscovery(delayMillis: Long) {
        // Cancelling before posting keeps at most one stop pending. Each call restarts the delay.
        ThreadSecheme.cancelUITask(stopDiscoveryRunnable)
        ThreadSecheme.runUITask(stopDiscoveryRunnable, delayMillis)
    }

    @RequiresPermission(value = Manifest.permission.BLUETOOTH_SCAN)
    fun stopDiscovery(context: Context) {
        cancelScheduleStopDiscovery()
        discoveryTask = null
        waitLastDiscoveryTaskStop = false
        doStopDiscovery(context)
        callbackSearchFinish()
    }

    fun cancelScheduleStopDiscovery() {
        ThreadSecheme.cancelUITask(stopDiscoveryRunnable)
    }

    @RequiresPermission(value = Manifest.permission.BLUETOOTH_SCAN)
    private fun doStopDiscovery(context: Context?) {
        val adapter = host.getAdapter()
        if (adapter == null || !adapter.isEnabled || context == null) return
        if (!BtPermissionCheck.hasDiscoveryPermission(context)) return
        if (adapter.isDiscovering) adapter.cancelDiscovery()
        lastDiscoveryTime = 0L
    }

    // endregion

    // region BLE 扫描

    private val scanCallback: ScanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            if (result?.scanRecord == null) return
            val record = result.scanRecord!!
            val bytes = record.bytes

            // Region defaults to 3 and is replaced by checkDeviceType only when the parser returns
            // a result for the raw advertisement bytes.
            var region = 3
            val parser = host.getParser()
            if (parser != null) {
                val bpi = parser.onParser(bytes)
                if (bpi != null) {
                    region = bpi.checkDeviceType()
                }
            }

            // A filter type of 3 accepts every result with its computed region. Any other value
            // must equal the region, so filter 2 with region 3 drops the result.
            val deviceType = host.filterBleScanDeviceType()
            if (deviceType == 3) {
                onDeviceFound(region, result.device)
                return
            }
            if (deviceType != region) return

            // With filter 2, the parser runs again on the same bytes. A non-empty mac is used to
            // look up a remote device, and if one is found it is reported as devType 4 instead of
            // the scanned device.
            if (deviceType == 2 && parser != null) {
                val pi = parser.onParser(bytes)
                if (pi != null && !TextUtil.isEmpty(pi.mac)) {
                    val remoteDevice = host.getRemoteDevice(pi.mac ?: "")
                    if (remoteDevice != null) {
                        onDeviceFound(4, remoteDevice.bluetoothDevice)
                        return
                    }
                }
            }

            // Reached when no remote device was found, or when the filter equals a region other
            // than 2.
            onDeviceFound(region, result.device)
        }

        override fun onScanFailed(errorCode: Int) {
            // The numeric error code goes to every registered listener through the entity.
            onSearchErr(BluetoothScanErrorEntity(errorCode))
        }
    }

    @RequiresPermission(value = Manifest.permission.BLUETOOTH_SCAN)
    fun startBleScan(context: Context, filter: BluetoothSearchFilter, listener: IBluetoothSearchListener) {
        searchCallbackHolder.resetRule(listener, filter)
        val nowTimeMillis = System.currentTimeMillis()
        // Here every registered listener is told about the throttle, not just the caller.
        if (nowTimeMillis - lastScanTime < host.getServiceConfig().bleScanThrottleMs) {
            callbackSearchFrequently()
            return
        }
        lastScanTime = nowTimeMillis
        val adapter = host.getAdapter()
        if (adapter == null || !adapter.isEnabled) {
            onSearchErr(BluetoothScanErrorEntity("BluetoothAdapter is null or unEnable."))
            return
        }
        if (!BtPermissionCheck.hasScanPermission(context)) {
            onSearchErr(BluetoothScanErrorEntity("permission [Manifest.permission.BLUETOOTH_SCAN] is not granted."))
            return
        }
        val bluetoothLeScanner = adapter.bluetoothLeScanner
        if (bluetoothLeScanner == null) {
            onSearchErr(BluetoothScanErrorEntity("BluetoothLeScanner is null."))
            return
        }
        // The start callback fires before startScan. The empty filter list sends every
        // advertisement to scanCallback, which does its own filtering.
        callbackSearchStart()
        val settings = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build()
        bluetoothLeScanner.startScan(ArrayList(), settings, scanCallback)
    }

    @RequiresPermission(value = Manifest.permission.BLUETOOTH_SCAN)
    fun stopBleScan(context: Context) {
        // The pending delayed stop is cancelled first, so it cannot stop the scan and notify
        // listeners a second time.
        cancelScheduleStopBleScan()
        doStopBleScan(context)
        callbackSearchFinish()
    }

    fun cancelScheduleStopBleScan() {
        ThreadSecheme.cancelUITask(stopBleScanRunnable)
    }

    fun scheduleStopBleScan(delayMillis: Long) {
        ThreadSecheme.cancelUITask(stopBleScanRunnable)
        ThreadSecheme.runUITask(stopBleScanRunnable, delayMillis)
    }

    @RequiresPermission(value = Manifest.permission.BLUETOOTH_SCAN)
    private fun doStopBleScan(context: Context?) {
        val adapter = host.getAdapter()
        if (adapter == null || !adapter.isEnabled || context == null) return
        if (!BtPermissionCheck.hasScanPermission(context)) return
        // lastScanTime is reset only when the adapter, context and permission checks pass.
        adapter.bluetoothLeScanner?.stopScan(scanCallback)
        lastScanTime = 0L
    }

    /**
     * Cancels both delayed stops and clears the listeners without sending any finish callback.
     */
    fun cancelAllScheduled() {
        cancelScheduleStopBleScan()
        cancelScheduleStopDiscovery()
        searchCallbackHolder.clear()
    }

    // endregion

    // region 回调

    fun callbackSearchStart() {
        // Rule entries are keyed by listener, and null entries or keys are skipped.
        CollectionUtil._forEach(searchCallbackHolder.rules.entries) { listener ->
            listener?.key?.onSearchStart()
        }
    }

    fun callbackSearchFinish() {
        CollectionUtil._forEach(searchCallbackHolder.rules.entries) { listener ->
            listener?.key?.onSearchFinish()
        }
        // Clearing after notifying means each listener gets one finish callback and nothing after
        // it.
        searchCallbackHolder.clear()
    }

    private fun callbackSearchFrequently() {
        CollectionUtil._forEach(searchCallbackHolder.rules.entries) { entry ->
            entry?.key?.onSearchFrequently()
        }
    }

    fun onSearchErr(entity: BluetoothScanErrorEntity) {
        CollectionUtil._forEach(searchCallbackHolder.rules.entries) { entry ->
            entry?.key?.onSearchErr(entity)
        }
    }

    /**
     * Returns true when at least one listener received the device. A listener with a null filter
     * falls back to DEFAULT_FILTER_NAME. Filter type 2 accepts every device. Filter type 1 needs a
     * device type from 0 to 3, and then either no targets, or a name that starts with one of the
     * targets (case-sensitive). Other filter types receive nothing.
     */
    fun onDeviceFound(devType: Int, device: BluetoothDevice?): Boolean {
        if (!host.isInit() || host.getAppContext() == null || device == null) return false
        val appContext = host.getAppContext() ?: return false

        var result = false
        for ((listener, filter) in searchCallbackHolder.rules) {
            if (listener == null) continue
            var filterSafe = filter
            if (filterSafe == null) filterSafe = BluetoothSearchFilter.DEFAULT_FILTER_NAME

            when (filterSafe.filterType) {
                1 -> {
                    val deviceType = BluetoothInfoFormaterGetter.getDeviceType(appContext, device)
                    if (deviceType != 2 && deviceType != 0
                        && deviceType != 1 && deviceType != 3) {
                        continue
                    }
                    val deviceOriginName = BluetoothInfoFormaterGetter.getDeviceOriginName(appContext, device)
                    // This check and the next one both deliver every device of an accepted type
                    // when there are no targets, whatever its name. With targets set, an empty
                    // name is never delivered.
                    if (TextUtil.isEmpty(deviceOriginName) && CollectionUtil.isEmpty(filterSafe.targets)) {
                        listener.onSearchDeviceFound(devType, BluetoothDeviceCompat(device, appContext))
                        result = true
                        continue
                    }
                    if (CollectionUtil.isEmpty(filterSafe.targets)) {
                        listener.onSearchDeviceFound(devType, BluetoothDeviceCompat(device, appContext))
                        result = true
                        continue
                    }
                    if (!TextUtil.isEmpty(deviceOriginName)) {
                        // Example: with targets ["AW", "Band"], the name "AW01-x" matches "AW" and
                        // is delivered, while "aw01" matches neither target, because ignoreCase is
                        // false.
                        val pickFirst = CollectionPicker._pickFirst(
                            deviceOriginName,
                            filterSafe.targets,
                            object : CollectionPicker.PickerController<String, String> {
                                override fun isPicked(expect: String, iterTarget: String): Boolean {
                                    return expect.startsWith(iterTarget, false)
                                }
                            }
                        )
                        if (pickFirst != null) {
                            listener.onSearchDeviceFound(devType, BluetoothDeviceCompat(device, appContext))
                            result = true
                        }
                    }
                }
                2 -> {
                    // Each delivery wraps the device in a new BluetoothDeviceCompat for each
                    // listener.
                    listener.onSearchDeviceFound(devType, BluetoothDeviceCompat(device, appContext))
                    result = true
                }
            }
        }
        return result
    }

    // endregion
}
//endregion
