/*
 * Shows Bluetooth devices in two lists, connected and available, each backed by its own
 * BleListAdapter. loadData checks the permission and the adapter state, registers this activity as
 * a device listener, and starts loading the bonded devices on the activity's lifecycle scope. From
 * then on, the listener callbacks move DeviceItems between the two adapters by MAC. After each
 * change they show or hide each section depending on whether its adapter has items. onDestroy
 * removes the listener again.
 */
package com.galtavo.transaient.ui.device.list

import androidx.recyclerview.widget.RecyclerView
import app.ble.DeviceListener
import app.devicelist.ActivityDevicesListBindingInflater
import app.devicelist.bondedDevicesCoroutine
import app.devicelist.DeviceItem
import app.devicelist.DeviceListActionClickListener
import app.devicelist.DeviceListBluetoothLambda
import app.devicelist.DeviceListFactoryLambda
import app.devicelist.DeviceListStateLambda
import app.error.RequestHelper
import app.insets.WindowInsetsUtils
import app.insets.hideView
import app.insets.setThrottledClickListener
import app.insets.setViewVisible
import app.lifecycle.LifecycleScopes
import app.loadstate.EmptyState
import app.loadstate.LoadingDefault
import app.loadstate.NoPermissionCallback
import app.permission.DialogResultListener
import app.permission.PermissionRequester
import app.reflect.CompatUtils
import app.tws.BleController
import bluetooth3.BluetoothUtils
import ble.BleBeanItemViewBinder
import com.dalsaria.dbadapter.adapter.MultiStateAdapter
import com.galtavo.entity.devices.DevicesInfoBean
import com.galtavo.string.R.string
import com.galtavo.transaient.databinding.ActivityDevicesListBinding
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.galtavo.transaient.ui.device.list.adapter.BleListAdapter
import com.zenderex.atmosphere.protocol.IAppInterface
import kotlinx.coroutines.CoroutineExceptionHandler

class DeviceListActivity :
    BaseDataBindActivity<ActivityDevicesListBinding>(ActivityDevicesListBindingInflater),
    DeviceListener,
    DialogResultListener {
    @JvmField
    var scanning: Boolean = false
    val presenter = PermissionRequester()
    /**
     * The adapter is declared as MultiStateAdapter but built as BleListAdapter, so callers cast it
     * back to reach addDevice and removeDevice.
     */
    val availableAdapter: MultiStateAdapter by lazy() {
        BleListAdapter()
    }
    val connectedAdapter: BleListAdapter by lazy() {
        BleListAdapter()
    }

    /**
     * When scanning stops, the activity closes. When scanning starts, loadData runs again,
     * including its permission and Bluetooth-enabled checks.
     */
    override fun onScanStateChanged(isScanning: Boolean) {
        if (!isScanning) {
            finish()
        } else {
            loadData()
        }
    }

    /**
     * A device is accepted only if it is both a classic Bluetooth device and a TWS device. It is
     * then added to the connected list and dropped from the available list by MAC. Each section's
     * visibility follows whether its adapter is empty, and the success page replaces the loading
     * state.
     */
    override fun onDeviceAdded(bean: DevicesInfoBean) {
        Log.e("addDevices", "addDevices: d=" + bean)
        if (!BluetoothUtils.isClassicDevice(bean.bluetoothDevice)) {
            Log.e("addDevices", "11111111111111")
            return
        }
        Log.e("addDevices", "22222222222222222")
        if (!BleController.isTwsDevice(bean.bluetoothDevice)) {
            Log.e("addDevices", "333333333333333333")
            return
        }
        Log.e("addDevices", "44444444444444444444444")
        val item = DeviceItem(bean)
        connectedAdapter.addDevice(item)
        (availableAdapter as BleListAdapter).removeDevice(bean.mac)
        binding.rvConnectedDevices.setViewVisible(connectedAdapter.items.isNotEmpty())
        binding.tvConnectedDevicesTitle.setViewVisible(connectedAdapter.items.isNotEmpty())
        binding.rvAvailableDevices.setViewVisible(availableAdapter.items.isNotEmpty())
        binding.tvAvailableDevicesTitle.setViewVisible(availableAdapter.items.isNotEmpty())
        showSuccess()
    }

    /**
     * Nothing is removed here. Only the connected item with the same MAC gets the new alias, and
     * only that row is redrawn.
     */
    override fun onDeviceRemoved(d: DevicesInfoBean) {
        val adapter = connectedAdapter
        val mac = d.mac
        val alias = d.alias
        // Update the alias of the matching connected device in place
        adapter.dataList.forEachIndexed { index, element ->
            val item = element as? DeviceItem
            if (item != null) {
                val info = item.deviceInfo
                if (info.mac == mac) {
                    info.alias = alias
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * The device moves to the available list only if removeDevice reports it was in the connected
     * list. For example, one connected device and no available ones gives zero connected and one
     * available, so no empty page appears. The empty page shows only when the device was not
     * connected and both lists were already empty.
     */
    override fun onDeviceChanged(d: DevicesInfoBean) {
        Log.e("DeviceListActivity", "disDevices: d=" + d)
        if (connectedAdapter.removeDevice(d.mac)) {
            val item = DeviceItem(d)
            (availableAdapter as BleListAdapter).addDevice(item)
        }
        binding.rvConnectedDevices.setViewVisible(connectedAdapter.items.isNotEmpty())
        binding.tvConnectedDevicesTitle.setViewVisible(connectedAdapter.items.isNotEmpty())
        binding.rvAvailableDevices.setViewVisible(availableAdapter.items.isNotEmpty())
        binding.tvAvailableDevicesTitle.setViewVisible(availableAdapter.items.isNotEmpty())
        if (connectedAdapter.items.isEmpty() && availableAdapter.items.isEmpty()) {
            showEmptyPage(
                EmptyState(
                    CompatUtils.getStringRes(string.no_device_connection_7e9d38), null, 6
                )
            )
        }
    }

    /**
     * The content area is put under load-state control and starts on the loading page. It stays
     * there until a device callback shows success or the empty page, or loadData shows an error
     * page. Both lists use the same vertical layout manager and bind DeviceItem rows, but each
     * list gets its own set of binder lambdas.
     */
    override fun initView() {
        WindowInsetsUtils.applyBottomMargin(this, binding.nsvNewDevicesTv)
        registerLoadSirByView(binding.nsvContent, null, DeviceListBluetoothLambda(this, 0))
        currentPageState?.layout?.setIShowCallback { _, _ ->
        }
        showLoading(LoadingDefault.INSTANCE)
        binding.tvToolbarEdit.hideView()
        binding.rvConnectedDevices.layoutManager =
            WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false)
        connectedAdapter.register(
            DeviceItem::class.java,
            BleBeanItemViewBinder(
                DeviceListFactoryLambda.INSTANCE_0,
                DeviceListStateLambda(this, 0),
                DeviceListFactoryLambda.INSTANCE_1
            )
        )
        binding.rvConnectedDevices.adapter = connectedAdapter
        binding.rvAvailableDevices.layoutManager =
            WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false)
        availableAdapter.register(
            DeviceItem::class.java,
            BleBeanItemViewBinder(
                DeviceListFactoryLambda.INSTANCE_2,
                DeviceListStateLambda(this, 1),
                DeviceListStateLambda(this, 2)
            )
        )
        binding.rvAvailableDevices.adapter = availableAdapter
    }

    /**
     * If either check fails, an error page is shown and nothing is registered, so no device
     * callbacks arrive for this call.
     */
    override fun loadData() {
        if (!IAppInterface.getInstance().hasBlePermission()) {
            showExPage(NoPermissionCallback(getString(string.no_bluetooth_permission)))
            return
        }
        if (!BleController.isBluetoothEnabled()) {
            showExPage(
                NoPermissionCallback(
                    CompatUtils.getStringRes(string.no_device_connection_8ac1ed)
                )
            )
            return
        }
        // The receiver and listener are registered before the load starts, so the callbacks that
        // fill the adapters are in place when devices are reported.
        BleController.registerBluetoothReceiver(this)
        BleController.bleController.connectionListener.listeners.add(this)
        // Bonded devices are loaded on this activity's scope; a failure is logged and ends the
        // loading with the empty page.
        RequestHelper.launchWithContext(
            LifecycleScopes.scopeOf(this),
            CoroutineExceptionHandler { _, e ->
                Log.e("DeviceListActivity", "load devices failed: " + e)
                // The exception handler can run off the main thread, so the empty page is posted
                // to the UI thread.
                runOnUiThread { showEmptyPage(EmptyState(CompatUtils.getStringRes(string.no_device_connection_7e9d38), null, 6)) }
            }
        ) { bondedDevicesCoroutine(this@DeviceListActivity) }
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Removing the listener stops BleController from calling back into a destroyed activity.
        BleController.bleController.connectionListener.listeners.remove(this)
    }

    /**
     * Both click listeners are throttled with the same interval of 200. The index passed to each
     * action listener, 0 or 1, tells it which view was clicked.
     */
    override fun setListener() {
        binding.nsvNewDevicesTv.setThrottledClickListener(
            200,
            DeviceListActionClickListener(this, 0)
        )
        binding.tvToolbarEdit.setThrottledClickListener(
            200,
            DeviceListActionClickListener(this, 1)
        )
    }

    override fun update() {
    }

    companion object {
        const val defaultMode: Int = 0
    }
}
